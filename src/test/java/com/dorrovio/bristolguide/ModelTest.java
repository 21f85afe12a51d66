/*
 * Reads the stub backend's XML feeds straight from disk with Simple XML and checks how the model
 * classes map them: coordinates, categories, image and icon URLs, links, services and the
 * person-to-page link. It also round-trips Page, Person and Category through an Android Parcel via
 * Parceler, and checks the distance text used in list subtitles.
 */
package com.dorrovio.bristolguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrovio.bristolguide.model.BackendSpec;
import com.dorrovio.bristolguide.model.Categories;
import com.dorrovio.bristolguide.model.Category;
import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.Pages;
import com.dorrovio.bristolguide.model.People;
import com.dorrovio.bristolguide.model.Person;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.parceler.Parcels;
import org.simpleframework.xml.core.Persister;

/** Extends AppTest so that the settings point at the stub server before the model's classes load. */
public class ModelTest extends AppTest {
    /**
     * A path from the project root, to the same files StubServer serves under /appdata/xmldata/.
     */
    private static final String FEEDS = "stubs/data/backend/xmldata/";

    /** Reads a feed as the app's converter does: non-strict. */
    static <T> T feed(Class<T> type, String path) throws Exception {
        // false turns strict mode off, so elements and attributes the model doesn't map are
        // skipped instead of failing the read.
        return new Persister().read(type, new File(FEEDS + path), false);
    }

    static List<Page> pages() throws Exception {
        return feed(Pages.class, "pages/1.7/pages.xml").pages;
    }

    @Test
    public void feedsAreReadIntoTheModel() throws Exception {
        Page bridge = pages().get(0);
        assertEquals(51.4549, bridge.latitude(), 1e-9);
        assertEquals(-2.6278, bridge.longitude(), 1e-9);
        assertEquals(51.4549, bridge.location().getLatitude(), 1e-9);
        assertEquals(new HashSet<>(Arrays.asList(1)), bridge.categories());
        // Image paths start with the pictures URL that StubServer.start puts in the system
        // property, so the expected value is built from the same property.
        assertEquals(System.getProperty("bristolguide.pictures") + "images/places/tablet/clifton-bridge-3.png", bridge.images().get(2).path());
        assertEquals(Arrays.asList("https://www.example.org/clifton-bridge"), bridge.weblink());
        assertEquals(EnumSet.of(Page.Service.PARKING, Page.Service.FREE), bridge.services());
        assertTrue(bridge.hasContact());

        Page hill = pages().get(4);
        assertFalse(hill.hasContact());
        assertEquals(Collections.emptyList(), hill.images());
        Page tour = pages().get(7);
        assertFalse(tour.hasCoordinate());
        assertNull(tour.location());
        assertEquals(EnumSet.noneOf(Page.Service.class), tour.services());

        Category museums = feed(Categories.class, "categories/1.7/maincategories.xml").categories.get(2);
        assertEquals("Museums and galleries", museums.name);
        assertEquals(BackendSpec.BASE_URL + "images/table/medlarge/museums.png", museums.icon());

        Person alice = feed(People.class, "people/people.xml").people.get(0);
        assertEquals("Alice Hart", alice.title());
        assertEquals("Alice has walked Bristol's streets for thirty years.", alice.longDescription());
        assertEquals("SS Great Britain", alice.places().get(1).associatedPage(pages()).title());
    }

    @Test
    public void placeMatchesOnePageOrNone() throws Exception {
        Person.Place place = feed(People.class, "people/people.xml").people.get(0).places().get(0);
        // Without the bridge, page 0, Alice's first place matches nothing and gives null.
        assertNull(place.associatedPage(pages().subList(1, 8)));
        try {
            place.associatedPage(Arrays.asList(pages().get(0), pages().get(0)));
            // IllegalStateException rather than Assert.fail: fail throws AssertionError, which the
            // catch below would take as the expected error, and the test would pass.
            throw new IllegalStateException("two pages with one id were accepted");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("multiple pages"));
        }
    }

    @Test
    public void parcelsCarryEveryField() throws Exception {
        Page page = pages().get(0);
        page.favourite(true);
        page.toVisit(true);
        page.visited(new Date(1_700_000_000_000L));
        page.location();
        Page copy = roundTrip(page);
        assertEquals(page.toString(), copy.toString());
        assertTrue(copy.favourite());
        assertTrue(copy.toVisit());
        assertEquals(page.visited(), copy.visited());
        assertEquals(page.location().getLongitude(), copy.location().getLongitude(), 0);
        assertEquals(page.services(), copy.services());

        // The walking tour has no coordinate and no visited date, so the round trip must carry
        // those empty fields too.
        Page bare = pages().get(7);
        assertEquals(bare.toString(), roundTrip(bare).toString());
        assertNull(roundTrip(bare).visited());

        Person person = feed(People.class, "people/people.xml").people.get(0);
        Person personCopy = roundTrip(person);
        assertEquals(person.toString(), personCopy.toString());
        assertEquals(person.title(), personCopy.title());
        assertEquals(person.thumbnail(), personCopy.thumbnail());
        assertEquals(person.places(), personCopy.places());

        Category category = feed(Categories.class, "categories/1.7/maincategories.xml").categories.get(1);
        assertEquals(category.toString(), roundTrip(category).toString());
    }

    @Test
    public void distancesReadInMetresThenKilometres() {
        assertEquals("0m", Utils.readableDistance(0));
        // 999.9 gives 999m because metres are cut rather than rounded below 1000. From 1000 on,
        // kilometres show with one decimal, so 1500 is 1.5km.
        assertEquals("999m", Utils.readableDistance(999.9f));
        assertEquals("1.0km", Utils.readableDistance(1000));
        assertEquals("1.5km", Utils.readableDistance(1500));
    }

    static <T> T roundTrip(T value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(value), 0);
        // Writing leaves the position at the end, so it is reset to 0 for the read to start at the
        // wrapper.
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(ModelTest.class.getClassLoader());
        // The parcel goes back to the pool once read, since unwrap needs only the Parcelable
        // already taken from it.
        parcel.recycle();
        return Parcels.unwrap(read);
    }
}
