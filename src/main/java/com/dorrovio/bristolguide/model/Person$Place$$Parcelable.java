/*
 * Wraps a single Person.Place for parceling on its own, using the same layout as the Place section
 * inside Person$$Parcelable: a 1 or -1 presence flag, then notes and id. writeToParcel and the
 * Parcel constructor reached through CREATOR must keep that order in step.
 */
package com.dorrovio.bristolguide.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Person$Place$$Parcelable implements Parcelable, ParcelWrapper<com.dorrovio.bristolguide.model.Person.Place> {

    private com.dorrovio.bristolguide.model.Person.Place place$$0;

    public Person$Place$$Parcelable(com.dorrovio.bristolguide.model.Person.Place place$$2) {
        place$$0 = place$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // -1 marks a null Place, and the reading constructor treats only -1 as null.
        if (place$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writecom_dorrovio_bristolguide_model_Person$Place(place$$0, parcel$$0, flags);
        }
    }

    /**
     * notes goes before id; readcom_dorrovio_bristolguide_model_Person$Place must read them in
     * this order.
     */
    private void writecom_dorrovio_bristolguide_model_Person$Place(com.dorrovio.bristolguide.model.Person.Place place$$1, Parcel parcel$$1, int flags) {
        parcel$$1.writeString(place$$1.notes);
        parcel$$1.writeInt(place$$1.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.dorrovio.bristolguide.model.Person.Place getParcel() {
        return place$$0;
    }

    /**
     * Android finds this CREATOR by name when it unparcels a Person$Place$$Parcelable.
     */
    public static final Creator$$5 CREATOR = new Creator$$5();

    public static final class Creator$$5 implements Parcelable.Creator<Person$Place$$Parcelable> {

        @Override
        public com.dorrovio.bristolguide.model.Person$Place$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Person$Place$$Parcelable(parcel$$2);
        }

        @Override
        public com.dorrovio.bristolguide.model.Person$Place$$Parcelable[] newArray(int size) {
            return new Person$Place$$Parcelable[size];
        }
    }

    public Person$Place$$Parcelable(Parcel parcel$$3) {
        com.dorrovio.bristolguide.model.Person.Place place$$3;
        // Any flag other than -1 is read as a present Place.
        if (parcel$$3.readInt() == -1) {
            place$$3 = null;
        } else {
            place$$3 = readcom_dorrovio_bristolguide_model_Person$Place(parcel$$3);
        }
        place$$0 = place$$3;
    }

    private com.dorrovio.bristolguide.model.Person.Place readcom_dorrovio_bristolguide_model_Person$Place(Parcel parcel$$4) {
        com.dorrovio.bristolguide.model.Person.Place place$$2 = new com.dorrovio.bristolguide.model.Person.Place();
        place$$2.notes = parcel$$4.readString();
        place$$2.id = parcel$$4.readInt();
        return place$$2;
    }
}
