package com.valsaro.player.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送通知的内容，字段顺序与 NotificationDetailCreator 的读取顺序一致
 */
public class NotificationDetail implements Parcelable {
	String id;
	String title;
	String content;
	String url;
	String image;
	String packageName;
	String action;
	String extra;
	long time;
	int type;

	public static final Parcelable.Creator CREATOR = new NotificationDetailCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(url);
		dest.writeString(image);
		dest.writeString(packageName);
		dest.writeString(action);
		dest.writeString(extra);
		dest.writeLong(time);
		dest.writeInt(type);
	}
}
