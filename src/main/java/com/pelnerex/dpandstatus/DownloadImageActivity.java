/*
 * Shows the image files listed in the shared config.imageNames as swipeable pages in a ViewPager,
 * each page loaded from its file path by Picasso. The action buttons delete the current file,
 * offer it to a "Set As" chooser, share it to WhatsApp or to any app, or page left and right.
 * currentIndex is the shared cursor: onPageSelected keeps it in step with the pager, and every
 * click handler reads it. Page changes and deletions add to config.actionCount, which decides when
 * config.showAd runs. A six-second CountDownTimer hides the arrow buttons, and tapping an image
 * toggles them with slide animations.
 */
package com.pelnerex.dpandstatus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class DownloadImageActivity extends Activity implements OnClickListener {

	/**
	 * Shared application object; its imageNames list feeds the pager and is changed in place when
	 * a file is deleted.
	 */
	DpStatusApp config = DpStatusApp.getInstance();
	FrameLayout topFrame, adBar;
	LinearLayout buttonLayout;
	ImageView backButton, previousButton, nextButton, downloadButton, shareButton;
	TextView titleText, setWallpaperButton, setWhatsappButton;
	ViewPager pager;
	Animation currentToLeftAnim, leftToCurrentAnim, currentToRightAnim, rightToCurrentAnim;
	ImagePagerAdapter adapter;
	/**
	 * Index into config.imageNames of the page on screen; it comes from the INDEX extra, follows
	 * onPageSelected and is pulled back after a delete.
	 */
	int currentIndex = 0;
	String currentPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.pager_screen); 
        // Keep screen on and go fullscreen
        try{
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex){}

        topFrame = (FrameLayout)findViewById(R.id.top_frame);
		backButton = (ImageView)findViewById(R.id.back);
		titleText = (TextView)findViewById(R.id.title_text);
		pager = (ViewPager)findViewById(R.id.pager);
		previousButton = (ImageView)findViewById(R.id.previous);
		nextButton = (ImageView)findViewById(R.id.next);
		adBar = (FrameLayout)findViewById(R.id.ad_bar);
		buttonLayout = (LinearLayout)findViewById(R.id.btn_layout);
		downloadButton = (ImageView)findViewById(R.id.download);
		setWallpaperButton = (TextView)findViewById(R.id.set_wallpaper);
		setWhatsappButton = (TextView)findViewById(R.id.set_whatsapp);
		shareButton = (ImageView)findViewById(R.id.share);
		
		// Preprocess GUI
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToDesign(35));
		setWallpaperButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToDesign(32));
		setWhatsappButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleToDesign(32));
                downloadButton.setBackgroundResource(R.drawable.delete);
		titleText.setTypeface(config.typeface);
		setWallpaperButton.setTypeface(config.typeface);
		setWhatsappButton.setTypeface(config.typeface);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)downloadButton.getLayoutParams();
		// Sizes scale from a 720x1280 design, multiplying before dividing to keep integer
		// precision: a designHeight of 1920 gives 76*1920/1280 = 114 px.
		params1.width = params1.height = 76 * config.designHeight / 1280;
		params1.rightMargin = 10 * config.designWidth/720;
		// A fresh params object replaces the top bar's own: full width and a height of 90/1280 of
		// the design height.
		params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 90 * config.designHeight / 1280);
		topFrame.setLayoutParams(params1);
		params1 = (LinearLayout.LayoutParams)shareButton.getLayoutParams();
		params1.width = params1.height = 76 * config.designHeight / 1280;
		params1.rightMargin = 12 * config.designWidth/720;
		params1 = (LinearLayout.LayoutParams)setWallpaperButton.getLayoutParams();
		params1.height = 90 * config.designHeight / 1280;	
		params1 = (LinearLayout.LayoutParams)setWhatsappButton.getLayoutParams();
		params1.height = 90 * config.designHeight / 1280;	
		params1 = (LinearLayout.LayoutParams)buttonLayout.getLayoutParams();
		params1.bottomMargin = 2 * config.designHeight/1280;	
		int previousWidth = 45 * config.designWidth/720;
		// Arrows keep a 45:71 shape; a designWidth of 1080 gives width 45*1080/720 = 67 and height
		// 67*71/45 = 105.
		int previousHeight = previousWidth * 71 / 45;
		LayoutParams params = new LayoutParams(previousWidth, previousHeight,
        		Gravity.CENTER_VERTICAL | Gravity.LEFT);
		previousButton.setLayoutParams(params);
		int nextWidth = 45 * config.designWidth/720;
		int nextHeight = nextWidth * 71 / 45;
		params = new LayoutParams(nextWidth, nextHeight,
        		Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		nextButton.setLayoutParams(params);
		int backSize = 75 * config.designHeight/1280;
		params = new LayoutParams(backSize, backSize, Gravity.CENTER_VERTICAL | Gravity.LEFT);
		params.leftMargin = 5 * config.designWidth/720;
		backButton.setLayoutParams(params);
		backButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		setWallpaperButton.setOnClickListener(this);
		setWhatsappButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		config.advanceImage();
		adapter = new ImagePagerAdapter();
		pager.setAdapter(adapter);
		// The launching intent must carry extras with INDEX; with no extras, getExtras() returns
		// null and this line throws.
		currentIndex = getIntent().getExtras().getInt("INDEX");
		// The page listener is added further down, so this first jump is not counted toward an ad.
		pager.setCurrentItem(currentIndex);
		currentToLeftAnim = AnimationUtils.loadAnimation(this, R.anim.current_to_left);
		leftToCurrentAnim = AnimationUtils.loadAnimation(this, R.anim.left_to_current);
		currentToRightAnim = AnimationUtils.loadAnimation(this, R.anim.current_to_right);
		rightToCurrentAnim = AnimationUtils.loadAnimation(this, R.anim.right_to_current);
		// The slide-out animations hide their arrow only once they end; the slide-in ones need no
		// listener because toggleNavButtons makes the arrow visible at once.
		currentToLeftAnim.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				previousButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}}
		);
		currentToRightAnim.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				nextButton.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}}
		);
		adBar.setVisibility(View.GONE);
		

		// Shows the ad bar when message 123 arrives
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				if (msg.what == 123) {
					adBar.setVisibility(View.VISIBLE);
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}
		});

		// Create an ad.
		AdView adView = new AdView(this);
		adView.setAdUnitId(config.bannerAdUnitId);
		adView.setAdSize(AdSize.g);
		// The handler is passed to BannerAdListener, which is how message 123 can reach this
		// screen.
		adView.setAdListener(new BannerAdListener(this, handler));

		// Add the AdView to the view hierarchy.
		adBar.addView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Track the selected page
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int currPage) {
				// Keeps currentIndex in step with swipes and arrow taps, so delete, share and
				// wallpaper act on the visible image.
				currentIndex = currPage;
				
				countAndShowAd();
			}
		});

		// Arrows start visible and go away after six seconds unless a tap restarts or cancels the
		// timer.
		startHideTimer();
		config.showAd(this, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps onFinish from toggling views after the activity is gone.
		cancelHideTimer();
	}

	/**
	 * Given to every page's image, so tapping the picture shows or hides both arrows.
	 */
	class OnToggleNavButtonsClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			toggleNavButtons();
		}
	}
	
	/**
	 * Reads config.imageNames each time it is asked, so getCount reflects removals; after a delete
	 * the pager is handed a new adapter to rebuild every page.
	 */
	private final class ImagePagerAdapter extends PagerAdapter {
		private ImagePagerAdapter() {
		}

		@Override
		public int getCount() {
			return config.imageNames.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its root view, as returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = getLayoutInflater().inflate(R.layout.image_list_item, container, false);
			assert view != null;
			FrameLayout mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			mainFrame.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT, Gravity.CENTER));
			imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
					LayoutParams.FILL_PARENT, Gravity.CENTER));
			imageView.setScaleType(ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new OnToggleNavButtonsClickListener());
			
			// Loads from a File built from the stored path, showing the loading drawable until the
			// image arrives.
			Picasso.with(getApplicationContext())
				.load(new File(config.imageNames.get(position)))
				.placeholder(R.drawable.loading)
				.into(imageView);

			// Insert position does not matter, because ViewPager places pages by its own item
			// bookkeeping.
			container.addView(view, 0);
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	private void countAndShowAd(){
		// The counter lives on the shared config, so counts from other screens add up here. When
		// it reaches actionsPerAd it resets to 0 and shows the ad. An actionsPerAd of 0 or less
		// triggers on every call.
		config.actionCount ++;
		if (config.actionCount >= config.actionsPerAd){
			config.actionCount = 0;
			config.showAd(this, true);
		}
	}
	
	Handler handler;
	CountDownTimer hideTimer = null;
	long lastClickTime = 0;
	
	// Toggles the navigation buttons once the timer runs out
	private void startHideTimer(){
		// Cancels any running timer first, so at most one countdown is live and each arrow tap
		// restarts the full six seconds.
		if (hideTimer != null){
			try{
				hideTimer.cancel();
			} catch(Exception ex){}
			hideTimer = null;
		}
		// Six seconds in all; the one-second ticks are ignored.
		hideTimer = new CountDownTimer(6*1000, 1000){
			@Override
			public void onFinish() {
				toggleNavButtons();
			}

			@Override
			public void onTick(long millis) {}
		}.start();
	}
	
	private void cancelHideTimer(){
		if (hideTimer != null){
			try{
				hideTimer.cancel();
			} catch(Exception ex){}
			hideTimer = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		config.loadBannerImage((ImageView)findViewById(R.id.banner_ad), this.getApplicationContext());
	}
	
	@Override
	public void onClick(View v) {
		long time = SystemClock.elapsedRealtime();
		// Debounce: a click less than 500 ms after the last accepted one is dropped. With accepted
		// clicks at 1000, a click at 1300 is ignored and one at 1600 (600 ms later) goes through.
		// Only accepted clicks move lastClickTime.
		if (time - lastClickTime < 500){
			return;
		}
		lastClickTime = time;
		
		if (v == downloadButton){
			countAndShowAd();
			try{
				File downloadedFile = new File(config.imageNames.get(currentIndex));
				// If the file is missing or cannot be deleted, the list and the pager stay as they
				// are.
				if (!downloadedFile.exists() ||  !downloadedFile.delete())
					return;
				// Removes by index, keeping the list in step with the file just deleted.
				config.imageNames.remove(currentIndex);
				Message msg = new Message();
				msg.what = 1;
				// Sends message 1 to DownloadGrid's handler only when one is set.
				if (DownloadGrid.handler != null){
					DownloadGrid.handler.sendMessage(msg);
				}
				if (config.imageNames.size() > 0){
					// Deleting the last of three images (index 2) leaves size 2, so the index
					// drops to 1; deleting a middle image keeps the index, which now shows the
					// next image.
					if (currentIndex >= config.imageNames.size())
						currentIndex --;
					pager.setAdapter(new ImagePagerAdapter());
					pager.setCurrentItem(currentIndex);
				} else {
					// With no images left there is nothing to page through, so the screen closes.
					closeActivity();
				}
			} catch(Exception ex){
				ex.printStackTrace();
			}
		} else if (v == setWallpaperButton){
			try{
				currentPath = config.imageNames.get(currentIndex);
				String filename = currentPath; //your image file
				Intent intent2 = new Intent(Intent.ACTION_ATTACH_DATA);
				// Takes the text after the last dot; a name with no dot yields the whole name,
				// since lastIndexOf returns -1 and -1 + 1 = 0. An unknown extension makes the type
				// null.
				String ext = filename.substring(filename.lastIndexOf('.') + 1);
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
				intent2.setDataAndType(Uri.parse("file:///" + currentPath), type);
				intent2.putExtra("mimeType", type);
				intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(intent2, "Set As"));
			} catch (Exception ex){
				Log.e("Template", "Failed to set wallpaper: " + ex);
			}
		} else if (v == setWhatsappButton){
			//whatsapp share 
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/text");
			// Naming the package limits the share targets to WhatsApp.
			shareIntent.setPackage("com.whatsapp");
			shareIntent.putExtra(Intent.EXTRA_TEXT,  "http://play.google.com/store/apps/details?id=" + getPackageName());
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + config.imageNames.get(currentIndex)));
			startActivity(Intent.createChooser(shareIntent,"Share Image by..."));   
			
		} else if (v == shareButton){
			//All share
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/text");
			// Shares the image file together with a store link built from this app's package name.
			shareIntent.putExtra(Intent.EXTRA_TEXT,  "http://play.google.com/store/apps/details?id=" + getPackageName());
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + config.imageNames.get(currentIndex)));
			startActivity(Intent.createChooser(shareIntent,"Share Image by..."));   
			
		} else if (v == previousButton){
			// The page listener counts the page change toward the ad.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			startHideTimer();
		} else if (v == nextButton){
			// On the last page ViewPager clamps the index, so nothing changes.
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			startHideTimer();
		} else if (v == backButton){
			closeActivity();
		}
	}
	
	/**
	 * Back key, back button and an empty list all leave through here, so advanceImage and showAd
	 * run on every exit.
	 */
	private void closeActivity() {
		config.advanceImage();
		config.showAd(this, true);
		finish();
	}

	final void toggleNavButtons(){
		// While getAnimation() returns an animation, the previous arrow is left as it is, so a tap
		// during a slide does not restart it.
		if (previousButton.getAnimation() == null){
			if (previousButton.getVisibility() == View.VISIBLE){
				previousButton.startAnimation(currentToLeftAnim);
				// Only the previous arrow's branch drives the timer; the next arrow follows the
				// same toggle, so the two normally show and hide together.
				cancelHideTimer();
			} else {
				previousButton.startAnimation(leftToCurrentAnim);
				previousButton.setVisibility(View.VISIBLE);
				startHideTimer();
			}
		}
		if (nextButton.getAnimation() == null){
			if (nextButton.getVisibility() == View.VISIBLE){
				nextButton.startAnimation(currentToRightAnim);
			} else {
				nextButton.startAnimation(rightToCurrentAnim);
				nextButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
