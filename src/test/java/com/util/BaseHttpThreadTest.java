/*
 * Runs BaseHttpThread against a local com.sun HttpServer that echoes each request's method and
 * body and records them. Direct post and get calls check the form encoding and the null return on
 * failure. Errors reach a Handler on the main looper, and are only delivered once that looper is
 * idled. Finally, a subclass sets url, username and password in an initializer, and run() posts
 * them once the thread starts.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** post 发送 UTF-8 表单并返回应答；get 返回应答；非 200 时返回 null 并把状态码交给 Handler */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHttpThreadTest {

	private HttpServer server;
	private final List<String> errors = new ArrayList<String>();
	private final List<String> received = new ArrayList<String>();

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postsFormAndGetsText() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress below.
		// stop() in @After releases it even when an assertion fails.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /echo 把方法和请求体原样返回；其它路径 404
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// The echo is "METHOD body", so a GET with no body returns "GET " with a trailing
				// space.
				byte[] out = (ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
				received.add(new String(out, "UTF-8"));
				// Other paths get the same body with status 404. A null result therefore proves
				// the client checks the status, not the content.
				ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/echo") ? 200 : 404, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				errors.add(msg.what + ":" + msg.obj);
			}
		};
		BaseHttpThread http = new BaseHttpThread(RuntimeEnvironment.getApplication(), handler, 0);

		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "公交"), new BasicNameValuePair("tag", ""));
		// 公交 is percent-encoded from its UTF-8 bytes, and the empty tag stays as "tag=" instead of
		// being dropped.
		assertEquals("POST name=%E5%85%AC%E4%BA%A4&tag=", http.post(url + "/echo", params));
		assertEquals("GET ", http.get(url + "/echo"));
		assertNull(http.get(url + "/none"));
		assertNull(http.post(url + "/none", params));
		// The failures were queued on the main looper; without idle() the errors list would still
		// be empty.
		shadowOf(Looper.getMainLooper()).idle();
		// msg.obj carries the status code: one 404 for the get and one for the post.
		assertEquals(Arrays.asList(BaseHttpThread.ERROR_REQUEST_FAIL_CODE + ":404", BaseHttpThread.ERROR_REQUEST_FAIL_CODE + ":404"), errors);

		// 子类给出地址和账号，线程启动后把它们连同 tag 一起 post 出去
		final String echo = url + "/echo";
		BaseHttpThread thread = new BaseHttpThread(RuntimeEnvironment.getApplication(), handler, 0) {
			{
				this.url = echo;
				username = "user";
				password = "pwd";
			}
		};
		thread.start();
		// join waits until run() has finished, so the last recorded request is this thread's post,
		// with an empty tag.
		thread.join();
		assertEquals("POST username=user&password=pwd&tag=", received.get(received.size() - 1));
	}
}
