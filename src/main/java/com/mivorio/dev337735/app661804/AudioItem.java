/*
 * Parcelable with no fields: writeToParcel stores nothing and CREATOR builds a fresh instance, so
 * only the type survives a parcel round trip.
 */
package com.mivorio.dev337735.app661804;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item; carries no data through the parcel.
 */
final public class AudioItem implements Parcelable {

	/**
	 * Private, so outside code gets instances only through CREATOR.
	 */
	private AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public final AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
