package com.mivolor.pipcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mivolor.network.AppConstant;
import com.mivolor.network.AsyncTaskCompleteListener;
import com.mivolor.network.GetDataFromServer;
import com.mivolor.network.JSONObjectApp;
import com.mivolor.network.JsonParser;
import com.mivolor.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Launcher: picks a photo for the Editing screen, opens the Template screen, and on Back shows
 * the Exit screen with the promoted apps fetched at start.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AsyncTaskCompleteListener<String> {

	public static final int PICK_PHOTO_CODE = 1;
	public static final int EXIT_CODE = 2;
	public static final int APP_LIST_CODE = 3;

	/** Promoted apps for ExitActivity; never null, empty until the listing arrives. */
	public static ArrayList<JSONObjectApp> list_app = new ArrayList<JSONObjectApp>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UILApplication.getInstance().trackScreenView("Main Screen");

		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_templates).setOnClickListener(this);

		new GetDataFromServer(this, APP_LIST_CODE).getJsonFromServer(this,
				AppConstant.API_APP, null, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO_CODE);
			break;
		case R.id.btn_templates:
			startActivity(new Intent(this, TemplateActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode) {
		if (requestCode == APP_LIST_CODE) {
			list_app = JsonParser.getAppDetail(result);
		}
	}

	@Override
	public void onBackPressed() {
		startActivityForResult(new Intent(this, ExitActivity.class), EXIT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO_CODE && resultCode == RESULT_OK && data != null) {
			Bitmap photo = decode(data);
			if (photo == null) {
				Toast.makeText(this, "This photo cannot be opened.", Toast.LENGTH_SHORT).show();
				return;
			}
			UILApplication.getInstance().photo = photo;
			startActivity(new Intent(this, EditingActivity.class));
		} else if (requestCode == EXIT_CODE && data != null
				&& resultCode == ExitActivity.RESULT_CODE && data.getBooleanExtra("exit", false)) {
			finish();
		}
	}

	private Bitmap decode(Intent data) {
		if (data.getData() == null) {
			return null;
		}
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
			return null;
		}
	}
}
