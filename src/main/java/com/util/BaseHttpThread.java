/*
 * Runs an HTTP POST form request on a background thread and reports failures to a Handler as
 * Messages whose what is one of the ERROR_ codes. run posts to url with the username and password
 * fields plus an empty tag, all appended to the shared params list; subclasses can add parameters
 * through addParam before the thread starts. post and get share the same flow: build a client with
 * connect and read timeouts, execute the request, and return the body on status 200. Otherwise
 * they send an error message and return null.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlanex.util.XLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class BaseHttpThread extends Thread {
    public final static String TAG = BaseHttpThread.class.getSimpleName();

    protected String username;
    protected String password;
    private Handler handler;
    private Context context;
    protected String url;
    /**
     * Read timeout in milliseconds applied by post. Because it is static and mutable, a change
     * affects every later post from any instance.
     */
    public static int SOCKET_TIMEOUT = 15000;
    public static int CONNECTION_TIMEOUT = 5000;
    /**
     * Form fields for run's request. Entries accumulate until clearParams is called, so values
     * added earlier stay in the body.
     */
    private ArrayList<NameValuePair> params;
    private Intent mIntent;
    /**
     * Values sent as Message.what by sendError. Only ERROR_REQUEST_FAIL_CODE and ERROR_OTHER carry
     * an obj: the HTTP status as a string or the exception message.
     */
    public static final int ERROR_REQUEST_FAIL_CODE = 0;
    public static final int ERROR_UNSUPPORTED_ENCODING = 1;
    public static final int ERROR_CONNECT_TIMEOUT = 2;
    public static final int ERROR_SOCKET_TIMEOUT = 3;
    public static final int ERROR_CLIENT_PROTOCOL = 4;
    public static final int ERROR_XML_PRASE = 5;
    public static final int ERROR_IO = 6;
    public static final int ERROR_OTHER = 7;
   

    public BaseHttpThread(Context context, Handler handler,
            int errorRequestFailCode) {
        super();
        this.context = context;
        this.handler = handler;
        params = new ArrayList<NameValuePair>();
    }

    @Override
    public void run() {
        super.run();
        XLog.i(TAG, "url=" + url);
        // These three fields are appended after any parameters a subclass already added, so they
        // come last in the encoded form body.
        addParam("username", username);
        addParam("password", password);
        addParam("tag", "");
        post(url, params);
    }

    protected void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    protected void clearParams() {
        params.clear();
    }

    /**
     * post请求
     */
    public String post(String url, List<NameValuePair> params) {
        String strResult = null;
        /* 建立HTTPPost对象 */

        HttpClient httpClient = new DefaultHttpClient();
        HttpParams para = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(para, CONNECTION_TIMEOUT); // 请求超时
        HttpConnectionParams.setSoTimeout(para, SOCKET_TIMEOUT); // 读取超时

        HttpPost httpPost = new HttpPost(url);
        try {

            // Parameters are URL-encoded as UTF-8, so for example a field value "a b" is sent as
            // a+b in the body.
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            /* 发送请求并等待响应 */
            HttpResponse httpResponse = httpClient.execute(httpPost);
            /* 若状态码为200 ok */
            int code = httpResponse.getStatusLine().getStatusCode();
            Log.i("info", code + "");
            // Only exactly 200 counts as success. Any other status, for example 404, sends
            // ERROR_REQUEST_FAIL_CODE with obj "404" and returns null.
            if (code == 200) {
                /* 读返回数据 */

                strResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                sendError(ERROR_REQUEST_FAIL_CODE, code + "");
            }
        } catch (UnsupportedEncodingException e) {
            sendError(ERROR_UNSUPPORTED_ENCODING, null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            XLog.i(TAG, "ConnectTimeoutException");
            sendError(ERROR_CONNECT_TIMEOUT, null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            XLog.i(TAG, "SocketTimeoutException");
            sendError(ERROR_SOCKET_TIMEOUT, null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendError(ERROR_CLIENT_PROTOCOL, null);
            e.printStackTrace();
        } catch (ParseException e) {
            // This is org.apache.http.ParseException, a runtime exception that
            // EntityUtils.toString can throw when it cannot parse the entity's headers.
            sendError(ERROR_XML_PRASE, null);
            e.printStackTrace();
        } catch (IOException e) {
            sendError(ERROR_IO, null);
            e.printStackTrace();
        } catch (Exception e) {
            sendError(ERROR_OTHER, e.getMessage());
            e.printStackTrace();
        }
        return strResult;
    }

    public String get(String url) {
        String strResult = null;
        /* 建立HttpGet对象 */

        HttpClient httpClient = new DefaultHttpClient();
        HttpParams para = httpClient.getParams();
        // 请求超时
        HttpConnectionParams.setConnectionTimeout(para, 5000);
        HttpConnectionParams.setSoTimeout(para, 15000); // 读取超时

        HttpGet httpGet = new HttpGet(url);
        try {
            /* 发送请求并等待响应 */
            HttpResponse httpResponse = httpClient.execute(httpGet);
            /* 若状态码为200 ok */
            int code = httpResponse.getStatusLine().getStatusCode();
            Log.i("info", code + "");
            if (code == 200) {
                strResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                sendError(ERROR_REQUEST_FAIL_CODE, code + "");
            }
        } catch (UnsupportedEncodingException e) {
            sendError(ERROR_UNSUPPORTED_ENCODING, null);
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            XLog.i(TAG, "ConnectTimeoutException");
            sendError(ERROR_CONNECT_TIMEOUT, null);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            XLog.i(TAG, "SocketTimeoutException");
            sendError(ERROR_SOCKET_TIMEOUT, null);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            sendError(ERROR_CLIENT_PROTOCOL, null);
            e.printStackTrace();
        } catch (ParseException e) {
            sendError(ERROR_XML_PRASE, null);
            e.printStackTrace();
        } catch (IOException e) {
            sendError(ERROR_IO, null);
            e.printStackTrace();
        } catch (Exception e) {
            sendError(ERROR_OTHER, e.getMessage());
            e.printStackTrace();
        }
        return strResult;

    }

    /**
     * Obtains the message from handler, which lets it be recycled, and leaves obj unset when null
     * is passed. handler must be non-null, or every error path throws.
     */
    void sendError(int waht, String obj) {
        Message msg = handler.obtainMessage(waht);
        if (obj != null) {
            msg.obj = obj;
        }
        handler.sendMessage(msg);
    }

}
