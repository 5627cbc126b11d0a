/*
 * Checks the effect thumbnails and the blur slider on the editing screen, then calls ImageFilters
 * directly on small solid bitmaps. The screen tests wait for a displayed bitmap to change identity
 * before asserting, and the filter tests give exact channel values where the arithmetic is simple.
 */
package com.mivolor.pipcamera;

import static com.mivolor.pipcamera.EditingActivityTest.open;
import static com.mivolor.pipcamera.EditingActivityTest.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mivolor.effects.ImageFilters;

import org.junit.Test;

public class EffectsTest extends AppTestBase {

	@Test
	public void effectThumbnailsApplyToThePhotoOrToBothBlurLayers() {
		EditingActivity activity = open();
		Bitmap photo = shown(activity, R.id.image);
		LinearLayout thumbs = activity.findViewById(R.id.ll_scroll_effects);
		// Sixteen effects; child 0 restores the original photo object.
		assertEquals(16, thumbs.getChildCount());

		thumbs.getChildAt(1).performClick();
		waitUntil(() -> shown(activity, R.id.image) != photo);
		Bitmap grey = shown(activity, R.id.image);
		int c = grey.getPixel(10, 10);
		// Thumbnail 1 greys the photo, so red equals blue.
		assertEquals(Color.red(c), Color.blue(c));

		thumbs.getChildAt(0).performClick();
		waitUntil(() -> shown(activity, R.id.image) == photo);

		Bitmap blur = shown(activity, R.id.img_blur), back = shown(activity, R.id.img_back_blur);
		// With the background tab selected, effect 7 goes to both blur layers and leaves the photo
		// object as it was. That effect leaves red at 0 at (5, 5).
		activity.findViewById(R.id.txt_background).performClick();
		assertTrue(activity.findViewById(R.id.txt_background).isSelected());
		assertFalse(activity.findViewById(R.id.txt_foreground).isSelected());
		thumbs.getChildAt(7).performClick();
		waitUntil(() -> shown(activity, R.id.img_blur) != blur && shown(activity, R.id.img_back_blur) != back);
		assertEquals(0, Color.red(shown(activity, R.id.img_back_blur).getPixel(5, 5)));
		assertSame(photo, shown(activity, R.id.image));
	}

	@Test
	public void blurSliderReblursBothLayersFromTheUnblurredSources() {
		EditingActivity activity = open();
		SeekBar seekBar = activity.findViewById(R.id.seekbar_blur);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		// The test calls onStopTrackingTouch itself, since setProgress only reports
		// onProgressChanged.
		seekBar.setProgress(2);
		listener.onStopTrackingTouch(seekBar);
		Bitmap light = shown(activity, R.id.img_back_blur);
		Bitmap lightMasked = shown(activity, R.id.img_blur);
		seekBar.setProgress(40);
		listener.onStopTrackingTouch(seekBar);
		assertFalse(light.sameAs(shown(activity, R.id.img_back_blur)));
		assertFalse(lightMasked.sameAs(shown(activity, R.id.img_blur)));
		seekBar.setProgress(2);
		listener.onStopTrackingTouch(seekBar);
		// Going back to 2 gives pixel-equal layers, so each blur starts from the unblurred sources
		// rather than from the last result.
		assertTrue(light.sameAs(shown(activity, R.id.img_back_blur)));
		assertTrue(lightMasked.sameAs(shown(activity, R.id.img_blur)));
	}

	static Bitmap solid(int w, int h, int color) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void filtersFollowTheirRules() {
		ImageFilters filters = new ImageFilters();
		Bitmap src = solid(20, 20, Color.rgb(200, 100, 50));
		int before = src.getPixel(3, 3);

		int grey = filters.applyGreyscaleEffect(src).getPixel(3, 3);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

		int bright = filters.applyBrightnessEffect(src, 80).getPixel(3, 3);
		// Adding 80 to (200, 100, 50) clamps red: 280 becomes 255, green becomes 180 and blue
		// becomes 130.
		assertEquals(Color.rgb(255, 180, 130), bright);

		int contrast = filters.applyContrastEffect(src, 70).getPixel(3, 3);
		assertTrue(Color.red(contrast) > 200 && Color.blue(contrast) < 50);

		int sepia = filters.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12).getPixel(3, 3);
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));

		// The expected value equals each channel masked by cyan's: 200 & 0 = 0, 100 & 255 = 100,
		// 50 & 255 = 50.
		assertEquals(Color.rgb(0, 100, 50), filters.applyShadingFilter(src, Color.CYAN).getPixel(3, 3));

		int gamma = filters.applyGammaEffect(src, 2.0, 1.0, 1.0).getPixel(3, 3);
		// Gamma 2.0 on red alone lifts it above 200, while green, at gamma 1.0, stays at 100.
		assertTrue(Color.red(gamma) > 200 && Color.green(gamma) == 100);

		Bitmap vignette = filters.applyvignette(src);
		assertTrue(Color.red(vignette.getPixel(0, 0)) < Color.red(vignette.getPixel(10, 10)));

		Bitmap stripes = solid(40, 40, Color.WHITE);
		for (int y = 0; y < 40; y++) {
			for (int x = 20; x < 40; x++) {
				stripes.setPixel(x, y, Color.BLACK);
			}
		}
		assertFalse(stripes.sameAs(filters.applyMarbelFilter(stripes)));

		// Scale 1 keeps the 40-pixel width. Radius 4 mixes pixel 19, which is next to the black
		// half starting at 20, while pixel 2 lies more than 4 from that edge and stays white.
		Bitmap blurred = filters.fastblur(stripes, 1, 4);
		assertEquals(40, blurred.getWidth());
		int edge = Color.red(blurred.getPixel(19, 10));
		assertTrue(edge > 0 && edge < 255);
		assertEquals(Color.WHITE, blurred.getPixel(2, 10));

		// None of the filters wrote into the source.
		assertEquals(before, src.getPixel(3, 3));
	}
}
