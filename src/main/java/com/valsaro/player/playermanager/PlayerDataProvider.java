/*
 * Supplies the player with items and play info from three lists: the caller's input items (list
 * type 0), album items (1) and relative items (2). Requests enter through setParams, which marks a
 * load busy and hands the work to a background task. The threadNotify methods block while paused
 * and post coded messages to internalHandler, which handleInternalMessage turns into listener
 * callbacks. The paused, canceled and released flags gate that path: pause holds callers in
 * waitIfPaused, setting a new item cancels delivery until the next setParams, and release drops
 * listeners and queued messages.
 */
package com.valsaro.player.playermanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.playermanager.item.ItemList;
import com.valsaro.player.playermanager.item.ItemListener;
import com.valsaro.player.playermanager.item.ListCallback;
import com.valsaro.player.playermanager.item.PlayInfo;
import com.valsaro.player.playermanager.item.PlayItem;
import com.valsaro.player.playermanager.item.PlayItem2;
import com.valsaro.player.playermanager.item.PlayItemConverter;
import com.valsaro.player.playermanager.item.PlayItemListener;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.TaskExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerDataProvider implements PlayerController {

	protected String sessionKey = "";

	protected PlayerListener callback;
	protected DataLoadListener listener;

	protected Context context;

	/**
	 * Shared by getCurrent, getVideoAt and getNearBy, so only one of those three loads can be
	 * started until the flag is cleared; no method here clears it.
	 */
	protected AtomicBoolean videoAtLoading;
	/**
	 * albumLoading and relativeLoading guard requestAlbumList and requestRelativeList the same
	 * way; getNextItem also reads relativeLoading to decide whether to wait on waitLock.
	 */
	protected AtomicBoolean albumLoading;
	protected AtomicBoolean relativeLoading;

	protected AtomicBoolean loadingFlag;

	/**
	 * getListByType returns these for types 0, 1 and 2. inputItems is created only by the setters,
	 * so hasNext, hasPrevious and getNextItem assume one of them has already run.
	 */
	protected ItemList<PlayItem> inputItems;
	protected ItemList<PlayItem> albumItems;
	protected ItemList<PlayItem> relativeItems;

	/**
	 * Every place that clears paused does so while holding pauseLock and then calls notifyAll,
	 * which wakes threads blocked in waitIfPaused.
	 */
	protected AtomicBoolean paused;
	protected AtomicBoolean released;
	/**
	 * Set by setItem and setPlaylistAt, cleared by setParams; while it is true,
	 * handleInternalMessage drops every message.
	 */
	protected AtomicBoolean canceled;
	/**
	 * True only while getNextItem holds waitLock waiting for the relative list to finish loading.
	 */
	protected AtomicBoolean waitingForRelative;

	protected Object pauseLock = new Object();
	protected ListCallback listCallback;
	protected PlayItemListener playItemListener;
	protected Handler internalHandler;
	/**
	 * 用于等待获取相关视频时加锁
	 */
	final Object waitLock = new Object();

	protected ItemListener loadCallback = new PlayerDataProviderListener(this);

	protected final void init() {

	}

	/**
	 * All flags start false. albumItems and relativeItems stay null until assigned elsewhere, and
	 * inputItems until a setter runs.
	 */
	public PlayerDataProvider(Context c) {
		paused = new AtomicBoolean(false);
		released = new AtomicBoolean(false);
		canceled = new AtomicBoolean(false);
		waitingForRelative = new AtomicBoolean(false);

		internalHandler = new MessageHandler(this);

		this.context = c;

		this.videoAtLoading = new AtomicBoolean(false);
		this.albumLoading = new AtomicBoolean(false);
		this.relativeLoading = new AtomicBoolean(false);
		this.loadingFlag = new AtomicBoolean(false);
	}

	@Override
	public final void setItem(SohuPlayerItemBuilder sohuPlayerItemBuilder) {
		// Cancelling first makes any message already queued for the previous item get dropped.
		// Waking a paused thread lets it continue, and whatever it posts is also dropped while
		// canceled stays set.
		canceled.set(true);
		if (paused.get()) {
			synchronized (pauseLock) {
				paused.set(false);
				pauseLock.notifyAll();
				Logger.i("PlayerDataProvider", "bPaused resume in setCurrent");
			}
		}
		PlayItem newItem = PlayItemConverter
				.fromBuilder(sohuPlayerItemBuilder);
		if (inputItems == null) {
			inputItems = new ItemList<PlayItem>();
		} else {
			inputItems.clear();
		}
		inputItems.add(newItem);
		// Clearing the cached item makes the next getItemOrFirst call read the current entry of
		// the new input list.
		currentItem = null;
	}

	@Override
	public final void setPlaylist(ArrayList<SohuPlayerItemBuilder> playlist) {
		// Appends to the existing queue without cancelling or resetting currentItem, so playback
		// of the current item is not disturbed.
		if (inputItems == null) {
			inputItems = new ItemList<PlayItem>();
		}
		ArrayList<PlayItem> listItems = PlayItemConverter
				.fromBuilders(playlist);
		inputItems.addAll(listItems);
	}

	@Override
	public final void setPlaylistAt(ArrayList<SohuPlayerItemBuilder> playlist,
			int index) {
		canceled.set(true);
		if (paused.get()) {
			synchronized (pauseLock) {
				paused.set(false);
				pauseLock.notifyAll();
				Logger.i("PlayerDataProvider", "bPaused resume in setCurrent");
			}
		}
		ArrayList<PlayItem> listItems = PlayItemConverter
				.fromBuilders(playlist);
		if (inputItems == null) {
			inputItems = new ItemList<PlayItem>();
		} else {
			inputItems.clear();
		}
		inputItems.addAll(listItems);
		// For a five-entry playlist with index 2, the third entry becomes current once
		// getItemOrFirst re-reads it.
		inputItems.setCurrentIndex(index);
		currentItem = null;
	}

	@Override
	public final void addItem(SohuPlayerItemBuilder sohuPlayerItemBuilder) {
		if (inputItems == null) {
			inputItems = new ItemList<PlayItem>();
		}
		PlayItem newItem = PlayItemConverter
				.fromBuilder(sohuPlayerItemBuilder);
		inputItems.add(newItem);
	}

	@Override
	public final boolean hasNext() {
		// True when input entries remain, or, with continuous play enabled, when the current item
		// has an album successor or relatives are loaded. Calling it may also cache currentItem
		// through getItemOrFirst.
		return inputItems.leftOver() > 0
				|| (canPlayRelative() && (getItemOrFirst().hasNextWithinAlbum() || (relativeItems != null && relativeItems
						.size() > 0)));
	}

	@Override
	public final void setDataListener(DataLoadListener l) {
		this.listener = l;
	}

	@Override
	public final void setPlayerListener(PlayerListener callback) {
		this.callback = callback;
	}

	@Override
	public final void setStatusListener(PlayItemListener statusListener) {
		playItemListener = statusListener;
	}

	protected final boolean getCurrent(boolean autoplay) {

		// Returns false without starting anything when a load is already running. The flag is set
		// before the task is submitted, so a second call in between sees it. The boolean is the
		// refresh option from setParams and goes to PlayTask unchanged.
		boolean result = true;
		if (videoAtLoading.get()) {
			Logger.d("PlayerDataProvider", "getCurrent is already loading state. Waiting...");
			result = false;
		} else {

			videoAtLoading.set(true);
			this.notifyStart(DataType.PLAYINFO);
			TaskExecutor.getInstance().executeNamed(new PlayTask(this,autoplay),
					"PlayerDataProvider getCurrent");
		}
		return result;
	}

	/**
	 * targetindex is a position in the list selected by type, which is the listtype option of
	 * setParams.
	 */
	protected final boolean getVideoAt(int targetindex, int type, boolean autoplay) {
		boolean result = true;
		Logger.i("PlayerDataProvider", "getVideoAt starting..." + type);
		if (videoAtLoading.get()) {
			Logger.d("PlayerDataProvider", "getVideoAt is already loading state. Waiting...");
			result = false;
		} else {
			videoAtLoading.set(true);
			this.notifyStart(DataType.VIDEOAT);
			TaskExecutor.getInstance().execute(
					new VideoAtTask(this, type, targetindex));
		}
		return result;

	}

	protected final boolean getNearBy(boolean next, boolean autoplay) {
		boolean result = true;
		if (videoAtLoading.get()) {
			Logger.d("PlayerDataProvider", "getNearBy is already loading state. Waiting...");
			result = false;
		} else {
			videoAtLoading.set(true);
			this.notifyStart(DataType.NEXTPREVIOUS);
			// next is true to step forward and false to step back.
			TaskExecutor.getInstance().execute(new NearbyTask(this, next));
		}
		return result;
	}

	@Override
	public final void setParams(int playtype, Bundle options) {

		// Requests after release are ignored with only a log entry.
		if (isReleased()) {
			Logger.d("PlayerDataProvider", "request after bReleased. Type:" + playtype);
			return;
		}
		Logger.d("PlayerDataProvider", "request Type:" + playtype);
		// Clearing the cancel lets messages produced for this request be delivered again.
		canceled.set(false);
		if (paused.get()) {
			synchronized (pauseLock) {
				paused.set(false);
				pauseLock.notifyAll();
				Logger.i("PlayerDataProvider", "bPaused resume by type:" + playtype);
			}
		}

		boolean autoplay = true;
		if (options != null) {
			autoplay = options.getBoolean("is_auto", true);
		}
		// Type 0 loads the current item, 1 the next, 2 the previous and 3 a given index; any other
		// value does nothing.
		switch (playtype) {
		case 0:
			boolean needrefresh = true;
			if (options != null) {
				needrefresh = options.getBoolean("refresh", true);
			}
			getCurrent(needrefresh);
			break;
		case 1:
			this.getNearBy(true, autoplay);
			break;
		case 2:
			this.getNearBy(false, autoplay);
			break;
		case 3:
			// Type 3 needs both "index" and "listtype". A missing value reads as -1 and ends the
			// request with only a log entry: no failure callback and no start notification.
			if (options == null)
				return;
			int targetindex = options.getInt("index", -1);
			if (targetindex == -1) {
				Logger.d("PlayerDataProvider",
						"REQUEST_TYPE_INDEX with an invalid ID");
				return;
			}

			int type = options.getInt("listtype", -1);
			if (type == -1) {
				Logger.d("PlayerDataProvider",
						"REQUEST_EXTRA_LISTTYPE with an invalid ID");
				return;
			}
			this.getVideoAt(targetindex, type, autoplay);
			break;
		}

	}

	@Override
	public final void release() {
		// Repeated calls return here, so the teardown runs once.
		if (released.get()) {
			return;
		}

		released.set(true);
		// Threads blocked in waitIfPaused are woken; what they post afterward is ignored because
		// released is already set.
		if (paused.get()) {
			synchronized (pauseLock) {
				paused.set(false);
				pauseLock.notifyAll();
			}
		}

		callback = null;
		listener = null;
		if (internalHandler != null) {
			// A null token matches everything, so every queued message and runnable on this
			// handler is removed.
			internalHandler.removeCallbacksAndMessages(null);
		}
	}

	protected final boolean isReleased() {
		return ((released != null) && (released.get()));
	}

	protected final void notifyStart(DataType type) {
		if (this.listener != null) {
			this.listener.onStartLoading(type);
			Logger.i("PlayerDataProvider", "notify start:" + type);
		}
	}

	/**
	 * Returns false when a relative load is already running; otherwise it marks the load busy,
	 * notifies start and submits RelativeListTask.
	 */
	public final boolean requestRelativeList() {

		boolean result = true;
		Logger.i("PlayerDataProvider", "requestRelativeList");
		if (relativeLoading.get()) {
			Logger.d("PlayerDataProvider", "requestRelativeList is already loading state. Waiting...");
			result = false;
		} else {

			relativeLoading.set(true);
			notifyStart(DataType.RELATIVEVIDEOLIST);
			TaskExecutor.getInstance().execute(new RelativeListTask(this));
		}
		return result;
	}

	public final boolean requestAlbumList() {

		// Returns false only when an album load is running. Otherwise it returns true whichever
		// thread it starts. AlbumListTask runs only when the current item has an album and the
		// album list is missing or needs more, and only that path sets albumLoading and sends a
		// start notification.
		boolean result = false;
		if (albumLoading.get()) {
			Logger.d("PlayerDataProvider", "requestAlbumVideoList is already loading state. Waiting...");
			result = false;
		} else {

			Logger.i("PlayerDataProvider", "requestAlbumList currentItem.hasAlbum():"
					+ (currentItem != null && currentItem.hasAlbum()) + " needloadmore?"
					+ (albumItems == null || albumItems.needLoadMore()));
			if (currentItem != null && currentItem.hasAlbum()
					&& (albumItems == null || albumItems.needLoadMore())) {
				albumLoading.set(true);
				Logger.i("PlayerDataProvider", "requestAlbumList start");
				notifyStart(DataType.ALBUMVIDEOLIST);
				new Thread(new AlbumListTask(this),
						"getAlbumVideoList").start();
			} else {
				new Thread(new AlbumListRefreshTask(this)).start();

			}
			result = true;
		}
		return result;
	}

	private void clearAlbumList() {
		Logger.i("PlayerDataProvider", "clearAlbumList");

		if (albumItems != null) {
			albumItems.clear();
			// Listeners receive the same albumItems object, now empty.
			notifyVideoList(1, getListByType(1));
		}
	}

	private void clearRelativeList() {
		Logger.i("PlayerDataProvider", "clearRelativeList");
		if (relativeItems != null) {
			relativeItems.clear();
			// Once cleared, getListByType(2) returns null for the empty list, so listeners receive
			// null, which notifyVideoListChanged reports as needing more.
			notifyVideoList(2, getListByType(2));
		}
	}

	/**
	 * Nothing is cleared if either item is null. A new item that is not a PlayItem2 clears both
	 * lists. When both are PlayItem2, a changed vid clears only relatives and a changed aid only
	 * the album. A PlayItem2 replacing any other item clears nothing.
	 */
	void clearListsIfChanged(PlayItem old, PlayItem newitem) {

		if (newitem != null && old != null) {

			if (!(newitem instanceof PlayItem2)) {
				clearAlbumList();
				clearRelativeList();
			} else if (old instanceof PlayItem2) {
				Logger.i("PlayerDataProvider",
						"old:aid?" + old.getAid() + ", vid:"
								+ old.getVid());
				Logger.i("PlayerDataProvider",
						"new:aid?" + newitem.getAid() + ", vid:"
								+ newitem.getVid());
				if (newitem.getVid() != old.getVid()) {
					clearRelativeList();
				}
				if (newitem.getAid() != old.getAid()) {
					clearAlbumList();
				}
			}
		}
	}

	/**
	 * Posts an immediate PLAYINFO player notification for the item only when shouldCheck is true.
	 */
	void checkAdvert(PlayItem item, boolean shouldCheck) {
		Logger.i("PlayerDataProvider", "checkAdvert?" + shouldCheck);
		if (shouldCheck) {
			threadNotifyPlayer(DataType.PLAYINFO, item, 0);
		}
	}

	protected final void notifyVideoList(int type, ItemList<PlayItem> list) {
		Logger.i("PlayerDataProvider", "threadNotifyVideoList:" + type + ",list total:"
				+ ((list == null) ? 0 : list.getTotal()));
		// Blocks while paused, then posts code 997 with the list type in arg1 and the list object
		// itself, not a copy.
		waitIfPaused();
		Message msg = Message.obtain(internalHandler, 997, type, 0,
				list);
		internalHandler.sendMessage(msg);
	}

	private void notifyVideoListChanged(int type, ItemList<PlayItem> list) {
		if (listCallback != null) {
			// The complete flag can be true only for the album list (type 1); a null list is
			// always reported as needing more.
			listCallback.onVideoListChanged(PlayItemConverter.toBuilders(list), type,
					list == null || list.needLoadMore(),
					type == 1 && getItemOrFirst().isAlbumComplete());
		}
	}

	protected final void notifySuccess(DataType type, Object object) {
		// After release, success is never reported.
		if (released.get()) {
			return;
		}
		Logger.d("PlayerDataProvider", "notifySuccess : type = " + type);
		if (this.listener != null) {
			this.listener.onLoadingComplete(type, object);
		} else {
			Logger.d("PlayerDataProvider", "notifySuccess : listener == null");
		}
	}

	protected final void notifyFailedCode(DataType type, int error) {
		this.threadNotifyFailed(type, error, "");
	}

	private void notifyCallback(DataType type, PlayItem plitem,
			PlayInfo playInfo) {
		// Empty or missing play info becomes a 4006 failure. With no player callback it returns
		// before notifySuccess, so the data listener hears nothing.
		if (playInfo == null || playInfo.isEmpty()) {
			Logger.d("PlayerDataProvider", "notifyCallback detail:info.isEmpty()");
			this.notifyFailed(type, 4006, "info empty");
			return;
		}
		if (this.callback == null) {
			Logger.i("PlayerDataProvider", "mCallback == null");
			return;
		}
		if (this.playItemListener != null) {
			Logger.i("PlayerDataProvider",
					"item: " + plitem.describe() + ",next?" + hasNext() + ",prev?"
							+ hasPrevious() + ",item.index:" + plitem.index 
							+ "item.hasAlbum()：" + plitem.hasAlbum()+",albumItems.leftOver():"+(albumItems==null?0:albumItems.leftOver()));

			// The status listener gets the item's builder form, its index and the list type from
			// getVideoListType.
			SohuPlayerItemBuilder businessitemNext = plitem.toBuilder();
			this.playItemListener.onPlayItemChanged(businessitemNext, plitem.index,
					this.getVideoListType());

			Logger.i("PlayerDataProvider",
					"notifyPlayer "
							+ (plitem.hasAlbum() && (albumItems == null || albumItems
									.size() == 0)));

			//need refresh album list
			if (plitem.hasAlbum() && (albumItems == null || albumItems
					.size() == 0||albumItems.leftOver()<=0||albumItems.loadedCount()<=0) ) {
				// Album refresh is scheduled when the item has an album and the album list is
				// null, empty, has nothing left after its cursor, or has loaded nothing. Example:
				// a list with three loaded entries whose cursor is on the last one leaves zero, so
				// a request is queued.
				scheduleAlbumRequest();
			}
		}

		// The data listener hears of success before the player callback receives the info.
		this.notifySuccess(type, playInfo);
		callback.onInfoLoaded(playInfo);

	}

	private void scheduleAlbumRequest() {
		// A zero delay still defers requestAlbumList until the handler finishes the current
		// message, and handleInternalMessage drops it if the provider is cancelled or released by
		// then.
		internalHandler.sendEmptyMessageDelayed(993, 0L);
	}

	protected final void notifyFailed(DataType type, int error, String info) {
		if (released.get()) {
			return;
		}
		// Any failure clears the player manager's pending-play flag before the failure is
		// reported.
		PlayerManager.getInstance().pendingPlay = false;
		if (this.listener != null) {
			Logger.d("PlayerDataProvider",
					"notifyFailed : (" + type + ")" + error + "(" + info + ")");
			this.listener.onLoadingFailed(type, error, info, null);
		} else {
			Logger.d("PlayerDataProvider", "notifyFailed : listener == null" + "(" + type
					+ ")" + error + "(" + info + ")");
		}
	}

	/**
	 * Caches the input list's current entry on first use; returns null if that list has no current
	 * entry.
	 */
	final PlayItem getItemOrFirst() {
		if (currentItem == null) {
			currentItem = inputItems.getCurrent();
		}
		return currentItem;

	}

	/**
	 * Sources are tried in order: next input entry, next entry of a positioned album list, the
	 * current item's album neighbor loaded from the server, then a random relative. Null means
	 * none was found.
	 */
	PlayItem getNextItem(ItemListener itemListener) {
		PlayItem item = null;
		if (inputItems.hasNext()) {
			// use the next input item if there is one
			item = inputItems.next();
			item.index = inputItems.getCurrentIndex();
		} else {
			// With the input list exhausted, its cursor is pinned to the last entry.
			inputItems.setCurrentIndex(inputItems.size() - 1);
			Logger.i("PlayerDataProvider", "getNextItem null from inputs");

			PlayItem playItem = getItemOrFirst();
			// An album cursor of at least 0 means the album list has been positioned.
			if (albumItems != null && albumItems.getCurrentIndex() >= 0
					&& albumItems.hasNext()) {
				Logger.i("PlayerDataProvider", "getNextItem next within album list");
				item = albumItems.next();
			} else if (playItem.hasNextWithinAlbum()) {
				try {
					Logger.i("PlayerDataProvider", "getNextItem next from server");

					// On success the current item object itself is returned; an exception is
					// logged and leaves the result null.
					if (playItem.loadAlbumNeighbor(true, itemListener)) {
						item = playItem;
					}
				} catch (Exception e) {
					Logger.e("PlayerDataProvider", e.toString());
				}
			} else if (relativeLoading.get()) {// 如果相关视频正在加载，等待
				// Re-checking under the lock skips the wait when the load ended before the lock
				// was taken. The wait lasts until another thread notifies waitLock; the recursive
				// call then re-evaluates every source with the loaded relatives.
				synchronized (waitLock) {
					try {
						waitingForRelative.set(true);
						Logger.i("PlayerDataProvider", "getNextItem lockWaitRelative.wait()");
						if (relativeLoading.get()) {
							waitLock.wait();
						}
						waitingForRelative.set(false);
					} catch (InterruptedException e) {
						Logger.e("PlayerDataProvider", e.toString());
					}
				}
				item = getNextItem(itemListener);
			} else if (relativeItems != null && relativeItems.size() > 0) {
				// Picks any relative at random, and the item's index becomes its position: with
				// four relatives, nextInt yields 0 to 3.
				Random rand = new Random();
				int nextInt = rand.nextInt(relativeItems.size());
				Logger.i("PlayerDataProvider", "getNextItem next within relative  nextInt:"
						+ nextInt);

				item = relativeItems.get(nextInt);
				item.index = nextInt;
			} else {
				Logger.i("PlayerDataProvider", "getNextItem no next item found");
			}
		}
		return item;
	}

	/**
	 * Like getNextItem but with no relative fallback; a failed album-neighbor load is swallowed
	 * and returns null.
	 */
	PlayItem getPreviousItem(boolean autoplay, ItemListener itemListener) {
		PlayItem item = null;

		if (inputItems.hasPrevious()) {
			Logger.i("PlayerDataProvider", "getPreviousItem inputItems.hasPreviouse()");
			item = inputItems.previous();
			if(item!=null)
			item.index = inputItems.getCurrentIndex();
		} else {
			PlayItem playItem = getItemOrFirst();
			if (albumItems != null && albumItems.getCurrentIndex() >= 0
					&& albumItems.hasPrevious()) {
				Logger.i("PlayerDataProvider",
						"getPreviousItem previous within album list");

				item = albumItems.previous();
			} else if (playItem.hasPreviousWithinAlbum()) {
				Logger.i("PlayerDataProvider",
						"getPreviousItem previous within album");
				try {

					if (playItem.loadAlbumNeighbor(false, itemListener)) {
						item = playItem;
					}
				} catch (Exception e) {
				}
			}
		}
		return item;
	}

	private boolean canPlayRelative() {
		Logger.i("PlayerDataProvider", "canPlayRelative");
		boolean canplay;
		// The local setting decides continuous play when the preferences say to use it; otherwise
		// the preference's own flag does.
		if (AdPreferences.getInstance(AppContext.getContext()).useLocalSetting()) {
			canplay = PlayerSettings.isNeedContinuePlay();
		} else {
			canplay = AdPreferences.getInstance(AppContext.getContext()).isContinuedPlay();
		}

		return canplay;
	}

	final void preloadRelatives() {
		Logger.i("PlayerDataProvider",
				"preloadRelatives :inputItems.leftOver()="
						+ inputItems.leftOver());
		// Relatives are requested only when no input entry follows, the current item has no album
		// successor and no relatives are loaded.
		if (!inputItems.hasNext()) {
			PlayItem playItem = getItemOrFirst();
			Logger.i("PlayerDataProvider",
					"preloadRelatives :" + "item.hasNextWithinAlbum()="
							+ playItem.hasNextWithinAlbum() + "" + " without relatives?"
							+ (relativeItems == null || relativeItems.size() == 0));
			if (!playItem.hasNextWithinAlbum()
					&& (relativeItems == null || relativeItems.size() == 0)) {
				Logger.i("PlayerDataProvider", "before preloadRelatives");
				requestRelativeList();
			}

		}
	}

	/**
	 * Returns 0 while input entries remain; otherwise 1 if any album move is possible, 2 if
	 * relatives are loaded, else 0.
	 */
	private int getVideoListType() {
		int type = 0;

		if (inputItems.leftOver() <= 0) {
			PlayItem playItem = getItemOrFirst();
			Logger.i("PlayerDataProvider",
					"getVideoList: albumItems != null?" + (albumItems != null)
							+ ",albumItems.hasNext()?"
							+ (albumItems != null && albumItems.hasNext())
							+ ",albumItems.hasPreviouse()?"
							+ (albumItems != null && albumItems.hasPrevious()));

			if (playItem.hasNextWithinAlbum() || playItem.hasPreviousWithinAlbum()
					|| (albumItems != null && (albumItems.hasNext() || albumItems
							.hasPrevious()))) {
				type = 1;

				Logger.i("PlayerDataProvider",
						"getVideoList: album:next?" + (playItem.hasNextWithinAlbum())
								+ ",previous?" + (playItem.hasPreviousWithinAlbum()));
			} else if (relativeItems != null && relativeItems.size() > 0) {
				Logger.i("PlayerDataProvider", "getVideoList: relative");
				type = 2;
			}
		}
		return type;
	}

	@Override
	public final ArrayList getItems(int type) {

		return getListByType(type);
	}

	/**
	 * Type 1 may return an empty or null album list, type 2 returns null unless relatives exist,
	 * and any other type returns null.
	 */
	public final ItemList<PlayItem> getListByType(int type) {
		ItemList<PlayItem> playItems = null;
		switch (type) {
		case 1:
			playItems = albumItems;

			break;
		case 0:
			playItems = this.inputItems;
			break;
		case 2:
			if (relativeItems != null && relativeItems.size() > 0) {
				playItems = relativeItems;
			}
			break;
		default:
			break;

		}
		return playItems;

	}

	protected final void notifyException(DataType type, Exception e) {
		Logger.e("PlayerDataProvider", "type:[" + type + "]" + e.toString());
		// IOException maps to 4003, UnsupportedOperationException to 4011, and any other exception
		// to 4000.
		if (e instanceof IOException) {
			Logger.e("PlayerDataProvider", e.toString());
			threadNotifyFailed(type, 4003, e.getMessage());
		} else if (e instanceof UnsupportedOperationException) {
			Logger.e("PlayerDataProvider", e.toString());
			threadNotifyFailed(type, 4011, "not surport");
		} else {
			threadNotifyFailed(type, 4000, e.getMessage());
		}
	}

	protected final void notifyNextPrevious(boolean previous, boolean next) {
		if (this.listener != null) {
			this.listener.notifyNextPreviousState(previous, next);
		}
	}

	/**
	 * Returns false without acting while released or canceled, and for unknown codes; those
	 * messages are simply lost.
	 */
	protected final boolean handleInternalMessage(Message message) {
		boolean handled = false;
		Logger.i("PlayerDataProvider", "INTERNAL:what?" + message.what + ",arg1:"
				+ message.arg1 + ",arg2:" + message.arg2);
		if (released.get()) {
			Logger.d("PlayerDataProvider", "INTERNAL:released? true");
		} else if (canceled.get()) {
			Logger.d("PlayerDataProvider", "INTERNAL:canceled? true");
		} else {
			handled = true;
			switch (message.what) {
			case 993:
				requestAlbumList();
				break;
			case 994:
				notifySuccess(DataType.fromOrdinal(message.arg1), message.obj);
				break;
			case 995:
				notifyFailed((DataType) message.obj, message.arg1, "");
				break;
			case 996:
				notifyStart((DataType) message.obj);
				break;
			case 997:
				notifyVideoListChanged(message.arg1, (ItemList<PlayItem>) message.obj);
				break;
			case 998:
				notifyNextPrevious(message.arg1 == 1, message.arg2 == 1);
				break;
			case 999:
				// A play notification arriving while paused is dropped, not re-queued.
				if (paused.get()) {
					Logger.d("PlayerDataProvider", "try to notify playinfo, but bPaused");
					break;
				}
				// arg2 holds the DataType ordinal; arg1 holds the delay set by threadNotifyPlayer
				// and is not read here.
				DataType type = DataType.fromOrdinal(message.arg2);
				PlayItem item = (PlayItem) message.obj;
				PlayInfo playInfo = item.getPlayInfo();
				if (playInfo != null) {
					// The info is marked notified before notifyCallback runs.
					playInfo.setNotified(true);
				}
				notifyCallback(type, item, playInfo);
				break;
			default:
				handled = false;
				break;
			}
		}
		return handled;
	}

	protected final void threadNotifyStart(DataType type) {
		Logger.i("PlayerDataProvider", "threadNotifyStart : " + type);
		waitIfPaused();
		Message m = Message.obtain(internalHandler, 996, type);
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	protected final void waitIfPaused() {
		if (paused.get()) {
			synchronized (pauseLock) {
				try {
					Logger.i("PlayerDataProvider", "threadGet wait lockPaused");
					// The re-check under the lock avoids waiting after a resume that happened in
					// between. An interrupt is logged and the method returns as if resumed.
					if (paused.get()) {
						pauseLock.wait();
					}
					Logger.i("PlayerDataProvider", "threadGet wait lockResumed");
				} catch (InterruptedException e) {
					Logger.i("PlayerDataProvider", "Exception:" + e.toString());
				}
			}
		}
	}

	protected final void threadNotifyFailed(DataType type, int error,
			String info) {
		Logger.d("PlayerDataProvider", "threadNotifyFailed : (" + type + ")" + error + "("
				+ info + ")");
		waitIfPaused();

		// The error code travels in arg1 and the DataType in obj, matching case 995.
		Message m = Message.obtain(internalHandler, 995, error, 0,
				type);
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	protected final void threadNotifyNextPrevious(boolean previous,
			boolean next) {
		Logger.i("PlayerDataProvider", "threadNotifyNextPrevious:" + previous + "," + next);
		waitIfPaused();
		Message m = Message.obtain(internalHandler, 998, previous ? 1
				: 0, next ? 1 : 0);
		if (internalHandler != null) {
			internalHandler.sendMessage(m);
		}
	}

	protected final void threadNotifyPlayer(DataType type, PlayItem item,
			int delay) {
		Logger.i("PlayerDataProvider", "threadNotifyPlayer:" + type + ",delayMillis:" + delay);
		waitIfPaused();
		// Removing pending 999 messages first leaves at most one play notification queued, the
		// latest one.
		removeScheduledNotify();
		Message m = Message.obtain(internalHandler, 999, delay,
				type.ordinal(), item);
		if (internalHandler != null) {
			if (delay > 0) {
				internalHandler.sendMessageDelayed(m, delay);
			} else {
				internalHandler.sendMessage(m);
			}
		} else {
			Logger.d("PlayerDataProvider", "threadNotifyPlayer: internalHandler == null");
		}
	}

	protected final void removeScheduledNotify() {
		Logger.i("PlayerDataProvider", "removeScheduledPlayerNotify");
		if (internalHandler != null) {
			internalHandler.removeMessages(999);
		}
	}

	@Override
	public final void pause() {
		// Only sets the flag; setItem, setPlaylistAt, setParams and release resume it.
		paused.set(true);
		Logger.i("PlayerDataProvider", "bPaused");
	}

	public final boolean hasPrevious() {

		// True when input entries precede the cursor, or, with continuous play enabled, when the
		// current item has an album predecessor; relatives never count.
		return (inputItems.leftOver() >= 0 && inputItems.previousCount() > 0)
				|| (canPlayRelative() && getItemOrFirst().hasPreviousWithinAlbum());
	}

	@Override
	public final boolean isIndexValid(int index) {
		PlayItem playItem = getItemOrFirst();
		// False when there is no current item.
		return playItem != null && playItem.isIndexValid(index);
	}

	PlayItem currentItem;

	@Override
	public final PlayItem getCurrentItem() {
		// Null until getItemOrFirst fills it, and again after setItem or setPlaylistAt.
		return currentItem;
	}
}
