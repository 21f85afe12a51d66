/*
 * A place record that is read from XML through Simple XML annotations, stored through ORMLite
 * DatabaseField annotations and passed between Android components through Parceler. Fields keep
 * raw data: coordinates as strings, services as four int flags, and visit time as epoch
 * milliseconds. Accessors turn these into usable forms such as full picture URLs, a cached
 * Location, a Date or an EnumSet. favourite, visited and toVisit have no XML mapping, so they come
 * only from the database or the setters. Image and Weblink implement Serializable so their lists
 * can be stored in serialized columns.
 */
package com.dorrovio.bristolguide.model;

import android.location.Location;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.dorrovio.bristolguide.R;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root
@Parcel
public class Page {
    public static final String KEY = "page";
    // The base URL of the pictures. The system property bristolguide.pictures, when set, points
    // it at another server.
    static final String PICTURES_URL = System.getProperty("bristolguide.pictures", "http://app.visitorapp.example/appdata/eg980qwsz/");

    /**
     * Serves both as the XML id attribute and as the database primary key (id = true).
     */
    @Attribute(name = "id")
    @DatabaseField(id = true)
    int id;

    /**
     * Category ids, stored in a single serialized column; queryCategories turns them into names.
     */
    @ElementList
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    HashSet<Integer> categories;

    @ElementList(required = false)
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<Image> images;

    @Element
    @DatabaseField
    String title;

    @Element
    @DatabaseField
    String description;

    /**
     * Read from the file attribute of a nested thumbnail element; only the file name is kept, and
     * thumbnail() adds the base URL.
     */
    @Attribute(name = "file")
    @Path("thumbnail")
    @DatabaseField
    String thumbnail;

    @ElementList(required = false)
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<Weblink> weblinks;

    /**
     * Coordinates stay as the XML text and are parsed on demand by latitude() and longitude().
     */
    @Attribute(name = "longitude")
    @Path("location")
    @DatabaseField
    String longitude;

    @Attribute(name = "latitude")
    @Path("location")
    @DatabaseField
    String latitude;

    @Attribute(name = "number")
    @Path("contact/telephone")
    @DatabaseField
    String telephone;

    @Attribute(name = "address")
    @Path("contact/email")
    @DatabaseField
    String email;

    /**
     * No XML annotation: this user state lives only in the database and the setters.
     */
    @DatabaseField
    boolean favourite;

    /**
     * Epoch milliseconds, where 0 means never visited; visited() maps 0 to null.
     */
    @DatabaseField
    long visited;

    @DatabaseField
    boolean toVisit;

    /**
     * Cache filled lazily by location(); it is neither a database nor an XML field.
     */
    private Location location;

    /**
     * For parking, child, free and vegitarian, 1 means the service is offered; any other value,
     * including the default 0 when the element is absent, means it is not.
     */
    @Element(required = false)
    @DatabaseField
    int parking;

    @Element(required = false)
    @DatabaseField
    int child;

    @Element(required = false)
    @DatabaseField
    int free;

    @Element(required = false)
    @DatabaseField
    int vegitarian;

    /**
     * Has no XML or database mapping, and services() does not read it; it only travels through the
     * Parcel wrapper and appears in toString.
     */
    public EnumSet<Service> services;

    /**
     * The no-argument constructor is what Page$$Parcelable.readPage uses to create an empty page
     * before filling its fields.
     */
    Page() {
    }

    public int id() {
        return id;
    }

    public Set<Integer> categories() {
        return categories;
    }

    /**
     * Maps each id to its name through allCategories and copies the lazy transform into a HashSet,
     * so two ids sharing a name collapse into one entry.
     */
    public Set<String> queryCategories(final Categories allCategories) {
        return new HashSet<>(Collections2.transform(categories,
                new Function<Integer, String>() {
                    @Override
                    public String apply(Integer id) {
                        return allCategories.categories.get(id).name;
                    }
                })
        );
    }

    public List<Image> images() {
        // A null list becomes an empty list; otherwise callers get a read-only view, which still
        // reflects later changes to the field.
        return images == null ? Collections.<Image>emptyList() : Collections.unmodifiableList(images);
    }

    public String title() {
        return title;
    }

    public String description() {
        return description;
    }

    /**
     * Joins the base URL, a fixed tablet thumbnail subpath and the stored file name.
     */
    public String thumbnail() {
        return PICTURES_URL + "images/placethumbs/tablet/" + thumbnail;
    }

    /**
     * Lists.transform gives a lazy view, and newArrayList copies it into a new mutable list of url
     * strings.
     */
    public List<String> weblink() {
        return weblinks == null ? Collections.<String>emptyList() :
                (Lists.newArrayList(Lists.transform(weblinks,
                        new Function<Weblink, String>() {
                            @Override
                            public String apply(Weblink weblink) {
                                return weblink.url();
                            }
                        })
                ));
    }

    /**
     * A coordinate counts as missing when it is empty or equals "0" after trimming, e.g. latitude
     * " 0 " makes this false.
     */
    public boolean hasCoordinate() {
        return !latitude.isEmpty()
                && !longitude.isEmpty()
                && !"0".equals(latitude.trim())
                && !"0".equals(longitude.trim());
    }

    /**
     * Returns null without coordinates, otherwise builds the Location once and reuses it, so later
     * changes to the latitude or longitude strings are not reflected.
     */
    public Location location() {
        if (!hasCoordinate()) {
            return null;
        }
        if (location == null) {
            location = new Location("");
            location.setLatitude(latitude());
            location.setLongitude(longitude());
        }
        return location;
    }

    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text, which is why location()
     * checks hasCoordinate first.
     */
    public double latitude() {
        return Double.parseDouble(latitude);
    }

    public double longitude() {
        return Double.parseDouble(longitude);
    }

    /**
     * True when any of telephone, email or a non-empty weblinks list is present.
     */
    public boolean hasContact() {
        return !Strings.isNullOrEmpty(telephone) ||
                !Strings.isNullOrEmpty(email) ||
                (weblinks != null && !weblinks.isEmpty());
    }

    public String telephone() {
        return telephone;
    }

    public String email() {
        return email;
    }

    public boolean favourite() {
        return favourite;
    }

    public void favourite(boolean favourite) {
        this.favourite = favourite;
    }

    /**
     * Zero converts to null, and visited(Date) converts null back to 0, so the two methods
     * round-trip.
     */
    public Date visited() {
        return visited == 0 ? null : new Date(visited);
    }

    public void visited(Date date) {
        this.visited = date == null ? 0 : date.getTime();
    }

    public boolean toVisit() {
        return toVisit;
    }

    public void toVisit(boolean toVisit) {
        this.toVisit = toVisit;
    }

    /**
     * Builds a new set on each call from the int flags, e.g. parking=1 and free=1 give {PARKING,
     * FREE}.
     */
    public EnumSet<Service> services() {
        final EnumSet<Service> services = EnumSet.noneOf(Service.class);
        if (parking == 1) {
            services.add(Service.PARKING);
        }
        if (child == 1) {
            services.add(Service.CHILD);
        }
        if (free == 1) {
            services.add(Service.FREE);
        }
        if (vegitarian == 1) {
            services.add(Service.VEGITARIAN);
        }
        return services;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("categories", categories)
                .add("title", title)
                .add("images", images)
                .add("description", description)
                .add("thumbnail", thumbnail)
                .add("weblinks", weblinks)
                .add("latitude", latitude)
                .add("longitude", longitude)
                .add("telephone", telephone)
                .add("email", email)
                .add("services", services)
                .toString() + "\n";
    }

    /**
     * Each constant pairs a string resource for its title with a drawable resource for its icon.
     */
    public enum Service {
        PARKING(R.string.title_parking, R.drawable.ic_attr_parking_enabled),
        CHILD(R.string.title_child, R.drawable.ic_attr_child_enabled),
        FREE(R.string.title_free, R.drawable.ic_attr_free_enabled),
        VEGITARIAN(R.string.title_vegitarian, R.drawable.ic_attr_veg_enabled);

        public final int titleRes;
        public final int iconRes;

        Service(int titleRes, int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }

    @Root(name = "image")
    @Parcel
    public static class Image implements Serializable {

        /**
         * Holds only the file name from the file attribute; path() prefixes the pictures base URL
         * and the tablet places subpath.
         */
        @Attribute(name = "file")
        String path;

        public String path() {
            return PICTURES_URL + "images/places/tablet/" + path;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("path", path)
                    .toString();
        }
    }

    @Root(name = "weblink")
    @Parcel
    public static class Weblink implements Serializable {
        /**
         * Returned unchanged by url(), with no base URL added, unlike image paths.
         */
        @Attribute(name = "url")
        String url;

        public String url() {
            return url;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("url", url)
                    .toString();
        }
    }
}
