// Stand-in for an InMobi SDK internal parcelable (named by an app helper); never created.
package com.inmobi.media;

import android.os.Parcel;
import android.os.Parcelable;

public class R6_2 implements Parcelable {
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    public static final Creator<R6_2> CREATOR = new Creator<R6_2>() {
        @Override
        public R6_2 createFromParcel(Parcel in) { return new R6_2(); }

        @Override
        public R6_2[] newArray(int size) { return new R6_2[size]; }
    };
}
