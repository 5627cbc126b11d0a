package com.mivolor.pipcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.app.analytics.AnalyticsTrackers;
import com.mivolor.adapter.TemplateAdapter;
import com.mivolor.network.AppConstant;
import com.mivolor.network.JSONObjectImageData;
import com.mivolor.network.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AppBasicsTest extends AppTestBase {

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void aStoreBuildLoadsTheBannerAndShowsTheInterstitialLaterWithoutBlockingTheScreen() {
		RuntimeEnvironment.getApplication().getPackageManager()
				.setInstallerPackageName("com.mivolor.pipcamera", "com.android.vending");
		TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
		assertShowsTheInterstitialAfterItsWait();
		assertTrue(logs("Ads").contains("banner loaded"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		ShadowLog.clear();
		((UILApplication) RuntimeEnvironment.getApplication()).photo = photo();
		EditingActivity editing = Robolectric.buildActivity(EditingActivity.class).setup().get();
		assertShowsTheInterstitialAfterItsWait();
		waitUntil(() -> editing.list_img_classic != null);
	}

	/** The loaded interstitial shows 1.5 s later on the main looper's clock, which runs on meanwhile. */
	static void assertShowsTheInterstitialAfterItsWait() {
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logs("Ads").contains("interstitial shown"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(logs("Ads").contains("interstitial shown"));
	}

	@Test
	public void anyOtherBuildHidesTheBannerAndLoadsNoAd() {
		TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
		EditingActivityTest.open();
		assertTrue(logs("Ads").isEmpty());
	}

	@Test
	public void screenViewsAndEventsReachTheTracker() {
		TemplateActivity activity = TemplateScreenTest.open();
		assertTrue(logs("Tracker").contains("screen=Template Screen {type=screenview}"));
		((LinearLayout) activity.findViewById(R.id.ll_classical)).getChildAt(8).performClick();
		assertTrue(logs("Tracker").contains(
				"screen=Template Screen {action=Download, category=Template, label=classic_icon_9.png, type=event}"));
	}

	@Test
	public void analyticsTrackersRefuseASecondInitializeAndAnEarlyGetInstance() throws Exception {
		assertNotNull(AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP));
		assertThrows(IllegalStateException.class, () -> AnalyticsTrackers.initialize(RuntimeEnvironment.getApplication()));
		setStatic(AnalyticsTrackers.class, "sInstance", null);
		assertThrows(IllegalStateException.class, AnalyticsTrackers::getInstance);
	}

	@Test
	public void jsonParserReadsGoodInputAndGivesNothingForBad() {
		assertEquals(25, JsonParser.getTotalRecords("{\"total_records\": \"25\"}"));
		assertEquals(0, JsonParser.getTotalRecords("{}"));
		assertEquals(0, JsonParser.getTotalRecords("not json"));

		List<JSONObjectImageData> shapes = JsonParser.getImageDownloadDetail(
				"{\"Shape\": [{\"img_no\": \"1\", \"img_frame\": \"f.png\", \"is_resource\": 0}]}", "Shape");
		assertEquals(1, shapes.size());
		assertEquals("f.png", shapes.get(0).getImgFrame());
		assertEquals("0", shapes.get(0).getIsResource());
		assertEquals("", shapes.get(0).getImgMask());
		assertTrue(JsonParser.getImageDownloadDetail("{\"Shape\": []}", "Classic").isEmpty());

		assertEquals("Two", JsonParser.getAppDetail(
				"{\"app_list\": [{\"app_name\": \"Two\"}]}").get(0).getAppName());
		assertTrue(JsonParser.getAppDetail("").isEmpty());

		assertEquals(1, JsonParser.getAdDetail("{\"ad\": [{\"ad_no\": \"1\"}]}").size());
		assertTrue(JsonParser.getAdDetail("{\"ad\": \"none\"}").isEmpty());
	}

	@Test
	public void emailPatternAcceptsAddressesAndRejectsOthers() {
		assertTrue(AppConstant.EMAIL_ADDRESS_PATTERN.matcher("first.last+tag@mail.example.com").matches());
		assertFalse(AppConstant.EMAIL_ADDRESS_PATTERN.matcher("no-at-sign.example.com").matches());
		assertFalse(AppConstant.EMAIL_ADDRESS_PATTERN.matcher("user@nodot").matches());
		assertFalse(AppConstant.EMAIL_ADDRESS_PATTERN.matcher("user@-bad.com").matches());
	}

	@Test
	public void templateAdapterGivesOneTemplateRowPerDrawable() {
		int[] ids = { R.drawable.ic_stub, R.drawable.ic_empty, R.drawable.ic_error };
		TemplateAdapter adapter = new TemplateAdapter(RuntimeEnvironment.getApplication(), ids);
		assertEquals(3, adapter.getCount());
		assertEquals(R.drawable.ic_empty, adapter.getItem(1));
		assertNotNull(adapter.getView(2, null, null).findViewById(R.id.img_template_single));
	}
}
