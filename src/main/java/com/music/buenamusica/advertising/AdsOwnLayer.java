/*
 * Shows a full-screen dialog with one of the app's own ads: an image that, when tapped, opens a
 * Play Store page for the ad's id. A single instance comes from with() or initialize(). When
 * Config enables these ads, that instance builds the dialog and loads the ad list, either from the
 * server, in which case it is shuffled and cached as JSON in preferences, or from that cache.
 * newRequest picks the next ad by a rotating index kept in preferences and preloads its image with
 * Glide. show() displays the dialog only after an interval check allows it and the image has
 * loaded. Each dismissal preloads the next ad and notifies the OnClosedListener.
 */
package com.music.buenamusica.advertising;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.buenamusica.Pojo.AdvertisingOwn;
import com.music.buenamusica.Pojo.AdvertisingOwnData;
import com.music.buenamusica.R;
import com.music.buenamusica.extras.Config;
import com.music.buenamusica.extras.Utils;
import com.music.buenamusica.rest.RestClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsOwnLayer implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * The single instance returned by with(); dispose resets it so the next with() builds a fresh
     * one.
     */
    private static AdsOwnLayer mAdsOwnLayer;

    private Dialog mDialog;
    private RelativeLayout mLayer;
    private ImageView mBtnClose;

    private Context mContext;

    private ImageView mAdImage;
    private Bitmap mBitmap;

    /**
     * Static, so the loaded list is shared through the class rather than held by one instance;
     * dispose clears it.
     */
    private static ArrayList<AdvertisingOwn> mAdsList = new ArrayList<>();
    private AdvertisingOwn mAdCurrent;

    /**
     * Starts from Config's flag and turns false when the list is empty or cannot be loaded, after
     * which newRequest drops the dialog.
     */
    private boolean mAvailableAds = Config.availableOwnAds;
    /**
     * Set by the interval checks in setExpireAd: mShow gates normal shows and mShowExit gates
     * shows called with enableExpire true.
     */
    private boolean mShow = false, mShowExit = false;
    /**
     * Set true only by the Glide callback once the current ad's bitmap is ready, and reset on each
     * newRequest.
     */
    private boolean mImageLoaded = false;

    private OnClosedListener mOnClosedListener;

    private AdsOwnLayer(Context context) {
        mContext = context;

        // With own ads disabled, no dialog is built and no list is loaded, so show() returns false
        // because mDialog stays null.
        if (mAvailableAds) {
            initializeDialog(mContext);
            getAds();
        }
    }

    public static void initialize(Context context) {
        AdsOwnLayer.with(context);
    }

    /**
     * Lazily creates the instance on the first call; later calls ignore the context passed and
     * keep the first one.
     */
    public static AdsOwnLayer with(Context context) {
        if (mAdsOwnLayer == null)
            mAdsOwnLayer = new AdsOwnLayer(context);
        return mAdsOwnLayer;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Each dismissal, whether from the close button, a touch on the layer or dismmiss(),
        // preloads the next ad before telling the listener.
        newRequest();
        dispatchOnClosed();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    private void initializeDialog(Context context) {
        mDialog = new Dialog(context, R.style.DialogTheme);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.ads_dialog);
        mDialog.setOnDismissListener(this);
        mDialog.setCanceledOnTouchOutside(true);

        mLayer = mDialog.findViewById(R.id.ads_own_layer);
        // Any touch on the background layer closes the dialog; returning false leaves the event
        // unconsumed.
        mLayer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mDialog.dismiss();
                return false;
            }
        });

        mBtnClose = mDialog.findViewById(R.id.closeAd);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mAdImage = mDialog.findViewById(R.id.imageAd);
    }

    private void getAds(){
        // Fetches from the server when nothing is loaded yet or Config.GetExpireList is set;
        // otherwise it reads the list that shuffleList cached in preferences.
        if (mAdsList.size() == 0 || Config.GetExpireList) {

            Call<AdvertisingOwnData> callList = RestClient.getApiService().GetWDGAds();
            callList.enqueue(new Callback<AdvertisingOwnData>() {
                @Override
                public void onResponse(Call<AdvertisingOwnData> call, Response<AdvertisingOwnData> response) {

                    if (response.isSuccessful()) {
                        AdvertisingOwnData adsList = response.body();

                        if (adsList != null) {

                            // Replaces the static list with the server results.
                            mAdsList = adsList.getResults(mContext);

                            if (mAdsList.size() == 0)
                                mAvailableAds = false;
                            else {
                                // Only a non-empty fetched list is shuffled and cached, and then
                                // its first ad is preloaded.
                                shuffleList();
                                newRequest();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AdvertisingOwnData> call, Throwable t) {
                    mAvailableAds = false;
                }
            });
        } else {
            // Any exception while reading or parsing the cached JSON disables ads.
            try {
                String json = Config.getPreference().getString(Config.ADVERTISING_LIST_OWN);
                Type type = new TypeToken<ArrayList<AdvertisingOwn>>() {}.getType();
                mAdsList = new Gson().fromJson(json, type);

                if (mAdsList.size() == 0)
                    mAvailableAds = false;

                // Runs even when the list is empty; with ads now off, newRequest clears the
                // dialog.
                newRequest();
            } catch (Exception e) {
                mAvailableAds = false;
            }
        }
    }

    /**
     * Shuffles with a time-based seed so the order differs between fetches, then stores the
     * shuffled order so later instances can reuse it from the cache branch.
     */
    private void shuffleList() {
        long seed = System.nanoTime();
        Collections.shuffle(mAdsList, new Random(seed));
        String jsonList = new Gson().toJson(mAdsList);
        Config.getPreference().putString(Config.ADVERTISING_LIST_OWN, jsonList);
    }

    private void newRequest() {

        mImageLoaded = false;

        if (mAvailableAds) {
            // getIndex returns a negative value only when the list is empty.
            int id = getIndex();
            if (id < 0) {
                mShow = false;
                return;
            }
            mAdCurrent = mAdsList.get(id);
            // Drops the previous ad's bitmap so it is not kept for the new ad.
            mBitmap = null;

            loadAdImage(mAdCurrent.getImage());
            // Clicking the image closes the dialog and opens a store page for the current ad's id
            // with ACTION_VIEW.
            mAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse( "https://play.google.com/store/apps/details?id=" + mAdCurrent.getId()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            // With ads off, the dialog is released, which makes show() return false.
            mDialog = null;
        }
    }

    /**
     * Advances the stored index by one and wraps to 0 at the end of the list, so successive calls
     * cycle through the ads; a stored -1 (nothing saved yet) gives 0. For example, with 3 ads and
     * 2 stored, the index becomes 3, wraps to 0, and 0 is saved.
     */
    private int getIndex(){
        if (mAdsList.size() == 0) return -1;
        int index = Config.getPreference().getInt(Config.INDEX_ADS_LIST, -1);
        index++;
        if (index >= mAdsList.size())
            index = 0;

        Config.getPreference().putInt(Config.INDEX_ADS_LIST, index);
        return index;
    }

    /*Manejador del listener de cierre*/
    public AdsOwnLayer setOnClosedListener(OnClosedListener onClosedListener){
        mOnClosedListener = onClosedListener;
        return this;
    }

    /*Anuncia el cierre del componente*/
    private void dispatchOnClosed(){
        if(mOnClosedListener != null)
            mOnClosedListener.onClosedAds();
    }

    public boolean show() {
        return show(false);
    }

    /**
     * Runs the interval check for the chosen mode first, then shows only if a check flag allows
     * it, the image has loaded, a dialog exists and the activity is not finishing; returns whether
     * it showed. In exit mode, an mShow left true by an earlier normal call also allows the show.
     */
    public boolean show(boolean enableExpire) {

        setExpireAd(enableExpire);

        if ((mShow || (mShowExit && enableExpire)) && mImageLoaded && mDialog != null) {
            // A null bitmap falls back to the loader drawable.
            if (mBitmap == null)
                mAdImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ads_loader));
            else
                mAdImage.setImageBitmap(mBitmap);

            // Casts the context to Activity, so the context given when the instance was created
            // must be an Activity.
            if (!((Activity)mContext).isFinishing()) {
                mDialog.show();
                return true;
            }
        }
        return false;
    }

    public void dismmiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    private void setExpireAd() {
        setExpireAd(false);
    }

    /**
     * Utils.setExpireAds receives the preference key and minimum interval for the mode, and its
     * result becomes the matching flag.
     */
    private void setExpireAd(boolean isExit) {
        if (isExit)
            mShowExit = Utils.setExpireAds(mContext, Config.INTERVAL_ADS_OWN_WHEN_EXIT, Config.intervalAdOwnMinWhenExit);
        else
            mShow = Utils.setExpireAds(mContext, Config.INTERVAL_ADS_OWN, Config.intervalAdOwnMin);
    }

    /**
     * Clears the shared list and the instance; the next with() builds a new instance, which
     * fetches again because the list is empty.
     */
    public static void dispose(){
        mAdsList.clear();
        mAdsOwnLayer = null;
    }

    /**
     * The listener records the bitmap and marks it loaded; a failure leaves mImageLoaded false, so
     * show() returns false for that ad. Returning false lets Glide continue its normal handling.
     */
    private void loadAdImage(String url) {
        try {
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            mBitmap = resource;
                            mImageLoaded = true;
                            return false;
                        }
                    }).submit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener Methods
     * */
    public interface OnClosedListener{
        /**
         * Called after each dismissal, once the next ad has been requested.
         */
        void onClosedAds();
    }
}
