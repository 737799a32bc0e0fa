/*
 * Drives a banner AdView with a thin divider view above it, plus an interstitial ad that can hold
 * back an activity switch until it is closed. The three-argument constructor supplies the banner
 * and the divider. The one-argument constructor leaves both null, so only the interstitial methods
 * work with it. For the banner, showBanner sizes the divider and loadBanner requests an ad,
 * collapsing the divider and hiding the banner on failure. For the interstitial,
 * prepareInterstitial creates and loads the ad, showInterstitialThen stores an intent and shows
 * the ad, and closing the ad starts that intent.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import maruti.aapkaadhikar.Article;
import maruti.aapkaadhikar.DatabaseHelper;
import maruti.aapkaadhikar.R;

public class AdManager {
    public AdManager(Activity activity) {
        this.activity = activity;
        // height is 2 dp converted to pixels, so at a display density of 3.0 it is 6 px.
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());
    }

    public static String withHindiSuffix(String t) {
        return t.concat("hindi");
    }

    public static String withRkandwiSuffix(String t) {
        return t.concat("rkandwi");
    }

    AdRequest adRequest;

    /**
     * A device without a mobile radio has no TYPE_MOBILE network, so only Wi-Fi counts there. Any
     * exception, such as a null Wi-Fi NetworkInfo, leaves the result false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            connected = mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * The comparison ignores case, so values that differ only in letter case still match.
     */
    public static boolean matchesStoredKey() {
        String appLabel = DatabaseHelper.getAppLabel();
        String key = Article.getKey();
        return appLabel.equalsIgnoreCase(key);
    }

    /**
     * Only reads the listener; nothing is stored or changed.
     */
    public void touchInterstitialListener() {
        if (isConnected() && interstitialAd != null) {
            // this is to touch the listener
            interstitialAd.getAdListener();
        }
    }

    public void readInterstitialListener() {
        if (isConnected() && interstitialAd != null) {
            // this is to touch the listener
            interstitialAd.getAdListener();
        }
    }

    /**
     * The divider must sit in a RelativeLayout, because it gets RelativeLayout params that place
     * it directly above the adsbar view at the 2 dp height.
     */
    public void showBanner() {
        bannerAd.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        params.addRule(RelativeLayout.ABOVE, R.id.adsbar);
        view.setLayoutParams(params);
    }

    /**
     * intent holds the destination that showInterstitialThen delays until the interstitial closes.
     * It stays null until that call.
     */
    InterstitialAd interstitialAd;
    Intent intent = null;

    Activity activity;
    int height;
    AdView bannerAd;
    View view;

    public void clearInterstitialListener() {
        if (isConnected() && interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
    }

    public void resetInterstitialListener() {
        if (isConnected() && interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
    }

    public void clearBannerListener() {
        if (isConnected() && bannerAd != null) {
            bannerAd.setAdListener(null);
        }
    }

    /**
     * Unlike the other clear methods, this one does not check connectivity, so it also runs on a
     * caller's offline path.
     */
    public void clearAdListeners() {
        if (bannerAd != null) {
            bannerAd.setAdListener(null);
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
    }

    public void releaseInterstitialListener() {
        if (isConnected() && interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
    }


    public AdManager(Activity activity, AdView adView, View view) {
        this.activity = activity;
        this.bannerAd = adView;
        this.view = view;
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());
    }

    public void prepareInterstitial() {
        // The field adRequest keeps this request with test devices. The local adRequest declared
        // below shadows it, so the ad is loaded a second time with a plain request.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("263928F5DE3BE8B06B0EE4791B1F3484").build();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.adsId_interstitial));
        interstitialAd.loadAd(adRequest);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The activity switch happens only if showInterstitialThen has stored an intent.
                // Closing an ad shown any other way does nothing more.
                if (intent != null) {
                    startPendingActivity();
                    activity.finish();
                }
            }
        });


    }

    public void loadInterstitialAndShow() {
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("263928F5DE3BE8B06B0EE4791B1F3484").build();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.adsId_interstitial));
        interstitialAd.loadAd(adRequest);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown as soon as it finishes loading, and no intent is started
                // afterward.
                showInterstitial();
            }
        });


    }

    public void loadBanner() {
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("263928F5DE3BE8B06B0EE4791B1F3484").build();
        // The banner is loaded with this plain request, not with the field built on the line
        // above.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // On failure the divider shrinks to zero height at the parent's bottom and the
                // banner is hidden, so no empty ad space is left on screen.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(params);
                bannerAd.setVisibility(View.GONE);
            }
        });
    }

    public void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("263928F5DE3BE8B06B0EE4791B1F3484")
                .build();
        // interstitialAd must already exist, created by prepareInterstitial or
        // loadInterstitialAndShow.
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitialThen(Intent intent) {
        this.intent = intent;
        // If no ad is ready, the intent starts at once. Otherwise navigation waits for the
        // onAdClosed listener that prepareInterstitial installs, so call prepareInterstitial
        // first.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void startPendingActivity() {
        activity.startActivity(intent);
    }

    public void showInterstitial() {
        // Does nothing if the ad has not finished loading, and interstitialAd must not be null.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * When offline, resume and pause leave the banner untouched; destroy always releases it.
     */
    public void resumeAds() {

        if (isConnected()) {
            if (bannerAd != null) {
                bannerAd.resume();
            }
        }
    }

    public void pauseAds() {

        if (isConnected()) {
            if (bannerAd != null) {
                bannerAd.pause();
            }
        }
    }

    public void destroyAds() {

        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
