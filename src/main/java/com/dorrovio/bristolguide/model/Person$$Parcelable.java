/*
 * Turns a Person, with its list of Place entries, into an Android Parcel and rebuilds it from one,
 * so a Person can go wherever Android expects a Parcelable. writeToParcel writes a presence flag
 * and then the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads the
 * same flag and fields in the same order into a new Person. The wrapped Person lives in one field
 * and getParcel hands it back.
 */
package com.dorrovio.bristolguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Person$$Parcelable implements Parcelable, ParcelWrapper<com.dorrovio.bristolguide.model.Person> {

    /**
     * The wrapped Person; it may be null, which travels through the parcel as a -1 marker.
     */
    private com.dorrovio.bristolguide.model.Person person$$0;

    public Person$$Parcelable(com.dorrovio.bristolguide.model.Person person$$2) {
        person$$0 = person$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A leading -1 marks a null Person and 1 a present one; on reading, only -1 is taken as
        // null.
        if (person$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writecom_dorrovio_bristolguide_model_Person(person$$0, parcel$$0, flags);
        }
    }

    /**
     * A Parcel carries no field names, so this write order must match
     * readcom_dorrovio_bristolguide_model_Person exactly; swapping two writes would shift every
     * later read.
     */
    private void writecom_dorrovio_bristolguide_model_Person(com.dorrovio.bristolguide.model.Person person$$1, Parcel parcel$$1, int flags) {
        parcel$$1.writeString(person$$1.longDescription);
        parcel$$1.writeString(person$$1.thumbnail);
        parcel$$1.writeString(person$$1.website);
        // The list is written as its size followed by each entry, or as -1 alone when the list is
        // null. For example, two places with the second null write 2, 1, notes, id, -1.
        if (person$$1.places == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(person$$1.places.size());
            for (com.dorrovio.bristolguide.model.Person.Place place$$0 : person$$1.places) {
                if (place$$0 == null) {
                    parcel$$1.writeInt(-1);
                } else {
                    parcel$$1.writeInt(1);
                    writecom_dorrovio_bristolguide_model_Person$Place(place$$0, parcel$$1, flags);
                }
            }
        }
        parcel$$1.writeString(person$$1.description);
        parcel$$1.writeInt(person$$1.id);
        parcel$$1.writeString(person$$1.title);
    }

    /**
     * Writes notes before id, the same layout that Person$Place$$Parcelable uses for a Place.
     */
    private void writecom_dorrovio_bristolguide_model_Person$Place(com.dorrovio.bristolguide.model.Person.Place place$$1, Parcel parcel$$2, int flags) {
        parcel$$2.writeString(place$$1.notes);
        parcel$$2.writeInt(place$$1.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.dorrovio.bristolguide.model.Person getParcel() {
        return person$$0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator$$4 CREATOR = new Creator$$4();

    public static final class Creator$$4 implements Parcelable.Creator<Person$$Parcelable> {

        @Override
        public com.dorrovio.bristolguide.model.Person$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Person$$Parcelable(parcel$$3);
        }

        @Override
        public com.dorrovio.bristolguide.model.Person$$Parcelable[] newArray(int size) {
            return new Person$$Parcelable[size];
        }
    }

    public Person$$Parcelable(Parcel parcel$$4) {
        com.dorrovio.bristolguide.model.Person person$$3;
        // Any flag other than -1 counts as a present Person.
        if (parcel$$4.readInt() == -1) {
            person$$3 = null;
        } else {
            person$$3 = readcom_dorrovio_bristolguide_model_Person(parcel$$4);
        }
        person$$0 = person$$3;
    }

    private com.dorrovio.bristolguide.model.Person readcom_dorrovio_bristolguide_model_Person(Parcel parcel$$5) {
        com.dorrovio.bristolguide.model.Person person$$4 = new com.dorrovio.bristolguide.model.Person();
        person$$4.longDescription = parcel$$5.readString();
        person$$4.thumbnail = parcel$$5.readString();
        person$$4.website = parcel$$5.readString();
        // A negative count restores a null list, while 0 gives an empty ArrayList, so null and
        // empty lists stay distinct after the round trip.
        int int$$0 = parcel$$5.readInt();
        java.util.ArrayList<com.dorrovio.bristolguide.model.Person.Place> list$$0;
        if (int$$0 < 0) {
            list$$0 = null;
        } else {
            list$$0 = new java.util.ArrayList<com.dorrovio.bristolguide.model.Person.Place>();
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                com.dorrovio.bristolguide.model.Person.Place place$$2;
                // Each entry carries its own flag, so null entries come back as null elements at
                // the same positions.
                if (parcel$$5.readInt() == -1) {
                    place$$2 = null;
                } else {
                    place$$2 = readcom_dorrovio_bristolguide_model_Person$Place(parcel$$5);
                }
                list$$0.add(place$$2);
            }
        }
        person$$4.places = list$$0;
        person$$4.description = parcel$$5.readString();
        person$$4.id = parcel$$5.readInt();
        person$$4.title = parcel$$5.readString();
        return person$$4;
    }

    private com.dorrovio.bristolguide.model.Person.Place readcom_dorrovio_bristolguide_model_Person$Place(Parcel parcel$$6) {
        com.dorrovio.bristolguide.model.Person.Place place$$3 = new com.dorrovio.bristolguide.model.Person.Place();
        place$$3.notes = parcel$$6.readString();
        place$$3.id = parcel$$6.readInt();
        return place$$3;
    }
}
