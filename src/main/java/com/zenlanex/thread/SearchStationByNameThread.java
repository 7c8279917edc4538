/*
 * Runs on a background thread to search stations by name. run builds the form fields, post sends
 * them to the search URI by HTTP POST, and xmlParser turns the XML-wrapped JSON reply into
 * SearchStation objects. The result reaches the caller's Handler as msg.obj, with what set from
 * mode. A failure inside post sends a separate what=3 message carrying a localized error string
 * and sets errorSent, which stops run from sending the normal result message, so the handler never
 * gets both.
 */
package com.zenlanex.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlanex.entity.SearchStation;
import com.zenlanex.util.XLog;
import com.zenlanex.yjgj.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class SearchStationByNameThread extends BaseThread {
	private static final String TAG = SearchStationByNameThread.class
			.getSimpleName();
	private Handler handler;
	private Context context;
	private String stationName;
	private int mode;
	private String userName = "admin";
	private String passWord = "YOUR_PASSWORD";
	/**
	 * Field initializers run after super(context) returns, so serverAddr must be set by then; the
	 * URI stays fixed for the thread's lifetime.
	 */
	private String uri = serverAddr + URICOLLECTION.SEARCH_STATION_BY_NAME;
	private boolean errorSent = false; // post出错时已由sendError发出错误消息

	public SearchStationByNameThread(Handler handler, Context context,
			String stationName, int mode) {
		super(context);
		this.handler = handler;
		this.context = context;
		this.stationName = stationName;
		this.mode = mode;
	}

	public void run() {
		super.run();
		// Obtained before posting, and left unsent if post reported an error.
		Message msg = handler.obtainMessage();
		try {
			ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));
			parmas.add(new BasicNameValuePair("passWord", passWord));
			parmas.add(new BasicNameValuePair("stationName", stationName));
			parmas.add(new BasicNameValuePair("tag", ""));
			// Null when the server answers with a non-200 status, when the reply has no usable
			// string element, or after an error; only the non-error null cases are still
			// delivered.
			msg.obj = post(uri, parmas);
			// Entity实体对应的handler中msg.what=1
			if (mode == 1) {
				msg.what = 1;
			} else if (mode == 2) {
				msg.what = 2;
			}
			// 将消息加入消息队列（出错时只发错误消息）
			if (!errorSent) {
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}

	public ArrayList<SearchStation> post(String URL, List<NameValuePair> formparams) throws Exception {
		// Connection timeout of 10 s and read timeout of 16 s, in milliseconds.
		final int TIMEOUT = 10000;
		final int SO_TIMEOUT = 16000;
		ArrayList<SearchStation> list = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
					TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), SO_TIMEOUT);
			HttpPost httpPost = new HttpPost(URL);// 第二步：准备使用该方法的参数
			httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf8"));// 第三步：准备发送消息
			HttpResponse httpResponse = httpClient.execute(httpPost);// 第四步：执行方法并接受返回信息
			// A non-200 status only logs and sends no error message, so run still delivers a null
			// list.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 第五步：检测是否成功
				// 第六步：使用xml解析
				String response = EntityUtils.toString(httpResponse.getEntity());
				InputStream is = new ByteArrayInputStream(response.getBytes());
				list = xmlParser(is);
			} else {
				Log.i(TAG, "post不成功");
			}
		} catch (UnsupportedEncodingException e) {
			sendError(context.getString(R.string.error_unsupported_encoding));
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			XLog.i(TAG, "ConnectTimeoutException");
			sendError(context.getString(R.string.error_connect_timeout));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			XLog.i(TAG, "SocketTimeoutException");
			sendError(context.getString(R.string.error_socket_timeout));
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			sendError(context.getString(R.string.error_client_protocol));
			e.printStackTrace();
		} catch (ParseException e) {
			sendError(context.getString(R.string.error_xml_prase));
			e.printStackTrace();
		} catch (IOException e) {
			sendError(context.getString(R.string.error_io_error));
			e.printStackTrace();
		} catch (Exception e) {
			// Catches anything not handled above, including parser and Gson failures from
			// xmlParser; the message is the exception text plus a suffix.
			sendError(e.getMessage() + "error");
			e.printStackTrace();
		}
		return list;
	}

	// 错误发送信息
	private void sendError(String errorMessage) {
		errorSent = true;
		// What code 3 is the error channel, which the handler must tell apart from modes 1 and 2.
		handler.sendMessage(handler.obtainMessage(3, errorMessage));
	}

	public static ArrayList<SearchStation> xmlParser(InputStream is)
			throws Exception {
		ArrayList<SearchStation> searchStations = null;
		String jsonString = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

		int eventType = parser.getEventType();
		// Starting with next() skips the START_DOCUMENT event; each string element found
		// overwrites jsonString, so the last one wins.
		while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("string")) {
					jsonString = new String(parser.nextText());
				}
				break;
			}
		}

		// 将string标签中的json解析为车站列表
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			searchStations = gson.fromJson(jsonString,
					new TypeToken<ArrayList<SearchStation>>() {
					}.getType());
		}

		return searchStations;
	}

}
