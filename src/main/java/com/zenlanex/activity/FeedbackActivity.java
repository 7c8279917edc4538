/*
 * Collects a feedback form (article, type, a radio choice, name, age, phone, email, address and
 * content) and checks that it is complete. One click listener serves both the reset and the submit
 * buttons and picks its branch from the clicked view's id. A complete submit shows a success
 * message and then clears the form by clicking reset, while an incomplete one shows a warning and
 * keeps the input.
 */
package com.zenlanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlanex.util.DialogUtil;
import com.zenlanex.util.MyApplication;
import com.zenlanex.yjgj.R;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends Activity 
{
	private TextView headerTitle;
	private TextView feedback_article, feedback_name, feedback_age,
					 feedback_phone, feedback_email, feedback_address,
					 feedback_content;
	private Spinner feedback_type;
	private RadioGroup feedback_radioGroup;
	private View.OnClickListener onClickListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// 设置Title界面标题
		headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText(getResources().getString(R.string.feedback_title));
		// The header's back view closes the screen like a back press.
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
		MyApplication.getInstance().addActivity(this);
		feedback_article = (TextView)this.findViewById(R.id.feedback_article);
		feedback_type = (Spinner)this.findViewById(R.id.feedback_type);
		feedback_radioGroup = (RadioGroup)this.findViewById(R.id.feedback_radioGroup);
		feedback_name = (TextView)this.findViewById(R.id.feedback_name);
		feedback_age = (TextView)this.findViewById(R.id.feedback_age);
		feedback_phone = (TextView)this.findViewById(R.id.feedback_phone);
		feedback_email = (TextView)this.findViewById(R.id.feedback_email);
		feedback_address = (TextView)this.findViewById(R.id.feedback_address);
		feedback_content = (TextView)this.findViewById(R.id.feedback_content);
		
		// Five fixed type labels; index 0 is the one restored on reset.
		ArrayAdapter<String> typeAdap = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,android.R.id.text1,
				new String[]{"咨询","建议","投诉","表扬","其他"});
		feedback_type.setAdapter(typeAdap);
		// Declared final so the anonymous listener below can refer to it.
		final Button feedback_reset = (Button)this.findViewById(R.id.feedback_reset);
		final Button feedback_ok = (Button)this.findViewById(R.id.feedback_ok);
		this.onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.feedback_reset:
					feedback_article.setText("");
					feedback_type.setSelection(0);
					// Passing -1 clears the radio selection, matching the unchecked test in the
					// submit branch.
					feedback_radioGroup.check(-1);
					feedback_name.setText("");
					feedback_age.setText("");
					feedback_phone.setText("");
					feedback_email.setText("");
					feedback_address.setText("");
					feedback_content.setText("");
					break;
				case R.id.feedback_ok:
					// Submission passes only when every field is filled in and a radio button is
					// checked, since -1 means none is selected.
					if(feedback_article.length()>0 && feedback_radioGroup.getCheckedRadioButtonId() != -1
							&& feedback_name.length()>0 && feedback_age.length()>0
							&& feedback_phone.length()>0 && feedback_email.length()>0
							&& feedback_address.length()>0 && feedback_content.length()>0){
						DialogUtil.showMsg(FeedbackActivity.this, "提交成功");

						// performClick runs this same listener with the reset button, so the
						// clearing logic lives in one place.
						feedback_reset.performClick();
					}
					else{
						// Nothing is cleared here, so the user can complete the missing fields.
						DialogUtil.showMsg(FeedbackActivity.this, "输入信息未完善");
					}
					break;
				}
			}
		};
		feedback_reset.setOnClickListener(onClickListener);
		feedback_ok.setOnClickListener(onClickListener);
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
}
