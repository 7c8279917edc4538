/*
 * Searches bus routes by name on a worker thread and delivers them to the handler under a message
 * code chosen by the caller's mode. run posts the fixed credentials, the route name and an empty
 * tag through post. post performs the HTTP exchange, reports caught failures as what = 3 through
 * sendError, and on status 200 calls xmlParser. xmlParser decodes the JSON in the reply's `string`
 * element into SearchRoute objects and shortens their four time fields to HH:mm. run then sends
 * the list, or null, even when an error message was already sent.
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
import com.zenlanex.entity.SearchRoute;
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
 * 描述：查询路线
 * 
 */
public class SearchRouteThread extends BaseThread {

    private Handler handler;

    private Context context;

    private String userName = "admin";

    private String passWord = "PASSWORD_PLACEHOLDER";

    private String routeName;

    /**
     * Read only in run to pick the result message code: 1 or 2.
     */
    private int mode;// 模式

    private static final String TAG = SearchRouteThread.class.getSimpleName();

    /**
     * routeName and mode are stored for run; nothing is sent until the thread runs.
     */
    public SearchRouteThread(Handler handler, Context context, String routeName, int mode) {
        super(context);
        this.handler = handler;
        this.context = context;
        this.routeName = routeName;
        this.mode = mode;
    }

    @Override
    public void run() {
        super.run();
        // The pooled message starts with what = 0, which stays in place when mode is neither 1 nor
        // 2.
        Message msg = handler.obtainMessage();
        try {
            ArrayList<NameValuePair> parmas = new ArrayList<NameValuePair>();
            parmas.add(new BasicNameValuePair("userName", userName));
            parmas.add(new BasicNameValuePair("passWord", passWord));
            // The route name is the only per-request form value.
            parmas.add(new BasicNameValuePair("routeName", routeName));
            parmas.add(new BasicNameValuePair("tag", ""));
            msg.obj = post(uri, parmas);
            // mode 1 sends what = 1 and mode 2 sends what = 2; any other mode sends what = 0 with
            // the same list.
            if (mode == 1) {
                msg.what = 1;
            } else if (mode == 2) {
                msg.what = 2;
            }
            // The result goes to the handler's looper thread; it is sent even after a what = 3
            // error, with obj null in that case.
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded list on status 200, or null for any other status or any caught
     * exception; only caught exceptions produce a what = 3 message.
     */
    public ArrayList<SearchRoute> post(String URL, List<NameValuePair> formparams) throws Exception {
        ArrayList<SearchRoute> list = null;
        // Each call builds a new client with a 10000 ms connect timeout and a 16000 ms read
        // timeout.
        try {
            // 创建HttpClient对象
            HttpClient httpClient = new DefaultHttpClient();
            // 请求超时时间
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
            // 读取超时时间
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 16000);
            // 创建请求
            HttpPost httpPost = new HttpPost(URL);
            httpPost.setEntity(new UrlEncodedFormEntity(formparams, "utf8"));
            // 执行请求
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // A non-200 status is only logged; no error message is sent and run still delivers
            // null.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // response.xml响应的内容
                String response = EntityUtils.toString(httpResponse.getEntity());
                // The response text is encoded with the default charset and parsed back as UTF-8
                // by the pull parser.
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
            // Unchecked; EntityUtils.toString can raise it when the entity's header values cannot
            // be parsed.
            sendError(context.getString(R.string.error_xml_prase));
            e.printStackTrace();
        } catch (IOException e) {
            // The timeout, encoding and protocol exceptions above are IOException subclasses, so
            // their clauses have to come before this one to be reachable.
            sendError(context.getString(R.string.error_io_error));
            e.printStackTrace();
        } catch (Exception e) {
            // Also receives failures from xmlParser, including Gson errors and the substring
            // errors described there.
            sendError(e.getMessage() + "error");
            e.printStackTrace();
        }
        return list;
    }

    private void sendError(String string) {
        // what = 3 is kept apart from the result codes 1 and 2 that run uses.
        handler.sendMessage(handler.obtainMessage(3, string));
    }

    /**
     * Built at construction time, after the BaseThread constructor has returned, from serverAddr's
     * value then.
     */
    private String uri = serverAddr + "/AndroidGreen/BusService.asmx" + "/SearchRoute";

    /**
     * Decodes the last `string` element's text as a JSON array of SearchRoute. An absent element
     * or empty text returns null. Afterwards each non-empty time field that contains a space is
     * trimmed in place to the first five characters of its second space-separated part.
     */
    public static ArrayList<SearchRoute> xmlParser(InputStream is) throws Exception {
        ArrayList<SearchRoute> searchRoutes = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(is, "UTF-8");
        // Overwritten by the first next() before it is tested, so START_DOCUMENT is never
        // examined.
        int event = xmlPullParser.getEventType();
        String jsonString = null;
        while (true) {
            // 取得下一个事件的类型
            event = xmlPullParser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    if (xmlPullParser.getName().equals("string")) {
                        // nextText stops on the END_TAG and throws if the element contains nested
                        // tags.
                        jsonString = new String(xmlPullParser.nextText());
                    }
                    break;
            }
        }
        if (!TextUtils.isEmpty(jsonString)) {
            // 开始解析其他内容
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the SearchRoute element type for Gson.
            searchRoutes = gson.fromJson(jsonString, new TypeToken<ArrayList<SearchRoute>>() {
            }.getType());
        }

        // Skipped when nothing was decoded, so a null result goes back as is.
        if (searchRoutes != null) {
            for (int i = 0; i < searchRoutes.size(); i++) {
                String startTimeUp = searchRoutes.get(i).getStartTimeUp();
                String endTimeUp = searchRoutes.get(i).getEndTimeUp();
                String startTimeDown = searchRoutes.get(i).getStartTimeDown();
                String endTimeDown = searchRoutes.get(i).getEndTimeDown();

                // Example: a value whose second space-separated part is "06:30:00" becomes
                // "06:30". A value with no space is left unchanged. If that second part is shorter
                // than five characters, substring throws StringIndexOutOfBoundsException out of
                // xmlParser, and post reports it through its generic catch with a null result.
                if (!TextUtils.isEmpty(startTimeUp) && startTimeUp.split(" ").length > 1) {
                    searchRoutes.get(i).setStartTimeUp(startTimeUp.split(" ")[1].substring(0, 5));
                }
                // Same rule for the end time of the up direction: only the part after the first
                // space is kept, cut to five characters.
                if (!TextUtils.isEmpty(endTimeUp) && endTimeUp.split(" ").length > 1) {
                    searchRoutes.get(i).setEndTimeUp(endTimeUp.split(" ")[1].substring(0, 5));
                }
                if (!TextUtils.isEmpty(startTimeDown) && startTimeDown.split(" ").length > 1) {
                    // The down-direction fields follow the same rule; each field is checked and
                    // trimmed on its own, so one missing field does not affect the others.
                    searchRoutes.get(i).setStartTimeDown(startTimeDown.split(" ")[1].substring(0, 5));
                }
                if (!TextUtils.isEmpty(endTimeDown) && endTimeDown.split(" ").length > 1) {
                    searchRoutes.get(i).setEndTimeDown(endTimeDown.split(" ")[1].substring(0, 5));
                }
            }
        }

        // Returns the same list Gson produced, with its time fields already rewritten in place.
        return searchRoutes;
    }

}
