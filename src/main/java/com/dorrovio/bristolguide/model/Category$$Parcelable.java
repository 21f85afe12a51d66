/*
 * Lets a Category travel inside an Android Parcel. Writing puts an int marker first, -1 for a null
 * category and 1 otherwise, then name, id and iconPath in that order. Reading checks the marker
 * and pulls the fields back in the same order, so both sides must change together. CREATOR is the
 * static entry Android uses to rebuild the wrapper from a Parcel, and getParcel returns the
 * wrapped object.
 */
package com.dorrovio.bristolguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

// Parceler looks this wrapper up by its generated class name.
public class Category$$Parcelable implements Parcelable, ParcelWrapper<Category> {
    private Category category;

    public Category$$Parcelable(Parcel source) {
        // Any marker other than -1 counts as present, so only the exact -1 written for null gives
        // back null.
        category = source.readInt() == -1 ? null : readCategory(source);
    }

    public Category$$Parcelable(Category input) {
        category = input;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (category == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(1);
            writeCategory(category, dest, flags);
        }
    }

    private Category readCategory(Parcel source) {
        Category c = new Category();
        c.name = source.readString();
        // The order must match writeCategory, which writes a string, then an int, then a string.
        c.id = source.readInt();
        c.iconPath = source.readString();
        return c;
    }

    private void writeCategory(Category c, Parcel dest, int flags) {
        dest.writeString(c.name);
        dest.writeInt(c.id);
        dest.writeString(c.iconPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Category getParcel() {
        return category;
    }

    public static final class Creator$$0 implements Parcelable.Creator<Category$$Parcelable> {
        @Override
        public Category$$Parcelable createFromParcel(Parcel source) {
            return new Category$$Parcelable(source);
        }

        @Override
        public Category$$Parcelable[] newArray(int size) {
            return new Category$$Parcelable[size];
        }
    }

    public static final Creator$$0 CREATOR = new Creator$$0();
}
