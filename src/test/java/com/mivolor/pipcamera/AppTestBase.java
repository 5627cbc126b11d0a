package com.mivolor.pipcamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.analytics.AnalyticsTrackers;
import com.mivolor.util.Constant;
import com.mivolor.util.Settings;
import com.nostra13.universalimageloader.core.ImageLoader;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric with the content-server stand-in on this machine; the JVM's
 * proxy setting sends the app's fixed host names to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static ContentServer server;

	static {
		try {
			server = new ContentServer(new File("stubs/content"), 0);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Robolectric makes a new Application per test in one class loader: reset the singletons. */
	@After
	public void resetSingletons() throws Exception {
		ImageLoader.getInstance().destroy();
		setStatic(AnalyticsTrackers.class, "sInstance", null);
		setStatic(Settings.class, "store", null);
		MainActivity.list_app = new ArrayList<>();
		Constant.mTextDetailArray.clear();
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	static void setOffline(boolean offline) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(offline ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds (background work posts back to it). */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			SystemClock.sleep(20);
		}
	}

	/** A 200x200 photo: red left half, blue right half, a white square in the middle. */
	static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				boolean middle = x >= 80 && x < 120 && y >= 80 && y < 120;
				photo.setPixel(x, y, middle ? Color.WHITE : x < 100 ? Color.RED : Color.BLUE);
			}
		}
		return photo;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
