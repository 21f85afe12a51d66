/*
 * Models a person entry that is read from XML by Simple XML, stored as a row by ORMLite and passed
 * between Android components through Parceler. The fields are package-private and the constructor
 * takes no arguments, so these libraries and the parcel wrappers in this package can create
 * instances and set fields directly. Each nested Place ties the person to a Page through a shared
 * id, which associatedPage looks up.
 */
package com.dorrovio.bristolguide.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.parceler.Parcel;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root @Parcel
public class Person {
    public static final String KEY = "person";
    @Element @DatabaseField String title;
    /**
     * id comes from an XML attribute and is also the database primary key.
     */
    @Attribute @DatabaseField(id=true) int id;
    @Element @DatabaseField String description;
    /**
     * Optional in XML, so a missing element leaves the field null.
     */
    @Element(name = "LongDescription", required=false) @DatabaseField String longDescription;
    /**
     * Read from the file attribute of a thumbnail child element; only the file name is kept, and
     * thumbnail() builds the full address from it.
     */
    @Attribute(name="file") @Path("thumbnail") @DatabaseField String thumbnail;
    @Element(name = "Website", required = false) @DatabaseField String website;
    /**
     * Kept in one column as serialized bytes, which is why Place implements Serializable; if the
     * element is absent from the XML, the list stays null.
     */
    @ElementList(required = false) @DatabaseField(dataType = DataType.SERIALIZABLE) ArrayList<Place> places;

    Person() {}

    public int id(){
        return id;
    }

    public String title(){
        return title;
    }

    public String description(){
        return description;
    }

    public String longDescription(){
        return longDescription;
    }

    /**
     * Joins BackendSpec.BASE_URL, a fixed images path and the stored file name on every call.
     */
    public String thumbnail(){
        return BackendSpec.BASE_URL + "images/people/tablet/" + thumbnail;
    }

    public String website(){
        return website;
    }

    /**
     * Returns the stored list itself rather than a copy, and it can be null.
     */
    public List<Place> places() {
        return places;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("description", description)
                .add("longDescription", longDescription)
                .add("website", website)
                .add("places", places)
                .toString();
    }

    @Parcel
    public static class Place implements Serializable{
        @Element int id;
        @Element String notes;

        /**
         * Returns the single page whose id equals this place's id, or null when none matches; two
         * or more matches throw AssertionError. For example, with page ids 3, 5 and 5, place id 4
         * returns null and place id 5 throws.
         */
        public Page associatedPage(List<Page> pages){
            // Collections2.filter returns a live view, so size(), isEmpty() and iterator() each
            // run the predicate over pages again.
            Collection<Page> filtered = Collections2.filter(pages, new Predicate<Page>() {
                @Override
                public boolean apply(Page page) {
                    return page.id() == id;
                }
            });

            if(filtered.size() > 1){ throw new AssertionError("multiple pages match the id " + id + " for the place query:" + this);}
            return filtered.isEmpty() ? null : filtered.iterator().next();
        }

        public int id(){
            return id;
        }

        public String notes(){
            return notes;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("id", id)
                    .add("notes", notes)
                    .toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Place place = (Place) o;
            // equals and hashCode both use id and notes, so equal places always hash alike.
            return Objects.equal(id, place.id) &&
                    Objects.equal(notes, place.notes);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(id, notes);
        }
    }
}
