/*
 * Shows an exit confirmation screen listing promoted apps from the list MainActivity loaded
 * earlier. The nested adapter reads that shared list and binds name, description, a random star
 * image and a remotely loaded icon per row, routing each row's install button back to the
 * activity's onClick. Confirming returns result code 3 with an exit flag to the caller; backing
 * out finishes without setting a result.
 */
package com.mivolor.pipcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivolor.network.AppConstant;
import com.mivolor.network.JSONObjectApp;
import com.mivolor.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class ExitActivity extends Activity implements View.OnClickListener {

	public static final int RESULT_CODE = 3;
	AdapterAppList adapter;
	ListView list_app;
	ArrayList<JSONObjectApp> list_app_tmp;

	Random r = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exit);

		UILApplication.getInstance().trackScreenView("Exit Screen");

		findViewById(R.id.ad_okay_btn).setOnClickListener(this);
		findViewById(R.id.ad_back_btn).setOnClickListener(this);

		list_app = (ListView) findViewById(R.id.ad_list);

		// Shares MainActivity's list by reference rather than copying it; it must be non-null
		// before this screen starts, or the isEmpty check below throws.
		list_app_tmp = MainActivity.list_app;

		adapter = new AdapterAppList(this, this);
		list_app.setAdapter(adapter);

		if (list_app_tmp.isEmpty()) {
			findViewById(R.id.ad_txt_empty_list).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_app_install:
			// The tag holds the row position set in getView, read back to pick the app whose
			// package fills the store page address.
			int index = Integer.parseInt(v.getTag().toString());

			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ list_app_tmp.get(index).getAppPackage())));

			break;

		case R.id.ad_okay_btn:

			// Result code 3 plus the exit extra set to true is what separates confirmation from
			// the back button, which leaves the result at its default.
			Intent i = new Intent();
			i.putExtra("exit", true);
			setResult(RESULT_CODE, i);
			finish();
			break;

		case R.id.ad_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Non-static so it reads the activity's shared list and Random directly, keeping the row count
	 * in step with that list.
	 */
	public class AdapterAppList extends BaseAdapter {

		LayoutInflater inflater;
		Activity context;
		View.OnClickListener listener;

		public AdapterAppList(Activity context, View.OnClickListener listener) {

			try {
				this.context = context;
				this.listener = listener;
				inflater = LayoutInflater.from(this.context);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public int getCount() {

			return list_app_tmp.size();
		}

		@Override
		public Object getItem(int position) {
			return list_app_tmp.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();
			View view = inflater.inflate(R.layout.ad_list_items, null);

			holder.ll_app_item = (RelativeLayout) view
					.findViewById(R.id.ll_app_item);
			holder.txt_name = (TextView) view.findViewById(R.id.ad_app_name);
			holder.txt_desc = (TextView) view.findViewById(R.id.ad_app_desc);
			holder.img_icon = (ImageView) view.findViewById(R.id.ad_app_icon);
			holder.img_rate = (ImageView) view.findViewById(R.id.ad_app_rate);
			holder.img_install = (ImageView) view
					.findViewById(R.id.ad_app_install);

			holder.txt_name.setText(list_app_tmp.get(position).getAppName());
			holder.txt_desc.setText(list_app_tmp.get(position)
					.getAppDescription());

			// A new random star image is drawn on each getView call, so a row's stars can change
			// when it is redrawn or scrolled back into view.
			int random_num = r.nextInt(Constant.ad_app_star.length);
			holder.img_rate.setImageResource(Constant.ad_app_star[random_num]);

			String path = AppConstant.MAIN_URL
					+ list_app_tmp.get(position).getAppIcon() + ".png";
			// Spaces in the icon name are encoded so the URL loads, e.g. an icon named photo frame
			// becomes photo%20frame.png after the base.
			path = path.replaceAll(" ", "%20");

			ImageLoader.getInstance().displayImage(path, holder.img_icon);

			// Boxes the position as an Integer; onClick parses its string form back to an index.
			holder.img_install.setTag(position);
			holder.img_install.setOnClickListener(listener);

			return view;
		}
	}

	static class ViewHolder {
		RelativeLayout ll_app_item;
		TextView txt_name, txt_desc;
		ImageView img_icon, img_rate, img_install;
	}
}
