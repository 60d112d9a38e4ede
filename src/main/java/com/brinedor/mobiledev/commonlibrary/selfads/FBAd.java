/*
 * A Parcelable holder for the two fbads values, so they can travel in a Message's Bundle.
 */
package com.brinedor.mobiledev.commonlibrary.selfads;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The "fbads" part of the self-ads list: how many native ads to show and for how many seconds each.
 */
public class FBAd implements Parcelable {
    private final int number;
    private final int duration;

    public FBAd(JSONObject json) {
        // Missing keys give number 1 and duration 1500.
        number = json.optInt("number", 1);
        duration = json.optInt("duration", 1500);
    }

    private FBAd(Parcel in) {
        // Reads in the same order that writeToParcel writes; if the two orders differ, number and
        // duration swap.
        number = in.readInt();
        duration = in.readInt();
    }

    public int getNumber() {
        return number;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeInt(duration);
    }

    /**
     * Bundle.getParcelable uses CREATOR to rebuild the object on the receiving side.
     */
    public static final Creator<FBAd> CREATOR = new Creator<FBAd>() {
        @Override
        public FBAd createFromParcel(Parcel in) {
            return new FBAd(in);
        }

        @Override
        public FBAd[] newArray(int size) {
            return new FBAd[size];
        }
    };
}
