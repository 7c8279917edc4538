/*
 * Shows the details of one vehicle passed in the launching intent: a count, a location, a crowding
 * text and up to two pictures fetched from the server. onCreate binds the views, stamps the
 * current time, fills the texts from the CarInfoEx extra and calls downloadImage once for each
 * non-empty picture name. downloadImage joins the saved server prefix with the name and hands the
 * URL to one shared ImageDownloader, whose callback puts the bitmap into the view it passes back.
 * The confirm button only closes the screen, and resume and pause are reported to Umeng analytics.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.entity.CarInfoEx;
import com.zenlanex.interfaces.OnImageDownload;
import com.zenlanex.util.ImageDownloader;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;
import com.util.DateConvertor;

public class CongestionInfoActivity extends Activity{

	private Button confirmButton;
	private TextView door, watertemp, oilPressure, accStatus, lights, breakStatus;

	private TextView sCount;
	private TextView location;
	private TextView crowded;
	private ImageView sImg1;
	private ImageView sImg2;
	private ListView busListView;
	private TextView time;
	/**
	 * Created on the first downloadImage call and reused for the second picture.
	 */
	private ImageDownloader mDownloader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_congestion_info);

		MyApplication.getInstance().addActivity(this);
		
		time = (TextView) findViewById(R.id.refresh_time);
		time.setText(DateConvertor.getTimestampString());
		sCount = (TextView) findViewById(R.id.sCount);
		location = (TextView) findViewById(R.id.location);
		crowded = (TextView) findViewById(R.id.crowded);
		sImg1 = (ImageView) findViewById(R.id.sImg1);
		sImg2 = (ImageView) findViewById(R.id.sImg2);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras exist they must carry a CarInfoEx under this key; with no extras the
			// texts keep their layout values.
			CarInfoEx car = (CarInfoEx) bundle
					.getSerializable("CarInfoEx");
			sCount.setText(car.getsCount());
			location.setText(car.getLocation());
			crowded.setText(car.getCrowded());
			// isEmpty is true for null as well as for an empty name, so a missing picture leaves
			// its view untouched.
			if (!TextUtils.isEmpty(car.getsImg1())) {
				downloadImage(sImg1, car.getsImg1(), "/zenlaNex");
			}
			if (!TextUtils.isEmpty(car.getsImg2())) {
				downloadImage(sImg2, car.getsImg2(), "/zenlaNex");
			}
		}

		confirmButton = (Button) findViewById(R.id.businfo_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CongestionInfoActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	void downloadImage(ImageView img, String imgName,String floderName) {
		SharedPreferences sp = this.getSharedPreferences("ServerAddress",
				Context.MODE_PRIVATE);
		String UrlPath = sp.getString("ServerAddress", "") + imgName;

		if (mDownloader == null)
			mDownloader = new ImageDownloader();

		// With external storage not mounted nothing is requested and the view keeps whatever it
		// already showed.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)
				&& mDownloader != null && !TextUtils.isEmpty(imgName)) {
			mDownloader.imageDownload(UrlPath, img, floderName, this,
					false, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap downloadBitmap,
								String c_url, ImageView mImageView) {
							mImageView.setImageBitmap(downloadBitmap);
						}
					});
		}
	}
}
