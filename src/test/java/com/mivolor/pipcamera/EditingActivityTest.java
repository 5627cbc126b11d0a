/*
 * Drives the editing screen under Robolectric. open() puts a test photo on the application object
 * before building the activity, and shown() reads the bitmap behind an ImageView. The tests use
 * them to check the layering of frame, photo and blur layers, the category tabs and the choice
 * they persist, gestures on the photo's matrix, and the hand-off from save to share.
 */
package com.mivolor.pipcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivolor.util.Settings;
import com.mivolor.util.comman;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class EditingActivityTest extends AppTestBase {

	/**
	 * The photo must be on the application before the build, because the screen shows that same
	 * object. The wait returns only once list_img_classic is set, which the frame-list tests rely
	 * on.
	 */
	static EditingActivity open() {
		((UILApplication) RuntimeEnvironment.getApplication()).photo = photo();
		EditingActivity activity = Robolectric.buildActivity(EditingActivity.class).setup().get();
		waitUntil(() -> activity.list_img_classic != null);
		return activity;
	}

	static Bitmap shown(EditingActivity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** The shown frame has the source's colour in the middle of its band, left of the window on the middle row. */
	static void assertShowsFrame(Bitmap source, Bitmap shown) {
		// Walks the middle row from the left to the first non-transparent pixel, which is the
		// outer edge of the frame's band. The source needs such a pixel there, or getPixel goes
		// out of range.
		int x = 0, y = source.getHeight() / 2;
		while (Color.alpha(source.getPixel(x, y)) == 0) {
			x++;
		}
		x += 15;
		// Scales the point to the shown bitmap with integer division: with a 600-wide source shown
		// 300 wide, x = 40 samples x = 20.
		int pixel = shown.getPixel(x * shown.getWidth() / source.getWidth(), y * shown.getHeight() / source.getHeight());
		assertEquals(255, Color.alpha(pixel));
		assertEquals(source.getPixel(x, y), pixel);
	}

	@Test
	public void opensWithClassicFrameOneOverThePhotoAndBothBlurLayers() {
		EditingActivity activity = open();
		Bitmap frame = shown(activity, R.id.img_frame);
		Bitmap asset = comman.getBitmapFromAsset(activity, "Classic/classic_frame_1.png");
		assertEquals(activity.rl_main.getLayoutParams().width, frame.getWidth());
		assertShowsFrame(asset, frame);
		assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
		assertSame(((UILApplication) activity.getApplication()).photo, shown(activity, R.id.image));
		// the masked blur layer is transparent in the frame's window, where the sharp photo shows
		Bitmap blur = shown(activity, R.id.img_blur);
		assertEquals(0, Color.alpha(blur.getPixel(blur.getWidth() / 2, blur.getHeight() / 2)));
		assertEquals(255, Color.alpha(blur.getPixel(2, 2)));
		// outside the frame's band the frame is transparent, so the blurred layer shows there
		assertEquals(0, Color.alpha(frame.getPixel(2, 2)));
		Bitmap back = shown(activity, R.id.img_back_blur);
		assertEquals(255, Color.alpha(back.getPixel(back.getWidth() / 2, back.getHeight() / 2)));
	}

	@Test
	public void categoryTabsSwitchListsStoreTheChoiceAndABundledFrameApplies() {
		EditingActivity activity = open();
		LinearLayout tabs = activity.findViewById(R.id.ll_scroll_text);
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_magazine).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.scroll_classic).getVisibility());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// The chosen tab's index is persisted in Settings; tab 2 is the magazine list.
		assertEquals(2, Settings.getInstance(activity).getCategoryCount());
		tabs.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_object).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.scroll_magazine).getVisibility());

		// A second activity on the same application reopens on tab 1, the last one clicked.
		EditingActivity again = open();
		assertTrue(((LinearLayout) again.findViewById(R.id.ll_scroll_text)).getChildAt(1).isSelected());

		((LinearLayout) again.findViewById(R.id.ll_scroll_object)).getChildAt(1).performClick();
		Bitmap asset = comman.getBitmapFromAsset(again, "Object/object_frame_2.png");
		assertShowsFrame(asset, shown(again, R.id.img_frame));
	}

	/**
	 * Sends one MotionEvent with two pointers, ids 0 and 1, at the given points, then recycles it.
	 */
	static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(),
				new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void dragPinchAndRotateChangeThePhotoMatrix() {
		EditingActivity activity = open();
		ImageView image = activity.findViewById(R.id.image);
		float[] v = new float[9];

		// A one-finger drag of (30, 40) shows up as exactly that translation, so the matrix starts
		// with none.
		touch(image, MotionEvent.ACTION_DOWN, 50, 50);
		touch(image, MotionEvent.ACTION_MOVE, 80, 90);
		touch(image, MotionEvent.ACTION_UP, 80, 90);
		image.getImageMatrix().getValues(v);
		assertEquals(30, v[Matrix.MTRANS_X], 0.01);
		assertEquals(40, v[Matrix.MTRANS_Y], 0.01);

		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index sits above ACTION_POINTER_INDEX_SHIFT: 5 | (1 << 8) = 0x105 means the
		// second pointer went down.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch2(image, pointerDown, 100, 100, 200, 100);
		// The fingers go from 100 apart to 150 apart, so the scale is 1.5. MSCALE_X holds scale
		// times cosine and MSKEW_Y holds scale times sine.
		touch2(image, MotionEvent.ACTION_MOVE, 100, 100, 250, 100);
		image.getImageMatrix().getValues(v);
		assertEquals(1.5, v[Matrix.MSCALE_X], 0.01);
		assertEquals(0, v[Matrix.MSKEW_Y], 0.01);

		// the second finger turns 90 degrees around the first, at the same distance
		touch2(image, MotionEvent.ACTION_MOVE, 100, 100, 100, 200);
		// The offset from the first finger goes from (150, 0) to (0, 100): the distance is 100 as
		// at pointer down, so the scale is 1, and at 90 degrees the cosine is 0 and the sine is 1.
		image.getImageMatrix().getValues(v);
		assertEquals(1, v[Matrix.MSKEW_Y], 0.01);
		assertEquals(0, v[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void saveWritesThePictureAndShareSendsIt() {
		EditingActivity activity = open();
		activity.findViewById(R.id.btn_save).performClick();
		// Save writes the picture and starts ShareActivity with its path in the "filepath" extra;
		// the file's width equals rl_main's measured width.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		String path = started.getStringExtra("filepath");
		assertTrue(new File(path).length() > 0);
		Bitmap saved = android.graphics.BitmapFactory.decodeFile(path);
		assertEquals(activity.rl_main.getWidth(), saved.getWidth());

		// ShareActivity, given the same intent, shows the file. Its share button starts a chooser
		// wrapping an ACTION_SEND whose EXTRA_STREAM uri points at that file.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
		assertNotNull(((ImageView) share.findViewById(R.id.img_share)).getDrawable());
		share.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(new File(path), new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
	}
}
