/*
 * Holds one activity stack entry: a class name, a removable flag and the hash code of the context
 * it came from. It writes and reads those three fields through a Parcel in the same order, and
 * entries compare equal by name alone.
 */
package com.lanveria.texaspoker.application.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

class ActivityWrap implements Parcelable{
    String name;
    boolean removable;

    int hashCode;

    /**
     * Entry for a live context: removable, and tied to that instance's hash code so
     * Route.markActivityActive can find it.
     */
    public ActivityWrap(Context context) {
        name = context.getClass().getName();
        hashCode = context.hashCode();
        removable = true;
    }

    /**
     * Entry known by class name only, used for lookups: not removable, with hash code 0.
     */
    public ActivityWrap(String clsName) {
        name = clsName;
        removable = false;
        hashCode = 0;
    }

    @Override
    public boolean equals(Object other) {
        ActivityWrap classWrap = (ActivityWrap) other;
        return name.equals(classWrap.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(name);
        dest.writeByte((byte) (removable ? 1 : 0));
        dest.writeInt(hashCode);
    }

    private ActivityWrap(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in the order writeToParcel writes them: name, flag as one byte, then the int.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        removable = in.readByte() == 1;
        hashCode = in.readInt();
    }

    public static Parcelable.Creator<ActivityWrap> CREATOR = new ActivityWrapCreator();
}
