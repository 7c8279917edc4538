package com.zenlanex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlanex.yjgj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void submitNeedsSexThenResetsForm() {
		FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		TextView content = a.findViewById(R.id.feedback_content);
		Spinner type = a.findViewById(R.id.feedback_type);
		RadioGroup sex = a.findViewById(R.id.feedback_radioGroup);
		content.setText("车太挤");
		type.setSelection(2);

		a.findViewById(R.id.feedback_ok).performClick();
		assertEquals("输入信息未完善", ShadowToast.getTextOfLatestToast());
		assertEquals("车太挤", content.getText().toString());

		a.findViewById(R.id.feedback_female).performClick();
		assertEquals(R.id.feedback_female, sex.getCheckedRadioButtonId());
		a.findViewById(R.id.feedback_ok).performClick();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", content.getText().toString());
		assertEquals(0, type.getSelectedItemPosition());
		assertEquals(-1, sex.getCheckedRadioButtonId());
	}
}
