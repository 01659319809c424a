/*
 * Parcelable record of an activity: its class name, the instance's hash code and a stale flag.
 * Records built from a Context start stale, while those built from a name alone start not stale
 * with hash 0.
 */
package com.lanveria.common.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

class ActivityWrap implements Parcelable {
    public static Parcelable.Creator CREATOR = new ActivityWrapCreator();
    String name;
    int hashCode;
    boolean stale;

    @Override
    public boolean equals(Object o) {
        // Compares names only, so indexOf finds a record by class name regardless of hash or stale
        // flag.
        ActivityWrap another = (ActivityWrap) o;
        return this.name.equals(another.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ActivityWrap(Context c) {
        name = c.getClass().getName();
        hashCode = c.hashCode();
        stale = true;
    }

    private ActivityWrap(Parcel src) {
        readFromParcel(src);
    }

    public ActivityWrap(String name) {
        this.name = name;
        this.stale = false;
        hashCode = 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeByte((byte)(stale ? 1 : 0));
        parcel.writeInt(hashCode);
    }

    /**
     * Reads in the exact order writeToParcel writes: name, stale byte, then hash.
     */
    public void readFromParcel(Parcel source) {
        name = source.readString();
        stale = source.readByte() == 1;
        hashCode = source.readInt();
    }
}
