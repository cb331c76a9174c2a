/*
 * Lists the files in the app's Pictures folder into the shared util.imageNames list and draws the
 * grid straight from that list by position. The list is rebuilt on every onResume and whenever a
 * what = 1 message reaches the static handler, which is set in onCreate and cleared in onDestroy.
 * Each cell loads its file with Picasso and, on tap, passes its position as the INDEX extra, so
 * the list must keep its order between drawing and the tap. Sizes are scaled from a 720 by 1280
 * design.
 */
package com.pelnerex.dpandstatus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the pictures saved in Pictures/"DP & Status" as a three-column grid; a tap opens
 * DownloadImageActivity at that place.
 */
public class DownloadGrid extends Activity implements View.OnClickListener {
    /**
     * Set while this screen lives; DownloadImageActivity sends what = 1 after a delete.
     */
    static Handler handler;
    DpStatusApp util = DpStatusApp.getInstance();
    GridAdapter adapter;
    LinearLayout topLayout;
    ImageView menuIcon;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        menuIcon = (ImageView) findViewById(R.id.menu_icon);
        TextView titleText = (TextView) findViewById(R.id.top_text);
        gridView = (GridView) findViewById(R.id.gridView);
        // Heights scale against 1280, so designHeight 1280 gives an 80 px bar and 1920 gives 120
        // px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80 * util.designHeight / 1280);
        // Integer division makes this margin 0 for any designHeight below 1280.
        params.bottomMargin = 1 * util.designHeight / 1280;
        topLayout.setLayoutParams(params);
        // The icon is a square sized from the height, while its side margins scale from the width
        // (15 px at 720, 22 px at 1080).
        params = new LinearLayout.LayoutParams(55 * util.designHeight / 1280, 55 * util.designHeight / 1280);
        params.leftMargin = 15 * util.designWidth / 720;
        params.rightMargin = 15 * util.designWidth / 720;
        menuIcon.setLayoutParams(params);
        menuIcon.setOnClickListener(this);
        // Hides the download_list and ad_bar views that the activity_main layout also holds.
        findViewById(R.id.download_list).setVisibility(View.GONE);
        findViewById(R.id.ad_bar).setVisibility(View.GONE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, util.scaleToDesign(35.0F));
        titleText.setText(util.appTitle);
        titleText.setTypeface(util.typeface);
        gridView.setVerticalSpacing(3 * util.designHeight / 1280);
        gridView.setNumColumns(3);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Other message codes are ignored. Returning false lets the Handler's own
                // handleMessage run afterwards.
                if (msg.what == 1) {
                    loadSavedImages();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up files that were added or deleted while another screen
        // was in front.
        loadSavedImages();
        util.loadBannerImage((ImageView) findViewById(R.id.banner_ad), getApplicationContext());
    }

    /**
     * Refills util.imageNames with the saved files' paths, in name order, and redraws the grid.
     */
    private void loadSavedImages() {
        util.imageNames.clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), util.appTitle);
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty and the grid blank.
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorting keeps positions stable between reloads of an unchanged folder, so a position
            // passed as INDEX names the same file each time.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped, so only plain files become grid cells.
                if (file.isFile()) {
                    util.imageNames.add(file.getAbsolutePath());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == menuIcon) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops later messages from reaching this destroyed screen and
        // drops the reference that kept it alive.
        handler = null;
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return util.imageNames.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not a path. Cells read util.imageNames directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView image;
            // New cells are inflated and sized once and keep their ImageView as the tag, so
            // recycled cells skip the lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.main_list_item, parent, false);
                FrameLayout mainFrame = (FrameLayout) convertView.findViewById(R.id.main_frame);
                image = (ImageView) convertView.findViewById(R.id.image);
                // Dividing by 3.05 rather than 3 leaves a gap across the three columns. Width 720
                // gives 236 px cells, 708 px in all.
                int h = (int) (util.designWidth / 3.05);
                mainFrame.setLayoutParams(new FrameLayout.LayoutParams(h, h, Gravity.CENTER));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mainFrame.setBackgroundColor(getResources().getColor(R.color.black));
                convertView.setTag(image);
            } else {
                image = (ImageView) convertView.getTag();
            }
            // Loading into a recycled ImageView replaces that view's earlier Picasso request. The
            // placeholder shows until the file is decoded.
            Picasso.with(getApplicationContext())
                    .load(new File(util.imageNames.get(position)))
                    .placeholder(R.drawable.loading2)
                    .into(image);
            // A new listener is set on each bind, so a recycled cell always opens the position it
            // shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), DownloadImageActivity.class);
                    intent.putExtra("INDEX", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
