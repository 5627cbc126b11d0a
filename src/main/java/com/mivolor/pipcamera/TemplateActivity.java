/*
 * Shows a picker of photo templates in four LinearLayouts (Classic, Object, Shape, Magazine),
 * built from a JSON catalog. onCreate either re-parses the last saved JSON when offline or asks
 * GetDataFromServer for a fresh copy, which comes back through onTaskComplete. getData parses the
 * catalog into four lists, saves the JSON for offline use, and hands each non-empty list to
 * fillUpTemplates. fillUpTemplates inflates one item per entry, from bundled assets or from remote
 * URLs. Remote items whose frame and mask are not yet in the disk cache get a download button, and
 * a click downloads the frame and then the mask behind a progress bar. Banner and interstitial ads
 * load only when the network is up and the build is a store version.
 */
package com.mivolor.pipcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.mivolor.network.AppConstant;
import com.mivolor.network.AsyncTaskCompleteListener;
import com.mivolor.network.GetDataFromServer;
import com.mivolor.network.JSONObjectImageData;
import com.mivolor.network.JsonParser;
import com.mivolor.util.Settings;
import com.mivolor.util.comman;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementing AsyncTaskCompleteListener lets GetDataFromServer return the catalog JSON to
 * onTaskComplete together with the request code it was created with.
 */
public class TemplateActivity extends Activity implements
		AsyncTaskCompleteListener<String> {

	/**
	 * Passed to GetDataFromServer as loadType and matched in onTaskComplete; it is the only
	 * request code handled there.
	 */
	public static final int IMAGE_DOWNLOAD_CODE = 1;

	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	Settings setting;
	LinearLayout ll_classical, ll_magazine, ll_object, ll_shape;
	/**
	 * Each getData call replaces these lists, and a nested fallback call inside getData overwrites
	 * them before the outer call reads them.
	 */
	ArrayList<JSONObjectImageData> list_img_classic, list_img_shape,
			list_img_magazine, list_img_object;
	InterstitialAd mInterstitialAd;
	AdRequest.Builder adRequestBuilder;
	/**
	 * getScreenSize writes these each time getResizeBitmap runs.
	 */
	int screen_width, screen_height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_templates);

		UILApplication.getInstance().trackScreenView("Template Screen");

		setting = Settings.getInstance(TemplateActivity.this);

		ll_classical = (LinearLayout) findViewById(R.id.ll_classical);
		ll_object = (LinearLayout) findViewById(R.id.ll_object);
		ll_magazine = (LinearLayout) findViewById(R.id.ll_magazine);
		ll_shape = (LinearLayout) findViewById(R.id.ll_shape);

		// Disk caching must stay on, because fillUpTemplates uses DiskCacheUtils.findInCache to
		// decide whether a template's frame and mask are already downloaded. RGB_565 stores no
		// alpha and uses less memory than ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// When offline, the JSON saved by the last successful getData is reused; if none was
		// saved, no request is made and the strips stay empty.
		if (!comman.isNetworkAvailable(TemplateActivity.this)) {
			if (!setting.getImgDownloadJson().equals("")) {
				getData(setting.getImgDownloadJson());
			}
		} else {
			callLoadMore(IMAGE_DOWNLOAD_CODE, false);
		}

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		if (comman.isNetworkAvailable(TemplateActivity.this)) {
			loadAd();
		}

	}

	/**
	 * Ads load only for store builds. Other builds hide the banner with INVISIBLE, which keeps its
	 * space in the layout.
	 */
	public void loadAd() {
		if (comman.isStoreVersion(TemplateActivity.this)) {
			// google AdMob view show
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
			Toast.makeText(TemplateActivity.this,
					"ad is loading, pleasewait...", Toast.LENGTH_SHORT).show();

			mInterstitialAd = new InterstitialAd(TemplateActivity.this);
			// Insert the Ad Unit ID
			mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

			adRequestBuilder = new AdRequest.Builder();
			// Interstitial Ad
			mInterstitialAd.loadAd(adRequestBuilder.build());

			// Prepare an Interstitial Ad Listener
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The interstitial is shown 1.5 s after loading, without holding up the main
					// thread, and never once the activity is finishing.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!TemplateActivity.this.isFinishing()) {
								/*
								 * Show the interstitial once it has loaded.
								 */
								mInterstitialAd.show();
							}
						}
					}, 1500);
				}

				@Override
				public void onAdClosed() {

				}

			});
		} else {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * loadType is passed back to onTaskComplete as requestCode to tell the request apart.
	 */
	private void callLoadMore(int loadType, boolean isProgress) {
		GetDataFromServer server = new GetDataFromServer(
				TemplateActivity.this, loadType);
		String request = AppConstant.IMAGE_DOWNLOAD_URL;
		server.getJsonFromServer(TemplateActivity.this, request,
				null, isProgress);
	}

	/**
	 * Scales the bitmap so its height equals the template_img_width dimension and keeps the aspect
	 * ratio. For example, a 200 px dimension and a 400×800 bitmap give a factor of 0.25, so the
	 * result is 100×200.
	 */
	public Bitmap getResizeBitmap(Bitmap imgScale) {
		getScreenSize();
		int dimenTemImgWidth = (int) getResources().getDimension(
				R.dimen.template_img_width);
		float dimenTemImgScale = dimenTemImgWidth
				/ (float) imgScale.getHeight();
		Bitmap img = Bitmap.createScaledBitmap(imgScale,
				(int) (imgScale.getWidth() * dimenTemImgScale),
				(int) (imgScale.getHeight() * dimenTemImgScale), true);
		return img;
	}

	@SuppressLint("NewApi")
	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screen_width = size.x;
		screen_height = size.y;
	}

	/**
	 * displayedImages is static, so every instance shares it for the life of the process. A URI
	 * fades in over 500 ms only the first time it loads, and later loads show it without
	 * animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * removeAllViews rebuilds the strip from scratch, so repeated calls replace the items instead
	 * of appending them. dir is the base URL for remote files, and key is the asset folder for
	 * bundled ones.
	 */
	private void fillUpTemplates(final LinearLayout ll_templates,
			final ArrayList<JSONObjectImageData> list_img,
			final String dir, String key) {
		ll_templates.removeAllViews();
		for (int i = 0; i < list_img.size(); i++) {
			LayoutInflater inflater = getLayoutInflater();
			View lst_item_view = inflater.inflate(
					R.layout.layout_template_single, null);
			final ImageView img_image = (ImageView) lst_item_view
					.findViewById(R.id.img_template_single);

			final ImageView img_download = (ImageView) lst_item_view
					.findViewById(R.id.btn_download);
			ImageView img_new = (ImageView) lst_item_view
					.findViewById(R.id.btn_new);

			// An isResource value of "0" marks a remote template. Any other value is read from
			// assets under key, for example "Classic/" plus the icon name.
			if (list_img.get(i).getIsResource().equals("0")) {
				String img_url = dir + list_img.get(i).getImgIcon();
				// No target view is given, so the callback sets the resized bitmap on img_image
				// itself; a failed or null load leaves the image unchanged.
				ImageLoader.getInstance().loadImage(img_url, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									img_image
											.setImageBitmap(getResizeBitmap(loadedImage));
								}
							}
						});

				// check whether frame and mask are already cached
				String frame_url = dir + list_img.get(i).getImgFrame();
				String mask_url = dir + list_img.get(i).getImgMask();
				File frame_file = DiskCacheUtils.findInCache(frame_url,
						ImageLoader.getInstance().getDiskCache());
				File mask_file = DiskCacheUtils.findInCache(mask_url,
						ImageLoader.getInstance().getDiskCache());

				// A template counts as downloaded only when both its frame and its mask are in the
				// disk cache. Cached items get no click listener, and the "new" badge appears only
				// on items not yet downloaded.
				if (frame_file != null && mask_file != null) {
					// frame and mask of this template are already downloaded
					img_download.setVisibility(View.GONE);
				} else {
					img_download.setVisibility(View.VISIBLE);
					if (list_img.get(i).getIsNew().equals("1")) {
						img_new.setVisibility(View.VISIBLE);
					}

					lst_item_view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The index comes from the tag set at the end of the loop, not from i,
							// because this runs later on click; v is the item view itself.
							int position = Integer.parseInt(v.getTag()
									.toString());
							if (!comman.isNetworkAvailable(TemplateActivity.this)) {
								Toast.makeText(TemplateActivity.this,
										"No internet Connection.",
										Toast.LENGTH_SHORT).show();
							} else {
								UILApplication
										.getInstance()
										.trackEvent(
												"Template",
												"Download",
												list_img.get(position)
														.getImgIcon());

								String frame_url = dir
										+ list_img.get(position)
												.getImgFrame();
								String mask_url = dir
										+ list_img.get(position)
												.getImgMask();

								final ImageView img_download = (ImageView) v
										.findViewById(R.id.btn_download);
								// The button stays hidden while the download runs and comes back
								// if either the frame or the mask fails.
								img_download.setVisibility(View.GONE);

								final NumberProgressBar progressBar = (NumberProgressBar) v
										.findViewById(R.id.progress);
								// Whenever the bar reports progress equal to its max, it resets to
								// 0.
								progressBar
										.setOnProgressBarListener(new OnProgressBarListener() {

											@Override
											public void onProgressChange(
													int current, int max) {
												if (current == max) {
													progressBar.setProgress(0);
												}
											}
										});
								// for default image size
								ImageSize mDefImageSize = new ImageSize(0, 0);
								// The frame loads first, and the mask request starts only from the
								// frame's onLoadingComplete. The two downloads therefore run in
								// sequence, and a failed frame never starts the mask.
								ImageLoader.getInstance().loadImage(frame_url,
										mDefImageSize, options,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												progressBar.setProgress(0);
												progressBar
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												progressBar
														.setVisibility(View.GONE);
												img_download
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												ImageLoader
														.getInstance()
														.loadImage(
																mask_url,
																mDefImageSize,
																options,
																new SimpleImageLoadingListener() {
																	@Override
																	public void onLoadingStarted(
																			String imageUri,
																			View view) {
																		// The mask's start jumps the bar to 50, the point
																		// where the frame's half ended.
																		progressBar
																				.setProgress(50);
																		progressBar
																				.setVisibility(View.VISIBLE);
																	}

																	@Override
																	public void onLoadingFailed(
																			String imageUri,
																			View view,
																			FailReason failReason) {
																		progressBar
																				.setVisibility(View.GONE);
																		img_download
																				.setVisibility(View.VISIBLE);
																	}

																	@Override
																	public void onLoadingComplete(
																			String imageUri,
																			View view,
																			Bitmap loadedImage) {
																		// Only the bar is hidden here; the download button
																		// stays hidden, which matches the cached state the
																		// next fillUpTemplates pass will find.
																		progressBar
																				.setVisibility(View.GONE);
																	}
																},
																new ImageLoadingProgressListener() {
																	// For example, 300 of 600 bytes gives round(25 + 50)
																	// = 75, and a finished mask gives 100.
																	@Override
																	public void onProgressUpdate(
																			String imageUri,
																			View view,
																			int current,
																			int total) {
																		// mask fills the second half of the bar
																		progressBar
																				.setProgress(Math
																						.round(current
																								* 50.0f
																								/ total
																								+ 50.0f));
																	}
																});
											}
										}, new ImageLoadingProgressListener() {
											@Override
											public void onProgressUpdate(
													String imageUri, View view,
													int current, int total) {
												// The frame fills the first half: 256 of 1024 bytes
												// gives round(12.5) = 13.
												progressBar
														.setProgress(Math
																.round(50.0f
																		* current
																		/ total));
											}
										});
							}
						}
					});

				}
			} else {
				// Bundled templates never need downloading. The icon is decoded from assets
				// directly on the main thread.
				img_download.setVisibility(View.GONE);
				String assetPath = key + "/"
						+ list_img.get(i).getImgIcon();
				Bitmap bitmap = comman.getBitmapFromAsset(TemplateActivity.this, assetPath);
				img_image.setImageBitmap(getResizeBitmap(bitmap));
			}

			// The tag is set on every item, including cached and bundled ones that have no click
			// listener.
			lst_item_view.setTag(i);
			ll_templates.addView(lst_item_view);
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {

		switch (requestCode) {

		case IMAGE_DOWNLOAD_CODE:
			// An empty server result falls back to the saved JSON.
			if (!result.equals("")) {
				getData(result);
			} else {
				getData(setting.getImgDownloadJson());
			}
			break;

		default:
			break;
		}
	}

	private void getData(String result) {
		list_img_classic = JsonParser.getImageDownloadDetail(result, "Classic");
		list_img_object = JsonParser.getImageDownloadDetail(result, "Object");
		list_img_shape = JsonParser.getImageDownloadDetail(result, "Shape");
		list_img_magazine = JsonParser.getImageDownloadDetail(result,
				"Magazine");

		// A non-empty Classic list is taken as proof of a usable catalog and is saved for offline
		// use. Otherwise the saved JSON is parsed once instead. The equality check stops the
		// recursion when the saved JSON is the one that just failed.
		if (list_img_classic.size() > 0) {
			setting.setImgDownloadJson(result);
		} else if (!result.equals(setting.getImgDownloadJson())) {
			// fall back to the stored JSON unless it is the one just parsed
			getData(setting.getImgDownloadJson());
		}

		// After a fallback, these checks read the saved catalog's lists and fill the strips a
		// second time, which removeAllViews turns into a replacement. Empty categories are
		// skipped, so their strips keep the views they had.
		if (list_img_classic.size() > 0)
			fillUpTemplates(ll_classical, list_img_classic,
					AppConstant.CLASSIC_URL, "Classic");
		if (list_img_shape.size() > 0)
			fillUpTemplates(ll_shape, list_img_shape,
					AppConstant.SHAPE_URL, "Shape");
		if (list_img_magazine.size() > 0)
			fillUpTemplates(ll_magazine, list_img_magazine,
					AppConstant.MAGAZINE_URL, "Magazine");
		if (list_img_object.size() > 0)
			fillUpTemplates(ll_object, list_img_object,
					AppConstant.OBJECT_URL, "Object");
	}

}
