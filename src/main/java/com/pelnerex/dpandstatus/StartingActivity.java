/*
 * Runs the app's launch screen. It sets up the ad SDKs, scales every view from a 720x1280
 * reference layout to the real screen, and restores saved per-entry lock flags. It then loads the
 * category list from a server on a background task and shows it in a list, with a native ad slot
 * on every fifth row while online. Tapping a locked row offers a rewarded video; a one-second
 * polling timer shows whichever network's video is ready first, and a reward callback from any of
 * the three networks clears the lock at config.categoryIndex and saves it. Unlocked rows and the
 * download icon open other screens once storage permissions are granted, with pendingTarget
 * remembering which screen to open.
 */
package com.pelnerex.dpandstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.http.HttpHelper;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements a_2 so the activity itself can be passed to UnityAds.initialize; the a(String)
 * callback near the bottom handles what it reports. It also serves as the StartApp video listener
 * and as the click listener for the three header icons.
 */
public class StartingActivity extends Activity implements View.OnClickListener, VideoListener, com.unity3d.ads.a_2 {

    /**
     * Process-wide singleton shared by this activity, its adapter, the loader task and the reward
     * callbacks; screen size, ad unit ids, lock flags and the category list are all written into
     * it here.
     */
    DpStatusApp config = DpStatusApp.getInstance();

    /**
     * onCreate appends the store link exactly once, so the share handler uses this field as it is.
     */
    String shareMessage = "Hey, I have found best All-in-One Status, Shayari & best DP in one App. You can download from from here";

    /**
     * Both permissions must be granted; hasPermissions returns false as soon as either one is
     * missing.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    LinearLayout contentFrame, topLinear;
    TextView topText;
    ImageView downloadIcon, rateIcon, shareIcon;
    FrameLayout adBar;
    ListView listView;
    HttpHelper client = new HttpHelper();
    ItemAdapter adapter;
    CountDownTimer timer;
    /**
     * adCounter counts the current try's one-second ad timer ticks. pendingTarget records where
     * to go once permissions are granted: 0 opens MainActivity, any other value opens DownloadGrid.
     */
    int adCounter = 0, pendingTarget = 0;
    Handler handler;
    Animation scaleAnimation;
    Dialog exitDialog;
    TextView rateText, descText;
    Dialog loadingDialog;
    RewardedVideoAd rewardAd;

    /**
     * Only onRewarded acts. A failed load is neither reported nor retried here, so the ad timer
     * just keeps seeing isLoaded() as false and falls through to the other networks.
     */
    RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public final void onRewarded(RewardItem reward) {
            unlockStatus();
        }

        @Override
        public final void onRewardedVideoAdFailedToLoad(int i) {
        }

        @Override
        public final void a() {

        }

        @Override
        public final void b() {

        }

        @Override
        public final void c() {

        }

        @Override
        public final void d() {

        }

        @Override
        public final void e() {

        }

        @Override
        public final void f() {

        }
    };

    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting_activity);

        try {
            //keep screen on
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }

        // StartApp
        try {
            // StartApp must be set up before loadRewardAd runs further down, because that method
            // calls isReady() on startAppAd.
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableAutoInterstitial();
            startAppAd = new StartAppAd(getApplicationContext());
            startAppAd.setVideoListener(this);
        } catch (Exception e) {
        }

        // Unity
        try {
            // Passing this registers the activity's a(String) as the callback for Unity Ads.
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", this);
        } catch (Exception e) {
        }

        // The real pixel size becomes the design size that every later layout computation scales
        // by, so it must be stored before any sizing below or in the adapter runs.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        config.designHeight = metrics.heightPixels;
        config.designWidth = metrics.widthPixels;

        // Load Ads
        config.loadFacebookInterstitial(getApplicationContext());
        config.loadAdMobInterstitial(getApplicationContext());
        config.loadUnifiedNativeAd(getApplicationContext());
        // This first load uses whatever rewarded unit id config holds at this point; the server
        // load later replaces the stored id.
        loadRewardAd();

        config.cipherKey = getPackageName();
        // The banner.json asset is read as UTF-8 text and then decrypted; each helper returns an
        // empty string when it fails.
        config.imageBaseUrl = decrypt(readAsset(getApplicationContext(), "banner.json"));
        config.typeface = Typeface.createFromAsset(getAssets(), "title.otf");
        // Appending here rather than in the share handler keeps the link from being added again on
        // every share.
        shareMessage += "\n" + config.getStoreUrl() + getPackageName();

        // Casting Objects
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        topLinear = (LinearLayout) findViewById(R.id.top_linear);
        topText = (TextView) findViewById(R.id.top_text);
        downloadIcon = (ImageView) findViewById(R.id.download_list);
        rateIcon = (ImageView) findViewById(R.id.rate);
        shareIcon = (ImageView) findViewById(R.id.share);
        adBar = (FrameLayout) findViewById(R.id.ad_bar);
        listView = (ListView) findViewById(R.id.list);

        // Linear Layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80 * config.designHeight / 1280);
        // Sizes scale against the 1280-pixel reference height. For example, on a 1920-pixel-tall
        // screen the bar is 80 * 1920 / 1280 = 120 px high with a 7 px margin. Multiplying before
        // dividing keeps integer precision.
        params.bottomMargin = 5 * config.designHeight / 1280;
        topLinear.setLayoutParams(params);

        //Download Icon
        params = new LinearLayout.LayoutParams(50 * config.designHeight / 1280, 50 * config.designHeight / 1280);
        // Icon sizes follow the screen height, but horizontal margins follow the 720-pixel
        // reference width.
        params.rightMargin = 20 * config.designWidth / 720;
        downloadIcon.setLayoutParams(params);

        //Rate Icon
        params = new LinearLayout.LayoutParams(50 * config.designHeight / 1280, 50 * config.designHeight / 1280);
        params.rightMargin = 15 * config.designWidth / 720;
        rateIcon.setLayoutParams(params);

        //Share Icon
        params = new LinearLayout.LayoutParams(65 * config.designHeight / 1280, 65 * config.designHeight / 1280);
        params.rightMargin = 12 * config.designWidth / 720;
        shareIcon.setLayoutParams(params);

        //Set Click Listener
        downloadIcon.setOnClickListener(this);
        rateIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        //Top Text
        topText.setTextSize(0, config.scaleToDesign(35f));
        topText.setTypeface(config.typeface);

        //List View
        listView.setDividerHeight(10 * config.designHeight / 1280);

        //Ad Bar
        adBar.setVisibility(View.GONE);

        // Any message delivered to this handler reveals the ad bar. The bar starts hidden, so it
        // takes no space until the handler is told.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                adBar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        AdView adView = new AdView(this);
        // The banner unit id is read once, here, from config.
        adView.setAdUnitId(config.bannerAdUnitId);
        adView.setAdSize(AdSize.g);
        adView.setAdListener(new BannerAdListener(this, handler));
        adBar.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // Start loading the ad in the background.
        adView.loadAd(new AdRequest.Builder().build());

        // Holds one "1" (locked) or "0" (unlocked) entry per list position, for 100 positions.
        config.lockFlags = new String[100];
        String lock = DpStatusApp.getLock();
        // An empty stored string means no lock state has been saved yet.
        if (lock.equals("")) {
            // On first run a fixed set of entries starts locked
            for (int i = 0; i < config.lockFlags.length; i++) {
                // Fourteen fixed positions start locked; every other position starts open.
                if (i == 2 || i == 7 || i == 14 || i == 20 || i == 25 || i == 31 || i == 37 || i == 44 || i == 49 || i == 56 || i == 63 || i == 69 || i == 77 || i == 85) {
                    config.lockFlags[i] = "1";
                } else {
                    config.lockFlags[i] = "0";
                }
            }
            // The flags are stored as the text form of the array, for example "[0, 0, 1, 0]".
            DpStatusApp.saveLock(Arrays.toString(config.lockFlags));
        } else {
            // Reverses the saved form: "[0, 0, 1]" loses its brackets and spaces to become
            // "0,0,1", and splitting gives {"0","0","1"}.
            config.lockFlags = lock.replace("[", "").replace("]", "").replace(" ", "").split(",");
        }

        // Load Json
        if (!DpStatusApp.isNetworkConnected(this)) {
            // Without a connection no load is started. OK finishes the activity, but because the
            // dialog is cancelable, dismissing it with Back leaves an empty list on screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Attention")
                    .setMessage("You are not connected with Internet, Please check your Internet.")
                    .setCancelable(true)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.show();
        } else {
            // The loading dialog cannot be cancelled by the user; onPostExecute of the task closes
            // it whether the load succeeds or fails.
            showLoadingDialog();
            new LoadDataTask().execute(new String[0]);
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float scale = displayMetrics.densityDpi / 160f;
        // Converts 52 dp to pixels. At 480 dpi the scale is 3, which gives a limit of 156.
        config.limit = (int) (scale * 52f);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageView banner = (ImageView) findViewById(R.id.banner_ad);
        // The banner image is reloaded on every return to this screen, not only after a data load.
        config.loadBannerImage(banner, getApplicationContext());
    }

    /**
     * Any exception is printed and swallowed, and the result falls back to an empty string.
     */
    private static String decrypt(final String s) {
        String decrypted = "";
        try {
            decrypted = AesDecryptor.decrypt("YourSecKey", s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read; an IOException leaves the
     * result empty.
     */
    private static String readAsset(Context context, String filename) {
        String result = "";

        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Clears the lock of the row whose click set config.categoryIndex, saves all flags, and
     * redraws the list. It runs from the Google Mobile Ads reward, the Unity "rewardedVideo"
     * callback and the StartApp video completion. It then preloads the next rewarded video for the
     * next unlock.
     */
    private void unlockStatus() {
        config.lockFlags[config.categoryIndex] = "0";
        DpStatusApp.saveLock(Arrays.toString(config.lockFlags));
        adapter.notifyDataSetChanged();

        loadRewardAd();
        Toast.makeText(getApplicationContext(), "Congratulations! You have unlocked Status!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call takes the rewarded ad instance afresh, re-attaches the listener and requests a new
     * ad. StartApp is asked to load only when it is not already ready. Exceptions from any of
     * these calls are swallowed.
     */
    final void loadRewardAd() {
        try {
            rewardAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardAd.setRewardedVideoAdListener(rewardListener);
            rewardAd.loadAd(config.rewardedVideoAdUnitId, new AdRequest.Builder().build());

            if (!startAppAd.isReady()) {
                startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs as a chain of one-second timers; each firing checks the networks in a fixed order. The
     * Google Mobile Ads video wins first, then Unity's "rewardedVideo" placement, then StartApp,
     * but only from the fifth firing on. If no video is ready, the method restarts itself until
     * the eighth firing, where it gives up. For example, a video that becomes ready after 3 s is
     * shown on firing 3.
     */
    final void startAdTimer() {
        cancelTimer();
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Counts firings since the Watch button reset it to 0; this count decides when
                // StartApp is allowed and when to give up.
                adCounter++;
                if (rewardAd.isLoaded()) {
                    cancelTimer();
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    rewardAd.show();
                } else if (UnityAds.isReady("rewardedVideo")) {
                    cancelTimer();
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    UnityAds.show(StartingActivity.this, "rewardedVideo");
                } else if (adCounter > 4 && startAppAd.isReady()) {
                    cancelTimer();
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    startAppAd.showAd();
                } else {
                    // After the eighth empty firing, the loading dialog closes, fresh ads are
                    // requested, and the user is told to try again.
                    if (adCounter > 7) {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        loadRewardAd();
                        Toast.makeText(StartingActivity.this, "Sorry! No video available. Please try again!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Starts a new one-second timer. cancelTimer at its top only drops the
                        // reference to the finished timer.
                        startAdTimer();
                    }
                }
            }
        }.start();
    }

    /**
     * Nulling the field lets a later call tell that no timer is pending.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission ends the method without opening any screen.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        // 0 was set by a list row and opens MainActivity; 1 was set by the download icon and opens
        // DownloadGrid.
        if (pendingTarget == 0) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        } else {
            startActivity(new Intent(getApplicationContext(), DownloadGrid.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // Always uses request code 1; the result handler does not check the code.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    @Override
    public void onClick(View view) {
        // With both permissions already granted, the download screen opens at once. Otherwise
        // pendingTarget records it and the permission result opens it later.
        if (view == downloadIcon) {
            if (hasPermissions(this, PERMISSIONS)) {
                startActivity(new Intent(getApplicationContext(), DownloadGrid.class));
            } else {
                pendingTarget = 1;
                requestPermissions(this, PERMISSIONS);
            }
        } else if (view == rateIcon) {
            try {
                // storeType 0, 1 and 2 choose a store app's deep-link scheme. Any other value
                // leaves only the bare package name as the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((config.storeType == 0 ? "market://details?id=" : config.storeType == 1 ? "amzn://apps/android?p=" : config.storeType == 2 ? "samsungapps://ProductDetail/" : "") + getPackageName()));
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                // If no installed app handles that URI, the same page opens from the web store URL
                // instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getStoreUrl() + getPackageName()));
                startActivity(intent);
            }
        } else if (view == shareIcon) {
            // Sends the prepared plain-text message through a system chooser; a missing handler
            // only produces a toast.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // shareMessage already got the store link in onCreate.
            String shareText = shareMessage;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            try {
                startActivity(Intent.createChooser(sharingIntent, "Share App by..."));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending firing from showing a video or a dialog after the activity has been
        // destroyed.
        cancelTimer();
    }

    /**
     * Built once and reused. It cannot be cancelled, so only the ad timer or the end of the load
     * closes it.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.Theme_Transparent);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.native_dialog);
            loadingDialog.setCancelable(false);

            LinearLayout mainLinear = (LinearLayout) loadingDialog.findViewById(R.id.main_linear);
            LinearLayout loaderLinear = (LinearLayout) loadingDialog.findViewById(R.id.loader_linear);
            // descText is kept as a field, although only this first build sets its text.
            descText = (TextView) loadingDialog.findViewById(R.id.desc);
            ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.progressBar1);

            descText.setText("Please wait...");
            loaderLinear.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams framePar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mainLinear.setLayoutParams(framePar);
            // Horizontal padding of 20 reference pixels equals 30 px on a 1080-pixel-wide screen.
            mainLinear.setPadding(20 * config.designWidth / 720, 0, 20 * config.designWidth / 720, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80 * config.designHeight / 1280, 80 * config.designHeight / 1280);
            params.rightMargin = 15 * config.designWidth / 720;
            progressBar.setLayoutParams(params);

            LinearLayout.LayoutParams linePars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100 * config.designHeight / 1280);
            loaderLinear.setLayoutParams(linePars);
            descText.setTextSize(0, 40 * config.designWidth / 720);
        }

        try {
            // show() is wrapped in a try block because the window may no longer be able to display
            // a dialog.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success flag is written in doInBackground and read in onPostExecute. AsyncTask runs
     * onPostExecute on the UI thread after the background step finishes, so the read sees the
     * written value.
     */
    private final class LoadDataTask extends AsyncTask {
        boolean success = false;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData();
        }

        @Override
        protected void onPostExecute(Object o) {
            // fetchData always returns null, so this cast of null to String cannot fail.
            super.onPostExecute((String) o);
            // The adapter is created on the first successful load only; later loads just refresh
            // it. On failure the list stays as it was. Either way the loading dialog closes.
            if (success) {
                if (adapter == null) {
                    adapter = new ItemAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // The banner and the interstitial and native ads are reloaded here so they pick up
                // the ad unit ids that the server response just stored in config.
                ImageView banner = (ImageView) findViewById(R.id.banner_ad);
                config.loadBannerImage(banner, getApplicationContext());

                config.loadAdMobInterstitial(getApplicationContext());
                config.loadUnifiedNativeAd(getApplicationContext());
            }

            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        /**
         * Posts the package name as "app" to a URL from config.decrypt, then rebuilds the category
         * list and the promotion lists from the "data" array. Any exception is printed, and
         * success is left as it stood when the exception was thrown.
         */
        private String fetchData() {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("app", getPackageName()));

                final String url = config.decrypt(DpStatusApp.loadErrorJson(getApplicationContext()));
                final int index = url.lastIndexOf( "/" );
                // Keeps everything up to and including the last slash; for example "a/b/list.php"
                // gives "a/b/". A URL with no slash gives an empty string.
                config.localBasePath = url.substring( 0, index + 1 );
                String json = HttpHelper.makeHttpRequest( url, "POST", params );

                // A plain substring test; a response without "data" changes nothing and leaves
                // success false.
                if (json.contains("data")) {
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
                    // The lists are replaced rather than appended to, so a repeated load does not
                    // duplicate entries.
                    config.categories = new ArrayList<>();
                    config.packageNames = new ArrayList<>();
                    config.imageFileNames = new ArrayList<>();
                    ItemInfo info;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries with an "ads" key are promotions, not categories, and go into
                        // the package and logo lists.
                        if (jsonArray.getJSONObject(i).has("ads")) {
                            config.packageNames.add(jsonArray.getJSONObject(i).getString("package"));
                            config.imageFileNames.add(jsonArray.getJSONObject(i).getString("logo"));
                        } else {
                            String pack = jsonArray.getJSONObject(i).getString("package");
                            // The package field has the form "<id>_<base>.<ext>", e.g.
                            // "12_love.txt" gives pageCount 12, baseName "love" and extension "txt". A
                            // missing dot or a non-numeric id throws and ends the whole load.
                            String[] nameParts = pack.substring(pack.indexOf("_") + 1, pack.length()).split("\\.");
                            String[] fi = pack.split("_");
                            info = new ItemInfo();
                            info.selected = false;
                            info.title = jsonArray.getJSONObject(i).getString("name");
                            info.baseName = nameParts[0];
                            // Category logos get ".png" appended, while promotion logos above are
                            // stored exactly as received.
                            info.logoFile = jsonArray.getJSONObject(i).getString("logo") + ".png";
                            info.extension = nameParts[1];
                            info.pageCount = Integer.parseInt(fi[0]);
                            config.categories.add(info);
                        }
                    }
                    // success is set before the ad ids are read. If the first entry lacks one of
                    // these keys, the exception is caught but the load still counts as a success.
                    // The ids always come from entry 0, whichever kind of entry it is.
                    success = true;
                    config.bannerAdUnitId = jsonArray.getJSONObject(0).getString("banner");
                    config.interstitialAdUnitId = jsonArray.getJSONObject(0).getString("interstitial");
                    config.rewardedVideoAdUnitId = jsonArray.getJSONObject(0).getString("video");
                    config.unifiedNativeAdUnitId = jsonArray.getJSONObject(0).getString("native");
                    config.facebookPlacementId = jsonArray.getJSONObject(0).getString("fb");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads config.categories and config.lockFlags on every call, so a new load or an unlock only
     * needs notifyDataSetChanged to show up.
     */
    private final class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return config.categories.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are inflated and sized only for a new row; recycled rows reuse the holder
            // stored in the view's tag.
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
                holder = new ItemHolder();
                holder.mainLayout = (FrameLayout) convertView.findViewById(R.id.main_linear);
                holder.adLayout = (FrameLayout) convertView.findViewById(R.id.ad_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.text);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock);

                // The row is 705/720 of the screen width, and its height keeps a ratio of 120:705.
                // On a 1080-pixel-wide screen the width is 1057 and the height is 1057 * 120 / 705
                // = 179. The ad slot is 1057 * 280 / 705 = 419.
                int width = 705 * config.designWidth / 720;
                int height = width * 120 / 705;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                holder.mainLayout.setLayoutParams(params);

                height = width * 280 / 705;
                params = new LinearLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                params.topMargin = 10 * config.designHeight / 1280;
                holder.adLayout.setLayoutParams(params);

                FrameLayout.LayoutParams framePar = (FrameLayout.LayoutParams) holder.titleText.getLayoutParams();
                framePar.rightMargin = 120 * config.designHeight / 1280;
                framePar.leftMargin = 10 * config.designWidth / 720;
                holder.titleText.setTextSize(0, config.scaleToDesign(34f));
                holder.titleText.setTypeface(config.typeface);
                holder.titleText.setSelected(true);

                framePar = (FrameLayout.LayoutParams) holder.lockIcon.getLayoutParams();
                framePar.width = framePar.height = 100 * config.designHeight / 1280;
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Positions 0, 5, 10 and so on get an ad slot while online. nextInt(3) gives 0 to 2,
            // and only 2 passes the test, so roughly one ad in three is a StartApp native ad and
            // the rest are unified native ads.
            if (position % 5 == 0 && DpStatusApp.isNetworkConnected(getApplicationContext())) {
                holder.adLayout.setVisibility(View.VISIBLE);
                if (new Random().nextInt(3) > 1) {
                    config.loadStartAppNative(getApplicationContext(), holder.adLayout, R.layout.adds_startapp);
                } else {
                    Context context = getApplicationContext();
                    FrameLayout adLayout = holder.adLayout;
                    // A new native ad request is built each time the row is bound, including when
                    // a recycled view is reused.
                    AdLoader.Builder builder = new AdLoader.Builder(context, config.unifiedNativeAdUnitId);
                    builder.forUnifiedNativeAd(config.new UnifiedNativeAdLoader(context, adLayout));
                    builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().a().b()).build());
                    builder.withAdListener(new BannerAdListener(context, new Handler())).build().loadAd(new AdRequest.Builder().build());
                }
            } else {
                holder.adLayout.setVisibility(View.GONE);
            }

            // The lock flag is looked up by list position, so positions and flag entries must stay
            // aligned.
            if (config.lockFlags[position].equals("1")) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }

            holder.titleText.setText(config.categories.get(position).title);
            // The listener is replaced on every bind so that it captures the current position.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the prompt, because whichever reward callback fires later unlocks
                    // the row at this index.
                    config.categoryIndex = position;
                    if (config.lockFlags[position].equals("1")) {
                        // Starts a fresh request early if no video is loaded, giving it more time
                        // before the timer polls.
                        if (!rewardAd.isLoaded()) {
                            loadRewardAd();
                        }
                        AlertDialog dialog = new AlertDialog.Builder(StartingActivity.this).create();
                        dialog.setTitle("Unlock Status!");
                        dialog.setCancelable(false);
                        dialog.setMessage("Watch video ad to unlock new Status.");
                        dialog.setButton("Watch", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (DpStatusApp.isNetworkConnected(getApplicationContext())) {
                                    showLoadingDialog();
                                    // Resetting the counter gives every Watch press its own full
                                    // run of eight firings.
                                    adCounter = 0;
                                    startAdTimer();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please Check your Internet!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.setButton3("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.show();
                    } else {
                        // An unlocked row opens MainActivity directly, or after the permission
                        // grant with pendingTarget 0.
                        if (hasPermissions(StartingActivity.this, PERMISSIONS)) {
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        } else {
                            pendingTarget = 0;
                            requestPermissions(StartingActivity.this, PERMISSIONS);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches a row's four views so that recycled rows skip findViewById.
         */
        final class ItemHolder {
            FrameLayout mainLayout, adLayout;
            TextView titleText;
            ImageView lockIcon;
        }
    }

    @Override
    public final void a(String s) {
        if (s.equals("rewardedVideo")) {
            unlockStatus();
        } else {
            config.startAdCooldown();
        }
    }

    @Override
    public void onVideoCompleted() {
        unlockStatus();
    }

    @Override
    public void onBackPressed() {
        if (exitDialog == null) {
            exitDialog = new Dialog(this, R.style.Theme_Transparent);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.exit);
            exitDialog.setCancelable(true);
            scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);

            LinearLayout mainLinear = (LinearLayout) exitDialog.findViewById(R.id.main_linear);
            TextView title = (TextView) exitDialog.findViewById(R.id.title);
            TextView desc = (TextView) exitDialog.findViewById(R.id.desc);
            LinearLayout buttonLinear = (LinearLayout) exitDialog.findViewById(R.id.button_linear);
            TextView exit = (TextView) exitDialog.findViewById(R.id.exit);
            rateText = (TextView) exitDialog.findViewById(R.id.rate);
            TextView no = (TextView) exitDialog.findViewById(R.id.later);
            ImageView icon = (ImageView) exitDialog.findViewById(R.id.icon);

            title.setTextSize(0, 50 * config.designWidth / 720);
            desc.setTextSize(0, 40 * config.designWidth / 720);
            exit.setTextSize(0, 42 * config.designWidth / 720);
            rateText.setTextSize(0, 42 * config.designWidth / 720);
            no.setTextSize(0, 42 * config.designWidth / 720);

            title.setTypeface(config.typeface);
            desc.setTypeface(config.typeface);
            exit.setTypeface(config.typeface);
            rateText.setTypeface(config.typeface);
            no.setTypeface(config.typeface);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100 * config.designHeight / 1280);
            param.bottomMargin = 15 * config.designHeight / 1280;
            title.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(670 * config.designWidth / 720, 100 * config.designHeight / 1280);
            param.bottomMargin = 15 * config.designHeight / 1280;
            param.topMargin = 55 * config.designHeight / 1280;
            buttonLinear.setLayoutParams(param);

            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            exit.setLayoutParams(param);
            no.setLayoutParams(param);

            param = (LinearLayout.LayoutParams) icon.getLayoutParams();
            param.width = param.height = 150 * config.designWidth / 720;

            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            param.leftMargin = param.rightMargin = 20 * config.designWidth / 720;
            rateText.setLayoutParams(param);

            FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            par.leftMargin = par.rightMargin = 10 * config.designWidth / 720;
            mainLinear.setLayoutParams(par);

            exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Exit finishes this activity; Later only hides the dialog so it can be shown
                    // again.
                    finish();
                }
            });

            rateText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((config.storeType == 0 ? "market://details?id=" : config.storeType == 1 ? "amzn://apps/android?p=" : config.storeType == 2 ? "samsungapps://ProductDetail/" : "") + getPackageName()));
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getStoreUrl() + getPackageName()));
                        startActivity(intent);
                    }
                }
            });

            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
        }

        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();

            // The scale animation on the rate button starts only when no animation is attached
            // yet, so reopening the dialog does not restart it.
            if (rateText.getAnimation() == null) {
                rateText.startAnimation(scaleAnimation);
            }
        }
    }

}
