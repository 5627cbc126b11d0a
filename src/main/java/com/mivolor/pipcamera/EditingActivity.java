/*
 * Builds an editable picture from the photo held in UILApplication: the photo can be dragged,
 * pinched and rotated, a frame image is shown with it, and two blurred copies are derived from it
 * (one cut by the frame's mask, one full), with text stickers added on top. Template metadata
 * arrives as JSON from GetDataFromServer, or from the copy cached in Settings when offline, and
 * getData splits it into four categories. Each category strip loads its frame and mask from
 * assets, from the image loader's disk cache or from the network, and then SetAllImgs rebuilds
 * every layer. Colour effects run on a worker thread and post their result to the foreground photo
 * or to both blur layers, as chosen by isForgroundEffect. The text tool keeps its colour, shadow,
 * opacity, shadow offset and font in fields shared by the preview, createTextImage and
 * EditTextSticker, while Constant.mTextDetailArray keeps each text sticker's settings under its
 * tag so the sticker can be reopened and replaced.
 */
package com.mivolor.pipcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolor.effects.ImageFilters;
import com.mivolor.network.AppConstant;
import com.mivolor.network.AsyncTaskCompleteListener;
import com.mivolor.network.GetDataFromServer;
import com.mivolor.network.JSONObjectImageData;
import com.mivolor.network.JsonParser;
import com.mivolor.text.StickerView;
import com.mivolor.util.Constant;
import com.mivolor.util.Settings;
import com.mivolor.util.TextDetails;
import com.mivolor.util.comman;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class EditingActivity extends Activity implements OnClickListener, AsyncTaskCompleteListener<String>, OnTouchListener {
	public static final int EDIT_FILE = 1;
	/**
	 * Reference width for frames: getResize scales a frame so that one this many pixels wide spans
	 * the full screen width. On a 1080-pixel screen a 720-wide frame becomes 1080 wide and a
	 * 360-wide one becomes 540.
	 */
	public static final int ASPECT_HEIGHT = 720;
	/**
	 * Load type that callLoadMore hands to GetDataFromServer for the template JSON request.
	 */
	public static final int IMAGE_DOWNLOAD_CODE = 1;
	RelativeLayout rl_main;
	/**
	 * rl_main's own layout params, resized by SetAllImgs so the container takes the scaled frame's
	 * pixel size.
	 */
	RelativeLayout.LayoutParams params;
	/**
	 * MATCH_PARENT params given to each sticker added by addPhotoView, so a sticker view covers
	 * the whole container.
	 */
	RelativeLayout.LayoutParams lp;
	ProgressDialog progress;
	ProgressBar progress_bar;
	/**
	 * Display size in pixels, refreshed by getScreenSize each time getResize or getResizeBitmap
	 * runs.
	 */
	int screen_width;
	int screen_height;
	/**
	 * Pixel size of the scaled frame after passing through convertPixelsToDp, which leaves the
	 * value unchanged; SetAllImgs copies it into params.
	 */
	float height;
	float width;
	/**
	 * Target frame size computed by getResize; finalHeigth keeps the frame's aspect ratio.
	 */
	int finalWidth;
	int finalHeigth;
	/**
	 * Last selected text-tool tab button (style, colour, shadow or okay); null until the first tab
	 * click.
	 */
	View previous_font_btn;
	/**
	 * Background frame layouts
	 */
	ImageView img_frame;
	/**
	 * Shows the full photo; this activity is its touch listener and moves, scales and rotates it
	 * through matrix.
	 */
	ImageView img_photo;

	/**
	 * Category name strip, the four template strips, the text colour and shadow colour palettes,
	 * and the font style strip; each fill method clears its strip before rebuilding it.
	 */
	LinearLayout ll_category_name, ll_classic, ll_magazine, ll_shape, ll_object, ll_text_color, ll_text_shadow_color,ll_font_styles;
	/**
	 * Arrow icons switched between btn_closetab and btn_closetab_up to show whether the frames
	 * panel or the text tool panel is open.
	 */
	ImageView btn_up_down,img_font_up_down;

	/**
	 * Multiple Stickers
	 */
	private ArrayList<StickerView> mViews;
	/**
	 * mViews lists stickers in the order they were added or brought forward by onEdit;
	 * mCurrentView is the sticker in edit mode, set only through setCurrentEdit.
	 */
	private StickerView mCurrentView;
	
	/**
	 * blur layouts
	 */
	SeekBar seekbar_blur, seekbar_shadow_distance;
	/**
	 * Effects thumbnail strip and its toggle arrow; img_blur shows the blurred masked photo and
	 * img_back_blur the blurred full photo.
	 */
	LinearLayout ll_effect;
	ImageView btn_up_down_effect, img_blur, img_back_blur;
	/**
	 * Foreground and background selectors that set isForgroundEffect.
	 */
	TextView txt_foreground, txt_background;
	/**
	 * text layouts
	 */
TextView txt_preview;
/**
 * Text entry, whose every change refreshes txt_preview, and the opacity bar, whose progress
 * divided by 10 gives opacity.
 */
EditText edt_text;
SeekBar  seekbar_txt_opacity;
	// Loading options for External  images
	private DisplayImageOptions optionsUIL;
	/**
	 * Template entries per category, parsed by getData from the same JSON; they back the strips
	 * and the clicks in fillUpTemplates.
	 */
	ArrayList<JSONObjectImageData> list_img_classic;
	ArrayList<JSONObjectImageData> list_img_object;
	ArrayList<JSONObjectImageData> list_img_shape;
	ArrayList<JSONObjectImageData> list_img_magazine;
	/**
	 * Preferences singleton holding the cached template JSON and the last chosen category index.
	 */
	Settings setting;

	/**
	 * Touch Effects
	 */
	private Matrix matrix = new Matrix();
	/**
	 * savedMatrix is the image matrix when the current gesture phase began. Each move rebuilds
	 * matrix from it plus the total change since then, so the steps do not compound.
	 */
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Gesture phase: DRAG after one finger goes down, ZOOM after a second finger lands more than
	 * 10 pixels from the first, NONE after any finger lifts.
	 */
	private int mode = NONE;
	/**
	 * start is the first finger's position at ACTION_DOWN; mid is the two fingers' midpoint at
	 * ACTION_POINTER_DOWN and serves as the pivot for scaling.
	 */
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger landed; the zoom scale is the current spacing divided
	 * by this value.
	 */
	private float oldDist = 1f;
	/**
	 * Finger-line angles in degrees, taken when the second finger landed and at the latest move;
	 * their difference is the rotation applied.
	 */
	private float oldRot = 0f;
	private float newRot = 0f;
	/**
	 * Non-null only from the moment a second finger lands until any finger lifts; rotation is
	 * applied only while it is set.
	 */
	private float[] lastEvent = null;

	/**
	 * Blur Variables
	 */
	ImageFilters imgFilter;
	Bitmap bitmap_mag;
	/**
	 * Blurred layers now shown in img_blur and img_back_blur; background effects use them as their
	 * source.
	 */
	Bitmap bit_first_blur,bit_first_back_blur;
	/**
	 * Unblurred sources of the two layers, built by SetAllImgs; the blur bar re-blurs from these,
	 * so a new radius does not stack on an older blur.
	 */
	Bitmap bit_first_without_blur,bit_first_without_back_blur;
	Bitmap bit_tmp_blur;
	/**
	 * 80x80 thumbnail of the photo from which every effect preview is made.
	 */
	Bitmap bit0;

	Animation animation;
	/**
	 * Radius passed to fastblur for both blur layers; it stays 50 until the blur bar is released
	 * at another value.
	 */
	int blur = 50;
	boolean IsAfterEffect = false;
	View previous_view_effect = null;
	View previous_view_frame = null;
	/**
	 * Effect previews; each index matches the filter branch with the same index in applyEffects (0
	 * to 15).
	 */
	private ArrayList<Bitmap> effect_bitmaps = null;
	/**
	 * True sends effects to img_photo and false sends them to both blur layers; it starts true to
	 * match the preselected foreground selector.
	 */
	boolean isForgroundEffect = true;
	
	
	/**
	 * Current text tool settings, read by displayPreviewText and createTextImage, reset by
	 * resetTextDialog and loaded from a sticker by EditTextSticker.
	 */
	int txt_added_shadow_color;
	int txt_added_color;
	int font_index;
	/**
	 * opacity ranges from 0 to 1; distance is the shadow's x and y offset in pixels.
	 */
	float opacity,distance;
	/**
	 * Tag of the text sticker reopened for editing; while it is non-empty, the next okay replaces
	 * that sticker instead of adding a new one.
	 */
	String tag_edited;
	
	/**
	 * Interstitial ad and its request builder, created only by loadAd.
	 */
	InterstitialAd mInterstitialAd;
	AdRequest.Builder adRequestBuilder;

	/**
	 * Binds views, sets the text tool defaults, starts the template JSON load, builds the first
	 * composition from the default classic frame and mask, and fills the effect previews.
	 * SetAllImgs creates the blur sources that the blur bar listener registered afterwards works
	 * on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editing);
		UILApplication.getInstance().trackScreenView("Editing Screen");
		// White with alpha 0, so no text shadow shows until a shadow colour is picked.
		txt_added_shadow_color = Color.argb(0,Color.red(Color.WHITE),Color.green(Color.WHITE),Color.blue(Color.WHITE));
		txt_added_color = Color.WHITE;
	    font_index = 0;
	    // Full opacity and a one-pixel shadow offset; resetTextDialog later uses an offset of 0.
	    opacity = 1;
	    distance = 1;
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mViews = new ArrayList<StickerView>();
		setting = Settings.getInstance(EditingActivity.this);
		imgFilter = new ImageFilters();

		// One dialog shared by every applyEffects run; it is shown and dismissed from the UI
		// thread.
		progress = new ProgressDialog(EditingActivity.this);
		progress.setMessage("Please wait...");
		txt_foreground = (TextView) findViewById(R.id.txt_foreground);
		txt_background = (TextView) findViewById(R.id.txt_background);
		txt_foreground.setOnClickListener(this);
		txt_background.setOnClickListener(this);
		// Foreground is preselected; the first click on either selector clears this preselection.
		txt_foreground.setSelected(true);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		img_font_up_down =(ImageView)findViewById(R.id.btn_text_close);
		img_frame = (ImageView) findViewById(R.id.img_frame);
		img_blur = (ImageView) findViewById(R.id.img_blur);
		rl_main = (RelativeLayout) findViewById(R.id.rl_photo);

		img_photo = (ImageView) findViewById(R.id.image);
		img_photo.setOnTouchListener(this);
		img_back_blur = (ImageView) findViewById(R.id.img_back_blur);

		ll_category_name =(LinearLayout)findViewById(R.id.ll_scroll_text);
		ll_classic = (LinearLayout) findViewById(R.id.ll_scroll_classic);
		ll_shape = (LinearLayout) findViewById(R.id.ll_scroll_shape);
		ll_magazine = (LinearLayout) findViewById(R.id.ll_scroll_magazine);
		ll_object = (LinearLayout) findViewById(R.id.ll_scroll_object);
		seekbar_blur = (SeekBar) findViewById(R.id.seekbar_blur);

		btn_up_down = (ImageView) findViewById(R.id.btn_up_down);
		btn_up_down.setOnClickListener(this);

		ll_effect = (LinearLayout) findViewById(R.id.ll_scroll_effects);
		btn_up_down_effect = (ImageView) findViewById(R.id.btn_up_down_effect);
		btn_up_down_effect.setOnClickListener(this);

		findViewById(R.id.btn_frames).setOnClickListener(this);
		findViewById(R.id.btn_effects).setOnClickListener(this);
		
		findViewById(R.id.btn_text).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_blur).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		optionsUIL = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Default template from the assets, so the composition has a frame and mask before any
		// template JSON arrives.
		Bitmap bitmap_frame = comman.getBitmapFromAsset(EditingActivity.this, "Classic/classic_frame_1.png");
		Bitmap bitmapmask = comman.getBitmapFromAsset(EditingActivity.this, "Classic/classic_mask_1.png");

		// Binds the text tool views that displayPreviewText reads, so this must run before any
		// text listener fires or EditTextSticker is called.
		openFontDialog();

		// When offline, the strips come from the cached JSON if there is one; when online, the
		// request result comes back through onTaskComplete.
		if (!comman.isNetworkAvailable(EditingActivity.this)) {
			if (!setting.getImgDownloadJson().equals("")) {
				getData(setting.getImgDownloadJson());
			}
		} else {
			callLoadMore(IMAGE_DOWNLOAD_CODE, false);
		}

		// Builds the frame and both blur layers, which the blur bar and background effects need.
		SetAllImgs(bitmap_frame, bitmapmask);
		// The previews must exist before fillUpEffects walks them.
		fillEffectBitmaps();
		fillUpEffects();

		// The blur is recomputed only when the finger lifts, so it runs once per drag rather than
		// on each progress step. It restarts from the unblurred sources, so any effect shown on
		// the blur layers is replaced.
		seekbar_blur.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				blur = seekBar.getProgress();
				bit_first_blur = imgFilter.fastblur(bit_first_without_blur,1,blur);
				img_blur.setImageBitmap(bit_first_blur);
				bit_first_back_blur = imgFilter.fastblur(bit_first_without_back_blur,1,blur);
				img_back_blur.setImageBitmap(bit_first_back_blur);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		// The ad is requested only with a network connection.
		if (comman.isNetworkAvailable(EditingActivity.this)) {
			loadAd();
		}
	}

	/**
	 * Requests an interstitial ad when comman.isStoreVersion is true and shows it after it loads;
	 * otherwise no ad is requested.
	 */
	public void loadAd() {
		if (comman.isStoreVersion(EditingActivity.this)) {
			Toast.makeText(EditingActivity.this, "ad is loading, please"+ "wait...", Toast.LENGTH_SHORT).show();
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

			adRequestBuilder = new AdRequest.Builder();
			mInterstitialAd.loadAd(adRequestBuilder.build());

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The ad is shown 1.5 s later, without holding up the main thread, and not if
					// the activity is finishing by then.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								mInterstitialAd.show();
							}
						}
					}, 1500);
				}

				@Override
				public void onAdClosed() {
				}
			});
		}
	}

	/**
	 * Starts the template JSON request at AppConstant.IMAGE_DOWNLOAD_URL with no parameters, and
	 * the reply reaches onTaskComplete. isProgress is passed on to getJsonFromServer.
	 */
	private void callLoadMore(int loadType, boolean isProgress) {
		GetDataFromServer server = new GetDataFromServer(EditingActivity.this, loadType);
		String request = AppConstant.IMAGE_DOWNLOAD_URL;
		server.getJsonFromServer(EditingActivity.this, request, null, isProgress);
	}

	/**
	 * Makes the 16 preview thumbnails in the same order and with the same parameters as
	 * applyEffects, so a thumbnail's list index is its effect index.
	 */
	public void fillEffectBitmaps() {
		effect_bitmaps = new ArrayList<Bitmap>();
		// Scaled to exactly 80x80, ignoring the photo's aspect ratio; index 0 shows it unfiltered.
		bit0 = Bitmap.createScaledBitmap(((UILApplication) getApplication()).photo, 80, 80, true);
		effect_bitmaps.add(bit0);

		effect_bitmaps.add(imgFilter.applyGreyscaleEffect(bit0));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit0, 10, 1.5,0.6,0.12));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit0, 10,0.88,2.45,1.43));
		effect_bitmaps.add(imgFilter.applySepiaToningEffect(bit0, 10,1.2, 0.87,2.1));
		effect_bitmaps.add(imgFilter.applyContrastEffect(bit0, 70));
		effect_bitmaps.add(imgFilter.applyBrightnessEffect(bit0, 80));

		effect_bitmaps.add(imgFilter.applyShadingFilter(bit0, Color.CYAN));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit0, Color.YELLOW));
		effect_bitmaps.add(imgFilter.applyShadingFilter(bit0, Color.GREEN));

		effect_bitmaps.add(imgFilter.applyvignette(bit0));

		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 2.0, 1.8, 3.0));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 2.0, 2.5, 1.8));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 3.0, 2.0, 1.8));
		effect_bitmaps.add(imgFilter.applyGammaEffect(bit0, 2.8, 3.0, 3.0));

		effect_bitmaps.add(imgFilter.applyMarbelFilter(bit0));

	}

	/**
	 * Adds one thumbnail view per preview, tagged with its index, which the click listener parses
	 * back.
	 */
	private void fillUpEffects() {
		ll_effect.removeAllViewsInLayout();
		for (int i = 0; i < effect_bitmaps.size(); i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.layout_effect_thumb, null);
			lst_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					UILApplication.getInstance().trackEvent("Editing", "Effect", "Apply Pos: " + position);
					// Foreground effects start from the app photo and background ones from the
					// blurred layers, not from an earlier result, so picking a second effect
					// replaces the first instead of stacking on it. The background path starts two
					// threads, one per layer.
					if(isForgroundEffect){
						applyEffects(position, ((UILApplication) getApplication()).photo, false);
					}else{
						applyEffects(position, bit_first_blur, false);
						applyEffects(position, bit_first_back_blur, true);
					}
					
				}
			});
			ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_effect_thumb);
			img_image.setImageBitmap(effect_bitmaps.get(i));
			lst_item_view.setTag(i);
			ll_effect.addView(lst_item_view);
		}
	}

	

	/**
	 * Runs the filter on a new thread and posts the result to one ImageView; when effects target
	 * the background, isBackLast picks img_back_blur over img_blur.
	 */
	private void applyEffects(final int index,Bitmap bitmap,final boolean isBackLast) {
		new Thread() {
			Bitmap thePic;
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						progress.show();
					}
				});

				// Index 0 restores the unfiltered image: the app photo in foreground mode, or the
				// given blur layer otherwise.
				if (index == 0) {
					if(isForgroundEffect){
					thePic = ((UILApplication) getApplication()).photo;
					}else{
						thePic = bitmap;
					}
				} else if (index == 1) {
					thePic = imgFilter.applyGreyscaleEffect(bitmap);
				} else if (index == 2) {
					thePic = imgFilter.applySepiaToningEffect(bitmap, 10, 1.5,0.6,0.12);
				} else if (index == 3) {
					thePic = imgFilter.applySepiaToningEffect(bitmap, 10,0.88,2.45,1.43);
				} else if (index == 4) {
					thePic = imgFilter.applySepiaToningEffect(bitmap, 10,1.2, 0.87,2.1);
				} else if (index == 5) {
					thePic = imgFilter.applyContrastEffect(bitmap, 70);
				} else if (index == 6) {
					thePic = imgFilter.applyBrightnessEffect(bitmap, 80);

				} else if (index == 7) {
					thePic = imgFilter.applyShadingFilter(bitmap, Color.CYAN);
				} else if (index == 8) {
					thePic = imgFilter.applyShadingFilter(bitmap, Color.YELLOW);
				} else if (index == 9) {
					thePic = imgFilter.applyShadingFilter(bitmap, Color.GREEN);
				} else if (index == 10) {
					thePic = imgFilter.applyvignette(bitmap);
				} else if (index == 11) {
					thePic = imgFilter.applyGammaEffect(bitmap, 2.0, 1.8, 3.0);
				} else if (index == 12) {
					thePic = imgFilter.applyGammaEffect(bitmap, 2.0, 2.5, 1.8);
				} else if (index == 13) {
					thePic = imgFilter.applyGammaEffect(bitmap, 3.0, 2.0, 1.8);
				} else if (index == 14) {
					thePic = imgFilter.applyGammaEffect(bitmap, 2.8, 3.0, 3.0);
				} else if (index == 15) {
					thePic = imgFilter.applyMarbelFilter(bitmap);
				}
				// Views may be changed only on the UI thread, so the result is posted back there.
				runOnUiThread(new Runnable() {
					public void run() {
						if(isForgroundEffect){
						img_photo.setImageBitmap(thePic);
                          }else{
                        	  if(isBackLast){
                        		  img_back_blur.setImageBitmap(thePic); 
                        	  }else{
  						img_blur.setImageBitmap(thePic);
  					}
                          }
                      
						// Drops the thread's reference to the result; the ImageView still holds
						// the bitmap.
						thePic = null;
						progress.dismiss();
					}
				});
			}
		}.start();
	}

	/**
	 * Adds one item per Constant.category entry. A click selects the item, stores its index in
	 * Settings and, for indices 0 to 3, shows one template strip: 0 classic, 1 object, 2 magazine,
	 * 3 shape.
	 */
	private void fillUpCategoryName() {
		ll_category_name.removeAllViews();
		for (int i = 0; i < Constant.category.length; i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.layout_category_text, null);
			lst_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					if (previous_view_frame != null) {
						previous_view_frame.setSelected(false);
					}
					v.setSelected(true);
					previous_view_frame = v;
					setting.setCategoryCount(position);
					switch (position) {
					case 0:
						findViewById(R.id.scroll_classic).setVisibility(View.VISIBLE);
						findViewById(R.id.scroll_magazine).setVisibility(View.GONE);
						findViewById(R.id.scroll_shape).setVisibility(View.GONE);
						findViewById(R.id.scroll_object).setVisibility(View.GONE);
						break;
					case 1:
						findViewById(R.id.scroll_classic).setVisibility(View.GONE);
						findViewById(R.id.scroll_magazine).setVisibility(View.GONE);
						findViewById(R.id.scroll_shape).setVisibility(View.GONE);
						findViewById(R.id.scroll_object).setVisibility(View.VISIBLE);
						break;
					case 2:
						findViewById(R.id.scroll_classic).setVisibility(View.GONE);
						findViewById(R.id.scroll_magazine).setVisibility(View.VISIBLE);
						findViewById(R.id.scroll_shape).setVisibility(View.GONE);
						findViewById(R.id.scroll_object).setVisibility(View.GONE);
						break;
					case 3:
						findViewById(R.id.scroll_classic).setVisibility(View.GONE);
						findViewById(R.id.scroll_magazine).setVisibility(View.GONE);
						findViewById(R.id.scroll_shape).setVisibility(View.VISIBLE);
						findViewById(R.id.scroll_object).setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			});
			TextView text_category = (TextView) lst_item_view.findViewById(R.id.txt_category_name);
			text_category.setText(Constant.category[i]);
			// On build, the item whose index matches the stored category is preselected through
			// its inner TextView, while clicks select the item view itself.
			if(setting.getCategoryCount()==i){
				previous_view_frame = text_category;
				previous_view_frame.setSelected(true);
			}
			lst_item_view.setTag(i);
			ll_category_name.addView(lst_item_view);
		}
	}

	/**
	 * Rebuilds one category strip from list_img. Entries whose isResource is "0" are remote, and
	 * their icon, frame and mask URLs are dir plus the file names. Other entries read icon, frame
	 * and mask from the assets folder named by key.
	 */
	private void fillUpTemplates(LinearLayout ll_templates, final ArrayList<JSONObjectImageData> list_img, final String dir, final String key) {
		ll_templates.removeAllViews();
		// Opening any strip shows the close arrow on btn_up_down.
		btn_up_down.setImageResource(R.drawable.btn_closetab);
		ll_templates.setVisibility(View.VISIBLE);

		for (int i = 0; i < list_img.size(); i++) {
			LayoutInflater inflater = getLayoutInflater();
			View lst_item_view = inflater.inflate(R.layout.layout_template_single, null);
			final ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_template_single);
			final ImageView img_download = (ImageView) lst_item_view.findViewById(R.id.btn_download);
			ImageView img_new = (ImageView) lst_item_view.findViewById(R.id.btn_new);
			
			
			
			lst_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag set below is the entry's index in list_img.
					int position = Integer.parseInt(v.getTag().toString());

					if (list_img.get(position).getIsResource().equals("0")) {
						String frame_url = dir + list_img.get(position).getImgFrame();
						String mask_url = dir + list_img.get(position).getImgMask();

						File frame_file = DiskCacheUtils.findInCache(frame_url, ImageLoader.getInstance().getDiskCache());
						File mask_file = DiskCacheUtils.findInCache(mask_url, ImageLoader.getInstance().getDiskCache());
						// If both files are cached, the template is applied at once; otherwise the
						// frame is downloaded, then the mask, and then the template is applied.
						if (frame_file != null && mask_file != null) {
							setNewImg(position, false, list_img, dir, key);
						} else {
							if (!comman.isNetworkAvailable(EditingActivity.this)) {
								Toast.makeText(EditingActivity.this, "No internet Connection.", Toast.LENGTH_SHORT).show();
							} else {
								// The download badge is hidden while loading and shown again if
								// either load fails.
								final ImageView img_download1 = (ImageView) v.findViewById(R.id.btn_download);
								img_download1.setVisibility(View.GONE);
								ImageLoader.getInstance().loadImage(frame_url, new ImageSize(0, 0), optionsUIL, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										progress_bar.setProgress(0);
										progress_bar.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										progress_bar.setVisibility(View.GONE);
										img_download1.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										ImageLoader.getInstance().loadImage(mask_url, new ImageSize(0, 0), optionsUIL, new SimpleImageLoadingListener() {
											@Override
											public void onLoadingStarted(String imageUri, View view) {
												progress_bar.setProgress(50);
												progress_bar.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
												progress_bar.setVisibility(View.GONE);
												img_download1.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
												progress_bar.setVisibility(View.GONE);
												setNewImg(position, false, list_img, dir, key);
											}
										}, new ImageLoadingProgressListener() {
											@Override
											public void onProgressUpdate(String imageUri, View view, int current, int total) {
												// The mask fills the second half of the bar: with
												// half of it downloaded, the bar shows 50 * 0.5 + 50
												// = 75.
												progress_bar.setProgress(Math.round(50.0f * current / total + 50));
											}
										});

									}
								}, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri, View view, int current, int total) {
										// The frame fills the first half of the bar, from 0 to 50.
										progress_bar.setProgress(Math.round(50.0f * current / total));
									}
								});
							}
						}
					} else {
						setNewImg(position, true, list_img, dir, key);
					}
				}
			});
			// Remote icons load asynchronously and are resized when they arrive.
			if (list_img.get(i).getIsResource().equals("0")) {
				String img_url = dir + list_img.get(i).getImgIcon();
				ImageLoader.getInstance().loadImage(img_url, optionsUIL, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							img_image.setImageBitmap(getResizeBitmap(loadedImage));
						}
					}
				});
				String frame_url = dir + list_img.get(i).getImgFrame();
				String mask_url = dir + list_img.get(i).getImgMask();

				File frame_file = DiskCacheUtils.findInCache(frame_url, ImageLoader.getInstance().getDiskCache());
				File mask_file = DiskCacheUtils.findInCache(mask_url, ImageLoader.getInstance().getDiskCache());
				// The download badge shows while the frame or the mask is missing from the disk
				// cache; the new badge shows only in that case and only when isNew is "1".
				if (frame_file != null && mask_file != null) {
					img_download.setVisibility(View.GONE);
				} else {

					img_download.setVisibility(View.VISIBLE);
					if (list_img.get(i).getIsNew().equals("1")) {
						img_new.setVisibility(View.VISIBLE);
					}
				}

			} else {
				img_download.setVisibility(View.GONE);
				// Asset entries are bundled, so no download badge is shown.
				String assetPath = key + "/" + list_img.get(i).getImgIcon();
				Bitmap bitmap = comman.getBitmapFromAsset(EditingActivity.this, assetPath);
				img_image.setImageBitmap(getResizeBitmap(bitmap));
			}
			lst_item_view.setTag(i);
			ll_templates.addView(lst_item_view);
		}

	}

	/**
	 * Loads the chosen entry's frame and mask, from assets at Key/name or from the image loader,
	 * and rebuilds the composition with them.
	 */
	private void setNewImg(int position, boolean IsResource, ArrayList<JSONObjectImageData> list_data, String dir, String Key) {

		UILApplication.getInstance().trackEvent("Editing", "Apply", list_data.get(position).getImgIcon());
		final Bitmap bitmap_frame;
		final Bitmap bitmapmask;
		if (IsResource) {
			String assetPath = Key + "/" + list_data.get(position).getImgFrame();
			bitmap_frame = comman.getBitmapFromAsset(EditingActivity.this, assetPath);

			assetPath = Key + "/" + list_data.get(position).getImgMask();
			bitmapmask = comman.getBitmapFromAsset(EditingActivity.this, assetPath);
		} else {
			String frame_url = dir + list_data.get(position).getImgFrame();
			String mask_url = dir + list_data.get(position).getImgMask();
			// loadImageSync decodes on the calling thread; callers reach this point only after
			// both files were found in the disk cache or finished downloading.
			bitmap_frame = ImageLoader.getInstance().loadImageSync(frame_url);
			bitmapmask = ImageLoader.getInstance().loadImageSync(mask_url);
		}
		SetAllImgs(bitmap_frame, bitmapmask);
		// Hint to collect the previous layer bitmaps that SetAllImgs replaced.
		System.gc();
	}

	/**
	 * Rebuilds every layer from one frame and its mask: it sizes the container to the scaled
	 * frame, shows the frame, and derives both blur layers from the app photo at that size. It
	 * also resets img_photo to the unfiltered photo, which drops any foreground effect.
	 */
	public void SetAllImgs(Bitmap bitmap_frame, Bitmap bit_mask) {

		img_photo.setImageBitmap(((UILApplication) getApplication()).photo);

		// Example: on a 1080-pixel-wide screen, a 720x960 frame gives finalWidth 1080 * 720 / 720
		// = 1080 and finalHeigth 1080 * 960 / 720 = 1440.
		getResize(bitmap_frame);
		Bitmap bitmap = Bitmap.createScaledBitmap(bitmap_frame, finalWidth, finalHeigth, false);
		params = (RelativeLayout.LayoutParams) rl_main.getLayoutParams();

		// convertPixelsToDp returns its input unchanged, so params receive pixel sizes.
		width = convertPixelsToDp(bitmap.getWidth(), EditingActivity.this);
		height = convertPixelsToDp(bitmap.getHeight(), EditingActivity.this);

		params.width = (int) width;
		params.height = (int) height;
		rl_main.setLayoutParams(params);
		img_frame.setImageBitmap(bitmap);

		// Mask and photo are both scaled to the frame's size, the photo ignoring its own aspect
		// ratio, so the mask lines up pixel for pixel with the image it cuts.
		Bitmap bitmap1 = Bitmap.createScaledBitmap(bit_mask, finalWidth, finalHeigth, false);
		bit_first_without_blur = makeMaskImage(getResizedBitmap(((UILApplication) getApplication()).photo, bitmap.getWidth(), bitmap.getHeight()), bitmap1);
		// Only the masked copy and the full copy are blurred; the unblurred versions are kept for
		// the blur bar.
		bit_first_blur = imgFilter.fastblur(bit_first_without_blur,1,blur);
		img_blur.setImageBitmap(bit_first_blur);
		
		bit_first_without_back_blur = getResizedBitmap(((UILApplication) getApplication()).photo, bitmap.getWidth(), bitmap.getHeight());
		bit_first_back_blur = imgFilter.fastblur(bit_first_without_back_blur,1,blur);
		img_back_blur.setImageBitmap(bit_first_back_blur);
		
		
	}

	/**
	 * Scales a thumbnail so its height equals the frame_img_width dimension while keeping its
	 * aspect ratio: with a 100-pixel dimension, a 200x400 icon becomes 50x100.
	 */
	public Bitmap getResizeBitmap(Bitmap imgScale) {
		// This call only refreshes screen_width and screen_height; the result below does not use
		// them.
		getScreenSize();
		int width = (int) getResources().getDimension(R.dimen.frame_img_width);
		float scale = ((float) width) / imgScale.getHeight();
		Bitmap img = Bitmap.createScaledBitmap(imgScale, (int) (imgScale.getWidth() * scale), (int) (imgScale.getHeight() * scale), true);
		return img;
	}

	/**
	 * Scales to exactly the given size with filtering; the aspect ratio is not kept.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
		return resizedBitmap;
	}

	/**
	 * Cuts mask-shaped holes out of bitmap. The result has the mask's size; bitmap is drawn first,
	 * then the mask with DST_OUT, which scales destination pixels by one minus the mask's alpha.
	 * Fully opaque mask areas therefore become transparent, fully transparent ones keep the photo,
	 * and any part of bitmap beyond the mask's size is clipped.
	 */
	public Bitmap makeMaskImage(Bitmap bitmap, Bitmap mask) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mCanvas.drawBitmap(bitmap, 0, 0, null);
		mCanvas.drawBitmap(mask, 0, 0, paint);

		paint.setXfermode(null);

		return result;
	}

	/**
	 * Sets finalWidth from the frame's intrinsic width relative to ASPECT_HEIGHT and the screen
	 * width, then sets finalHeigth to keep the frame's ratio. Integer division truncates, so
	 * either size can lose a fraction of a pixel. BitmapDrawable adjusts the intrinsic size for
	 * the bitmap's density and the resources' density.
	 */
	public void getResize(Bitmap bitmap) {

		getScreenSize();

		BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();

		finalWidth = (screen_width * width) / ASPECT_HEIGHT;
		finalHeigth = (finalWidth * height) / width;
	}

	/**
	 * Reads the display size in pixels into screen_width and screen_height.
	 */
	@SuppressLint("NewApi")
	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screen_width = size.x;
		screen_height = size.y;
	}

	/**
	 * Applying COMPLEX_UNIT_PX returns px as it is, so the result equals the input whatever the
	 * display density.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, metrics);
		return dp;
	}

	/**
	 * Single click handler for the tool tabs, the text tool buttons, the effects and frames
	 * toggles, back and save. Each of the four main tabs paints itself black and the others grey,
	 * and hides the other tools' panels before opening its own.
	 */
	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.btn_text_close:
			// Toggles the text tool panel and flips the arrow icon to match.
			if (findViewById(R.id.rl_font_tool_expand).getVisibility()==View.VISIBLE) {
				img_font_up_down.setImageResource(R.drawable.btn_closetab_up);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.GONE);
				
			} else {
				img_font_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.VISIBLE);
			}
			break;
			
			case R.id.font_style:
				// previous_font_btn is null only on the first click, so the default selection made
				// in openFontDialog is cleared there, before this button is selected.
				if (previous_font_btn != null) {
					previous_font_btn.setSelected(false);
				} else {
					findViewById(R.id.font_style).setSelected(false);
				}
				v.setSelected(true);
				findViewById(R.id.rl_text_color).setVisibility(View.GONE);
				findViewById(R.id.scroll_font_styles).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_text_shadow_color).setVisibility(View.GONE);
				img_font_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.ll_font_btns).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.VISIBLE);
				previous_font_btn = v;
				break;
			// Same tab pattern as font style, but it shows the colour palette instead.
			case R.id.btn_text_color:
				if (previous_font_btn != null) {
					previous_font_btn.setSelected(false);
				} else {
					findViewById(R.id.font_style).setSelected(false);
				}
				v.setSelected(true);
				findViewById(R.id.rl_text_color).setVisibility(View.VISIBLE);
				findViewById(R.id.scroll_font_styles).setVisibility(View.GONE);	
				findViewById(R.id.rl_text_shadow_color).setVisibility(View.GONE);				
				img_font_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.ll_font_btns).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.VISIBLE);				
				previous_font_btn = v;			
				break;
			// Same tab pattern, showing the shadow colour palette.
			case R.id.btn_text_shadow_color:
				if (previous_font_btn != null) {
					previous_font_btn.setSelected(false);
				} else {
					findViewById(R.id.font_style).setSelected(false);
				}
				v.setSelected(true);
				findViewById(R.id.rl_text_color).setVisibility(View.GONE);
				findViewById(R.id.scroll_font_styles).setVisibility(View.GONE);
				findViewById(R.id.rl_text_shadow_color).setVisibility(View.VISIBLE);
				img_font_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.ll_font_btns).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.VISIBLE);
				previous_font_btn = v;
				break;
			case R.id.btn_text_okay:
				if (previous_font_btn != null) {
					previous_font_btn.setSelected(false);
				} else {
					findViewById(R.id.font_style).setSelected(false);
				}
				v.setSelected(true);
				// The input is trimmed, and whitespace-only text is refused with a toast, which
				// leaves tag_edited as it is. resetTextDialog runs in both cases.
				String data =edt_text.getText().toString().trim();
				if(!data.equals("")){
					
					createTextImage(Constant.font_list[font_index], data);
				}else{
					Toast.makeText(EditingActivity.this, "Please, enter the text", Toast.LENGTH_SHORT).show();
				}
				previous_font_btn = v;
				resetTextDialog();
				break;
		

		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save:
			// Takes the current sticker out of edit mode before the capture is drawn.
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}
			// Draws rl_main into a bitmap the size of the container in pixels.
			Bitmap bitmap = Bitmap.createBitmap(rl_main.getWidth(), rl_main.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			rl_main.draw(canvas);
			// The returned path is passed to ShareActivity under the filepath extra; this activity
			// stays open beneath it.
			String path = comman.saveFinalBitmap(bitmap, EditingActivity.this);
			Intent intent = new Intent(EditingActivity.this, ShareActivity.class);
			intent.putExtra("filepath", path);
			startActivity(intent);

			break;
		case R.id.btn_up_down_effect:
			// Shows or hides only the effects thumbnail strip and flips the arrow icon to match.
			if (findViewById(R.id.scroll_effects).getVisibility()==View.VISIBLE) {
				btn_up_down_effect.setImageResource(R.drawable.btn_closetab_up);
				findViewById(R.id.scroll_effects).setVisibility(View.GONE);
				
			} else {
				btn_up_down_effect.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);
			}
			break;
		
		case R.id.txt_foreground:
			if (previous_view_effect != null) {
				previous_view_effect.setSelected(false);
			} else {
				// previous_view_effect is null only on the first click, so the default foreground
				// selection made in onCreate is cleared there, before this view is selected.
				findViewById(R.id.txt_foreground).setSelected(false);
			}
			v.setSelected(true);
			isForgroundEffect = true;
			btn_up_down_effect.setImageResource(R.drawable.btn_closetab);
			findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);
			previous_view_effect = v;
			break;
		
		// Same as foreground, but effects go to both blur layers; on a first click the foreground
		// preselection is cleared.
		case R.id.txt_background:
			if (previous_view_effect != null) {
				previous_view_effect.setSelected(false);
			} else {
				findViewById(R.id.txt_foreground).setSelected(false);
			}
			v.setSelected(true);
			isForgroundEffect = false;
			btn_up_down_effect.setImageResource(R.drawable.btn_closetab);
			findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);
			previous_view_effect = v;
			break;
			
		case R.id.btn_up_down:
			// Shows or hides the template strips under the category names.
			if (findViewById(R.id.rl_scroll_category).getVisibility()==View.VISIBLE) {
				btn_up_down.setImageResource(R.drawable.btn_closetab_up);
				findViewById(R.id.rl_scroll_category).setVisibility(View.GONE);
				
			} else {
				btn_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.rl_scroll_category).setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.btn_frames:
			findViewById(R.id.btn_frames).setBackgroundColor(getResources().getColor(R.color.black));
			findViewById(R.id.btn_text).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_effects).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_blur).setBackgroundColor(getResources().getColor(R.color.grey));
			
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.ll_font_preview).setVisibility(View.GONE);
			findViewById(R.id.ll_font_btns).setVisibility(View.GONE);
			findViewById(R.id.rl_font_tool_expand).setVisibility(View.GONE);
			findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			findViewById(R.id.ll_scroll_effect_pos).setVisibility(View.GONE);
			
			// A second click on the frames tab closes both the category names and the strips.
			if (findViewById(R.id.ll_scroll_category).getVisibility()==View.VISIBLE) {
				findViewById(R.id.ll_scroll_category).setVisibility(View.GONE);
				findViewById(R.id.rl_scroll_category).setVisibility(View.GONE);
				btn_up_down.setImageResource(R.drawable.btn_closetab_up);
			} else {
				findViewById(R.id.ll_scroll_category).setVisibility(View.VISIBLE);
				btn_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.rl_scroll_category).setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_effects:
			findViewById(R.id.btn_frames).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_text).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_effects).setBackgroundColor(getResources().getColor(R.color.black));
			findViewById(R.id.btn_blur).setBackgroundColor(getResources().getColor(R.color.grey));
			
			findViewById(R.id.ll_font_preview).setVisibility(View.GONE);
			findViewById(R.id.ll_font_btns).setVisibility(View.GONE);
			findViewById(R.id.rl_font_tool_expand).setVisibility(View.GONE);
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.rl_scroll_category).setVisibility(View.GONE);
			findViewById(R.id.ll_scroll_category).setVisibility(View.GONE);
			
			// A second click on the effects tab closes the effect strip and its
			// foreground/background selector.
			if (findViewById(R.id.ll_scroll_effect_pos).getVisibility()==View.VISIBLE) {
				findViewById(R.id.ll_scroll_effect_pos).setVisibility(View.GONE);
				btn_up_down_effect.setImageResource(R.drawable.btn_closetab_up);
				findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			} else {
				btn_up_down_effect.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.ll_scroll_effect_pos).setVisibility(View.VISIBLE);
				findViewById(R.id.scroll_effects).setVisibility(View.VISIBLE);
			}
			break;
			
		case R.id.btn_text:
			findViewById(R.id.btn_frames).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_text).setBackgroundColor(getResources().getColor(R.color.black));
			findViewById(R.id.btn_effects).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_blur).setBackgroundColor(getResources().getColor(R.color.grey));
			
			findViewById(R.id.ll_blur).setVisibility(View.GONE);
			findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			findViewById(R.id.ll_scroll_effect_pos).setVisibility(View.GONE);
			findViewById(R.id.rl_scroll_category).setVisibility(View.GONE);
			findViewById(R.id.ll_scroll_category).setVisibility(View.GONE);
			// A second click on the text tab closes the tool buttons, the panel and the preview
			// together.
			if (findViewById(R.id.ll_font_btns).getVisibility() == View.VISIBLE) {
				findViewById(R.id.ll_font_btns).setVisibility(View.GONE);
				img_font_up_down.setImageResource(R.drawable.btn_closetab_up);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.GONE);
				findViewById(R.id.ll_font_preview).setVisibility(View.GONE);
				
			} else {
				img_font_up_down.setImageResource(R.drawable.btn_closetab);
				findViewById(R.id.ll_font_btns).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_font_tool_expand).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_font_preview).setVisibility(View.VISIBLE);
			}
			break;
			
		// Unlike the other tabs, the blur tab only opens its panel; clicking it again does not
		// close it.
		case R.id.btn_blur:
			findViewById(R.id.btn_frames).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_text).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_effects).setBackgroundColor(getResources().getColor(R.color.grey));
			findViewById(R.id.btn_blur).setBackgroundColor(getResources().getColor(R.color.black));
			
			findViewById(R.id.ll_blur).setVisibility(View.VISIBLE);
			findViewById(R.id.scroll_effects).setVisibility(View.GONE);
			findViewById(R.id.ll_scroll_effect_pos).setVisibility(View.GONE);
			findViewById(R.id.rl_scroll_category).setVisibility(View.GONE);
			findViewById(R.id.ll_scroll_category).setVisibility(View.GONE);
			
			findViewById(R.id.ll_font_preview).setVisibility(View.GONE);
			findViewById(R.id.ll_font_btns).setVisibility(View.GONE);
			findViewById(R.id.rl_font_tool_expand).setVisibility(View.GONE);
			
			break;
		
		}

	}
	
	/**
	 * Binds the text tool views and wires their listeners; any change to the text, opacity, shadow
	 * offset, colour or font redraws txt_preview through displayPreviewText.
	 */
	public void openFontDialog(){
		ll_text_color=(LinearLayout)findViewById(R.id.ll_text_color);
		ll_text_shadow_color =(LinearLayout)findViewById(R.id.ll_text_shadow_color);
		txt_preview = (TextView)findViewById(R.id.txt_preview);
		edt_text=(EditText)findViewById(R.id.edt_text);
		seekbar_txt_opacity =(SeekBar)findViewById(R.id.seekbar_opacity);
		ll_font_styles=(LinearLayout)findViewById(R.id.ll_font_style);
		seekbar_shadow_distance = (SeekBar) findViewById(R.id.seekbar_shadow_distance);
		// Font style is the preselected tab; the first tab click clears it.
		findViewById(R.id.font_style).setSelected(true);
		
		 
		displayPreviewText();
		fillUpFontstyles();
		fillUpTextColors();
		fillUpTextShadowColors();
		seekbar_txt_opacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Progress 7 gives opacity 0.7; resetTextDialog sets progress 10, which gives full
				// opacity.
				opacity = (float)progress/10;
				displayPreviewText();
			}
		});
		
		seekbar_shadow_distance.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Progress is used directly as the shadow's x and y offset in pixels.
				distance = progress;
				displayPreviewText();
			}
		});
		
		edt_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				displayPreviewText();
			}
		});
		
		findViewById(R.id.btn_text_color).setOnClickListener(this);
		findViewById(R.id.font_style).setOnClickListener(this);
		findViewById(R.id.btn_text_shadow_color).setOnClickListener(this);
		findViewById(R.id.btn_text_okay).setOnClickListener(this);
		img_font_up_down.setOnClickListener(this);
	}
	/**
	 * Adds one sample per entry of Constant.font_list, drawn in that font; a click stores the
	 * sample's index in font_index.
	 */
	private void fillUpFontstyles() {
		ll_font_styles.removeAllViews();
		for (int i = 0; i < Constant.font_list.length; i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.adapter_text_layout, null);
			lst_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					font_index = Integer.parseInt(v.getTag().toString());
					displayPreviewText();
				}
			});
			TextView textView =(TextView)lst_item_view.findViewById(R.id.grid_text);
			Typeface face = Typeface.createFromAsset(getAssets(),Constant.font_list[i]);
		    textView.setTypeface(face);
		    textView.setText("Style");
			lst_item_view.setTag(i);
			ll_font_styles.addView(lst_item_view);
		}
	}
	
	/**
	 * Returns the text tool to its defaults after okay: empty text, the style tab shown, white
	 * text, an invisible shadow, full opacity and zero offset.
	 */
	private void resetTextDialog(){
		 edt_text.setText("");
		 // displayPreviewText ignores empty input, so clearing edt_text leaves the old preview
		 // text; the placeholder is therefore set here.
		 txt_preview.setText("Preview");
			findViewById(R.id.rl_text_color).setVisibility(View.GONE);
			findViewById(R.id.scroll_font_styles).setVisibility(View.VISIBLE);	
			findViewById(R.id.rl_text_shadow_color).setVisibility(View.GONE);
			// setProgress calls onProgressChanged only when the value changes, so opacity and
			// distance are also assigned directly below.
			seekbar_shadow_distance.setProgress(0);
			seekbar_txt_opacity.setProgress(10);
		 opacity = 1;
		 distance = 0;
		 txt_added_color = Color.WHITE;
		 txt_added_shadow_color = Color.argb(0,Color.red(Color.WHITE),Color.green(Color.WHITE),Color.blue(Color.WHITE));
		 displayPreviewText();		
	}
	
	/**
	 * Builds the palette from Constant.color; a click sets the text colour from the item's index.
	 */
	private void fillUpTextColors() {
		ll_text_color.removeAllViews();
		for (int i = 0; i < Constant.color.length; i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.scroll_text_color_layout, null);
			lst_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					txt_added_color= Constant.color[position];
					displayPreviewText();
				}
			});
			ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_color);
			img_image.setBackgroundColor(Constant.color[i]);
			lst_item_view.setTag(i);
			ll_text_color.addView(lst_item_view);
		}
	}
	/**
	 * Same palette as fillUpTextColors, but a click sets txt_added_shadow_color.
	 */
	private void fillUpTextShadowColors() {
		ll_text_shadow_color.removeAllViews();
		for (int i = 0; i < Constant.color.length; i++) {
			View lst_item_view = getLayoutInflater().inflate(R.layout.scroll_text_color_layout, null);
			lst_item_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					txt_added_shadow_color= Constant.color[position];
					displayPreviewText();
				}
			});
			ImageView img_image = (ImageView) lst_item_view.findViewById(R.id.img_color);
			img_image.setBackgroundColor(Constant.color[i]);
			lst_item_view.setTag(i);
			ll_text_shadow_color.addView(lst_item_view);
		}
	}
	
	
	/**
	 * Applies the current settings to txt_preview; empty input keeps the text already shown.
	 */
	private void displayPreviewText(){
		if(!edt_text.getText().toString().equals("")){
			txt_preview.setText(edt_text.getText().toString());
		}
		txt_preview.setTextColor(txt_added_color);
		// Opacity is applied here as view alpha, while createTextImage applies it to the paint as
		// 255 * opacity.
		txt_preview.setAlpha(opacity);
		Typeface face = Typeface.createFromAsset(getAssets(),Constant.font_list[font_index]);
		txt_preview.setTypeface(face);
		// Shadow radius 4 with the same offset on both axes, matching createTextImage.
		txt_preview.setShadowLayer(4, distance, distance, txt_added_shadow_color);
	}
	
	/**
	 * Text Functions
	 */
	private void createTextImage(String fontName,String data) {
		// Renders data into a bitmap with the current text settings, records or updates its
		// TextDetails under a tag, removes any sticker with that tag from rl_main, and adds the
		// bitmap as a new text sticker.
		TextPaint tPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		Typeface myTypeface = Typeface.createFromAsset(getBaseContext().getAssets(), fontName);
		tPaint.setTypeface(myTypeface);
		tPaint.setTextSize(50);
		tPaint.setColor(txt_added_color);
		tPaint.setShadowLayer(4, distance, distance, txt_added_shadow_color);
		tPaint.setStyle(Paint.Style.FILL);
		// Set after setColor, because setColor also overwrites alpha; opacity 0.5 gives alpha 127.
		tPaint.setAlpha((int)(255*opacity));
		tPaint.setTextAlign(Paint.Align.CENTER);
		Rect rectText = new Rect();
		// The bounds are measured from the baseline, so their top is negative.
		tPaint.getTextBounds(data, 0, data.length(), rectText);
		// The bitmap is 10 pixels wider than the text bounds and twice their height, and centred
		// alignment draws at the bounds' centre x with the baseline at the bounds' height.
		// Example: 200x46 bounds give a 210x92 bitmap with the baseline at y 46.
		Bitmap dest = Bitmap.createBitmap(rectText.width()+10, rectText.height()*2, Bitmap.Config.ARGB_8888);
		Canvas cs = new Canvas(dest);
		cs.drawText(data, rectText.centerX(), rectText.height(), tPaint);
		TextDetails textDetail = new TextDetails();
		textDetail.color = txt_added_color;
		textDetail.text = data;
		textDetail.shadow_color = txt_added_shadow_color;
		textDetail.opacity = opacity;
		textDetail.space = distance;
		textDetail.style = font_index;
		 
			 // A new text sticker gets the tag "T" plus a number below 100000; addPhotoView's
			 // click handler uses the T prefix to recognise text stickers.
			 Random r = new Random();
				int random = r.nextInt(100000);
				String tag="T"+random;		
		// When editing, each TextDetails entry with the edited tag is updated, the tag is reused
		// so the old sticker is replaced, and tag_edited is cleared; the new textDetail is not
		// stored in that case.
		if(tag_edited!=null && !tag_edited.isEmpty()){
			for(TextDetails details: Constant.mTextDetailArray){
		    	 if(tag_edited.equals(details.tag))         
		    	 	{
		    		details.color = txt_added_color;
		    		details.text = data;
		    		details.shadow_color = txt_added_shadow_color;
		    		details.opacity = opacity;
		    		details.space = distance;
		    		details.style = font_index;
		    	 	}
		     }
			tag = tag_edited;
			tag_edited = "";
		}else{
		textDetail.tag = tag;
		Constant.mTextDetailArray.add(textDetail);		
		}	
		// Removes the previous view for this tag, if there is one, before the replacement is
		// added.
		for(final StickerView view: mViews){
    	 if(tag.equals(view.getTag().toString()))         rl_main.removeView(view);
     }		
		addPhotoView(dest,3,tag);
	}

	@SuppressWarnings("deprecation")
	private void addPhotoView(Bitmap bitmap,int Status,final String preTag) {
		final StickerView stickerView = new StickerView(EditingActivity.this);
		Random random = new Random();
		int randomTag = random.nextInt(1000);
		// status 3 marks a text sticker
		if(Status == 3){
			stickerView.setIsText(true);
		}
		stickerView.setBitmap(bitmap);
		if(Status == 3){
			stickerView.setTag(preTag);
		}else{
			stickerView.setTag(randomTag);
		}
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onEdit(StickerView stickerView) {
				// Brings a sticker that is not already last to the top: it is removed and re-added
				// to rl_main, which draws later children over earlier ones, and moved to the end
				// of mViews so both keep the same order.
				final int position = mViews.indexOf(stickerView);
				if (position != mViews.size() - 1) {
					StickerView stickerTemp = mViews.remove(position);
					rl_main.removeView(stickerTemp);
					rl_main.addView(stickerTemp);
					mViews.add(mViews.size(), stickerTemp);
					setCurrentEdit(stickerView);
				}
			}

			@Override
			public void onTop(StickerView stickerView) {
			}

			@Override
			public void onClick(StickerView stickerView) {
				final String tag=stickerView.getTag().toString();
				// Only tags starting with T belong to text stickers, whose settings are reopened
				// from mTextDetailArray.
				if(tag.startsWith("T")){
					for(TextDetails details: Constant.mTextDetailArray){
				    	 if(tag.equals(details.tag))         
				    	 		EditTextSticker(tag);
				     }
				}
			}
			

			@Override
			public void onDeleteClick(StickerView stickerView) {
				final String tag=stickerView.getTag().toString();
				
				// Each view in mViews with the same tag is detached from rl_main.
				for(final StickerView view: mViews){
			    	 if(tag.equals(view.getTag().toString()))         rl_main.removeView(view);
			     }
			}
		});
		// The view is appended to both the container and mViews, so it starts on top.
		rl_main.addView(stickerView, lp);
		mViews.add(stickerView);
		setCurrentEdit(stickerView);
	}

	/**
	 * Reopens a text sticker's settings in the text tool. tag_edited is set first, even when no
	 * entry matches, so the next okay replaces the sticker with this tag.
	 */
	public void EditTextSticker(String tag) {
		tag_edited = tag;
		if(tag!=null &&  !tag.isEmpty()){
		  for(TextDetails details: Constant.mTextDetailArray){
	    	 if(tag.equals(details.tag)){
	    	 distance = details.space;
	    	 opacity = details.opacity;
	    	 txt_added_color =details.color;
	    	 txt_added_shadow_color = details.shadow_color;
	    	 font_index = details.style;
	    	 txt_preview.setText(details.text);	
	    	 edt_text.setText(details.text);
	    	 // Opacity 0.7 gives progress 7; the bars' listeners then recompute opacity and
	    	 // distance from the progress values.
	    	 seekbar_txt_opacity.setProgress((int)(opacity*10));
	    	 seekbar_shadow_distance.setProgress((int)distance);
	    	 displayPreviewText();
	    	 // Opens the text tab's panels the same way a first click on the text tab does.
	    	 findViewById(R.id.btn_frames).setBackgroundColor(getResources().getColor(R.color.grey));
				findViewById(R.id.btn_text).setBackgroundColor(getResources().getColor(R.color.black));
				findViewById(R.id.btn_effects).setBackgroundColor(getResources().getColor(R.color.grey));
				findViewById(R.id.btn_blur).setBackgroundColor(getResources().getColor(R.color.grey));
				
				findViewById(R.id.ll_blur).setVisibility(View.GONE);
				findViewById(R.id.scroll_effects).setVisibility(View.GONE);
				findViewById(R.id.ll_scroll_effect_pos).setVisibility(View.GONE);
				findViewById(R.id.rl_scroll_category).setVisibility(View.GONE);
				findViewById(R.id.ll_scroll_category).setVisibility(View.GONE);
				
					img_font_up_down.setImageResource(R.drawable.btn_closetab);
					findViewById(R.id.ll_font_btns).setVisibility(View.VISIBLE);
					findViewById(R.id.rl_font_tool_expand).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_font_preview).setVisibility(View.VISIBLE);
	    	 }
	     }
	}
	}

	/**
	 * Keeps at most one sticker in edit mode by taking the previous one out of edit mode first.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}

	/**
	 * requestCode is the one passed to GetDataFromServer; only IMAGE_DOWNLOAD_CODE is handled.
	 */
	@Override
	public void onTaskComplete(String result, int requestCode) {
		switch (requestCode) {
		case IMAGE_DOWNLOAD_CODE:
			// An empty reply falls back to the JSON cached in Settings.
			if (!result.equals("")) {
				getData(result);
			} else {
				getData(setting.getImgDownloadJson());
			}
			break;
		}
	}

	/**
	 * Parses the four categories from one JSON string, caches the string when it yields classic
	 * entries, and rebuilds the category names and the four strips. Both server replies and the
	 * cached JSON used offline pass through here.
	 */
	private void getData(String result) {
		list_img_classic = JsonParser.getImageDownloadDetail(result, "Classic");
		list_img_object = JsonParser.getImageDownloadDetail(result, "Object");
		list_img_shape = JsonParser.getImageDownloadDetail(result, "Shape");
		list_img_magazine = JsonParser.getImageDownloadDetail(result, "Magazine");
		// Classic entries are the test for a usable reply.
		if (list_img_classic.size() > 0) {
			setting.setImgDownloadJson(result);
		} else if (!result.equals(setting.getImgDownloadJson())) {
			// fall back to the cached json only once to avoid endless recursion
			getData(setting.getImgDownloadJson());
		}
		// After a fallback call returns, the list fields hold the cached lists, so these calls
		// rebuild the strips from them a second time. When a reply without classic entries equals
		// the cache, the strips are built from whatever it yields.
		fillUpCategoryName();
		fillUpTemplates(ll_classic, list_img_classic, AppConstant.CLASSIC_URL, "Classic");
		fillUpTemplates(ll_object, list_img_object, AppConstant.OBJECT_URL, "Object");
		fillUpTemplates(ll_shape, list_img_shape, AppConstant.SHAPE_URL, "Shape");
		fillUpTemplates(ll_magazine, list_img_magazine, AppConstant.MAGAZINE_URL, "Magazine");
	}

	/**
	 * Moves, scales and rotates img_photo with one or two fingers by editing matrix and applying
	 * it on every event; returning true keeps the rest of the gesture's events coming to this
	 * listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView img_touched = (ImageView) v;
		// ACTION_MASK removes the pointer index from the action.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			lastEvent = null;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers 10 pixels apart or closer do not start a zoom, which keeps the scale's
			// divisor away from tiny values.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			// Marks a two-finger gesture; the move handler rotates only while this is set.
			lastEvent = new float[4];
			lastEvent[0] = event.getX(0);
			lastEvent[1] = event.getX(1);
			lastEvent[2] = event.getY(0);
			lastEvent[3] = event.getY(1);
			oldRot = rotation(event);
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture; the remaining finger does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			lastEvent = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// Translation is the total offset from the first touch: a finger moved from
				// (100,100) to (130,90) shifts the saved matrix by (30,-10).
				matrix.set(savedMatrix);
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Spacing that grows from 200 to 300 pixels scales the saved matrix by 1.5
					// about the midpoint recorded when the second finger landed.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
				if (lastEvent != null && event.getPointerCount() == 2) {
					newRot = rotation(event);
					float r = newRot - oldRot;
					// Rotation pivots on the view's centre, not on the fingers' midpoint.
					matrix.postRotate(r, img_touched.getWidth() / 2, img_touched.getHeight() / 2);
				}

			}
			break;
		}

		// setImageMatrix affects drawing only when the view's scale type is MATRIX.
		img_touched.setImageMatrix(matrix);
		return true;
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// Pointers at (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		// Pointers at (0,0) and (30,40) give (15,20).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Calculate the degree to be rotated by.
	 * @param event
	 * @return Degrees
	 */
	private float rotation(MotionEvent event) {
		// atan2 of the first pointer minus the second gives an angle in degrees from -180 to 180;
		// a difference of (10,10) gives 45.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

}
