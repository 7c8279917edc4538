/*
 * Robolectric tests that show each dialog on a real Activity, find its labels by walking the
 * window's view tree, and click its buttons. Each listener appends a name to the shared clicked
 * list, and each test checks that list's order. The helpers must run in this order: show first,
 * because only a shown dialog has a decor view for collect and find to search. The colour check
 * needs native graphics mode.
 */
package com.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.entity.UpdateInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** 库里的各个对话框：显示标题、内容和按钮文字，按钮交给各自的监听 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

	/**
	 * JUnit makes a new instance for every test method, so each test gets a fresh activity and an
	 * empty clicked list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> clicked = new ArrayList<String>();

	/**
	 * The listener only records its name, so the final assertion checks both which button fired
	 * and in what order.
	 */
	private View.OnClickListener record(final String name) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				clicked.add(name);
			}
		};
	}

	/**
	 * Depth-first walk. Button and EditText extend TextView, so buttons and input fields are
	 * collected along with plain labels.
	 */
	private static void collect(View v, List<TextView> out) {
		if (v instanceof TextView) {
			out.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** 显示对话框，返回其中的文字控件 */
	private static List<TextView> show(Dialog d) {
		d.show();
		assertTrue(d.isShowing());
		List<TextView> views = new ArrayList<TextView>();
		collect(d.getWindow().getDecorView(), views);
		return views;
	}

	private static TextView find(List<TextView> views, String text) {
		for (TextView v : views) {
			// Matching the hint lets an empty EditText be found by its placeholder. String.valueOf
			// turns a null hint into "null", which never equals a label used here.
			if (text.equals(v.getText().toString()) || text.equals(String.valueOf(v.getHint()))) {
				return v;
			}
		}
		// Fails with the missing text instead of returning null, so a wrong label is reported at
		// the lookup.
		throw new AssertionError("没有显示: " + text);
	}

	@Test
	public void okDialogsShowTextsAndHandButtons() {
		List<TextView> v = show(new OkDialog(activity, "标题1", "内容1", "好").setButtonListener(record("ok1")));
		find(v, "标题1");
		find(v, "内容1");
		find(v, "好").performClick();

		v = show(new OkCancleDialog(activity, "标题2", "内容2", "确定", "取消").setButtonListener(record("ok2"), record("cancel2")));
		find(v, "标题2");
		find(v, "内容2");
		find(v, "确定").performClick();
		find(v, "取消").performClick();

		v = show(new OkCancleChooseDialog(activity, "标题3", "内容3", "确定", "取消").setButtonListener(record("ok3"), record("cancel3")));
		find(v, "标题3");
		// The choose dialog must show both option labels. Cancel is clicked before ok, so the
		// recorded order cancel3, ok3 proves each button is wired to its own listener.
		find(v, "上行");
		find(v, "下行");
		find(v, "取消").performClick();
		find(v, "确定").performClick();
		// One entry per click in click order: no click was lost and none reached another dialog's
		// listener.
		assertEquals("[ok1, ok2, cancel2, cancel3, ok3]", clicked.toString());
	}

	/** 把控件的背景按 120x60 的按钮大小画出来，取中间一点的颜色 */
	private static int centre(View v) {
		// Draws the background into a 120x60 ARGB_8888 bitmap and reads pixel (60,30), the centre,
		// away from any rounded corner or edge.
		Bitmap bitmap = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
		Drawable bg = v.getBackground();
		bg.setBounds(0, 0, 120, 60);
		bg.draw(new Canvas(bitmap));
		return bitmap.getPixel(60, 30);
	}

	/** 画出颜色要用真实的绘图 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chooseDialogShowsAndHandsTheCheckedOption() {
		final OkCancleChooseDialog d = new OkCancleChooseDialog(activity, "标题6", "内容6", "确定", "取消");
		List<TextView> v = show(d.setButtonListener(new View.OnClickListener() {
			public void onClick(View b) {
				// getCheckedIndex is read at click time. Before any option is clicked it gives -1,
				// hence ok-1. After 下行 it gives 1, so options are numbered from 0 in display
				// order.
				clicked.add("ok" + d.getCheckedIndex());
			}
		}, record("cancel6")));
		find(v, "确定").performClick();
		find(v, "下行").performClick();
		find(v, "确定").performClick();
		assertEquals("[ok-1, ok1]", clicked.toString());
		// 选中的一项铺满红色，另一项绿色
		assertEquals(Color.GREEN, centre(find(v, "上行")));
		assertEquals(Color.RED, centre(find(v, "下行")));
	}

	@Test
	public void inputDialogsReadTheirFields() {
		InputOkCancelDialog two = new InputOkCancelDialog(activity, "标题4", "内容4", "起点", "终点", "确定", "取消");
		List<TextView> v = show(two.setButtonListener(record("ok4"), record("cancel4")));
		find(v, "标题4");
		((EditText) find(v, "起点")).setText(" 12 ");
		((EditText) find(v, "终点")).setText("34");
		find(v, "确定").performClick();
		// " 12 " comes back as "12", so getInputFirst trims the field text. The values are still
		// readable after the ok click.
		assertEquals("12", two.getInputFirst());
		assertEquals("34", two.getInputSecond());

		SingleInputOkCancelDialog one = new SingleInputOkCancelDialog(activity, "标题5", "内容5", "名称", "确定", "取消");
		v = show(one.setButtonListener(record("ok5"), record("cancel5")));
		find(v, "内容5");
		((EditText) find(v, "名称")).setText(" 公交 ");
		find(v, "取消").performClick();
		// The input is read after cancel and is still trimmed, so cancel does not clear the field.
		assertEquals("公交", one.getInput());
		assertEquals("[ok4, cancel5]", clicked.toString());
	}

	@Test
	public void updateDialogShowsTheNewVersion() throws Exception {
		// Sizes are in bytes: 3145728 / 1048576 = 3.00MB and 10485760 / 1048576 = 10.00MB. The
		// saving is 10.00 - 3.00 = 7.00MB, printed with two decimals.
		UpdateInfo info = new UpdateInfo(new JSONObject("{\"VERSION\":\"1.2\",\"UPDATETYPE\":\"增量更新\",\"SIZE\":3145728,"
				+ "\"SIZEORIGINAL\":10485760,\"UPDATEMESSAGE\":\"修正线路\"}"));
		// With true, the dialog uses the Chinese texts (更新提示, 升级, 取消); the false case below shows
		// English labels.
		List<TextView> v = show(new UpdateMessageDialog(activity, info, true).setButtonListener(record("update"), record("later")));
		find(v, "更新提示");
		find(v, "1.2版本更新了!");
		find(v, "增量更新:");
		find(v, "10.00MB");
		find(v, "3.00MB,节省了7.00MB");
		find(v, "修正线路");
		// 取消 fires the second listener (later) and 升级 fires the first (update), giving [later,
		// update].
		find(v, "取消").performClick();
		find(v, "升级").performClick();

		// A full patch without SIZEORIGINAL: 2048 / 1024 = 2.00KB, so sizes under one megabyte are
		// shown in KB, and no saving text is checked.
		info = new UpdateInfo(new JSONObject("{\"VERSION\":\"1.3\",\"UPDATETYPE\":\"完整更新\",\"SIZE\":2048}"));
		// No listeners are set and no button is clicked, so clicked still holds only the first
		// dialog's two entries.
		v = show(new UpdateMessageDialog(activity, info, false));
		find(v, "Version 1.3 is released!");
		find(v, "Full patch:");
		find(v, "2.00KB");
		find(v, "Update");
		assertEquals("[later, update]", clicked.toString());
	}

	@Test
	public void downloadDialogShowsProgress() {
		DownLoadProgressDialog d = new DownLoadProgressDialog(activity, "正在下载");
		// The size is in bytes: 2048000 / 1024 = 2000, shown as the 2000kB total.
		d.setFileSize(2048000);
		List<TextView> v = show(d);
		// Progress is set after show. 50% of 2000 gives 1000KB, so the label is recomputed from
		// the stored file size on each update.
		d.setProgress(50);
		find(v, "正在下载");
		find(v, "50%");
		find(v, "1000KB/2000kB");
	}
}
