/*
 * Models one selectable spec option, with a name, a code and a checked flag, and parcels it.
 * CartGoods uses its CREATOR to rebuild chosen_specs.
 */
package com.veldatia.food.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FormatModel implements Parcelable {
    public boolean isChecked;
    public String name;
    public String code;

    public FormatModel() {
    }

    /**
     * Leaves code null unless it is assigned afterwards.
     */
    public FormatModel(boolean isChecked, String name) {
        this.isChecked = isChecked;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 or 0, and read back as true for any non-zero byte. The
        // Parcel constructor reads these three values back in the same order.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    protected FormatModel(Parcel in) {
        this.isChecked = in.readByte() != 0;
        this.name = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<FormatModel> CREATOR = new Parcelable.Creator<FormatModel>() {
        @Override
        public FormatModel createFromParcel(Parcel source) {
            return new FormatModel(source);
        }

        @Override
        public FormatModel[] newArray(int size) {
            return new FormatModel[size];
        }
    };
}
