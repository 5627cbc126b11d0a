package com.mivolor.pipcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the launcher under Robolectric, the host, with the
 * content-server stand-in running, and saves a picture of its screen as target/start.png.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> !MainActivity.list_app.isEmpty());
		screenshot(activity, "target/start.png");
	}

	static void screenshot(Activity activity, String path) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
