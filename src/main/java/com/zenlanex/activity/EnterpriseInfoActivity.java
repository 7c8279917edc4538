/*
 * Shows the details of one enterprise passed in the launching intent under "ENTERPRISE", copying
 * each of its twelve fields into the TextView of the same name. The views are bound before the
 * extras are read, since the copy writes straight into them. The confirm button only closes the
 * screen, and resume and pause are reported to Umeng analytics.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanex.entity.Enterprise;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

public class EnterpriseInfoActivity extends Activity {

	private Button confirmButton;
	private TextView enptName, enptOrgCode, enptAddress, enptType;
	private TextView enptRegCapital, enptStaffNum, enptRouteNum;
	private TextView enptLegalRepitation, enptPhoneNum, enptQualification, enptISO, enptServiceLevel;
	private ListView busListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enterprise_info);

		MyApplication.getInstance().addActivity(this);

		enptName = (TextView) findViewById(R.id.enptName);
		enptOrgCode = (TextView) findViewById(R.id.enptOrgCode);
		enptAddress = (TextView) findViewById(R.id.enptAddress);
		enptType = (TextView) findViewById(R.id.enptType);
		enptRegCapital = (TextView) findViewById(R.id.enptRegCapital);
		enptStaffNum = (TextView) findViewById(R.id.enptStaffNum);
		enptRouteNum = (TextView) findViewById(R.id.enptRouteNum);
		enptLegalRepitation = (TextView) findViewById(R.id.enptLegalRepitation);
		enptPhoneNum = (TextView) findViewById(R.id.enptPhoneNum);
		enptQualification = (TextView) findViewById(R.id.enptQualification);
		enptISO = (TextView) findViewById(R.id.enptISO);
		enptServiceLevel = (TextView) findViewById(R.id.enptServiceLevel);

		Bundle bundle = getIntent().getExtras();
		// Without extras every field keeps the text given in the layout.
		if (bundle != null) {
			// Callers that pass extras must include the Enterprise under exactly this key, since
			// its getters are called with no null check.
			Enterprise enterprise = (Enterprise) bundle
					.getSerializable("ENTERPRISE");
			enptName.setText(enterprise.getEnptName());
			enptOrgCode.setText(enterprise.getEnptOrgCode());
			enptAddress.setText(enterprise.getEnptAddress());
			enptType.setText(enterprise.getEnptType());
			enptRegCapital.setText(enterprise.getEnptRegCapital());
			enptStaffNum.setText(enterprise.getEnptStaffNum());
			enptRouteNum.setText(enterprise.getEnptRouteNum());
			enptLegalRepitation.setText(enterprise.getEnptLegalRepitation());
			enptPhoneNum.setText(enterprise.getEnptPhoneNum());
			enptQualification.setText(enterprise.getEnptQualification());
			enptISO.setText(enterprise.getEnptISO());
			enptServiceLevel.setText(enterprise.getEnptServiceLevel());
		}
		
		confirmButton = (Button) findViewById(R.id.businfo_confirm);
		// Finishing returns to whichever screen started this one.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EnterpriseInfoActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so Umeng can measure the time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
