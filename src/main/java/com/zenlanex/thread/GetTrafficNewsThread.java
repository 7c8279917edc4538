/*
 * Runs one traffic-news request on a worker thread and hands the decoded result to the handler.
 * run builds the form fields and calls post. post sends them as a UTF-8 URL-encoded POST and, on
 * HTTP 200, passes the body to xmlParser, which takes the JSON text out of the reply's `string`
 * element and turns it into a list of News with Gson. Failures inside post go to the handler as
 * separate ERROR messages through sendError. run then still sends the result, or null, as a
 * HAVE_TRAFFICNEWS message.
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
import com.zenlanex.entity.News;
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
 * Fetches traffic news from the bus web service and delivers the decoded list to the handler with
 * what = MainActivity.HAVE_TRAFFICNEWS.
 */
public class GetTrafficNewsThread extends BaseThread{

	private Handler handler;
	private Context context;
	private String userName = "admin";
	private String passWord = "PASSWORD_PLACEHOLDER";
	
	private static final String TAG = GetTrafficNewsThread.class.getSimpleName();
	
	public GetTrafficNewsThread(Handler handler, Context context) {
		super(context);
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void run() {
		super.run();
		// The message is taken from the handler's pool before the request and filled afterwards;
		// if anything in the try throws, it is never sent.
		Message msg = handler.obtainMessage();
		try {
			// These three fields make up the whole form body; tag is always posted as an empty
			// value.
			ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));
			parmas.add(new BasicNameValuePair("passWord", passWord));
			parmas.add(new BasicNameValuePair("tag", ""));
			// post catches its own failures and returns null, so an error message (what = 2) is
			// followed by a what = 3 message with a null obj.
			msg.obj = post(uri, parmas);
			msg.what = MainActivity.HAVE_TRAFFICNEWS;
			// sendMessage queues the message on the handler's looper thread, so the receiver runs
			// there and not on this worker thread.
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the parsed list on status 200, or null otherwise; every Exception is caught here and
	 * turned into one ERROR message, so the throws clause is never exercised by the shown body.
	 */
	public ArrayList<News> post(String URL,List<NameValuePair> formparams) throws Exception {
		ArrayList<News> list = null;
		// A new DefaultHttpClient is created for every call, with a 10000 ms connect timeout and a
		// 16000 ms read timeout, so an unreachable server fails within those limits instead of
		// blocking the thread.
		try {
			//创建HttpClient对象
			HttpClient httpClient = new DefaultHttpClient();
			// 请求超时
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			// 读取超时
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 16000);
			//创建请求
			HttpPost httpPost = new HttpPost(URL);
			httpPost.setEntity(new UrlEncodedFormEntity(formparams,"utf8"));
			//执行请求
			HttpResponse httpResponse = httpClient.execute(httpPost); 
			// Any status other than 200 only logs; list stays null and no ERROR message is sent
			// for that case.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//response.xml响应的内容
				String response = EntityUtils.toString(httpResponse.getEntity());
				// The body text is re-encoded with the platform default charset and read back by
				// the pull parser, which is told the input is UTF-8.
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
			// org.apache.http.ParseException is unchecked; EntityUtils.toString can raise it when
			// the entity's content-type header cannot be parsed.
			sendError(context.getString(R.string.error_xml_prase));
			e.printStackTrace();
		} catch (IOException e) {
			// Only IOExceptions not matched above land here; the encoding, timeout and protocol
			// exceptions are IOException subclasses, which is why their clauses must come first.
			sendError(context.getString(R.string.error_io_error));
			e.printStackTrace();
		} catch (Exception e) {
			// Catches parser and Gson failures from xmlParser too; a null exception message
			// produces the text "nullerror".
			sendError(e.getMessage()+"error");
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Errors use what = MainActivity.ERROR, apart from the HAVE_TRAFFICNEWS results.
	 */
	private void sendError(String string) {
		handler.sendMessage(handler.obtainMessage(MainActivity.ERROR,string));
	}
	
	/**
	 * Built once per instance, after the BaseThread constructor has returned, from serverAddr as
	 * it stands at that moment.
	 */
	private String uri = serverAddr+"/AndroidGreen/BusService.asmx"+"/GetTrafficNews";
	
	/**
	 * Walks the whole document and keeps the text of the last `string` element seen; no such
	 * element, or empty text, returns null without calling Gson. Example: a reply whose `string`
	 * element holds a JSON array of two objects yields a two-element list.
	 */
	public static ArrayList<News> xmlParser(InputStream is) throws Exception{
		ArrayList<News> articles = null;
  	  	XmlPullParser  xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(is, "UTF-8");
  	    // The parser starts at START_DOCUMENT, but the loop calls next() before testing, so this
  	    // first value is never examined.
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
  	            	// nextText reads the element text and stops on its END_TAG; it throws if the
  	            	// element contains child tags, and that exception reaches post's generic
  	            	// catch.
  	            	jsonString = new String(xmlPullParser.nextText());
  	            }
  	            break;   
  	        }   
  	    }  
  	    if(!TextUtils.isEmpty(jsonString)){
  	    	//开始解析其他内容
  	    	Gson gson = new Gson();
  	  	  	// The anonymous TypeToken keeps the generic element type so Gson builds News objects
  	  	  	// instead of untyped maps.
  	  	  	articles= gson.fromJson(jsonString,new TypeToken<ArrayList<News>>(){}.getType());
  	    }
  	   return articles;
	}

}
