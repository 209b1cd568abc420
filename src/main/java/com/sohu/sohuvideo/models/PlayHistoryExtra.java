package com.sohu.sohuvideo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频客户端回传的一条播放记录：视频 id 与已播放时长
 */
public class PlayHistoryExtra implements Parcelable {

	private final long vid;
	private final int playedTime;

	public PlayHistoryExtra(long vid, int playedTime) {
		this.vid = vid;
		this.playedTime = playedTime;
	}

	public long getVid() {
		return vid;
	}

	public int getPlayedTime() {
		return playedTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(vid);
		dest.writeInt(playedTime);
	}

	public static final Creator<PlayHistoryExtra> CREATOR = new Creator<PlayHistoryExtra>() {
		@Override
		public PlayHistoryExtra createFromParcel(Parcel source) {
			return new PlayHistoryExtra(source.readLong(), source.readInt());
		}

		@Override
		public PlayHistoryExtra[] newArray(int size) {
			return new PlayHistoryExtra[size];
		}
	};
}
