/*
 * Resolves a video id into a downloadable or DLNA address through a chain of three asynchronous
 * requests run from one shared instance. A parse method records the action, initializes the HTTP
 * API and starts RequestVideo, whose result is stored in the shared video field and starts
 * RequestVideoFile, whose result in turn starts RequestRealPlayUrl. Each later stage compares the
 * mid it captured with the current video's mid, so a stage left over from an earlier video returns
 * null or skips the next stage. Results reach the caller only through the Callback, and every
 * failure path sends EVENT_DLNA_PLAY with a null payload.
 */
package com.letv.sdk.yisou.video.play.async;

import android.content.Context;

import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.BDVideoPartner;
import com.letv.sdk.yisou.video.BDVideoPartner.Callback;
import com.letv.sdk.yisou.video.IVideo;
import com.letv.sdk.yisou.video.play.bean.DDUrlsResult;
import com.letv.sdk.yisou.video.play.bean.RealPlayUrlInfo;
import com.letv.sdk.yisou.video.play.bean.TimestampBean;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.bean.VideoFile;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.parse.TimestampParser;
import com.letv.sdk.yisou.video.play.parse.VideoFileParser;
import com.letv.sdk.yisou.video.play.parse.VideoParser;
import com.letv.sdk.yisou.video.play.utils.LetvConstant;
import com.letv.sdk.yisou.video.play.utils.LetvTools;
import com.letv.sdk.yisou.video.play.utils.PlayUtils;

public class LetvParseRef {

	/**
	 * Created lazily by getInstance; the fields below are state shared by every parse call and
	 * every request stage.
	 */
	public static LetvParseRef instance;
	Context context;
	public enum BdAction {
		PLAY, DOWNLOAD, DLNA
	};
	/**
	 * Empty means the file request uses the format from LetvApplication; only parseRefVidByQiHu
	 * sets it, and the value stays set for later calls on the shared instance.
	 */
	String type_mp4 = "";

	/**
	 * Set from RequestVideo's result; later stages read its mid, pay value and bitrate list from
	 * here rather than from their own copies.
	 */
	Video video;
	/**
	 * Chooses splatid and playid, the VideoFileParser mode, forced HD for DLNA, and which event
	 * the final stage sends.
	 */
	BdAction bdAction = BdAction.PLAY;

	private LetvParseRef() {
	};

	public static LetvParseRef getInstance() {
		if (instance == null) {
			instance = new LetvParseRef();
		}
		return instance;
	}

	public BdAction getBdAction() {
		return bdAction;
	}

	public Video getVideo() {
		return video;
	}

	/**
	 * Follows the same path as parseRefByVid, with the id sent as the vid of the album video
	 * request.
	 */
	public void parseRefByMmid(Context context, long mid, BdAction bdAction, Callback cb) {
		this.context = context;
		this.bdAction = bdAction;
		LetvHttpApi.initialize(LetvConstant.Global.PCODE, LetvConstant.Global.VERSION);
		new RequestVideo(context, mid, cb).start();
	}

	public void parseRefByVid(Context context, long vid, BdAction bdAction, Callback cb) {
		this.bdAction = bdAction;
		LetvHttpApi.initialize(LetvConstant.Global.PCODE, LetvConstant.Global.VERSION);
		new RequestVideo(context, vid, cb).start();
		this.context = context;
	}

	/**
	 * The extra type_mp4 argument replaces the app's video format in the file request, for example
	 * any non-empty value is passed through unchanged.
	 */
	public void parseRefVidByQiHu(Context context, long vid, BdAction bdAction, Callback cb, String type_mp4) {
		this.context = context;
		this.bdAction = bdAction;
		this.type_mp4 = type_mp4;
		LetvHttpApi.initialize(LetvConstant.Global.PCODE, LetvConstant.Global.VERSION);
		new RequestVideo(context, vid, cb).start();
	}

	public void setVideo(Video video) {
		this.video = video;
	}

	public void setBdAction(BdAction bdAction) {
		this.bdAction = bdAction;
	}

	private class RequestVideo extends LetvHttpAsyncTask<Video> {

		private String markId;
		private long vid;
		Callback cb;

		public RequestVideo(Context context, long vid, Callback cb) {
			super(context);
			this.vid = vid;
			this.cb = cb;
		}

		@Override
		public LetvDataHull<Video> doInBackground() {
			if (!isLocalSucceed()) {
				markId = null;
			}

			VideoParser parser = new VideoParser();
			// Asks for album video info with the id as a string and the type "video".
			return LetvHttpApi.requestAlbumVideoInfo(0, String.valueOf(vid), "video", markId, parser);
		}

		@Override
		public void onPostExecute(int dataType, Video t) {
			// The video must be stored before the next stage is created, because
			// RequestVideoFile's constructor reads video.getMid().
			setVideo(t);
			vid = LetvParseRef.this.video.getId();
			new RequestVideoFile(context, cb).start();
		}

		@Override
		public void dataNull(int dataType, String msg) {
			// All three failure paths of this stage report EVENT_DLNA_PLAY with no video, the same
			// signal the final stage sends on failure.
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

		@Override
		public void netErr(int dataType, String msg) {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

		@Override
		public void netNull() {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

	}

	private class RequestVideoFile extends LetvHttpAsyncTask<VideoFile> {

		String mid;
		Callback cb;

		public RequestVideoFile(Context context, Callback cb) {
			super(context);
			// The mid captured here is compared with video.getMid() in later steps to detect that
			// a newer parse replaced the video.
			mid = video.getMid();
			this.cb = cb;
		}

		@Override
		public LetvDataHull<VideoFile> doInBackground() {
			// When isLocalSucceed reports true, no file request is made and null is returned.
			if (isLocalSucceed()) {
				return null;
			}
			if (!mid.equals(video.getMid())) {
				return null;
			}
			// splatid and playid come from the current action, and the key is generated from mid,
			// the current server time and splatid.
			String splatid = LetvTools.getSplatid(bdAction);
			int playid = LetvTools.getPlayid(bdAction);
			String t = String.valueOf(TimestampBean.getTm().getCurServerTime());

			String key = LetvTools.generateVideoFileKey(mid, t, splatid);
			LetvDataHull<VideoFile> hull = null;
			if (type_mp4.equals("")) {
				hull = LetvHttpApi.requestVideoFile(0, mid, playid + "", LetvApplication.getInstance().getVideoFormat(),
						t, key, splatid, new VideoFileParser(video.getPay() == 2, bdAction));
			} else {
				hull = LetvHttpApi.requestVideoFile(0, mid, playid + "", type_mp4, t, key, splatid, new VideoFileParser(
						video.getPay() == 2, bdAction));
			}
			// On a time check error, sync the server time and request again
			if (hull != null && hull.getErrMsg() == 5) {
				// Only one retry is made: a fresh timestamp is fetched, and only if its data type
				// is 259 and the video is unchanged are t and key rebuilt and the same format
				// choice resent; the retry's result is returned whatever its error.
				LetvDataHull<TimestampBean> timestamp = LetvHttpApi.getTimestamp(0, new TimestampParser());
				if (timestamp != null && timestamp.getDataType() == 259 && mid.equals(video.getMid())) {
					t = String.valueOf(TimestampBean.getTm().getCurServerTime());
					key = LetvTools.generateVideoFileKey(mid, t, splatid);
					if (type_mp4.equals("")) {
						hull = LetvHttpApi.requestVideoFile(0, mid, playid + "", LetvApplication.getInstance()
								.getVideoFormat(), t, key, splatid, new VideoFileParser(video.getPay() == 2,
								bdAction));
					} else {
						hull = LetvHttpApi.requestVideoFile(0, mid, playid + "", type_mp4, t, key, splatid,
								new VideoFileParser(video.getPay() == 2, bdAction));
					}
				}
			}

			return hull;
		}

		@Override
		public void onPostExecute(int dataType, VideoFile t) {
			// If the video was replaced meanwhile, no further stage runs and nothing is reported.
			if (mid.equals(video.getMid())) {
				new RequestRealPlayUrl(context, t, mid, cb).start();
			}
		}

		@Override
		public void netNull() {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

		@Override
		public void dataNull(int dataType, String msg) {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

		@Override
		public void netErr(int dataType, String msg) {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}
	}


	private class RequestRealPlayUrl extends LetvHttpAsyncTask<RealPlayUrlInfo> {

		private DDUrlsResult ddUrlsResult;
		private final VideoFile videoFile;
		private String mid;
		Callback cb;

		/**
		 * [构造函数]
		 */
		public RequestRealPlayUrl(Context context, VideoFile videoFile, String mid, Callback cb) {
			super(context);
			this.videoFile = videoFile;
			this.mid = mid;
			this.cb = cb;
		}

		@Override
		public boolean onPreExecute() {
			boolean flag = true;
			if (!mid.equals(video.getMid())) {
				return false;
			}
			// Quality starts from the saved preference and falls back when the bitrate list lacks
			// it: preferring HD without HD support gives standard, and preferring standard without
			// standard support gives HD.
			boolean isHd = PreferencesManager.getInstance().isPlayHd(context);
			if (isHd) {
				if (!PlayUtils.isSupportHd(video.getBrList())) {
					isHd = false;
				}
			} else {
				if (!PlayUtils.isSupportStandard(video.getBrList())) {
					isHd = true;
				}
			}

			// DLNA always uses HD, overriding the preference and the fallback above.
			if (bdAction == BdAction.DLNA) {
				isHd = true;
			}
			// A null result or an empty URL list makes this return false; otherwise the result is
			// kept in the field that doInBackground reads.
			DDUrlsResult ddUrlsResult = PlayUtils.getDDUrls(videoFile, isHd, false);
			if (ddUrlsResult == null || ddUrlsResult.getDdurls() == null || ddUrlsResult.getDdurls().length <= 0) {

				flag = false;
			} else {
				this.ddUrlsResult = ddUrlsResult;
			}
			return flag;
		}

		@Override
		public LetvDataHull<RealPlayUrlInfo> doInBackground() {
			if (mid.equals(video.getMid())) {
				LetvDataHull<RealPlayUrlInfo> hull = PlayUtils.getRealUrl(ddUrlsResult.getDdurls());
				// Only a hull with data type 259 is passed on; any other is replaced by null.
				return hull.getDataType() == 259 ? hull : null;
			}
			return null;
		}

		@Override
		public void onPostExecute(int dataType, RealPlayUrlInfo t) {
			// Success needs code 200 and an unchanged video: PLAY sends nothing, DOWNLOAD fills
			// mDownloadUrl and DLNA fills mPlayUrl; anything else sends EVENT_DLNA_PLAY with null.
			if (200 == t.getCode() && mid.equals(video.getMid())) {
				IVideo iVideo = new IVideo() {
				};
				switch (bdAction) {
				case PLAY:
					break;
				case DOWNLOAD:
					iVideo.mDownloadUrl = t.getRealUrl();
					cb.onEvent(BDVideoPartner.EVENT_START_DOWNLOAD, "EVENT_START_DOWNLOAD", iVideo);
					break;
				case DLNA:
					iVideo.mPlayUrl = t.getRealUrl();
					cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", iVideo);
					break;
				default:
					break;
				}
			} else {
				cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
			}
		}

		@Override
		public void dataNull(int dataType, String msg) {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

		@Override
		public void netErr(int dataType, String msg) {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}

		@Override
		public void netNull() {
			cb.onEvent(BDVideoPartner.EVENT_DLNA_PLAY, "EVENT_DLNA_PLAY", null);
		}
	}
}
