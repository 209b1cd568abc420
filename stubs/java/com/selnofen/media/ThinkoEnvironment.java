package com.selnofen.media;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.selnofen.types.DChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the live-TV SDK's environment (no registry serves the SDK). Set up once by the app,
 * it loads the channel list (with each channel's stream URL) and the programme guide from the
 * SDK's server, http://api.selnofen.example, on a worker thread and answers on the main thread.
 * getChannelList answers twice: the channels, then the same channels with their current and next
 * programmes. A list that can't be had is answered with null.
 */
public final class ThinkoEnvironment {
	public interface OnGetChannelsListener {
		void getChannelList(DChannel[] channels);
	}

	static final String SERVER = "http://api.selnofen.example";

	private static final Gson GSON = new Gson();
	private static final Map<String, String> streams = new ConcurrentHashMap<String, String>();
	private static ExecutorService worker;
	private static Handler mainHandler;
	private static volatile DChannel[] channels;

	private ThinkoEnvironment() {
	}

	public static synchronized void setUp(Context context) {
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor();
		}
		mainHandler = new Handler(context.getMainLooper());
	}

	public static synchronized void tearDown() {
		if (worker != null) {
			worker.shutdownNow();
			worker = null;
		}
		channels = null;
		streams.clear();
	}

	public static void getChannelList(final OnGetChannelsListener listener) {
		run(new Runnable() {
			@Override
			public void run() {
				DChannel[] list = loadChannels();
				deliver(listener, list, null);
				if (list != null) {
					deliver(listener, list, loadEpg());
				}
			}
		});
	}

	/** Loads the guide again for the channels already loaded (or loads both) and answers once. */
	public static void refreshEpg(final OnGetChannelsListener listener) {
		run(new Runnable() {
			@Override
			public void run() {
				DChannel[] list = channels != null ? channels : loadChannels();
				deliver(listener, list, list == null ? null : loadEpg());
			}
		});
	}

	/** Runs the task on the environment's worker; throws IllegalStateException before setUp. */
	static synchronized void run(Runnable task) {
		if (worker == null) {
			throw new IllegalStateException("ThinkoEnvironment.setUp() was not called");
		}
		worker.execute(task);
	}

	/** The stream URL of a channel, or null; loads the channel list when it is not known yet. */
	static String streamUrl(String channelId) {
		if (channelId != null && !streams.containsKey(channelId)) {
			loadChannels();
		}
		return channelId == null ? null : streams.get(channelId);
	}

	private static DChannel[] loadChannels() {
		try {
			JsonArray array = JsonParser.parseString(get("/channels")).getAsJsonArray();
			DChannel[] list = new DChannel[array.size()];
			for (int i = 0; i < list.length; i++) {
				JsonObject item = array.get(i).getAsJsonObject();
				list[i] = GSON.fromJson(item, DChannel.class);
				JsonElement url = item.get("url");
				if (list[i].id != null && url != null) {
					streams.put(list[i].id, url.getAsString());
				}
			}
			channels = list;
			return list;
		} catch (IOException | JsonParseException | IllegalStateException e) {
			return null;
		}
	}

	/** The guide by channel id: each entry holds the channel's currentEpg and nextEpg. */
	private static Map<String, DChannel> loadEpg() {
		Map<String, DChannel> epg = new HashMap<String, DChannel>();
		try {
			for (DChannel entry : GSON.fromJson(get("/epg"), DChannel[].class)) {
				epg.put(entry.id, entry);
			}
		} catch (IOException | JsonParseException e) {
			// the channels are answered without programmes
		}
		return epg;
	}

	private static void deliver(final OnGetChannelsListener listener, final DChannel[] list,
			final Map<String, DChannel> epg) {
		Handler handler;
		synchronized (ThinkoEnvironment.class) {
			handler = mainHandler;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (list != null && epg != null) {
					for (DChannel channel : list) {
						DChannel entry = epg.get(channel.id);
						if (entry != null) {
							channel.currentEpg = entry.currentEpg;
							channel.nextEpg = entry.nextEpg;
						}
					}
				}
				listener.getChannelList(list);
			}
		});
	}

	private static String get(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
