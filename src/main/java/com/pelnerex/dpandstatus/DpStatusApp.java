/*
 * Keeps app-wide state in one shared object and offers helpers built on it. These cover layout
 * scaling from a 720 by 1280 design, path and name building from the category and index lists, a
 * banner slider over packageNames and imageFileNames, lock storage in preferences, and ad loading
 * and showing for several networks. onCreate must run before saveLock or getLock because it sets
 * the static preferences. Interstitials are gated by canShowAd, which startAdCooldown clears for
 * 25 seconds. Each show helper reloads its network afterwards, and showNativeAd draws the cached
 * app-install ad or falls back to StartApp before asking for a new one.
 */
package com.pelnerex.dpandstatus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.onesignal.ai;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DpStatusApp extends Application {

    /**
     * Filled lazily by getInstance and then shared by every caller.
     */
    public static DpStatusApp instance;
    public String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    /**
     * Ad unit set on each new AdMob interstitial in loadAdMobInterstitial.
     */
    public String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public String rewardedVideoAdUnitId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    /**
     * Ad unit given to the AdLoader in loadUnifiedNativeAd.
     */
    public String unifiedNativeAdUnitId = "YOUR_ADMOB_APP_INSTALL_AD_UNIT_ID";
    /**
     * Placement passed to each new Facebook interstitial in loadFacebookInterstitial.
     */
    public String facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
    /**
     * Key handed to AesDecryptor.decrypt by decrypt. It is not assigned in this class.
     */
    public String cipherKey;
    public String[] lockFlags;
    /**
     * Font applied to ad and title text. This class never assigns it.
     */
    public Typeface typeface;
    /**
     * Reference height and width of the layout design. The scaling code divides by 1280 and 720.
     */
    public int designHeight = 1280;
    public int designWidth = 720;
    public int actionCount = 0;
    public int actionsPerAd = 50;
    public int nativeAdCode = 9999;
    public int startAppAdCode = 9998;
    int limit = 100;
    /**
     * These are static so that saveLock and getLock can be static. Both stay null until onCreate
     * runs.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Numbers placed inside image file names. getImagePath and getImageName read entry item_Num,
     * so item_Num must be a valid index into this list.
     */
    public ArrayList<Integer> imageIndices = new ArrayList<>();
    /**
     * Absolute paths of saved pictures, refilled by DownloadGrid and read there by position.
     */
    public ArrayList<String> imageNames = new ArrayList<>();
    InterstitialAd facebookInterstitial;
    /**
     * A single index shared by packageNames and imageFileNames for the banner slider. advanceImage
     * moves it.
     */
    int currentIndex = 0;
    /**
     * Package names the banner opens in a store, kept parallel to imageFileNames.
     */
    public ArrayList<String> packageNames = new ArrayList<>();
    public ArrayList<String> imageFileNames = new ArrayList<>();
    /**
     * Joined to a file name with nothing in between, so it must end with its own separator.
     */
    public String imageBaseUrl = "";
    /**
     * getImagePath adds no separator after this prefix, so the prefix must end with one.
     */
    public String localBasePath = "";
    public final String appTitle = "DP & Status";
    String currentPath = "";
    /**
     * Categories read by getImagePath and getImageName. categoryIndex must point inside this list,
     * or both methods throw.
     */
    ArrayList<ItemInfo> categories = new ArrayList<>();
    int categoryIndex = 0;
    /**
     * Gate read by showAd. startAdCooldown clears it, and its timer sets it back after 25 s.
     */
    boolean canShowAd = true;
    /**
     * The running cooldown timer, or null when none has been started.
     */
    CountDownTimer adCooldownTimer = null;
    /**
     * Replaced by loadAdMobInterstitial on every call, so the show helper only ever checks the
     * newest request.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    /**
     * Latest app-install ad from loadUnifiedNativeAd. It stays null until a load succeeds.
     */
    NativeAppInstallAd nativeAd;
    /**
     * Starts at 0, so getStoreUrl gives the Play web prefix unless this value is changed.
     */
    int storeType = 0;
    /**
     * Store prefixes. Each one is completed by appending a package name or an app id.
     */
    public final String marketUrl = "market://details?id=";
    public final String playStoreUrl = "http://play.google.com/store/apps/details?id=";
    public final String samsungProductUrl = "samsungapps://ProductDetail/";
    public final String samsungAppsUrl = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
    public final String amazonAppUrl = "amzn://apps/android?p=";
    public final String amazonWebUrl = "http://www.amazon.com/gp/mas/dl/android?p=";

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Any failure in this call is swallowed, so application start continues.
            ai.b(this).a(ai.k.c).a().b();
        } catch (Exception e) {
        }
        try {
            // Installs a VM policy with no detections, replacing any existing one for the whole
            // process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preferences file is named after the app_name resource, opened with mode 0 (private).
        // The static prefs used by saveLock and getLock exist only after this runs.
        prefs = getSharedPreferences(getResources().getString(R.string.app_name), 0);
        // One editor is kept and reused by every saveLock call.
        prefsEditor = prefs.edit();
    }

    /**
     * Throws NullPointerException if called before onCreate has set prefsEditor.
     */
    public static void saveLock(String lock) {
        // commit writes synchronously, so the value is stored before this returns.
        prefsEditor.putString("LOCK", lock).commit();
    }

    /**
     * Throws NullPointerException if called before onCreate has set prefs.
     */
    public static String getLock() {
        // Returns an empty string when no lock has ever been saved.
        return prefs.getString("LOCK", "");
    }

    /**
     * Creates the shared DpStatusApp with new on the first call. Later calls return that same object.
     */
    public static DpStatusApp getInstance() {
        if (instance == null) {
            instance = new DpStatusApp();
        }
        return instance;
    }

    /**
     * Wraps to 0 at packageNames.size(). With an empty list the index stays 0. The same index
     * reads imageFileNames, so both lists must match in order and length.
     */
    public final void advanceImage() {
        // Example: with three packages the index runs 0, 1, 2, 0, 1.
        currentIndex++;
        if (currentIndex >= packageNames.size()) {
            currentIndex = 0;
        }
    }

    // <Image slider controller for banners>
    public final void loadBannerImage(ImageView slider, final Context context) {
        // Any failure here is caught below, such as get throwing on an empty imageFileNames list.
        // The slider then keeps its old image and gets no new click listener.
        try {
            // noFade shows each slide at once instead of fading it in.
            Picasso.with(context).load(imageBaseUrl + imageFileNames.get(currentIndex)).noFade().into(slider);
            slider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // currentIndex is read at click time, so a click follows any advanceImage
                        // call made after the image loaded. NEW_TASK is needed because context may
                        // not be an Activity.
                        Intent marketInt = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl + packageNames.get(currentIndex)));
                        marketInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(marketInt);
                    } catch (Exception e) {
                        // Reached when the market link cannot be opened, for example when no app
                        // handles the market: scheme. The Play web link is tried instead, and a
                        // second failure is ignored.
                        try {
                            Intent browserInt = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl + packageNames.get(currentIndex)));
                            browserInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(browserInt);
                        } catch (Exception ex) {
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Scales relative to a 720 px wide design. With designWidth 1080, 10 becomes 15. With 720 the
     * value is unchanged.
     */
    public final float scaleToDesign(float px) { return (px * designWidth) / 720f; }

    public final String getImagePath(int item_Num) {
        // Example: baseName "cats", imageIndices[item_Num] = 7 and extension "jpg" give
        // localBasePath + "cats/a%20(7).jpg". The result is also kept in currentPath.
        currentPath = localBasePath  + categories.get(categoryIndex).baseName + File.separator + "a%20(" + imageIndices.get(item_Num) +")" + "." + categories.get(categoryIndex).extension;
        return currentPath;
    }

    public final String getImageName(int item_Num) {
        // Always ends in ".jpg", whatever the category's extension is. Example: title "Love" with
        // index 7 gives "Love7.jpg".
        return categories.get(categoryIndex).title + imageIndices.get(item_Num).intValue() + ".jpg";
    }

    /**
     * Returns an empty string when decryption throws, so a failure looks the same as an empty
     * result.
     */
    public final String decrypt(String script) {
        String decryptedString = "";
        try {
            decryptedString = AesDecryptor.decrypt(cipherKey, script);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;

    }

    /**
     * Reads the asset in one buffer sized by available(). Returns an empty string if the asset
     * cannot be opened.
     */
    public static String loadErrorJson(Context context) {
        String json = "";
        try {
            InputStream is = context.getAssets().open("array_error.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8 in one step, so the asset must be UTF-8 text.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * A null context counts as offline. Only mobile and Wi-Fi are checked, and any other transport
     * counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Example: Wi-Fi CONNECTED with no mobile network gives true. Mobile CONNECTING with Wi-Fi
        // DISCONNECTED gives false.
        return (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

    // After showing ad
    public final void startAdCooldown() {
        try {
            // Cancels any running timer first. An older timer's onFinish would otherwise set
            // canShowAd back to true before this new 25 s window ends.
            if (adCooldownTimer != null) {
                adCooldownTimer.cancel();
                adCooldownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before the timer starts, so a showAd call made right after this already sees the
        // cooldown.
        canShowAd = false;
        // Only onFinish matters. The 1000 ms ticks do nothing, and canShowAd stays false for the
        // full 25000 ms.
        adCooldownTimer = new CountDownTimer(25000, 1000) { // 25 seconds
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                canShowAd = true;
            }
        }.start();
    }

    public final void loadAdMobInterstitial(Context context) {
        // A new object is created each time, so an ad loaded in the previous object is no longer
        // reachable here.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd returns at once, and isLoaded stays false until the request completes.
        adMobInterstitial.loadAd(adRequest);
    }

    public final void loadFacebookInterstitial(Context context) {
        try {
            // If the constructor throws, the old object stays. If loadAd throws, the new unloaded
            // object stays. Either way the error is swallowed.
            facebookInterstitial = new InterstitialAd(context, facebookPlacementId);
            facebookInterstitial.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while the cooldown is running. Otherwise every choice is a fresh coin flip, so
     * only about half of all calls try to show anything. Every path that shows something starts
     * the cooldown.
     */
    public final void showAd(Activity activity, boolean stickyAd) {
        // randomizer to show ads
        if (canShowAd) {
            // nextInt(2) returns 0 or 1. A 0 returns without showing anything and without starting
            // the cooldown.
            if (new Random().nextInt(2) == 1) {
                // nextInt(3) returns 0 to 2, so "<= 1" passes 2 times in 3. Sticky calls skip
                // Facebook entirely. Non-sticky calls still take the path below 1 time in 3.
                if (!stickyAd && new Random().nextInt(3) <= 1) {
                    // For a non-sticky call past the cooldown, Facebook is tried with chance 1/2 ×
                    // 2/3 = 1/3. Any exception from the helpers or the fallbacks is swallowed
                    // here. No cooldown then starts unless a helper had already started one.
                    try {
                        // Returns true only when an ad was shown. It has then already started the
                        // cooldown, so nothing more is done here.
                        if (!showFacebookInterstitial(activity)) {
                            // Another 2-in-3 roll. It decides whether AdMob is tried before the
                            // fallback pair.
                            if (new Random().nextInt(3) <= 1) {
                                // False means AdMob had nothing loaded or show threw, and only
                                // then does the Unity or StartApp fallback run. Either way a fresh
                                // AdMob load has begun.
                                if (!showAdMobInterstitial(activity)) {
                                    if (new Random().nextInt(2) == 0) {
                                        // Each leaf either takes the "video" branch or calls
                                        // StartAppAd.showAd. Either way it starts the cooldown
                                        // itself, because the fallback has no success flag to
                                        // check.
                                        if (UnityAds.isReady("video")) {
                                            // Unity is asked to show only a placement it reports
                                            // as ready. Otherwise StartApp is called instead.
                                            UnityAds.show(activity, "video");
                                            startAdCooldown();
                                        } else {
                                            StartAppAd.showAd(activity);
                                            startAdCooldown();
                                        }
                                    } else {
                                        // The other half of the coin flip skips Unity and calls
                                        // StartApp directly.
                                        StartAppAd.showAd(activity);
                                        startAdCooldown();
                                    }
                                }
                            } else {
                                // The 1-in-3 branch skips AdMob. Unity is checked half the time,
                                // and StartApp is shown otherwise.
                                if (new Random().nextInt(2) == 0) {
                                    if (UnityAds.isReady("video")) {
                                        UnityAds.show(activity, "video");
                                        startAdCooldown();
                                    } else {
                                        StartAppAd.showAd(activity);
                                        startAdCooldown();
                                    }
                                } else {
                                    StartAppAd.showAd(activity);
                                    startAdCooldown();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Reached by every sticky call and by the non-sticky third that skipped
                    // Facebook.
                    try {
                        // Same 2-in-3 AdMob roll as the non-sticky path, without the Facebook
                        // attempt in front.
                        if (new Random().nextInt(3) <= 1) {
                            // Example for a sticky call: AdMob is tried 2 times in 3. If it shows
                            // nothing, Unity is checked 1 time in 2, and StartApp shows otherwise.
                            if (!showAdMobInterstitial(activity)) {
                                if (new Random().nextInt(2) == 0) {
                                    if (UnityAds.isReady("video")) {
                                        UnityAds.show(activity, "video");
                                        startAdCooldown();
                                    } else {
                                        StartAppAd.showAd(activity);
                                        startAdCooldown();
                                    }
                                } else {
                                    StartAppAd.showAd(activity);
                                    startAdCooldown();
                                }
                            }
                        } else {
                            // The AdMob-free third uses the same Unity-or-StartApp split as above.
                            if (new Random().nextInt(2) == 0) {
                                if (UnityAds.isReady("video")) {
                                    UnityAds.show(activity, "video");
                                    startAdCooldown();
                                } else {
                                    StartAppAd.showAd(activity);
                                    startAdCooldown();
                                }
                            } else {
                                StartAppAd.showAd(activity);
                                startAdCooldown();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the ready check passed and show() did not throw. In that case the
     * cooldown is started here.
     */
    private boolean showAdMobInterstitial(Context context) {
        // Stays false if show throws, so a show that throws does not start the cooldown.
        boolean adMobFlag = false;
        try {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                adMobFlag = true;
                startAdCooldown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A fresh object and request are created on every call, whether or not an ad was shown.
        // The next showAd therefore checks a newly loading ad.
        loadAdMobInterstitial(context);
        return adMobFlag;
    }

    /**
     * Same contract as the AdMob helper: true only when show() ran. A new Facebook interstitial is
     * always created and loaded afterwards.
     */
    private boolean showFacebookInterstitial(Context context) {
        boolean facebookFlag = false;
        try {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                facebookFlag = true;
                startAdCooldown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Errors from this reload are swallowed inside loadFacebookInterstitial, unlike the AdMob
        // reload.
        loadFacebookInterstitial(context);
        return facebookFlag;
    }

    /**
     * Requests exactly one ad. The container is cleared only once an ad with at least one entry
     * arrives. On failure the container keeps whatever it already showed.
     */
    public final void loadStartAppNative(final Context context,final FrameLayout adContainer,final int adLayout){
        // Held in a final local so the listener can fetch the loaded ads when the callback fires.
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        // loadAd returns at once and the listener below does all the work later, so the container
        // stays unchanged until then.
        startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setPrimaryImageSize(4), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                try {
                    ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
                    if (ads != null && ads.size() > 0) {
                        try {
                            adContainer.removeAllViews();
                            ArrayList<View> clickableViews = new ArrayList<>();
                            LayoutInflater inflater = LayoutInflater.from(context);
                            // Inflated with a null parent, so the container applies its own
                            // default layout params to the ad view.
                            View nativeView = inflater.inflate(adLayout, null);
                            adContainer.addView(nativeView);
                            ImageView icon = (ImageView) nativeView.findViewById(R.id.ad_app_icon);
                            Button action = (Button) nativeView.findViewById(R.id.ad_call_to_action);
                            try {
                                // The icon uses the secondary image URL. A Picasso error is
                                // swallowed so that the other fields are still filled.
                                Picasso.with(context).load(ads.get(0).getSecondaryImageUrl()).into(icon);
                            } catch (Exception e) {
                            }
                            ImageView image = null;
                            // adds_startapp has no banner image, so image stays null for that
                            // layout and is never added to the clickable views.
                            if (adLayout != R.layout.adds_startapp) {
                                // Layouts with a banner get the primary image URL in
                                // ad_app_banner.
                                image = (ImageView) nativeView.findViewById(R.id.ad_app_banner);
                                try {
                                    Picasso.with(context).load(ads.get(0).getImageUrl()).into(image);
                                } catch (Exception e) {
                                }
                            }
                            // The startapp_native layout only registers icon, image and button for
                            // clicks. No text or sizing is applied to it.
                            if (adLayout == R.layout.startapp_native) {
                                // For startapp_native, image has been set, because that layout is
                                // not adds_startapp.
                                clickableViews.add(icon);
                                clickableViews.add(image);
                                clickableViews.add(action);
                            } else {
                                // Every other layout must contain these rating and text views. A
                                // missing one makes the sizing below throw, and the inner catch
                                // logs it, leaving the ad unregistered.
                                AppCompatRatingBar rating = (AppCompatRatingBar) nativeView.findViewById(R.id.appinstall_stars);
                                TextView appName = (TextView) nativeView.findViewById(R.id.ad_headline);
                                // Sizes are scaled from a 720 px wide design using integer
                                // division. For example, designWidth 1080 gives 48 px, and 1000
                                // gives 44 px (32000 / 720 truncated).
                                appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 32 / 720);
                                TextView rate = (TextView) nativeView.findViewById(R.id.ad_body);
                                rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 21 / 720);
                                TextView installs = (TextView) nativeView.findViewById(R.id.ad_price);
                                installs.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 25 / 720);
                                try {
                                    appName.setTypeface(typeface);
                                    rate.setTypeface(typeface);
                                    installs.setTypeface(typeface);
                                    action.setTypeface(typeface);
                                } catch (Exception e) {
                                }
                                // Scale icon and button to the screen size
                                LinearLayout.LayoutParams icon_layoutParams = new LinearLayout.LayoutParams(designHeight * 80 / 1280, designHeight * 80 / 1280);
                                // The side margins scale with width: 5 px at 720 and 7 px at 1080
                                // (5400 / 720 = 7.5, truncated).
                                icon_layoutParams.leftMargin = icon_layoutParams.rightMargin = designWidth * 5 / 720;
                                icon.setLayoutParams(icon_layoutParams);
                                LinearLayout.LayoutParams buttonLayoutParams = null;
                                // The button wraps its text except in adds_startapp, where it
                                // spans the full width.
                                if (adLayout != R.layout.adds_startapp) {
                                    buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, designHeight * 80 / 1280);
                                } else {
                                    buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, designHeight * 80 / 1280);
                                }
                                // 2 px at width 720 and 3 px at 1080.
                                buttonLayoutParams.rightMargin = designWidth * 2 / 720;
                                action.setLayoutParams(buttonLayoutParams);
                                // Uses the same 25-on-720 scale as the installs text, so the two
                                // sizes always match.
                                action.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 25 / 720);
                                try {
                                    // A null title, or the literal string "null", is treated as a
                                    // missing title and shown as empty.
                                    if (ads.get(0).getTitle() != null && !ads.get(0).getTitle().equals("null")) {
                                        appName.setText(ads.get(0).getTitle());
                                    } else {
                                        appName.setText("");
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    // getRating is applied as it is. Any error is swallowed and
                                    // the bar keeps its layout value.
                                    rating.setRating(ads.get(0).getRating());
                                } catch (Exception e) {
                                }
                                try {
                                    if (ads.get(0).getDescription() != null && !ads.get(0).getDescription().equals("null")) {
                                        rate.setText(ads.get(0).getDescription());
                                    } else {
                                        rate.setText("");
                                    }
                                } catch (Exception e) {
                                }
                                try {
                                    // No null check comes first here. A null installs value throws
                                    // into the catch, and the text keeps its layout value.
                                    if (ads.get(0).getInstalls().equals("null")) {
                                        installs.setText("");
                                    } else {
                                        // The installs value gets three leading spaces for
                                        // separation. A value of "null" shows as empty.
                                        installs.setText("   " + ads.get(0).getInstalls());
                                    }
                                } catch (Exception e) {
                                }
                                clickableViews.add(icon);
                                if (adLayout != R.layout.adds_startapp) {
                                    clickableViews.add(image);
                                }
                                // The text views and the rating bar are registered too, so taps on
                                // the text also count as ad clicks.
                                clickableViews.add(appName);
                                clickableViews.add(rating);
                                clickableViews.add(rate);
                                clickableViews.add(installs);
                                clickableViews.add(action);
                            }
                            // Registers the whole ad view with the listed children for StartApp's
                            // interaction handling. The list matches the branch taken above.
                            ads.get(0).registerViewForInteraction(nativeView, clickableViews);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Nothing is retried, and the container is left as it was.
            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    /**
     * adLayout is always R.layout.adds, set by the constructor. The layout branch in
     * onUnifiedNativeAdLoaded therefore always runs.
     */
    final class UnifiedNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        /**
         * Set once by the constructor. adLayout is fixed there.
         */
        Context context;
        FrameLayout adContainer;
        int adLayout;
        public UnifiedNativeAdLoader(Context context, FrameLayout frameLayout) {
            this.context = context;
            this.adContainer = frameLayout;
            this.adLayout = R.layout.adds;
        }
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                // The cast needs the layout root to be a UnifiedNativeAdView. If it is not, the
                // outer catch logs the error and nothing is added.
                UnifiedNativeAdView nativeView = (UnifiedNativeAdView) inflater.inflate(adLayout, null);
                if (adLayout == R.layout.adds) {
                    // The call-to-action button spans the full width. It is 80 px tall at
                    // designHeight 1280 and 120 px at 1920, with a 2 px right margin at width 720.
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, designHeight * 80 / 1280);
                    buttonLayoutParams.rightMargin = designWidth * 2 / 720;
                    nativeView.findViewById(R.id.ad_call_to_action).setLayoutParams(buttonLayoutParams);
                }
                try {
                    nativeView.setHeadlineView(nativeView.findViewById(R.id.ad_headline));
                    nativeView.setBodyView(nativeView.findViewById(R.id.ad_body));
                    nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));
                    nativeView.setIconView(nativeView.findViewById(R.id.ad_app_icon));
                    nativeView.setPriceView(nativeView.findViewById(R.id.ad_price));
                    nativeView.setStarRatingView(nativeView.findViewById(R.id.ad_stars));
                    ((TextView) nativeView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) nativeView.getBodyView()).setText(nativeAd.getBody());
                    ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    // INVISIBLE rather than GONE keeps the missing icon's space, so the layout
                    // does not shift.
                    if (nativeAd.getIcon() == null) {
                        nativeView.getIconView().setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) nativeView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                        nativeView.getIconView().setVisibility(View.VISIBLE);
                    }
                    // A missing price or rating hides its view the same way as the icon, keeping
                    // its space.
                    if (nativeAd.getPrice() == null) {
                        nativeView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        nativeView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) nativeView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    if (nativeAd.getStarRating() == null) {
                        nativeView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) nativeView.getStarRatingView()).setRating((nativeAd.getStarRating().floatValue()));
                        nativeView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    // A separate catch, so a font problem cannot skip setNativeAd.
                    try {
                        ((TextView) nativeView.getBodyView()).setTypeface(typeface);
                        ((TextView) nativeView.getHeadlineView()).setTypeface(typeface);
                        ((TextView) nativeView.getPriceView()).setTypeface(typeface);
                        ((Button) nativeView.getCallToActionView()).setTypeface(typeface);
                    } catch (Exception e) {
                    }
                    // The ad is bound only after all asset views are registered and filled.
                    nativeView.setNativeAd(nativeAd);
                } catch (Exception lException) {
                }
                // Runs even when binding above threw, so a partly filled view can still be added.
                adContainer.removeAllViews();
                adContainer.addView(nativeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asynchronous. When loading succeeds the result replaces nativeAd, and the next showNativeAd
     * call uses it.
     */
    public final void loadUnifiedNativeAd(final Context context) {
        try {
            // Only an app-install listener is registered, so other ad formats never reach
            // nativeAd.
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, unifiedNativeAdUnitId);
            adLoaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Replaces any previous ad. showNativeAd reads this field on its next call.
                    nativeAd = appInstallAd;
                }
            });
            // new Handler() binds to the calling thread's looper. On a thread without a looper it
            // throws, the catch swallows the error and no load starts.
            adLoaderBuilder.withAdListener(new BannerAdListener(context, new Handler())).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }

    /**
     * Uses the ad already held in nativeAd when there is one. Otherwise it falls back to a
     * StartApp native ad, picking the layout by the facebook flag. A new load is always requested
     * at the end. nativeAd is not cleared here, so the same ad can be shown again until a load
     * replaces it.
     */
    public final void showNativeAd(Context context,FrameLayout flAdContainer,int adLayout,boolean facebook){
        if (nativeAd != null) {
            try {
                // The container is made visible before it is filled, whatever visibility it had.
                flAdContainer.setVisibility(View.VISIBLE);
                // The cast needs the layout root to be a NativeAppInstallAdView. Otherwise the
                // catch logs the error and the container is left as before, apart from being
                // visible.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(adLayout, null);
                flAdContainer.removeAllViews();
                flAdContainer.addView(adView);
                // The controller is used twice: for the empty lifecycle callbacks and for the
                // video check that picks the MediaView or the still image.
                VideoController vc = nativeAd.getVideoController();
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {});
                // The rect layout does not register price, stars, store, headline or body. The
                // typeface block below is wrapped so that those unregistered views do not stop the
                // steps after it.
                if (adLayout != R.layout.ad_native_app_install_rect) {
                    adView.setPriceView(adView.findViewById(R.id.appinstall_price));
                    adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                    adView.setStoreView(adView.findViewById(R.id.appinstall_store));
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }
                    if (nativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((AppCompatRatingBar) adView.getStarRatingView()).setRating((nativeAd.getStarRating().floatValue()));
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                }
                // The call-to-action and icon views are registered for every layout, including the
                // rect one.
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                try {
                    ((TextView) adView.getHeadlineView()).setTypeface(typeface);
                    ((TextView) adView.getBodyView()).setTypeface(typeface);
                    ((TextView) adView.getPriceView()).setTypeface(typeface);
                    ((TextView) adView.getStoreView()).setTypeface(typeface);
                    ((Button) adView.getCallToActionView()).setTypeface(typeface);
                } catch (Exception e) {
                }
                // A null icon makes this throw. The catch keeps the layout's own image in place.
                try {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                } catch (Exception ex) {
                }
                MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
                ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
                // When hasVideoContent() is true the MediaView is registered and the still image is
                // hidden. Otherwise the first image from getImages() is shown, if there is one.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    mainImageView.setVisibility(View.GONE);
                } else {
                    adView.setImageView(mainImageView);
                    mediaView.setVisibility(View.GONE);
                    List<NativeAd.Image> images = nativeAd.getImages();
                    if (images != null && images.size() > 0) {
                        mainImageView.setImageDrawable(images.get(0).getDrawable());
                    }
                }
                // Bound last, after every asset view has been registered and filled.
                adView.setNativeAd(nativeAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(facebook) {
            // The facebook flag only chooses the StartApp layout. No Facebook ad is requested
            // here.
            loadStartAppNative(context,flAdContainer,R.layout.startapp_native);
        } else {
            loadStartAppNative(context,flAdContainer,R.layout.startapp_native_pager);
        }
        // If this load fails, nativeAd keeps its previous value.
        loadUnifiedNativeAd(context);
    }

    /**
     * 0 selects Play, 1 Amazon web and 2 Samsung web. Any other storeType returns an empty string.
     */
    public final String getStoreUrl() {
        // Only web URLs are returned. The market, samsungapps and amzn scheme prefixes are not
        // used here.
        if (storeType == 0) {
            return playStoreUrl;
        } else if (storeType == 1) {
            return amazonWebUrl;
        } else if (storeType == 2) {
            return samsungAppsUrl;
        } else {
            return "";
        }
    }
}
