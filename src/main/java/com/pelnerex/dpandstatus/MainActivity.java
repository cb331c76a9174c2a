/*
 * Shows a shuffled three-column grid of images for the category selected in the shared DpStatusApp
 * state, with ad cells mixed in. onCreate sizes the header from util.designWidth and designHeight,
 * attaches a banner ad whose listener posts message 123 to reveal the banner frame, and then calls
 * populateGrid. populateGrid fills util.imageIndices with page numbers and ad markers, and
 * GridAdapter reads that list but exposes only the first visibleCount entries, which the scroll
 * listener raises by 60 at a time. Tapping an image opens PagerActivity with its position, while
 * the back button and the menu icon both go through exitApp.
 */
package com.pelnerex.dpandstatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;

import java.util.Collections;
import java.util.Random;

public class MainActivity extends Activity implements  View.OnClickListener {
    GridAdapter adapter;
    TextView titleText;
    /**
     * Number of cells reported by getCount. It starts at 60, is capped to the list size in
     * populateGrid, and grows in steps of 60 while scrolling.
     */
    int visibleCount = 60;
    /**
     * Shared application object that holds imageIndices, categories, the ad codes and the design
     * dimensions read throughout this class.
     */
    DpStatusApp util = DpStatusApp.getInstance();
    LinearLayout contentFrame;
    FrameLayout adFrame;
    LinearLayout topLayout;
    ImageView menuIcon;
    ImageView downloadIcon;
    GridView gridView;
    /**
     * Receives message 123 from BannerAdListener on the looper of the thread that runs onCreate.
     */
    Handler handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Window flag changes happen inside a try, so any exception is swallowed and the screen is
        // still built.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {}
        util.cipherKey = getPackageName();
        util.showAd(this, false);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        titleText = (TextView) findViewById(R.id.top_text);
        downloadIcon = (ImageView) findViewById(R.id.download_list);
        adFrame = (FrameLayout) findViewById(R.id.ad_bar);
        gridView = (GridView) findViewById(R.id.gridView);
        // Sizes scale from a 720x1280 design. The header is 80 of 1280 units tall, so a
        // designHeight of 1920 gives 80*1920/1280 = 120 px, and integer division truncates.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80 * util.designHeight / 1280);
        params.bottomMargin = 1 * util.designHeight / 1280;
        topLayout.setLayoutParams(params);
        // Both icons share this one params object: a square of 55/1280 of designHeight, with a
        // margin of 15/720 of designWidth on each side.
        params = new LinearLayout.LayoutParams(55 * util.designHeight / 1280, 55 * util.designHeight / 1280);
        params.leftMargin = 15 * util.designWidth / 720;
        params.rightMargin = 15 * util.designWidth / 720;
        menuIcon.setLayoutParams(params);
        downloadIcon.setLayoutParams(params);
        gridView.setVerticalSpacing(3 * util.designHeight / 1280);
        gridView.setNumColumns(3);
        menuIcon.setOnClickListener(this);
        downloadIcon.setOnClickListener(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, util.scaleToDesign(35.0F));
        // categoryIndex must be a valid index into util.categories, or get throws before the grid
        // exists.
        titleText.setText(util.categories.get(util.categoryIndex).title);
        titleText.setTypeface(util.typeface);
        util.advanceImage();
        adFrame.setVisibility(View.GONE);
        // The banner frame stays hidden until the ad listener reports a loaded ad
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Other what values are ignored. Returning false lets the Handler's own
                // handleMessage run as well.
                if (msg.what == 123) {
                    adFrame.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(util.bannerAdUnitId);
        adView.setAdSize(com.google.android.gms.ads.AdSize.g);
        BannerAdListener adListener = new BannerAdListener(this, handler);
        adView.setAdListener(adListener);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the ad view is centred
        // horizontally.
        adFrame.addView(adView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_HORIZONTAL));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());
        // The offline dialog only informs the user; the grid is still populated below.
        if (!DpStatusApp.isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        // populateGrid runs before the scroll listener is attached, so the adapter already exists
        // when onScroll calls notifyDataSetChanged on it.
        populateGrid();
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Show 60 more items each time the end of the grid is reached, until all are shown
                if (firstVisibleItem + visibleItemCount >= totalItemCount && visibleCount < util.imageIndices.size()) {
                    visibleCount += 60;
                    // Example: with 130 entries, visibleCount goes 60, 120, then 180, which is
                    // clamped to 130, and after that the size check stops any further growth.
                    if (visibleCount >= util.imageIndices.size()) {
                        visibleCount = util.imageIndices.size();
                    }
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner image is reloaded on every resume, using the application context rather than
        // the activity.
        util.loadBannerImage((ImageView) findViewById(R.id.banner_ad), getApplicationContext());
    }

    private void populateGrid() {
        // Rebuilds the list from scratch with page numbers 1..pageCount, starting at 1 rather than
        // 0, then shuffles them so each call gives a new order.
        util.imageIndices.clear();
        for (int i = 0; i < util.categories.get(util.categoryIndex).pageCount; ++i) {
            util.imageIndices.add(i+1);
        }
        Collections.shuffle(util.imageIndices);
        // Insert an ad placeholder at every 23rd position
        for (int i = 0; i < util.imageIndices.size(); i += 1) {
            if (i != 0 && (i % 23) == 0) {
                // nextInt(3) gives 0, 1 or 2, so about two thirds of markers are nativeAdCode and
                // one third are startAppAdCode.
                int ran = new Random().nextInt(3);
                if (ran <= 1 ) {
                    util.imageIndices.add(i, util.nativeAdCode);
                } else {
                    util.imageIndices.add(i, util.startAppAdCode);
                }

            }
        }
        // Keeps getCount within the list. With fewer than 60 entries all of them are shown, so 52
        // entries gives a visibleCount of 52.
        visibleCount = Math.min(visibleCount, util.imageIndices.size());

        // The adapter is created and attached only once; later calls just refresh it.
        if (adapter == null) {
            adapter = new GridAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two icons registered in onCreate.
        if (v == menuIcon) {
            exitApp();
        }
        else if (v == downloadIcon) {
            startActivity(new Intent(getApplicationContext(), DownloadGrid.class));
            // This must follow startActivity so the right-to-left slide replaces the default
            // transition.
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
    }
    /**
     * Shared by the menu icon and the back button. It makes the same advanceImage and showAd calls
     * as onCreate, but passes true to showAd, and then finishes the activity.
     */
    private void exitApp() {
        util.advanceImage();
        util.showAd(this, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it goes through exitApp so the same calls
        // happen first.
        exitApp();
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returning visibleCount instead of imageIndices.size() is what limits the grid to the
            // part revealed so far.
            return visibleCount;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself; getView reads the real entry from util.imageIndices.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated and sized once. Recycled cells reuse the ViewHolder stored as
            // their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.main_list_item, parent, false);
                holder = new ViewHolder();
                holder.mainFrame = (FrameLayout) convertView.findViewById(R.id.main_frame);
                holder.adFrame = (FrameLayout) convertView.findViewById(R.id.ad_bar);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                // Each cell is a square of designWidth/3.05 to fit three columns. For example,
                // 720/3.05 = 236.06, which is cast to 236 px.
                int h = (int) (util.designWidth / 3.05);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(h, h, Gravity.CENTER);
                holder.mainFrame.setLayoutParams(params);
                params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                // All four margins come from designHeight, so mainFrame's black background shows
                // as a thin border, 2 px when designHeight is 1280.
                params.topMargin  = 2 * util.designHeight / 1280;
                params.bottomMargin  = 2 * util.designHeight / 1280;
                params.leftMargin  = 2 * util.designHeight / 1280;
                params.rightMargin  = 2 * util.designHeight / 1280;
                holder.image.setLayoutParams(params);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mainFrame.setBackgroundColor(getResources().getColor(R.color.black));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Ad markers share the list with page numbers, so an entry equal to either ad code
            // turns the cell into an ad slot.
            if (util.imageIndices.get(position) == util.nativeAdCode || util.imageIndices.get(position) == util.startAppAdCode) {
                holder.image.setVisibility(View.GONE);
                holder.adFrame.setVisibility(View.VISIBLE);
                // An ad is loaded only into an empty frame, so a recycled cell that already holds
                // an ad keeps it instead of requesting another.
                if (holder.adFrame.getChildCount() <= 0) {
                    // A unifiedNativeAdUnitId of "0" sends every ad cell to loadStartAppNative;
                    // otherwise only startAppAdCode entries go there.
                    if (!util.unifiedNativeAdUnitId.equals("0") && util.imageIndices.get(position) != util.startAppAdCode) {
                        util.showNativeAd(MainActivity.this, holder.adFrame, R.layout.ad_native_app_install_rect, true);
                    } else {
                        util.loadStartAppNative(MainActivity.this, holder.adFrame, R.layout.startapp_native);
                    }
                }

            } else {
                // Image cells hide the ad frame but leave any ad views it already holds in place.
                holder.image.setVisibility(View.VISIBLE);
                holder.adFrame.setVisibility(View.GONE);
                // Picasso loads the image asynchronously and shows the loading2 drawable until it
                // arrives; util.getImagePath resolves the path from the position.
                Picasso.with(getApplicationContext())
                        .load(util.getImagePath(position))
                        .placeholder(R.drawable.loading2)
                        .into(holder.image);

                // A new listener is set on each bind so that the captured position matches the
                // cell's current slot.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), PagerActivity.class);
                        // INDEX carries the grid position, which also counts any ad markers before
                        // it.
                        intent.putExtra("INDEX", position);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        final class ViewHolder {
            ImageView image;
            FrameLayout adFrame;
            FrameLayout mainFrame;
        }
    }

}
