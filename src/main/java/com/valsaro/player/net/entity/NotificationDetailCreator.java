/*
 * Rebuilds a NotificationDetail from a Parcel for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray entry points delegate to the typed helpers below.
 */
package com.valsaro.player.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationDetailCreator implements Parcelable.Creator {
	/**
	 * Reads eight strings, then a long and an int, in this fixed order. The writing side must
	 * write the same fields in the same order and types, or every later field is read from the
	 * wrong position.
	 */
	public final NotificationDetail readDetail(Parcel parcel) {
		NotificationDetail detail = new NotificationDetail();
		detail.id = parcel.readString();
		detail.title = parcel.readString();
		detail.content = parcel.readString();
		detail.url = parcel.readString();
		detail.image = parcel.readString();
		detail.packageName = parcel.readString();
		detail.action = parcel.readString();
		detail.extra = parcel.readString();
		detail.time = parcel.readLong();
		detail.type = parcel.readInt();
		return detail;
	}

	public final NotificationDetail[] newDetailArray(int size) {
		return new NotificationDetail[size];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return this.readDetail(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		// The array is created as NotificationDetail[] even though the signature returns Object[].
		return this.newDetailArray(size);
	}
}
