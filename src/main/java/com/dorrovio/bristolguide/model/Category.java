/*
 * Describes one category read from backend XML attributes, stored as an ORMLite row keyed by id
 * and made parcelable through Category$$Parcelable.
 */
package com.dorrovio.bristolguide.model;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Parcel @Root public class Category {
    @DatabaseField(id = true) @Attribute public int id;
    @DatabaseField @Attribute public String name;
    @DatabaseField @Attribute(name = "image") public String iconPath;

    /**
     * Lets Category$$Parcelable, in this same package, create an empty instance before filling its
     * fields.
     */
    Category() {}

    public String icon() {
        // Builds the full image address; for example, iconPath "a.png" gives BASE_URL followed by
        // "images/table/medlarge/a.png".
        return BackendSpec.BASE_URL + "images/table/medlarge/" + iconPath;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("name", name)
                .add("id", id)
                .add("iconPath", iconPath)
                .toString();
    }
}
