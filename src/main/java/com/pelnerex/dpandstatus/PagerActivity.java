/*
 * Shows the app's images full screen in a swipeable pager and lets the user save the current
 * image, share it, share it to WhatsApp or set it as wallpaper. The pager starts at the position
 * passed in the launching intent's "INDEX" extra, and its pages come from appConfig.imageIndices.
 * Entries equal to nativeAdCode or startAppAdCode become ad pages, and the image actions are
 * hidden on them. currentIndex is kept current by the page listener, and the download-button check
 * and the four background tasks read it to pick the file name and URL. Each task saves the image
 * once under Pictures/DP & Status, records the path in filePath and then hands it on from the UI
 * thread. The previous and next arrows slide out after six seconds, and page changes and downloads
 * feed a shared counter that triggers appConfig.showAd.
 */
package com.pelnerex.dpandstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Handles every clickable view in this screen through one onClick, which tells the buttons apart
 * by reference.
 */
public class PagerActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by all four background tasks: each one replaces it in onPreExecute and dismisses it
     * in onPostExecute, so the field refers to the dialog of the task started most recently.
     */
    private ProgressDialog progressDialog;
    FrameLayout adBar;
    ViewPager pager;
    ImageView backButton, downloadButton,shareButton;
    ImageView previousButton, nextButton;

    TextView titleText, shareWhatsAppButton, setWallpaperButton;
    /**
     * Application-wide singleton; the page count, the ad-page codes, the image names and URLs and
     * the ad action counter used here all come from it.
     */
    DpStatusApp appConfig = DpStatusApp.getInstance();
    ImagePagerAdapter pagerAdapter;
    /**
     * Pager position of the visible page, set from the "INDEX" extra and then by onPageSelected;
     * downloadFile in each task reads it on a worker thread.
     */
    int currentIndex = 0;
    FrameLayout topFrame;
    LinearLayout buttonLayout;

    /**
     * At most one timer is live, because restartHideTimer cancels the old one before creating a
     * new one.
     */
    CountDownTimer hideTimer = null;
    /**
     * Absolute path resolved by the most recent downloadFile, written on the worker thread and
     * read in onPostExecute to build the share or set-as intent.
     */
    String filePath;

    Animation slideOutLeft, slideInLeft, slideOutRight, slideInRight;
    /**
     * Passed to BannerAdListener; its callback only reacts to message what 123, which makes the
     * banner bar visible.
     */
    Handler handler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_screen);
        try {
            // Keep the screen on and go full screen
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch(Exception e)
        {}

        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        pager = (ViewPager) findViewById(R.id.pager);
        previousButton = (ImageView) findViewById(R.id.previous);
        nextButton = (ImageView) findViewById(R.id.next);
        adBar = (FrameLayout) findViewById(R.id.ad_bar);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        downloadButton = (ImageView) findViewById(R.id.download);
        setWallpaperButton = (TextView) findViewById(R.id.set_wallpaper);
        shareWhatsAppButton = (TextView) findViewById(R.id.set_whatsapp);
        shareButton = (ImageView) findViewById(R.id.share);

        // COMPLEX_UNIT_PX applies the scaled values as raw pixels, so the system does not scale
        // them a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToDesign(35));
        setWallpaperButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToDesign(32));
        shareWhatsAppButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToDesign(32));
        titleText.setTypeface(appConfig.typeface);
        setWallpaperButton.setTypeface(appConfig.typeface);
        shareWhatsAppButton.setTypeface(appConfig.typeface);

        int h;
        LinearLayout.LayoutParams params;
        // Sizes are proportions of a 720x1280 reference, taken from designWidth or designHeight
        // with integer division. For example, designHeight 1920 gives a top bar of 1920*90/1280 =
        // 135 px.
        h = appConfig.designHeight * 90 / 1280;
        LinearLayout.LayoutParams downloadParams = (LinearLayout.LayoutParams) downloadButton.getLayoutParams();
        // The download icon and the share icon are square, 75/1280 of designHeight on each side;
        // for 1920 that is 112 px.
        downloadParams.width = downloadParams.height =  appConfig.designHeight * 75 / 1280;
        downloadParams.rightMargin = appConfig.designWidth * 10 / 720;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        topFrame.setLayoutParams(params);
        LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) shareButton.getLayoutParams();
        shareParams.width = shareParams.height =  appConfig.designHeight * 75 / 1280;
        shareParams.rightMargin =  appConfig.designWidth * 12 / 720;
        h = appConfig.designHeight * 90 / 1280;
        params = (LinearLayout.LayoutParams) setWallpaperButton.getLayoutParams();
        params.height = h;
        h = appConfig.designHeight * 90 / 1280;
        params = (LinearLayout.LayoutParams) shareWhatsAppButton.getLayoutParams();
        params.height = h;
        h = appConfig.designHeight * 2 / 1280;
        params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        params.bottomMargin = h;
        // The arrow images keep a 45:71 aspect ratio: the width is scaled from designWidth and the
        // height is derived from that width. With designWidth 1080, width = 1080*45/720 = 67 and
        // height = 67*71/45 = 105.
        int originalWidth = 45, originalHeight = 71;
        int width = appConfig.designWidth * originalWidth / 720;
        int height = width * originalHeight / originalWidth;
        FrameLayout.LayoutParams tempParams;
        tempParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER | Gravity.LEFT);
        previousButton.setLayoutParams(tempParams);
        tempParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER | Gravity.RIGHT);
        nextButton.setLayoutParams(tempParams);
        // The back button is a square 80/1280 of designHeight; designHeight 1920 gives
        // 1920*80/1280 = 120 px.
        originalWidth = originalHeight = 80;
        width = appConfig.designHeight * originalWidth / 1280;
        height = width * originalHeight / originalWidth;
        tempParams = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tempParams.leftMargin = appConfig.designWidth * 5 / 720;
        backButton.setLayoutParams(tempParams);
        // All these views share this activity as their click listener, so onClick must tell them
        // apart.
        backButton.setOnClickListener(this);

        downloadButton.setOnClickListener(this);
        setWallpaperButton.setOnClickListener(this);
        shareWhatsAppButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Moves the promotion banner on; the adapter reads imageIndices directly, so it pages
        // through the grid's order from the start.
        appConfig.advanceImage();
        pagerAdapter = new ImagePagerAdapter();
        pager.setAdapter(pagerAdapter);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras. If the "INDEX" key is missing, getInt returns 0
        // and the first page is shown.
        currentIndex = extras.getInt("INDEX");
        // The page listener is only added further down, so this jump does not reach
        // onPageSelected.
        pager.setCurrentItem(currentIndex);

        // The slide-out animations hide their arrow when they end, through the listeners below.
        // The slide-in animations make their arrow visible before they start.
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.current_to_left);
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.left_to_current);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.current_to_right);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.right_to_current);
        slideOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // The visibility changes only after the slide finishes, so the arrow stays drawn
                // while it moves off screen.
                previousButton.setVisibility(View.GONE);
            }
        });
        slideOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                nextButton.setVisibility(View.GONE);
            }
        });
        // The start page is never reported to onPageSelected, so its saved-file check has to run
        // here.
        updateDownloadButton();

        // The banner bar stays hidden until the handler receives message what 123.
        adBar.setVisibility(View.GONE);

        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message msg) {
                // Returning false lets Handler's own handleMessage run after this callback.
                if (msg.what == 123)
                    adBar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // The banner is built in code and attached to adBar. Its listener gets the handler, so it
        // can post the message that shows the bar.
        AdView adView = new AdView(this);
        adView.setAdUnitId(appConfig.bannerAdUnitId);
        adView.setAdSize(AdSize.g);
        adView.setAdListener(new BannerAdListener(this, handler));

        adBar.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int index) {
                // currentIndex must change before updateDownloadButton runs, because that method
                // builds the file name from it.
                currentIndex = index;
                updateDownloadButton();
                // Every page change counts as one action toward the next ad.
                countAndShowAd();
                // Entries equal to nativeAdCode or startAppAdCode are ad pages with no image to
                // save or share. INVISIBLE keeps the two text buttons' space in the layout, while GONE
                // drops the icons.
                if(appConfig.imageIndices.get(index) == appConfig.nativeAdCode || appConfig.imageIndices.get(index) == appConfig.startAppAdCode){
                    setWallpaperButton.setVisibility(View.INVISIBLE);
                    shareWhatsAppButton.setVisibility(View.INVISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                }else {
                    setWallpaperButton.setVisibility(View.VISIBLE);
                    shareWhatsAppButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts the six-second countdown at launch; when it runs out, toggleNavButtons slides
        // both arrows away.
        restartHideTimer();
        // Entry calls showAd with false, while exitPager and countAndShowAd pass true.
        appConfig.showAd(this, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner image is reloaded on every resume, so it picks up any advanceImage calls made
        // since the last load.
        appConfig.loadBannerImage((ImageView)findViewById(R.id.banner_ad), getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from calling toggleNavButtons after the activity is gone.
        cancelHideTimer();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through exitPager instead of the default finish, so the banner
        // advance and the ad happen on this path too.
        exitPager();
    }

    /**
     * Both the back button and the system back key end here: next banner, show an ad, then finish.
     */
    private void exitPager() {
        // The order matters: advance the banner, show the ad, then finish.
        appConfig.advanceImage();
        appConfig.showAd(this, true);
        finish();
    }

    /**
     * Resets the button to enabled and then dims and disables it if the current image already
     * exists at Pictures/DP & Status/<getImageName(currentIndex)>. The tasks' downloadFile writes
     * to that same path. If any step throws, the button stays enabled.
     */
    final void updateDownloadButton()
    {
        // disable download if already downloaded
        downloadButton.setEnabled(true);
        downloadButton.setAlpha(1.0f);
        try {
            // String.valueOf of the File gives its path, to which the folder and file name are
            // appended.
            String extStorageDirectory = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            String imagePath = extStorageDirectory + File.separator + "DP & Status" + File.separator + appConfig.getImageName(currentIndex);
            File tempFile = new File(imagePath);
            if(tempFile.exists())
            {
                downloadButton.setEnabled(false);
                downloadButton.setAlpha(0.5f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any running countdown with a fresh 6000 ms one. The 1000 ms ticks do nothing, and
     * only onFinish acts.
     */
    private void restartHideTimer() {
        if (hideTimer != null) {
            try
            {
                hideTimer.cancel();
            }
            catch(Exception ex)
            {
            }
            hideTimer = null;
        }
        hideTimer = new CountDownTimer(6000, 1000) {
            @Override
            public final void onFinish() {
                toggleNavButtons();
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            try
            {
                hideTimer.cancel();
            }
            catch(Exception ex)
            {
            }
            hideTimer = null;
        }
    }

    /**
     * Toggles each arrow between shown and hidden. A button whose getAnimation() is not null is
     * skipped, so a repeated tap does not restart a slide. Only the previous button drives the
     * timer: hiding it cancels the countdown and showing it restarts it. The next button follows
     * along without touching the timer.
     */
    final void toggleNavButtons() {

        if (previousButton.getAnimation() == null) {
            if (previousButton.getVisibility() == View.VISIBLE) {
                previousButton.startAnimation(slideOutLeft);
                cancelHideTimer();
            } else {
                previousButton.startAnimation(slideInLeft);
                // The button is made visible as its slide-in starts, because nothing else would
                // turn it back on.
                previousButton.setVisibility(View.VISIBLE);
                restartHideTimer();
            }
        }
        if (nextButton.getAnimation() == null) {
            if (nextButton.getVisibility() == View.VISIBLE) {
                nextButton.startAnimation(slideOutRight);
            } else {
                nextButton.startAnimation(slideInRight);
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {

        // A download tap counts as an action even when the network check then fails and only the
        // alert dialog is shown.
        if (view == downloadButton) {
            countAndShowAd();
            if (DpStatusApp.isNetworkConnected(this)) {
                DownloadImageTask dit = new DownloadImageTask();
                dit.execute();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PagerActivity.this);
                builder.setTitle("Attention");
                builder.setMessage("You are not connected with Internet, Please check your Internet.");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        } else if (view == setWallpaperButton && setWallpaperButton.getVisibility()==View.VISIBLE) {
            SetWallpaperTask swt = new SetWallpaperTask();
            swt.execute();
        } else if (view == shareWhatsAppButton && shareWhatsAppButton.getVisibility()==View.VISIBLE) {
            ShareWhatsappTask svt = new ShareWhatsappTask();
            svt.execute();
        }else if (view == shareButton) {
            ShareImageTask svt = new ShareImageTask();
            svt.execute();
        } else if (view == previousButton) {
            // The page listener counts the page change toward the ad.
            int previous = pager.getCurrentItem() - 1;
            pager.setCurrentItem(previous);

            // Restarting the countdown keeps the arrows on screen while the user keeps pressing
            // them.
            restartHideTimer();
        } else if (view == nextButton) {
            int next = pager.getCurrentItem() + 1;
            pager.setCurrentItem(next);
            restartHideTimer();
        } else if (view == backButton) {
            exitPager();
        }
    }

    /**
     * Builds one page per entry in appConfig.imageIndices. An entry equal to an ad code becomes a
     * native ad frame; any other entry becomes a Picasso-loaded image. The inflated view is also
     * the page key.
     */
    private final class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds the ad frame of the page instantiated most recently. The ad loaders read it
         * through pagerAdapter.adFrame right after it is assigned, so each loader gets the frame
         * of the page being built.
         */
        public FrameLayout adFrame;

        @Override
        public final int getCount() {
            return appConfig.imageIndices.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup pager, int position) {

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.image_list_item, pager, false);
            assert view != null;
            FrameLayout mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            adFrame = (FrameLayout) view.findViewById(R.id.ad_bar);
            int h;
            FrameLayout.LayoutParams fparam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mainFrame.setLayoutParams(fparam);
            fparam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            imageView.setLayoutParams(fparam);
            // The ad area is 600/1280 of designHeight, centred; at 1280 it is 600 px and at 1920
            // it is 900 px.
            h = appConfig.designHeight * 600 / 1280;
            fparam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h, Gravity.CENTER);
            adFrame.setLayoutParams(fparam);
            if (appConfig.imageIndices.get(position) == appConfig.nativeAdCode ||
                    appConfig.imageIndices.get(position) == appConfig.startAppAdCode){
                imageView.setVisibility(View.GONE);
                adFrame.setVisibility(View.VISIBLE);
                // A native ad is used unless the unit id is "0" or the entry is startAppAdCode;
                // every other ad page falls back to loadStartAppNative.
                if ( !appConfig.unifiedNativeAdUnitId.equals("0")  &&
                        appConfig.imageIndices.get(position) != appConfig.startAppAdCode){
                    appConfig.showNativeAd(getApplicationContext(), pagerAdapter.adFrame, R.layout.ad_native_app_install, false);

                }else {
                    appConfig.loadStartAppNative(PagerActivity.this, pagerAdapter.adFrame, R.layout.startapp_native_pager);
                }
            }
            else{
                imageView.setVisibility(View.VISIBLE);
                adFrame.setVisibility(View.GONE);

                // The loading drawable stays in place until Picasso has fetched
                // appConfig.getImagePath(position).
                Picasso.with(getApplicationContext()).load(appConfig.getImagePath(position)).placeholder(R.drawable.loading).into(imageView);
                // Tapping an image shows or hides the arrows; ad pages get no such listener.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        toggleNavButtons();
                    }
                });
            }
            // The inflated view itself is returned as the page object. That is why isViewFromObject
            // compares with equals and destroyItem removes it directly.
            pager.addView(view, 0);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup pager, int position, Object view) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            pager.removeView((View) view);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }


    /**
     * Saves the current image with a percentage dialog and then asks the media scanner to index
     * it. succeeded is set on the worker thread and read in onPostExecute, and the return value is
     * always null.
     */
    private final class DownloadImageTask extends AsyncTask {
        boolean succeeded = false;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            succeeded = false;
            progressDialog = new ProgressDialog(PagerActivity.this);
            progressDialog.setMessage("Downloading Image...");
            // The horizontal style shows a bar whose maximum defaults to 100, which matches the
            // percentages published by downloadFile.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] args) {

            return downloadFile();
        }

        protected final void onProgressUpdate(Object[] progress) {

            // Progress arrives as a one-element String array holding a percentage, which is parsed
            // back to int for the bar.
            progressDialog.setProgress(Integer.parseInt(((String[]) progress)[0]));
        }

        @Override
        protected final void onPostExecute(Object result) {

            progressDialog.setProgress(0);
            progressDialog.dismiss();
            if (succeeded) {
                Toast.makeText(PagerActivity.this, "Image Downloaded Succesfully", Toast.LENGTH_SHORT).show();
                // The file now exists, so this check dims and disables the download button.
                updateDownloadButton();
            }
            else
                Toast.makeText(PagerActivity.this, "There is some problem to Download Image", Toast.LENGTH_SHORT).show();
        }

        /**
         * Resolves the target file under Pictures/DP & Status and downloads it only if it is
         * missing, so an image that is already saved counts as a success with no network use. Any
         * exception is printed, and succeeded then stays false.
         */
        private String downloadFile() {
            try {
                // Set destination file path
                File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File appFolder = new File(picturesDirectory, "DP & Status");
                if (!appFolder.exists()) {
                    // The result of mkdirs is not checked. If the folder cannot be made, opening
                    // the output stream throws and the task reports failure.
                    appFolder.mkdirs();
                }

                String imagePath = appFolder.getPath() + File.separator + appConfig.getImageName(currentIndex);
                File tempFile = new File(imagePath);
                // filePath is set before any download, so it holds this path even when the copy
                // fails.
                filePath = tempFile.getAbsolutePath();
                if (!tempFile.exists()) {
                    // create read write streams
                    URL url = new URL(appConfig.getImagePath(currentIndex));
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int fileLength = connection.getContentLength();
                    // input stream to read file - with 8k buffer
                    InputStream inputStream = url.openStream();
                    // Output stream to write file; both streams are closed however the copy ends
                    try (InputStream inputBuffer = new BufferedInputStream(inputStream);
                         OutputStream outputWriter = new FileOutputStream(filePath)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = inputBuffer.read(data)) != -1) {
                            // total is a long so that total*100 cannot overflow int on large
                            // files; for example, 51200 of 204800 bytes gives (51200*100)/204800 =
                            // 25.
                            total += count;
                            // publishing the progress....
                            publishProgress(new String[]{"" + (int) ((total * 100) / fileLength)});
                            outputWriter.write(data, 0, count);
                        }
                        // flushing output
                        outputWriter.flush();
                    } catch (Exception ex) {
                        // A partial file would pass for the saved picture on the next tap.
                        tempFile.delete();
                        throw ex;
                    }
                }
                // Reached both after a fresh copy and when the file was already there.
                succeeded = true;
                try {
                    // From API 19 only the single file is scanned. Older versions broadcast
                    // ACTION_MEDIA_MOUNTED for all of external storage. A failure here is printed
                    // and does not undo succeeded.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(tempFile);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Saves the current image the same way as DownloadImageTask, but with no media scan, and then
     * opens a share chooser with the file and a store link. This task does not override
     * onProgressUpdate, so the dialog shows no percentages.
     */
    final class ShareImageTask extends AsyncTask {
        boolean succeeded = false;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            succeeded = false;
            progressDialog = new ProgressDialog(PagerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] args) {

            return downloadFile();
        }

        @Override
        protected final void onPostExecute(Object result) {

            progressDialog.dismiss();
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
            // straight away.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (succeeded) {

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/text");
                        // The text extra is a Play Store link built from this app's own package
                        // name.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + filePath));

                        startActivity(Intent.createChooser(shareIntent, "Share Image by..."));
                    }
                    else
                        Toast.makeText(PagerActivity.this, "There is some problem to Share this Image", Toast.LENGTH_SHORT).show();
                }
            });
        }
        /**
         * Same path rule and copy loop as DownloadImageTask.downloadFile: an existing file is
         * reused, a failed copy is deleted and the exception is printed, leaving succeeded false.
         */
        private String downloadFile() {
            try {
                File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File appFolder = new File(picturesDirectory, "DP & Status");
                if (!appFolder.exists()) {
                    appFolder.mkdirs();
                }

                String imagePath = appFolder.getPath() + File.separator + appConfig.getImageName(currentIndex);
                File tempFile = new File(imagePath);
                filePath = tempFile.getAbsolutePath();
                if (!tempFile.exists()) {
                    // create read write streams
                    URL url = new URL(appConfig.getImagePath(currentIndex));
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int fileLength = connection.getContentLength();
                    // input stream to read file - with 8k buffer
                    InputStream inputStream = url.openStream();
                    // Output stream to write file; both streams are closed however the copy ends
                    try (InputStream inputBuffer = new BufferedInputStream(inputStream);
                         OutputStream outputWriter = new FileOutputStream(filePath)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = inputBuffer.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            publishProgress(new String[]{"" + (int) ((total * 100) / fileLength)});
                            outputWriter.write(data, 0, count);
                        }
                        // flushing output
                        outputWriter.flush();
                    } catch (Exception ex) {
                        // A partial file would pass for the saved picture on the next tap.
                        tempFile.delete();
                        throw ex;
                    }
                }
                succeeded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Saves the current image and then sends it, with the store link, to the com.whatsapp package.
     * If that package is not installed, it shows a toast instead.
     */
    final class ShareWhatsappTask extends AsyncTask {
        boolean succeeded = false;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            succeeded = false;
            progressDialog = new ProgressDialog(PagerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] args) {

            return downloadFile();
        }

        @Override
        protected final void onPostExecute(Object result) {

            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    if (succeeded) {
                        // The check comes after the download, so the image is saved even when
                        // WhatsApp turns out to be missing.
                        if (isWhatsappInstalled()) {

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/text");
                            // setPackage limits the send intent to WhatsApp, while the chooser
                            // still wraps it.
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" +filePath));
                            startActivity(Intent.createChooser(shareIntent, "Share Image by..."));
                        }
                        else{
                            Toast.makeText(PagerActivity.this,"You don't have install WhatsApp!",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                        Toast.makeText(PagerActivity.this,"There is some problem, Please try again!",Toast.LENGTH_SHORT).show();
                }
            });
        }
        /**
         * Same path rule and copy loop as the other tasks. The file name comes from currentIndex
         * as read on the worker thread.
         */
        private String downloadFile() {
            try {
                File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File appFolder = new File(picturesDirectory, "DP & Status");
                if (!appFolder.exists()) {
                    appFolder.mkdirs();
                }

                String imagePath = appFolder.getPath() + File.separator + appConfig.getImageName(currentIndex);
                File tempFile = new File(imagePath);
                filePath = tempFile.getAbsolutePath();
                if (!tempFile.exists()) {
                    // create read write streams
                    URL url = new URL(appConfig.getImagePath(currentIndex));
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int fileLength = connection.getContentLength();
                    // input stream to read file - with 8k buffer
                    InputStream inputStream = url.openStream();
                    // Output stream to write file; both streams are closed however the copy ends
                    try (InputStream inputBuffer = new BufferedInputStream(inputStream);
                         OutputStream outputWriter = new FileOutputStream(filePath)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = inputBuffer.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            publishProgress(new String[]{"" + (int) ((total * 100) / fileLength)});
                            outputWriter.write(data, 0, count);
                        }
                        // flushing output
                        outputWriter.flush();
                    } catch (Exception ex) {
                        // A partial file would pass for the saved picture on the next tap.
                        tempFile.delete();
                        throw ex;
                    }
                }
                succeeded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when com.whatsapp is not installed, and that
     * exception is mapped to false.
     */
    final boolean isWhatsappInstalled() {

        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            whatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }


    /**
     * actionCount lives in appConfig, so the count carries across screens. With actionsPerAd 5,
     * the fifth call shows an ad and resets actionCount to 0.
     */
    private void countAndShowAd() {
        appConfig.actionCount++;
        // The ad shows once the shared count reaches actionsPerAd, and the reset starts the next
        // round from zero.
        if (appConfig.actionCount >= appConfig.actionsPerAd) {
            appConfig.actionCount = 0;
            appConfig.showAd(this, true);
        }
    }



    /**
     * Saves the current image and offers it to other apps through an ACTION_ATTACH_DATA chooser
     * titled "Set As". The MIME type is derived from the file extension.
     */
    private final class SetWallpaperTask extends AsyncTask {
        boolean succeeded = false;

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            succeeded = false;
            progressDialog = new ProgressDialog(PagerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] args) {

            return downloadFile();
        }

        @Override
        protected final void onPostExecute(Object result) {

            progressDialog.dismiss();
            if (succeeded) {

                String filename = filePath;
                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                // The extension is the text after the last dot; "/x/abc.jpg" gives "jpg", which
                // MimeTypeMap maps to image/jpeg. With no dot, lastIndexOf gives -1 and the whole
                // path goes to the lookup.
                String ext = filename.substring(filename.lastIndexOf('.') + 1);

                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                i.setDataAndType(Uri.parse("file:///" + filePath), type);
                i.putExtra("mimeType", type);
                // Grants the receiving app read access to the file URI it is given.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Set As"));
            }
            else
                Toast.makeText(PagerActivity.this, "There is some problem to set Wallpaper", Toast.LENGTH_SHORT).show();
        }

        private String downloadFile() {
            try {
                // This is the same folder the other tasks use, so an image that was saved or
                // shared earlier is reused without a download.
                File wallpapersDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File appFolder = new File(wallpapersDirectory, "DP & Status");
                if (!appFolder.exists()) {
                    appFolder.mkdirs();
                }
                String imagePath = appFolder.getPath() + File.separator + appConfig.getImageName(currentIndex);
                File tempFile = new File(imagePath);
                filePath = tempFile.getAbsolutePath();
                if (!tempFile.exists()) {
                    // create read write streams
                    URL url = new URL(appConfig.getImagePath(currentIndex));
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int fileLength = connection.getContentLength();
                    // input stream to read file - with 8k buffer
                    InputStream inputStream = url.openStream();
                    // Output stream to write file; both streams are closed however the copy ends
                    try (InputStream inputBuffer = new BufferedInputStream(inputStream);
                         OutputStream outputWriter = new FileOutputStream(filePath)) {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = inputBuffer.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            publishProgress(new String[]{"" + (int) ((total * 100) / fileLength)});
                            outputWriter.write(data, 0, count);
                        }
                        // flushing output
                        outputWriter.flush();
                    } catch (Exception ex) {
                        // A partial file would pass for the saved picture on the next tap.
                        tempFile.delete();
                        throw ex;
                    }
                }
                succeeded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
