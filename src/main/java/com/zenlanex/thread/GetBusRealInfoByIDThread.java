/*
 * Fetches real-time bus positions for one route and direction from the bus web service on a
 * background thread and hands them to the Handler. run builds the form fields, and post sends them
 * over HTTP and passes the reply body to xmlParser. xmlParser pulls JSON text out of the XML reply
 * and turns it into a list of BusInfo. Failures inside post are reported as separate ERROR
 * messages, after which run still sends the BUS message with a null list. A Thread can be started
 * only once, so each request needs a new instance.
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
import com.zenlanex.activity.RouteDetailActivity;
import com.zenlanex.entity.BusInfo;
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

public class GetBusRealInfoByIDThread extends BaseThread {
	private static final String TAG = GetBusRealInfoByIDThread.class.getSimpleName();
	private Handler handler;
	private Context context;
	private String userName = "admin";
	private String passWord = "SERVICE_PASSWORD";
	private String routeID;
	private String dir;
	/**
	 * Subclass field initializers run after the BaseThread constructor returns, so serverAddr
	 * already holds the stored address when this URL is built.
	 */
	private String uri = serverAddr
		+ "/AndroidGreen/BusService.asmx/GetBusRealInfoById";

	/**
	 * 实时公交信息线程
	 * 
	 * @param handler
	 * @param context
	 * @param routeID 线路ID
	 * @param dir 上下行路线
	 */
	public GetBusRealInfoByIDThread(Handler handler, Context context,
		String routeID, String dir) {
		super(context);
		this.handler = handler;
		this.context = context;
		this.routeID = routeID;
		this.dir = dir;
	}

	@Override
	public void run() {
		// Thread.run does nothing here because no Runnable was passed to the constructor.
		super.run();
		Message msg = handler.obtainMessage();
		try {
			ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));
			parmas.add(new BasicNameValuePair("passWord", passWord));
			parmas.add(new BasicNameValuePair("routeId", routeID));
			parmas.add(new BasicNameValuePair("dir", dir));
			parmas.add(new BasicNameValuePair("tag", ""));

			msg.obj = post(uri, parmas);
			// Sent even when post returned null after an error or a non-200 status, so the handler
			// must accept a null list.
			msg.what = RouteDetailActivity.BUS;
			handler.sendMessage(msg);
		}
		catch (Exception e) {
		}
	}

	public ArrayList<BusInfo> post(String URL,
		List<NameValuePair> formparams) throws Exception {
		ArrayList<BusInfo> routeBuses = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Allows 10000 ms to connect and then 16000 ms without data while reading the reply.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(),
				10000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 16000);
			HttpPost httpPost = new HttpPost(URL);
			httpPost
				.setEntity(new UrlEncodedFormEntity(formparams, "utf8"));
			HttpResponse httpResponse = httpClient.execute(httpPost); // 发送post请求
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 如果正确返回
				String strResult = EntityUtils.toString(httpResponse
					.getEntity()); // 服务器返回的xml数据
				// String.getBytes uses the platform charset, which on Android is UTF-8. This
				// matches the encoding the parser is told to read.
				InputStream input = new ByteArrayInputStream(
					strResult.getBytes()); // 把传输回来的数据装进InputStream中
				routeBuses = xmlParser(input);
			}
			else {
				// A non-200 status sends no ERROR message, so the caller sees only the null
				// result.
				Log.i(TAG, "post不成功");
			}
		}
		catch (UnsupportedEncodingException e) {
			sendError(context.getString(R.string.error_unsupported_encoding));
			e.printStackTrace();
		}
		catch (ConnectTimeoutException e) {
			XLog.i(TAG, "ConnectTimeoutException");
			sendError(context.getString(R.string.error_connect_timeout));
			e.printStackTrace();
		}
		catch (SocketTimeoutException e) {
			XLog.i(TAG, "SocketTimeoutException");
			sendError(context.getString(R.string.error_socket_timeout));
			e.printStackTrace();
		}
		catch (ClientProtocolException e) {
			sendError(context.getString(R.string.error_client_protocol));
			e.printStackTrace();
		}
		catch (ParseException e) {
			sendError(context.getString(R.string.error_xml_prase));
			e.printStackTrace();
		}
		catch (IOException e) {
			sendError(context.getString(R.string.error_io_error));
			e.printStackTrace();
		}
		catch (Exception e) {
			sendError(e.getMessage() + "error");
			e.printStackTrace();
		}
		return routeBuses;
	}

	/**
	 * Sends the text as the object of an ERROR message. This message is separate from the result
	 * message that run sends afterwards.
	 */
	private void sendError(String string) {
		handler.sendMessage(handler.obtainMessage(RouteDetailActivity.ERROR,
			string));
	}

	public static ArrayList<BusInfo> xmlParser(InputStream is) throws Exception {
		ArrayList<BusInfo> routeBuses = null;

		String jsonString = null;
		XmlPullParser parser = Xml.newPullParser();
		// 将字节流传递给解析器
		// 第二个参数传的是编码表，根据服务器返回的xml编码进行设置
		parser.setInput(is, "UTF-8");
		// 开始解析，获得事件类型
		int type = parser.getEventType();
		// Every start tag is checked, so if the reply has several string elements the last one's
		// text wins. A reply with none leaves jsonString null, and the method returns null.
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {

			switch (type) {
				case XmlPullParser.START_TAG:
					// 当前标签的名字
					String tagName = parser.getName();
					if (tagName.equals("string")) {
						// 下一个..返回标签和标签之间的文本.
						jsonString = new String(parser.nextText()); // 得到json数据
					}
					break;
				default:
					break;
			}
		}
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// BusInfo objects rather than maps.
			routeBuses = gson.fromJson(jsonString,
				new TypeToken<ArrayList<BusInfo>>() {
			
				}.getType());
		}
		return routeBuses;
	}
}
