/*
 * Tests the text panel and the text stickers on the editing screen. OK turns the panel's settings
 * into a StickerView added to rl_main and a TextDetails entry in the static
 * Constant.mTextDetailArray, the two sharing one tag. Touches on rl_main then edit, raise, drag or
 * delete stickers.
 */
package com.mivolor.pipcamera;

import static com.mivolor.pipcamera.EditingActivityTest.open;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivolor.text.StickerView;
import com.mivolor.util.Constant;
import com.mivolor.util.TextDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class TextStickerTest extends AppTestBase {

	static List<StickerView> stickers(EditingActivity activity) {
		// Child order is drawing order, so the last sticker in the list is drawn on top.
		List<StickerView> list = new ArrayList<>();
		for (int i = 0; i < activity.rl_main.getChildCount(); i++) {
			if (activity.rl_main.getChildAt(i) instanceof StickerView) {
				list.add((StickerView) activity.rl_main.getChildAt(i));
			}
		}
		return list;
	}

	static void addText(EditingActivity activity, String text) {
		((EditText) activity.findViewById(R.id.edt_text)).setText(text);
		activity.findViewById(R.id.btn_text_okay).performClick();
		// The touches below address stickers by position, so the helper waits until every sticker
		// has a width.
		waitUntil(() -> stickers(activity).stream().allMatch(sticker -> sticker.getWidth() > 0));
	}

	@Test
	public void textPanelPreviewsTheSettingsAndOkAddsASticker() {
		EditingActivity activity = open();
		activity.findViewById(R.id.btn_text).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_font_preview).getVisibility());
		TextView preview = activity.findViewById(R.id.txt_preview);
		((EditText) activity.findViewById(R.id.edt_text)).setText("Hello");
		assertEquals("Hello", preview.getText().toString());
		activity.findViewById(R.id.font_style).performClick();
		assertTrue(activity.findViewById(R.id.font_style).isSelected());

		LinearLayout fonts = activity.findViewById(R.id.ll_font_style);
		// 58 font rows; child 3 becomes style 3 in the stored details.
		assertEquals(58, fonts.getChildCount());
		fonts.getChildAt(3).performClick();
		activity.findViewById(R.id.btn_text_color).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_text_color).getVisibility());
		((LinearLayout) activity.findViewById(R.id.ll_text_color)).getChildAt(5).performClick();
		assertEquals(Constant.color[5], preview.getCurrentTextColor());
		activity.findViewById(R.id.btn_text_shadow_color).performClick();
		assertTrue(activity.findViewById(R.id.btn_text_shadow_color).isSelected());
		assertFalse(activity.findViewById(R.id.btn_text_color).isSelected());
		((LinearLayout) activity.findViewById(R.id.ll_text_shadow_color)).getChildAt(7).performClick();
		assertEquals(Constant.color[7], preview.getShadowColor());
		((SeekBar) activity.findViewById(R.id.seekbar_opacity)).setProgress(5);
		assertEquals(0.5f, preview.getAlpha(), 0.001);
		((SeekBar) activity.findViewById(R.id.seekbar_shadow_distance)).setProgress(4);
		assertEquals(4f, preview.getShadowDx(), 0.001);

		activity.findViewById(R.id.btn_text_okay).performClick();
		assertEquals(1, stickers(activity).size());
		// Entry 0 holds this sticker's details, and its tag equals the sticker view's tag, which
		// pairs the two.
		TextDetails details = Constant.mTextDetailArray.get(0);
		assertEquals("Hello", details.text);
		assertEquals(3, details.style);
		assertEquals(Constant.color[5], details.color);
		assertEquals(0.5f, details.opacity, 0.001);
		assertEquals(stickers(activity).get(0).getTag(), details.tag);

		// The field is empty after a sticker is added, so a second OK shows the prompt toast and
		// adds nothing.
		activity.findViewById(R.id.btn_text_okay).performClick();
		assertEquals("Please, enter the text", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stickers(activity).size());
	}

	/** Where the sticker draws its red delete handle: the top-left corner of its frame. */
	static float[] handle(StickerView sticker) {
		// Draws the sticker into a bitmap and takes the bounding box of its pure red pixels; the
		// handle's centre is the centre of that box. A sticker with no pure red pixel leaves red
		// null and throws.
		Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(shot));
		Rect red = null;
		for (int y = 0; y < shot.getHeight(); y++) {
			for (int x = 0; x < shot.getWidth(); x++) {
				if (shot.getPixel(x, y) == Color.RED) {
					if (red == null) {
						red = new Rect(x, y, x, y);
					}
					red.union(x, y);
				}
			}
		}
		return new float[] { red.exactCenterX(), red.exactCenterY() };
	}

	@Test
	public void stickersEditRaiseMoveAndDelete() {
		EditingActivity activity = open();
		addText(activity, "Wide text");
		addText(activity, "Hi");
		StickerView wide = stickers(activity).get(0);
		// The short "Hi" on top covers the centre, while 100 pixels to the left only the wide
		// sticker reaches.
		float cx = activity.rl_main.getWidth() / 2f, cy = activity.rl_main.getHeight() / 2f;

		// a tap on the top sticker loads its text back; OK replaces it
		touch(activity.rl_main, MotionEvent.ACTION_DOWN, cx, cy);
		touch(activity.rl_main, MotionEvent.ACTION_UP, cx, cy);
		EditText edit = activity.findViewById(R.id.edt_text);
		assertEquals("Hi", edit.getText().toString());
		edit.setText("Hey");
		activity.findViewById(R.id.btn_text_okay).performClick();
		List<StickerView> list = stickers(activity);
		assertEquals(2, list.size());
		// Editing replaces the entry in place: there are still two stickers and two details, with
		// "Hey" in entry 1 and the same tag on the second sticker.
		assertEquals(2, Constant.mTextDetailArray.size());
		assertEquals("Hey", Constant.mTextDetailArray.get(1).text);
		assertEquals(Constant.mTextDetailArray.get(1).tag, list.get(1).getTag());

		// touching the lower sticker where the top one does not reach raises it
		touch(activity.rl_main, MotionEvent.ACTION_DOWN, cx - 100, cy);
		touch(activity.rl_main, MotionEvent.ACTION_UP, cx - 100, cy);
		// Raising moves the sticker to the last child.
		assertSame(wide, activity.rl_main.getChildAt(activity.rl_main.getChildCount() - 1));

		// a drag moves it, and its delete handle with it
		float[] corner = handle(wide);
		touch(activity.rl_main, MotionEvent.ACTION_DOWN, cx - 100, cy);
		touch(activity.rl_main, MotionEvent.ACTION_MOVE, cx - 60, cy + 30);
		touch(activity.rl_main, MotionEvent.ACTION_UP, cx - 60, cy + 30);
		float[] moved = handle(wide);
		// A drag of (40, 30) moves the handle's centre by the same amount, within a pixel.
		assertEquals(corner[0] + 40, moved[0], 1);
		assertEquals(corner[1] + 30, moved[1], 1);

		// the delete handle removes it
		touch(activity.rl_main, MotionEvent.ACTION_DOWN, moved[0], moved[1]);
		touch(activity.rl_main, MotionEvent.ACTION_UP, moved[0], moved[1]);
		// Tapping the handle's centre removes the wide sticker and leaves the other.
		assertEquals(1, stickers(activity).size());
		assertNotSame(wide, stickers(activity).get(0));
	}
}
