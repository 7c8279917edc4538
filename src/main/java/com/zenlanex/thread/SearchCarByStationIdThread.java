/*
 * Looks up the buses for one station on a worker thread. run posts the fixed credentials, the
 * station's id and an empty tag through post. On status 200, xmlParser decodes the JSON in the
 * reply's `string` element into a list of SearchBusStation. Errors caught in post go out as what =
 * 1 through sendError, which also sets errorSent. run checks errorSent before sending its own what
 * = 0 message, so each run sends at most one message to the handler.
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
import com.zenlanex.entity.SearchBusStation;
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

public class SearchCarByStationIdThread extends BaseThread{

	private Handler handler;
	private Context context;
	private String userName = "admin";
	private String passWord = "PASSWORD_PLACEHOLDER";
	/**
	 * Only stationId is read, in run; a null station makes run throw before any request, and the
	 * empty catch then sends nothing.
	 */
	private SearchStation station;
	private int mode;
	private boolean errorSent = false; // set by sendError
	
	private static final String TAG = SearchCarByStationIdThread.class.getSimpleName();
	
	public SearchCarByStationIdThread(Handler handler,Context context,SearchStation station){
		super(context);
		this.handler = handler;
		this.context = context;
		this.station = station;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		super.run();
		// Obtained before the request but sent only when no error was reported and nothing in the
		// try threw.
		Message msg = handler.obtainMessage();
		try {
			ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));
			parmas.add(new BasicNameValuePair("passWord", passWord));
			// stationId is passed through as the form value; this is the only per-request field.
			parmas.add(new BasicNameValuePair("stationId", station.stationId));
			parmas.add(new BasicNameValuePair("tag", ""));
			// Failures inside post are reported through sendError, and then only that message is
			// sent. A non-200 reply still sends what = 0 with a null obj.
			msg.obj = post(uri, parmas);
			// what = 0 marks a result; errors from sendError use what = 1.
			msg.what = 0;
			// sendError runs on this same worker thread inside post, so the flag is already up to
			// date here when post returns.
			if (!errorSent) {
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the decoded list on status 200, or null on any other status or any caught exception;
	 * each caught exception sends one what = 1 message and sets errorSent.
	 */
	public ArrayList<SearchBusStation> post(String URL,List<NameValuePair> formparams) throws Exception {
		ArrayList<SearchBusStation> list = null;
		// The client is new for each call, with a 10000 ms connect timeout and a 16000 ms read
		// timeout.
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
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//response.xml响应的内容
				String response = EntityUtils.toString(httpResponse.getEntity());
				// The body text is re-encoded with the default charset and handed to the parser,
				// which reads it as UTF-8.
				InputStream is = new ByteArrayInputStream(response.getBytes());
				list = xmlParser(is);
			} else {
				// This branch sends no error and leaves errorSent false.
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
			// Unchecked; EntityUtils.toString can raise it when the entity's header values cannot
			// be parsed.
			sendError(context.getString(R.string.error_xml_prase));
			e.printStackTrace();
		} catch (IOException e) {
			// Reached only by IOExceptions not matched earlier; the timeout, encoding and protocol
			// clauses above catch IOException subclasses and must stay before this one.
			sendError(context.getString(R.string.error_io_error));
			e.printStackTrace();
		} catch (Exception e) {
			// Catches parser and Gson failures from xmlParser as well, with the exception message
			// followed by "error".
			sendError(e.getMessage()+"error");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The flag is set before the message is queued, so by the time post returns, run will skip its
	 * what = 0 message.
	 */
	private void sendError(String string) {
		errorSent = true;
		handler.sendMessage(handler.obtainMessage(1, string));
	}

	/**
	 * Fixed when the object is constructed, after the BaseThread constructor has run, from
	 * serverAddr at that moment.
	 */
	private String uri = serverAddr+"/AndroidGreen/BusService.asmx"+"/SearchCarByStationId";

	/**
	 * Starts from an empty list, so a reply with no `string` element, or with empty text, returns
	 * an empty list rather than null; non-empty text is replaced by whatever Gson decodes from the
	 * last `string` element.
	 */
	public static ArrayList<SearchBusStation> xmlParser(InputStream is) throws Exception{
		ArrayList<SearchBusStation> searchBusStations = new ArrayList<SearchBusStation>();
  	  	XmlPullParser  xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(is, "utf-8");
  	    // The loop calls next() before its first test, so this START_DOCUMENT value is never used.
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
  	            	// nextText stops on the element's END_TAG; nested tags inside `string` make it
  	            	// throw into post's generic catch.
  	            	jsonString = new String(xmlPullParser.nextText());
  	            }
  	            break;   
  	        }   
  	    }  
  	   if(!TextUtils.isEmpty(jsonString)){
  	     Gson gson = new Gson();
         // The TypeToken keeps the list's element type, so Gson creates SearchBusStation objects.
         searchBusStations= gson.fromJson(jsonString,new TypeToken<ArrayList<SearchBusStation>>(){}.getType());
  	   }
  	   return searchBusStations;
	}

}
