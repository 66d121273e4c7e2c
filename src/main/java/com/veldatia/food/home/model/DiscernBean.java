/*
 * Holds one picture reference, made of a content Uri, a file path, a type string and an optional
 * meal type, and lets it travel between Android components as a Parcelable. The two public
 * constructors differ only in whether mealType is set. The Parcel constructor, reached through
 * CREATOR, rebuilds all four fields in the exact order writeToParcel writes them.
 */
package com.veldatia.food.home.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DiscernBean implements Parcelable{
    private String picturePath;
    private String type;
    private Uri picUri;

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    /**
     * Left null by the three-argument constructor, but still written and read as the last parcel
     * field, so a null value round-trips as null.
     */
    private String mealType;

    public DiscernBean(Uri picUri , String picturePath, String type) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
    }

    public DiscernBean(Uri picUri, String picturePath ,String type,String mealType) {
        this.picturePath = picturePath;
        this.type = type;
        this.picUri = picUri;
        this.mealType = mealType;
    }

    /**
     * Reads path, type, Uri, then meal type, the same sequence writeToParcel uses; reordering
     * either side makes every later field read the wrong bytes.
     */
    protected DiscernBean(Parcel in) {
        this.picturePath = in.readString();
        this.type = in.readString();
        // Uri's class loader is passed so the concrete Uri class can be resolved while
        // unparcelling.
        this.picUri = in.readParcelable(Uri.class.getClassLoader());
        this.mealType = in.readString();
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public Uri getPicUri() {
        return picUri;
    }

    public void setPicUri(Uri picUri) {
        this.picUri = picUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picturePath);
        dest.writeString(type);
        // The incoming flags are forwarded so the Uri writes itself under the same parcel flags.
        dest.writeParcelable(picUri ,flags);
        dest.writeString(mealType);
    }

    public static final Creator<DiscernBean> CREATOR = new Creator<DiscernBean>() {
        @Override
        public DiscernBean createFromParcel(Parcel in) {
            return new DiscernBean(in);
        }

        @Override
        public DiscernBean[] newArray(int size) {
            return new DiscernBean[size];
        }
    };
}
