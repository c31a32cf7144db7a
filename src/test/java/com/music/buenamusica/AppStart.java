/*
 * Runs the app against the stub server and waits until the home playlists list shows three rows.
 * It then prints every visible text and draws the window's decor view into a PNG. Native graphics
 * mode makes drawing produce real pixels, and the qualifiers fix a 360x640dp xhdpi screen.
 */
package com.music.buenamusica;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=AppStart): starts the server replacement, opens the
 * app at home, prints the texts on screen and writes target/screenshots/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("API server replacement at " + server.baseUrl());
        startApp();
        // Waiting for the rows also lays the window out, so the decor view has a size before it is
        // drawn.
        waitForRows(R.id.rv_home_playlists, 3);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen texts:");
        printTexts(root);
        // createBitmap rejects a zero width or height, so this depends on the layout done above.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/home.png");
        // Creates target/screenshots when it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private void printTexts(View view) {
        // Skips a hidden view and its whole subtree, whether it is INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
