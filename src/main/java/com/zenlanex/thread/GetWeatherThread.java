/*
 * Runs one weather request for a single location on a worker thread and delivers the decoded
 * object to the handler. run posts the fixed credentials, the location and an empty tag. post
 * performs the HTTP exchange, reports any caught failure as an ERROR message, and on status 200
 * lets xmlParser decode the JSON held in the reply's `string` element into one Weather. run then
 * sends that object, or null, with what = HAVE_WEATHER, so an error is followed by a result
 * message with a null obj.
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
import com.zenlanex.activity.MainActivity;
import com.zenlanex.entity.baiduweather.Weather;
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

/**
 * Fetches weather for one location from the bus web service and delivers a single Weather object
 * to the handler with what = MainActivity.HAVE_WEATHER.
 */
public class GetWeatherThread extends BaseThread{

	private Handler handler;
	private Context context;
	private String userName = "admin";
	private String passWord = "PASSWORD_PLACEHOLDER";
	/**
	 * Set once by the constructor; run sends it unchanged as the location form field.
	 */
	private String location;
	
	private static final String TAG = GetWeatherThread.class.getSimpleName();
	
	public GetWeatherThread(Handler handler, Context context,String location) {
		super(context);
		this.location = location;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void run() {
		super.run();
		// The pooled message is filled only after post returns; an exception inside the try means
		// no HAVE_WEATHER message is sent.
		Message msg = handler.obtainMessage();
		try {
			ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));
			parmas.add(new BasicNameValuePair("passWord", passWord));
			// location is the only per-instance value in the form; the other three fields are the
			// same for every request.
			parmas.add(new BasicNameValuePair("location", location));
			parmas.add(new BasicNameValuePair("tag", ""));
			msg.obj = post(uri, parmas);
			msg.what = MainActivity.HAVE_WEATHER;
			// The result goes to the handler's looper thread, so the receiver sees it off this
			// worker thread.
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Declared as Object, but the value is either the Weather from xmlParser or null, and run
	 * places it in msg.obj, so the receiver has to cast it.
	 */
	public Object post(String URL,List<NameValuePair> formparams) throws Exception {
		Weather weather = null;
		try {
			//创建HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 请求超时时间
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			// 读取超时时间
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 16000);
			//创建请求
			HttpPost httpPost = new HttpPost(URL);
			// The form is encoded as UTF-8; a charset name the platform rejects raises
			// UnsupportedEncodingException, handled below.
			httpPost.setEntity(new UrlEncodedFormEntity(formparams,"utf8"));
			//执行请求
			HttpResponse httpResponse = httpClient.execute(httpPost); 
			// Only status 200 is decoded; any other status is logged and returns null without an
			// ERROR message.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//response.xml响应的内容
				String response = EntityUtils.toString(httpResponse.getEntity());
				// The body string is turned back into bytes for the pull parser, which reads them
				// as UTF-8.
				InputStream is = new ByteArrayInputStream(response.getBytes());
				weather = xmlParser(is);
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
			// Raised unchecked when the response entity's header values cannot be parsed while
			// reading the body.
			sendError(context.getString(R.string.error_xml_prase));
			e.printStackTrace();
		} catch (IOException e) {
			sendError(context.getString(R.string.error_io_error));
			// The timeout, encoding and protocol exceptions caught above are IOException
			// subclasses; they must precede this clause to get their own messages.
			e.printStackTrace();
		} catch (Exception e) {
			// Also catches XmlPullParser and Gson failures from xmlParser; the text is the
			// exception message followed by "error".
			sendError(e.getMessage()+"error");
			e.printStackTrace();
		}
		return weather;
	}
	
	/**
	 * Errors use MainActivity.ERROR rather than the success code HAVE_WEATHER, so the receiver can branch on what
	 * alone.
	 */
	private void sendError(String string) {
		handler.sendMessage(handler.obtainMessage(MainActivity.ERROR,string));
	}
	
	/**
	 * Evaluated when the instance is constructed, after the BaseThread constructor, using
	 * serverAddr's value at that point.
	 */
	private String uri = serverAddr+"/AndroidGreen/BusService.asmx"+"/GetWeather";
	
	/**
	 * Keeps the text of the last `string` element in the document and decodes it as a single JSON
	 * object, not an array; an absent element or empty text returns null.
	 */
	public static Weather xmlParser(InputStream is) throws Exception{
		Weather weather = null;
  	  	XmlPullParser  xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(is, "UTF-8");
  	    // This initial START_DOCUMENT value is overwritten by the first next() call before it is
  	    // ever tested.
  	    int  event = xmlPullParser.getEventType();
  	    String jsonString = null;
  	    
  	    while (true) {   
  	        //取得下一个事件的类型
  	        event = xmlPullParser.next();  
  	        if (event == XmlPullParser.END_DOCUMENT) {   
  	           break;   
  	        }  
  	        switch (event) {   
  	        case XmlPullParser.START_TAG:
  	            if(xmlPullParser.getName().equals("string")){
  	            	// nextText leaves the parser on the element's END_TAG and throws if the
  	            	// element holds nested tags.
  	            	jsonString = new String(xmlPullParser.nextText());
  	            }
  	            break;   
  	        }   
  	    }  
  	    if(!TextUtils.isEmpty(jsonString)){
  	    	//开始解析其他内容
  	    	Gson gson = new Gson();
  	  	  	// Decodes straight into Weather; a JSON array here would make Gson throw, which post
  	  	  	// reports through sendError.
  	  	  	weather= gson.fromJson(jsonString,new TypeToken<Weather>(){}.getType());
  	    }
  	   return weather;
	}

}
