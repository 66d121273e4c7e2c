/*
 * Groups a spec's code and name with its list of GoodsArgument values and parcels them. The Parcel
 * constructor mirrors writeToParcel's order: code, name, then the list.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsFormat implements Parcelable {
    public String code;
    public String name;
    public List<GoodsArgument> arguments;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        // writeList stores each element through writeValue, so each GoodsArgument must be a type
        // Parcel can write.
        dest.writeList(arguments);
    }

    public GoodsFormat() {
    }

    protected GoodsFormat(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        // A fresh list is created first because readList fills an existing list rather than
        // returning one. A null list written on the other side therefore comes back empty, not
        // null.
        this.arguments = new ArrayList<GoodsArgument>();
        in.readList(this.arguments, GoodsArgument.class.getClassLoader());
    }

    public static final Parcelable.Creator<GoodsFormat> CREATOR = new Parcelable.Creator<GoodsFormat>() {
        @Override
        public GoodsFormat createFromParcel(Parcel source) {
            return new GoodsFormat(source);
        }

        @Override
        public GoodsFormat[] newArray(int size) {
            return new GoodsFormat[size];
        }
    };
}
