/*
 * Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an unparcelled copy is a new empty object. Any field added later must be written and
 * read in the same order.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品规格中的一个参数
 */
public class GoodsArgument implements Parcelable {

    public GoodsArgument() {
    }

    protected GoodsArgument(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel. newArray
     * returns an array of nulls.
     */
    public static final Parcelable.Creator<GoodsArgument> CREATOR = new Parcelable.Creator<GoodsArgument>() {
        @Override
        public GoodsArgument createFromParcel(Parcel source) {
            return new GoodsArgument(source);
        }

        @Override
        public GoodsArgument[] newArray(int size) {
            return new GoodsArgument[size];
        }
    };
}
