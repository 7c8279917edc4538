/*
 * 替身：公交服务的更新信息接口（AndroidGreen/Update.ashx）和它给出的安装包下载。
 * 按地址里的 Type 和 VersionCode 从 stubs/data/update.json（系统属性 busservice.update.data）取该 Type 下
 * 比 VersionCode 新的最新版本，回答 {"result":[{VERSION, DOWNLOAD, UPDATEMESSAGE, UPDATETIME, UPDATETYPE,
 * SIZE, SIZEORIGINAL}]}，没有更新的版本时 result 为空。
 * 系统属性 busservice.update.published：已发布的最高版本号（versionCode），默认 1 即应用自己的版本
 * （“已是最新版本”）；设成 2 则发布数据里的 1.1。安装包是按数据里的大小生成的占位文件。
 */
package busservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UpdateService {

	static void register(HttpServer server) {
		server.createContext("/AndroidGreen/Update.ashx", UpdateService::update);
		server.createContext("/AndroidGreen/apk/", UpdateService::apk);
	}

	private static JsonArray versions(String type) {
		JsonObject all = BusServer.readJson("busservice.update.data", "stubs/data/update.json");
		return all.has(type) ? all.getAsJsonArray(type) : new JsonArray();
	}

	private static void update(HttpExchange ex) throws IOException {
		Map<String, String> q = BusServer.form(ex);
		int current = Integer.parseInt(q.getOrDefault("VersionCode", "0"));
		int published = Integer.getInteger("busservice.update.published", 1);
		JsonObject newest = null;
		for (JsonElement e : versions(q.getOrDefault("Type", "offical"))) {
			int code = e.getAsJsonObject().get("versionCode").getAsInt();
			if (code > current && code <= published && (newest == null || code > newest.get("versionCode").getAsInt()))
				newest = e.getAsJsonObject();
		}
		JsonArray result = new JsonArray();
		if (newest != null) {
			JsonObject item = new JsonObject();
			for (String key : new String[] { "VERSION", "UPDATEMESSAGE", "UPDATETIME", "UPDATETYPE" })
				item.add(key, newest.get(key));
			item.addProperty("DOWNLOAD", "http://" + ex.getRequestHeaders().getFirst("Host") + "/AndroidGreen/apk/"
					+ q.getOrDefault("Type", "offical") + "/" + newest.get("file").getAsString());
			item.add("SIZE", newest.get("size"));
			item.add("SIZEORIGINAL", newest.get("size"));
			result.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		BusServer.send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** 安装包：/AndroidGreen/apk/{Type}/{file}，内容为数据里给出大小的占位字节 */
	private static void apk(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		for (JsonElement e : versions(parts[parts.length - 2])) {
			if (e.getAsJsonObject().get("file").getAsString().equals(parts[parts.length - 1])) {
				byte[] body = new byte[e.getAsJsonObject().get("size").getAsInt()];
				for (int i = 0; i < body.length; i++)
					body[i] = (byte) i;
				BusServer.send(ex, 200, "application/vnd.android.package-archive", body);
				return;
			}
		}
		BusServer.send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
	}
}
