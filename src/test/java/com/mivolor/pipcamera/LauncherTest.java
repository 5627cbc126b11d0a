/*
 * Tests the launcher. It covers picking a photo through ACTION_GET_CONTENT and handing it to the
 * editing screen through the application object, the exit screen started for a result on back, and
 * that screen's list of apps from the server. MainActivity.list_app is static, so whatever one
 * test loads or clears is still there for the next.
 */
package com.mivolor.pipcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivolor.network.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class LauncherTest extends AppTestBase {

	@Test
	public void pickingAPhotoOpensTheEditingScreenWithIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_pick_photo).performClick();
		// The pick is started for a result, so the test answers it with receiveResult, which
		// reaches onActivityResult.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());

		// The result uri must name a real PNG, so the test photo is written to a temporary file.
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent editing = shadowOf(main).getNextStartedActivity();
		assertEquals(EditingActivity.class.getName(), editing.getComponent().getClassName());
		Bitmap picked = ((UILApplication) main.getApplication()).photo;
		assertTrue(photo().sameAs(picked));

		// createTempFile leaves this file empty, so decoding fails: nothing starts, a toast
		// appears and the earlier photo object stays.
		File broken = File.createTempFile("broken", ".png");
		// Cleared so that the null check below sees only what this second result started.
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNotNull(ShadowToast.getLatestToast());
		assertSame(picked, ((UILApplication) main.getApplication()).photo);
	}

	static final String APPS = "{\"app_list\": [{\"app_name\": \"One\", \"app_description\": \"First\","
			+ " \"app_icon\": \"one\", \"app_package\": \"com.example.one\"}]}";

	@Test
	public void exitScreenOkFinishesTheLauncherAndBackKeepsIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Waits for the server list before replacing it with the one-app APPS list, so the exit
		// screen reads the replacement.
		waitUntil(() -> !MainActivity.list_app.isEmpty());
		MainActivity.list_app = JsonParser.getAppDetail(APPS);

		// Back starts ExitActivity for a result instead of finishing the launcher.
		main.onBackPressed();
		ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
		ExitActivity back = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
		back.findViewById(R.id.ad_back_btn).performClick();
		assertTrue(back.isFinishing());
		// The exit screen's result is passed back by hand; the result from the back button leaves
		// the launcher running.
		shadowOf(main).receiveResult(exit.intent, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
		assertFalse(main.isFinishing());

		ExitActivity ok = Robolectric.buildActivity(ExitActivity.class, exit.intent).setup().get();
		ListView list = ok.findViewById(R.id.ad_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("One", ((TextView) row.findViewById(R.id.ad_app_name)).getText().toString());
		row.findViewById(R.id.ad_app_install).performClick();
		Intent store = shadowOf(ok).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.one", store.getDataString());

		// OK returns code 3 with exit=true, and that result finishes the launcher.
		ok.findViewById(R.id.ad_okay_btn).performClick();
		assertEquals(3, shadowOf(ok).getResultCode());
		assertTrue(shadowOf(ok).getResultIntent().getBooleanExtra("exit", false));
		shadowOf(main).receiveResult(exit.intent, shadowOf(ok).getResultCode(), shadowOf(ok).getResultIntent());
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitScreenListsTheServersAppsOrSaysTheListIsEmpty() {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> !MainActivity.list_app.isEmpty());
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		ListView list = exit.findViewById(R.id.ad_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Photo Collage", MainActivity.list_app.get(0).getAppName());
		assertEquals(View.GONE, exit.findViewById(R.id.ad_txt_empty_list).getVisibility());

		MainActivity.list_app.clear();
		ExitActivity empty = Robolectric.buildActivity(ExitActivity.class).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.ad_txt_empty_list).getVisibility());
	}
}
