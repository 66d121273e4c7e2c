/*
 * Parcelable that carries no fields. writeToParcel and the Parcel constructor do nothing, so a
 * round trip yields a fresh empty Share. Fields added later need matching write and read order.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品的分享信息
 */
public class Share implements Parcelable {

    public Share() {
    }

    protected Share(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds this static CREATOR to rebuild instances. newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
