/*
 * Fetches the station list for one route and direction and hands it to a Handler as an ArrayList
 * of StationInfo. run sends routeId, dir, fixed login fields and an empty tag. post performs the
 * UTF-8 form POST, logs the body and, on HTTP 200, passes it to xmlParser, which deserializes the
 * JSON text of the string element with Gson. post reports failures through sendError and returns
 * null, and run then still sends the STATION message, so a failure shows up as ERROR followed by
 * STATION with a null obj.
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
import com.zenlanex.entity.StationInfo;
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

public class GetRouteInfoByIDThread extends BaseThread {
	private static final String TAG = GetRouteInfoByIDThread.class.getSimpleName();
	
	private Handler handler;
	private Context context;
	/**
	 * Sent unchanged as the routeId form field.
	 */
	private String routeId;
	/**
	 * Sent unchanged as the dir form field.
	 */
	private String dir;
	
	private String userName = "admin";
	private String passWord = "SERVICE_PASSWORD_PLACEHOLDER";
	/**
	 * Initialized after the BaseThread constructor has run, so serverAddr is read as that
	 * constructor leaves it.
	 */
	private String uri = serverAddr + "/AndroidGreen/BusService.asmx/GetRouteInfoById";
	
	public GetRouteInfoByIDThread(Handler handler, Context context, String routeId, String dir) {
		super(context);
		this.handler = handler;
		this.context = context;
		this.routeId = routeId;
		this.dir = dir;
	}

	@Override
	public void run() {
		super.run();
		// obtainMessage binds the message to this handler; it is filled only after post returns.
		Message msg = handler.obtainMessage();
		try {
			// 填入各个表单域的值
			ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));
			parmas.add(new BasicNameValuePair("passWord", passWord));
			parmas.add(new BasicNameValuePair("routeId", routeId));
			parmas.add(new BasicNameValuePair("dir", dir));
			parmas.add(new BasicNameValuePair("tag", ""));
			// Any failure inside post has already been reported as ERROR by this point, and the
			// null it returns is still sent as the STATION payload.
			msg.obj = post(uri, parmas);
			
			msg.what = RouteDetailActivity.STATION;
			handler.sendMessage(msg);
		} catch (Exception e) {
			// Exceptions inside post's try block never reach this catch; anything thrown elsewhere
			// is only logged.
			e.printStackTrace();
		}

	}

	// http post方法访问
	public ArrayList<StationInfo> post(String URL, List<NameValuePair> formparams) throws Exception {
		ArrayList<StationInfo> list = null;
		try {
			// 创建httpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 设置访问超时时间
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			// 10 s to connect, 16 s per read; breaching them throws the timeout exceptions handled
			// below.
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 16000);
			// 创建一个post对象
			HttpPost httpPost = new HttpPost(URL);
			// 填入各个表单域的值
			httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得返回的字符串
				String response = EntityUtils.toString(httpResponse.getEntity());
				// The full raw reply is logged at info level before parsing.
				Log.i("post结果", response);
				// Default-charset bytes, UTF-8 on Android, which matches the parser's UTF-8 input
				// setting.
				InputStream is = new ByteArrayInputStream(response.getBytes());
				list = xmlParser(is);

			} else {
				// A non-200 reply is only logged; no ERROR is sent and post returns null.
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
			// This ParseException comes from the HTTP library; XML and JSON errors from xmlParser
			// reach the final catch instead.
			sendError(context.getString(R.string.error_xml_prase));
			e.printStackTrace();
		} catch (IOException e) {
			sendError(context.getString(R.string.error_io_error));
			e.printStackTrace();
		} catch (Exception e) {
			// Reports the exception message plus "error", e.g. "Unterminated object error", or
			// "nullerror" when there is no message.
			sendError(e.getMessage() + "error");
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Only queues an ERROR message with the text as obj; the caller keeps running.
	 */
	private void sendError(String message) {
		handler.sendMessage(handler.obtainMessage(RouteDetailActivity.ERROR, message));
	}

	/**
	 * Goes through the whole document and keeps the last string element's text;
	 * <string>[{...},{...}]</string> yields two StationInfo entries.
	 */
	public static ArrayList<StationInfo> xmlParser(InputStream is) throws Exception {
		// 实例化一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		// 参数1是输入流参数2是编码
		parser.setInput(is, "utf-8");
		// 得到事件类型,判断是否到了文件的结束处
		int eventType = parser.getEventType();// START_DOCUMENT
		String jsonString = null;
		ArrayList<StationInfo> stationList = null;
		// 如果不是文件结束符就执行循环
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// 获取当前标签的名字
				String name = parser.getName();
				// 判断标签是否是string标签
				if (name.equals("string")) {
					// nextText stops on the end tag, which the following next() then skips.
					jsonString = new String(parser.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// 每次循环之后让他自己往下去读
			eventType = parser.next();
		}

		// Missing or empty text gives null, while "[]" gives an empty list.
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			stationList = gson.fromJson(jsonString, new TypeToken<ArrayList<StationInfo>>() {
			}.getType());
		}
		return stationList;
	}

}
