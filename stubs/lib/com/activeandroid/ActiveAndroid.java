// Stand-in for ActiveAndroid's entry point (the real library is not in any reachable registry):
// holds the one SQLiteOpenHelper that Model, Select and Delete use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /** Starts afresh: closes any helper from an earlier call and opens this context's database. */
    public static synchronized void initialize(Context context) {
        // In this stub a second call closes and reopens the database, while ActiveAndroid's own
        // initialize ignores any repeat call once it is initialized.
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        TableInfo.reset();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, DATABASE_NAME, null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created from the annotations on first use of each class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The open database; fails when initialize has not been called. */
    static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }
}
