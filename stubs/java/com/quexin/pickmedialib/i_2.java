package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Replacement for the media picker library (not served by any registry): one picked item, a
 * readable file.
 */
public final class i_2 implements Parcelable {
    public static final Creator<i_2> CREATOR = new Creator<i_2>() {
        @Override
        public i_2 createFromParcel(Parcel in) {
            return new i_2(in.readString());
        }

        @Override
        public i_2[] newArray(int size) {
            return new i_2[size];
        }
    };

    private final String path;

    i_2(String path) {
        this.path = path;
    }

    /**
     * The file path.
     */
    public String g() {
        return path;
    }

    /**
     * The file name.
     */
    public String f() {
        return new File(path).getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
