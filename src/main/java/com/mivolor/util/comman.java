package com.mivolor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers shared by the screens: network state, store install, assets and saving.
 */
public class comman {

	/** The Play store's installer package name. */
	private static final String STORE_INSTALLER = "com.android.vending";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True only for a build that the Play store installed.
	 */
	public static boolean isStoreVersion(Context context) {
		try {
			return STORE_INSTALLER.equals(context.getPackageManager()
					.getInstallerPackageName(context.getPackageName()));
		} catch (IllegalArgumentException ex) {
			Logger.printStackTrace(ex);
			return false;
		}
	}

	/**
	 * Decodes an image from the assets folder; null when it is missing or unreadable.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		try (InputStream stream = context.getAssets().open(filePath)) {
			return BitmapFactory.decodeStream(stream);
		} catch (IOException ex) {
			Logger.printStackTrace(ex);
			return null;
		}
	}

	/**
	 * Writes the picture as a JPEG into the app's pictures folder and returns the file's path,
	 * or null when it cannot be written.
	 */
	public static String saveFinalBitmap(Bitmap bitmap, Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, "PIP_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			return file.getAbsolutePath();
		} catch (IOException ex) {
			Logger.printStackTrace(ex);
			return null;
		}
	}
}
