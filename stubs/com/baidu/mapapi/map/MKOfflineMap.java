// 地图SDK替身：离线地图下载服务。城市表读 stubs/data/offline_cities.txt（省份带下属城市、包大小、版本、热门）；
// 下载记录存于应用 files 目录；开始的下载由定时器推进，每步在定时器线程上以 TYPE_DOWNLOAD_UPDATE（state 为城市 id）回报，直到 100%。
package com.baidu.mapapi.map;

import com.baidu.mapapi.StubData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	/**
	 * Never sent by this stub; the SDK reports it when new offline packages are found.
	 */
	public static final int TYPE_NEW_OFFLINE = 6;
	/** 定时器每步的间隔（毫秒）与每步下载的份额（服务器包大小的几分之一） */
	static final long TICK_MS = 150;
	static final int STEPS = 10;

	private final ArrayList<MKOLSearchRecord> top = new ArrayList<MKOLSearchRecord>();
	private final ArrayList<MKOLSearchRecord> hot = new ArrayList<MKOLSearchRecord>();
	private final Map<Integer, MKOLSearchRecord> byId = new LinkedHashMap<Integer, MKOLSearchRecord>();
	private final Map<Integer, MKOLUpdateElement> server = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private final Map<Integer, MKOLUpdateElement> records = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private volatile MKOfflineMapListener listener;
	private File store;
	private Timer timer;

	public boolean init(MapController controller, MKOfflineMapListener listener) {
		this.listener = listener;
		MKOLSearchRecord province = null;
		for (String[] f : StubData.read("offline_cities.txt", "\\|")) {
			MKOLSearchRecord r = new MKOLSearchRecord();
			r.cityID = Integer.parseInt(f[1]);
			r.cityName = f[2];
			byId.put(r.cityID, r);
			if (f[0].equals("P")) {
				r.cityType = 1;
				r.childCities = new ArrayList<MKOLSearchRecord>();
				top.add(province = r);
				continue;
			}
			r.cityType = 2;
			r.size = Integer.parseInt(f[3]);
			MKOLUpdateElement e = new MKOLUpdateElement();
			e.cityID = r.cityID;
			e.cityName = r.cityName;
			e.serversize = r.size;
			e.level = Integer.parseInt(f[4]);
			e.geoPt = new GeoPoint((int) (Double.parseDouble(f[5]) * 1e6), (int) (Double.parseDouble(f[6]) * 1e6));
			server.put(r.cityID, e);
			if (f.length > 7 && f[7].equals("热门")) {
				hot.add(r);
			}
			if (f[0].equals("C")) {
				province.childCities.add(r);
				province.size += r.size;
			} else {
				top.add(r);
			}
		}
		store = new File(controller.mapView.getContext().getFilesDir(), "offline_maps.txt");
		load();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				tick();
			}
		}, TICK_MS, TICK_MS);
		return true;
	}

	public void destroy() {
		if (timer != null) {
			timer.cancel();
		}
		synchronized (this) {
			for (MKOLUpdateElement e : records.values()) {
				if (e.status == MKOLUpdateElement.DOWNLOADING) {
					e.status = MKOLUpdateElement.SUSPENDED;
				}
			}
			save();
		}
		listener = null;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return top;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return hot;
	}

	/** 名称含 name 的省份和城市；没有时为 null。 */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (MKOLSearchRecord r : byId.values()) {
			if (r.cityName.contains(name)) {
				list.add(r);
			}
		}
		return list.isEmpty() ? null : list;
	}

	/** 开始或继续下载一个城市；省份则开始其下所有城市。已下载完的不再开始。 */
	public synchronized boolean start(int cityID) {
		MKOLSearchRecord r = byId.get(cityID);
		if (r == null) {
			return false;
		}
		if (r.cityType == 1) {
			boolean any = false;
			for (MKOLSearchRecord c : r.childCities) {
				any |= start(c.cityID);
			}
			return any;
		}
		MKOLUpdateElement e = records.get(cityID);
		if (e == null) {
			e = copy(server.get(cityID));
			e.size = 0;
			e.ratio = 0;
			records.put(cityID, e);
		} else if (e.ratio == 100) {
			return false;
		}
		e.status = MKOLUpdateElement.DOWNLOADING;
		save();
		return true;
	}

	public synchronized boolean pause(int cityID) {
		MKOLUpdateElement e = records.get(cityID);
		if (e == null || e.status != MKOLUpdateElement.DOWNLOADING) {
			return false;
		}
		e.status = MKOLUpdateElement.SUSPENDED;
		save();
		return true;
	}

	public synchronized boolean remove(int cityID) {
		// Only the record goes; there is no package to delete, unlike the SDK, whose remove also
		// deletes the downloaded map data.
		boolean had = records.remove(cityID) != null;
		save();
		return had;
	}

	/** 所有本地记录（副本）；没有时为 null。 */
	public synchronized ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
		for (MKOLUpdateElement e : records.values()) {
			list.add(info(e));
		}
		return list.isEmpty() ? null : list;
	}

	public synchronized MKOLUpdateElement getUpdateInfo(int cityID) {
		MKOLUpdateElement e = records.get(cityID);
		return e == null ? null : info(e);
	}

	private MKOLUpdateElement info(MKOLUpdateElement e) {
		MKOLUpdateElement c = copy(e);
		c.update = e.ratio == 100 && e.level < server.get(e.cityID).level;
		return c;
	}

	private static MKOLUpdateElement copy(MKOLUpdateElement e) {
		MKOLUpdateElement c = new MKOLUpdateElement();
		c.cityID = e.cityID;
		c.cityName = e.cityName;
		c.geoPt = e.geoPt;
		c.level = e.level;
		c.ratio = e.ratio;
		c.serversize = e.serversize;
		c.size = e.size;
		c.status = e.status;
		return c;
	}

	/** 定时器一步：每个下载中的城市多下一份，并回报进度（监听者当场读取的就是这一步的进度）。 */
	private void tick() {
		final List<Integer> changed = new ArrayList<Integer>();
		synchronized (this) {
			for (MKOLUpdateElement e : records.values()) {
				if (e.status == MKOLUpdateElement.DOWNLOADING) {
					// Progress is simulated, not downloaded: each tick adds a tenth of serversize,
					// rounded up, and the last step is capped. For serversize 1005, each step adds
					// 101, giving ratio 10, 20, ... 90 and then 100 on the tenth tick, roughly 1.5
					// seconds after start.
					e.size = Math.min(e.serversize, e.size + (e.serversize + STEPS - 1) / STEPS);
					e.ratio = (int) (e.size * 100L / e.serversize);
					if (e.ratio == 100) {
						e.status = MKOLUpdateElement.FINISHED;
					}
					changed.add(e.cityID);
				}
			}
			if (!changed.isEmpty()) {
				save();
			}
		}
		MKOfflineMapListener l = listener;
		for (Integer id : changed) {
			if (l != null) {
				l.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, id);
			}
		}
	}

	/** 记录文件每行：城市id|已下载字节|状态|版本 */
	private void load() {
		for (String line : lines()) {
			String[] f = line.split("\\|");
			MKOLUpdateElement s = server.get(Integer.parseInt(f[0]));
			if (s != null) {
				MKOLUpdateElement e = copy(s);
				e.size = Integer.parseInt(f[1]);
				e.ratio = (int) (e.size * 100L / e.serversize);
				e.status = Integer.parseInt(f[2]) == MKOLUpdateElement.DOWNLOADING ? MKOLUpdateElement.SUSPENDED : Integer.parseInt(f[2]);
				e.level = Integer.parseInt(f[3]);
				records.put(e.cityID, e);
			}
		}
	}

	private List<String> lines() {
		try {
			return store.exists() ? Files.readAllLines(store.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	private void save() {
		StringBuilder sb = new StringBuilder();
		for (MKOLUpdateElement e : records.values()) {
			sb.append(e.cityID).append('|').append(e.size).append('|').append(e.status).append('|').append(e.level).append('\n');
		}
		try {
			Files.write(store.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
