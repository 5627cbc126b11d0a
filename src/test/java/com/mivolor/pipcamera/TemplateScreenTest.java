/*
 * Tests the template catalog screen against the served content and the image loader's disk cache.
 * The catalog JSON from the server sets how many rows each category shows and which rows carry
 * download and new badges, and it is kept in Settings. Tapping a remote row downloads its frame
 * and mask into the cache, where the editing screen then finds them. Offline, the bundled catalog
 * from assets fills the screen, and a tap on a remote row raises a toast.
 */
package com.mivolor.pipcamera;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivolor.network.AppConstant;
import com.mivolor.util.Settings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TemplateScreenTest extends AppTestBase {

	static TemplateActivity open() {
		TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
		waitUntil(() -> activity.list_img_classic != null);
		return activity;
	}

	static boolean cached(String url) {
		// findInCache gives the cached file or null, so this is true once the loader has stored
		// the url.
		return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
	}

	@Test
	public void listsTheServersCatalogWithBadgesAndStoresIt() throws Exception {
		TemplateActivity activity = open();
		LinearLayout classic = activity.findViewById(R.id.ll_classical);
		// Online counts are two above the offline ones below (9 against 7 classic). Rows 7 and 8
		// come from the server and row 7 is marked new, while row 0 is bundled and has no download
		// badge.
		assertEquals(9, classic.getChildCount());
		assertEquals(14, ((LinearLayout) activity.findViewById(R.id.ll_object)).getChildCount());
		assertEquals(15, ((LinearLayout) activity.findViewById(R.id.ll_magazine)).getChildCount());
		assertEquals(12, ((LinearLayout) activity.findViewById(R.id.ll_shape)).getChildCount());
		assertEquals(View.GONE, classic.getChildAt(0).findViewById(R.id.btn_download).getVisibility());
		assertEquals(View.VISIBLE, classic.getChildAt(7).findViewById(R.id.btn_download).getVisibility());
		assertEquals(View.VISIBLE, classic.getChildAt(7).findViewById(R.id.btn_new).getVisibility());
		assertEquals(View.VISIBLE, classic.getChildAt(8).findViewById(R.id.btn_download).getVisibility());
		assertEquals(View.GONE, classic.getChildAt(8).findViewById(R.id.btn_new).getVisibility());
		ImageView remoteIcon = classic.getChildAt(7).findViewById(R.id.img_template_single);
		// Remote icons arrive later through the image loader.
		waitUntil(() -> remoteIcon.getDrawable() instanceof BitmapDrawable);

		String served = new String(Files.readAllBytes(Paths.get("stubs/content/Upload/PIP/imgdownload.html")),
				StandardCharsets.UTF_8);
		// The served catalog is stored verbatim.
		assertEquals(served, Settings.getInstance(activity).getImgDownloadJson());

		// An empty or unparseable reply leaves the rows and the stored catalog as they were.
		activity.onTaskComplete("", TemplateActivity.IMAGE_DOWNLOAD_CODE);
		assertEquals(9, classic.getChildCount());
		activity.onTaskComplete("{broken", TemplateActivity.IMAGE_DOWNLOAD_CODE);
		assertEquals(9, classic.getChildCount());
		assertEquals(served, Settings.getInstance(activity).getImgDownloadJson());
	}

	@Test
	public void tappingARemoteTemplateDownloadsFrameThenMask() {
		TemplateActivity activity = open();
		View row = ((LinearLayout) activity.findViewById(R.id.ll_classical)).getChildAt(7);
		row.performClick();
		// The badge hides at the tap, before the download ends.
		assertEquals(View.GONE, row.findViewById(R.id.btn_download).getVisibility());
		// Waiting on the mask and then expecting the frame to be cached already follows from the
		// frame being fetched first.
		waitUntil(() -> cached(AppConstant.CLASSIC_URL + "classic_mask_8.png"));
		assertTrue(cached(AppConstant.CLASSIC_URL + "classic_frame_8.png"));
		waitUntil(() -> row.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(View.GONE, row.findViewById(R.id.btn_download).getVisibility());

		// a template downloaded here applies on the Editing screen with no new download
		EditingActivity editing = EditingActivityTest.open();
		View frameRow = ((LinearLayout) editing.findViewById(R.id.ll_scroll_classic)).getChildAt(7);
		assertEquals(View.GONE, frameRow.findViewById(R.id.btn_download).getVisibility());
		Bitmap before = EditingActivityTest.shown(editing, R.id.img_frame);
		frameRow.performClick();
		// Read straight after the click with no wait, unlike the download case below.
		Bitmap after = EditingActivityTest.shown(editing, R.id.img_frame);
		assertNotSame(before, after);
		Bitmap served = BitmapFactory.decodeFile("stubs/content/Upload/PIP/Classic/classic_frame_8.png");
		EditingActivityTest.assertShowsFrame(served, after);
	}

	@Test
	public void editingScreenDownloadsARemoteFrameThenAppliesIt() {
		EditingActivity editing = EditingActivityTest.open();
		// Object row index 13 is template number 14, one above the index.
		View row = ((LinearLayout) editing.findViewById(R.id.ll_scroll_object)).getChildAt(13);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_download).getVisibility());
		Bitmap before = EditingActivityTest.shown(editing, R.id.img_frame);
		row.performClick();
		assertEquals(View.GONE, row.findViewById(R.id.btn_download).getVisibility());
		// Here the frame changes only after the download, hence the wait; the progress bar is gone
		// by then.
		waitUntil(() -> EditingActivityTest.shown(editing, R.id.img_frame) != before);
		assertTrue(cached(AppConstant.OBJECT_URL + "object_mask_14.png"));
		Bitmap served = BitmapFactory.decodeFile("stubs/content/Upload/PIP/Object/object_frame_14.png");
		EditingActivityTest.assertShowsFrame(served, EditingActivityTest.shown(editing, R.id.img_frame));
		assertEquals(View.GONE, editing.findViewById(R.id.progress_bar).getVisibility());
	}

	@Test
	public void aFailedDownloadShowsTheBadgeAgainAndOfflineTapsSaySo() {
		// Stored before the screen opens, this catalog holds one remote classic template whose
		// files are not served, so the later download fails.
		Settings.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setImgDownloadJson(
				"{\"Classic\": [{ \"img_no\": \"1\", \"img_icon\": \"gone_icon.png\", \"img_mask\": \"gone_mask.png\","
						+ " \"img_frame\": \"gone_frame.png\", \"is_resource\":\"0\", \"is_new\":\"1\" }]}");
		setOffline(true);
		TemplateActivity activity = open();
		View row = ((LinearLayout) activity.findViewById(R.id.ll_classical)).getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_new).getVisibility());
		row.performClick();
		// Offline, the tap raises this toast.
		assertEquals("No internet Connection.", ShadowToast.getTextOfLatestToast());

		setOffline(false);
		row.performClick();
		assertEquals(View.GONE, row.findViewById(R.id.btn_download).getVisibility());
		// The failed download puts the badge back and hides the row's progress.
		waitUntil(() -> row.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void offlineTheBuiltInCatalogFillsTheScreenFromAssets() {
		setOffline(true);
		TemplateActivity activity = open();
		LinearLayout classic = activity.findViewById(R.id.ll_classical);
		// With no server reply the bundled catalog gives 7, 12, 13 and 10 rows, and row 6, the
		// last classic row, has no download badge.
		assertEquals(7, classic.getChildCount());
		assertEquals(12, ((LinearLayout) activity.findViewById(R.id.ll_object)).getChildCount());
		assertEquals(13, ((LinearLayout) activity.findViewById(R.id.ll_magazine)).getChildCount());
		assertEquals(10, ((LinearLayout) activity.findViewById(R.id.ll_shape)).getChildCount());
		View row = classic.getChildAt(6);
		assertEquals(View.GONE, row.findViewById(R.id.btn_download).getVisibility());
		Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_template_single)).getDrawable()).getBitmap();
		// Bundled icons are scaled so their height equals the template_img_width dimension.
		assertEquals((int) activity.getResources().getDimension(R.dimen.template_img_width), icon.getHeight());
	}
}
