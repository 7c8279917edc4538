package com.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dialog.DownLoadProgressDialog;
import com.dialog.UpdateMessageDialog;
import com.entity.UpdateInfo;
import com.util.DensityUtil;
import com.util.ProgressDialogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带版本检查的启动页基类。启动画面在代码里构建(背景、logo、应用名、版本、状态行、版权、官网)；
 * checkUpdateVersion在后台读取setUrl给的更新接口({"result":[...]}，有比当前新的版本时才有一项)，
 * 有新版本时弹出更新对话框，升级则下载并打开安装，否则(取消、没有新版本、跳过检查)调用doAfterVersionCheck
 */
public class BaseUpdateCheckActivity extends LibBaseActiviy {

	protected final String TAG = getClass().getSimpleName();

	/** 没有新版本 */
	public static final int NO_NEW_VERSION = 0;
	/** 有新版本，obj为UpdateInfo */
	public static final int HAS_NEW_VERSION = 1;
	/** 下载中，arg1为百分比 */
	public static final int DOWNLOADING = 2;
	/** 下载完成，obj为文件 */
	public static final int DOWNLOAD_COMPLETED = 3;
	/** 不检查更新 */
	public static final int SKIP_CHECK = 4;
	/** 检查或下载出错 */
	public static final int ERROR = 5;

	private String url;
	private int indexBackgroundRes;
	private String appName;
	private Bitmap logoBitmap;
	private String companyUrl;
	private String companyInfo;
	private int appNameColor = Color.WHITE;
	private String version;

	private RelativeLayout indexLayout;
	private ImageView logoView;
	private TextView appNameView, versionView, messageView, companyInfoView, companyUrlView;
	private DownLoadProgressDialog downLoadDialog;

	public Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NO_NEW_VERSION:
				ProgressDialogUtil.endProgress();
				showToast(BaseUpdateCheckActivity.this, isZh() ? "当前已是最新版本" : "This is the latest version");
				doAfterVersionCheck();
				break;
			case HAS_NEW_VERSION:
				ProgressDialogUtil.endProgress();
				showUpdateDialog((UpdateInfo) msg.obj);
				break;
			case DOWNLOADING:
				downLoadDialog.setProgress(msg.arg1);
				break;
			case DOWNLOAD_COMPLETED:
				downLoadDialog.dismiss();
				// 打开安装界面
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case SKIP_CHECK:
				doAfterVersionCheck();
				break;
			case ERROR:
				ProgressDialogUtil.endProgress();
				if (downLoadDialog != null) {
					downLoadDialog.dismiss();
				}
				showToast(BaseUpdateCheckActivity.this, (isZh() ? "检查更新失败:" : "Update failed:") + msg.obj);
				doAfterVersionCheck();
				break;
			}
		}
	};

	/** 版本检查结束后(没有新版本、取消更新或不检查)执行，子类覆盖 */
	public void doAfterVersionCheck() {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void changeIndexBackgroundRes(int resId) {
		indexBackgroundRes = resId;
	}

	public void setLoadingAppName(String appName) {
		this.appName = appName;
	}

	public void setLoadingLogoBitmap(Bitmap bitmap) {
		logoBitmap = bitmap;
	}

	public void setCompanyUrl(String companyUrl) {
		this.companyUrl = companyUrl;
	}

	public void setLoadingCompanyInfo(String companyInfo) {
		this.companyInfo = companyInfo;
	}

	public void setLoadingAppNameColor(int color) {
		appNameColor = color;
	}

	public void setLoadingVersion(String version) {
		this.version = version;
	}

	/** 启动画面：中间logo、应用名、版本，底部状态行、版权、官网 */
	public View getView(Context context) {
		indexLayout = new RelativeLayout(context);
		indexLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout center = new LinearLayout(context);
		center.setOrientation(LinearLayout.VERTICAL);
		center.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		indexLayout.addView(center, centerParams);
		logoView = new ImageView(context);
		int logoSize = DensityUtil.dp2px(context, 72);
		center.addView(logoView, new LinearLayout.LayoutParams(logoSize, logoSize));
		appNameView = addText(context, center, 28);
		versionView = addText(context, center, 16);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setGravity(Gravity.CENTER_HORIZONTAL);
		int margin = DensityUtil.dp2px(context, 16);
		bottom.setPadding(margin, margin, margin, margin);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indexLayout.addView(bottom, bottomParams);
		messageView = addText(context, bottom, 16);
		companyInfoView = addText(context, bottom, 12);
		companyUrlView = addText(context, bottom, 12);
		return indexLayout;
	}

	private TextView addText(Context context, LinearLayout parent, int sizeDp) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
		parent.addView(textView);
		return textView;
	}

	/** 把设置的背景、logo和文字放进启动画面 */
	public void initView() {
		if (indexBackgroundRes != 0) {
			indexLayout.setBackgroundResource(indexBackgroundRes);
		}
		logoView.setImageBitmap(logoBitmap);
		appNameView.setText(appName);
		appNameView.setTextColor(appNameColor);
		versionView.setText(version);
		companyInfoView.setText(companyInfo);
		companyUrlView.setText(companyUrl);
	}

	/** logo和应用名淡入 */
	public void initAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1500);
		logoView.startAnimation(animation);
		appNameView.startAnimation(animation);
	}

	/** 状态行 */
	public void showMessage(String message) {
		messageView.setText(message);
	}

	public String getMessage() {
		return messageView.getText().toString();
	}

	/** 没有网络：状态行提示并弹出网络设置对话框 */
	public void noNetwork() {
		showMessage(isZh() ? "暂无可用网络连接" : "No network connection");
		noNetwork(this, getApplicationInfo().icon);
	}

	/** 在后台读取更新信息，结果发给updateHandler */
	public void checkUpdateVersion() {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(16000);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(conn.getInputStream(), out, 0);
					JSONArray result = new JSONObject(out.toString("UTF-8")).getJSONArray("result");
					if (result.length() > 0) {
						updateHandler.obtainMessage(HAS_NEW_VERSION, new UpdateInfo(result.getJSONObject(0))).sendToTarget();
					} else {
						updateHandler.sendEmptyMessage(NO_NEW_VERSION);
					}
				} catch (Exception e) {
					updateHandler.obtainMessage(ERROR, e.getMessage()).sendToTarget();
				}
			}
		}.start();
	}

	/** 读完输入流，length大于0时按已读字节报告下载进度 */
	private void copy(InputStream is, OutputStream os, long length) throws IOException {
		byte[] buf = new byte[4096];
		long count = 0;
		int n;
		while ((n = is.read(buf)) > 0) {
			os.write(buf, 0, n);
			count += n;
			if (length > 0) {
				updateHandler.obtainMessage(DOWNLOADING, (int) (count * 100 / length), 0).sendToTarget();
			}
		}
		is.close();
		os.close();
	}

	private boolean isZh() {
		return "zh".equals(getResources().getConfiguration().locale.getLanguage());
	}

	/** 更新提示：升级则下载，取消则继续 */
	private void showUpdateDialog(final UpdateInfo updateInfo) {
		final UpdateMessageDialog dialog = new UpdateMessageDialog(this, updateInfo, isZh());
		dialog.setButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				downLoad(updateInfo);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doAfterVersionCheck();
			}
		}).show();
	}

	/** 下载更新文件，显示进度和大小，完成后打开安装 */
	private void downLoad(final UpdateInfo updateInfo) {
		downLoadDialog = new DownLoadProgressDialog(this, isZh() ? "正在下载" + updateInfo.getVersionName() : "Downloading " + updateInfo.getVersionName());
		downLoadDialog.setFileSize(updateInfo.getSize());
		downLoadDialog.setProgress(0);
		downLoadDialog.show();
		final File file = new File(getExternalFilesDir(null), Uri.parse(updateInfo.getDownloadUrl()).getLastPathSegment());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(updateInfo.getDownloadUrl()).openConnection();
					copy(conn.getInputStream(), new FileOutputStream(file), conn.getContentLength());
					updateHandler.obtainMessage(DOWNLOAD_COMPLETED, file).sendToTarget();
				} catch (Exception e) {
					updateHandler.obtainMessage(ERROR, e.getMessage()).sendToTarget();
				}
			}
		}.start();
	}
}
