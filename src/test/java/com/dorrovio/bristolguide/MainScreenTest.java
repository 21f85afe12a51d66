/*
 * Robolectric tests that launch the main screen, PageListActivity, against the feeds StubServer
 * serves, and check what it shows and stores. The first start downloads categories, pages and
 * people into the databases, and later starts read from those databases. Other tests cover the
 * drawer, the category spinner, the map, the near-me sort, the people list and the
 * legacy-preference migration. Most tests change state behind a running screen (through a DAO,
 * SharedPreferences or the device location) and then make the screen read it again. They do this
 * by closing and relaunching, by posting PagesInvalidatedEvent, or by choosing a drawer item anew.
 */
package com.dorrovio.bristolguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrovio.bristolguide.model.CategoryDatabase;
import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.PageDatabase;
import com.dorrovio.bristolguide.model.PeopleDatabase;
import com.google.android.gms.maps.CameraUpdate;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.StubServer;

public class MainScreenTest extends AppTest {
    /**
     * Titles of the eight feed pages in list order. The page with id n is entry n-1, which later
     * tests rely on when they edit pages by id: 2 is SS Great Britain, 3 M Shed, 5 Brandon Hill
     * and 8 the walking tour. The near-me list and the map leave the last one out, so those checks
     * use the first seven.
     */
    private static final List<String> ALL = Arrays.asList("Clifton Suspension Bridge", "SS Great Britain", "M Shed",
            "Bristol Museum and Art Gallery", "Brandon Hill", "St Nicholas Market", "The Downs", "Old City walking tour");

    /**
     * NATIVE graphics makes Robolectric decode and draw real pixels, which the thumbnail
     * comparison needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstStartDownloadsShowsAndStoresTheFeeds() throws Exception {
        PageListActivity activity = launch();

        assertEquals(ALL, titles(activity));
        ImageView thumbnail = list(activity).getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(picture("placethumbs/tablet/clifton-bridge.png"), picture(thumbnail));
        // The category with id -2 is left out, both shown and stored.
        assertEquals(5, CategoryDatabase.dao(activity).countOf());
        assertEquals(8, PageDatabase.dao(activity).countOf());
        assertEquals(3, PeopleDatabase.dao(activity).countOf());
    }

    @Test
    public void aFailedDownloadIsReportedAndALaterStartDownloadsAgain() throws Exception {
        // The places and people arrive and are stored; the categories don't.
        StubServer.offline = "/appdata/xmldata/categories/";
        try {
            ActivityController<?> controller = AppHost.launch();
            // The download goes over a real loopback socket, so a single idle is not enough. The
            // main looper is run repeatedly until the failure's toast has been posted.
            AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Could not download the places. Check the connection and start again.", ShadowToast.getTextOfLatestToast());
            // No row is shown, even though the pages themselves arrived.
            assertEquals(0, list(controller.get()).getCount());
            controller.close();
        } finally {
            // offline is static and outlives this test, so it is cleared even when an assertion
            // fails. Left set, every later start in the JVM would lose its categories.
            StubServer.offline = null;
        }
        // With the server whole again, a new start shows all eight titles, and eight stored pages
        // show that the download ran in full this time.
        assertEquals(ALL, titles(launch()));
        assertEquals(8, PageDatabase.dao(RuntimeEnvironment.getApplication()).countOf());
    }

    @Test
    public void laterStartsReadTheLocalDatabase() throws Exception {
        PageListActivity first = launch();
        // Deleting page 8 from the database alone makes the database and the feed disagree, so the
        // title list tells which one the second start read. A fresh download would bring the
        // walking tour back.
        PageDatabase.dao(first).deleteById(8);
        controller(first).close();

        // The feed still has page 8: only the database lacks it.
        assertEquals(ALL.subList(0, 7), titles(launch()));
    }

    @Test
    public void categorySpinnerFiltersTheList() throws Exception {
        PageListActivity activity = launch();
        Spinner filter = activity.findViewById(R.id.filter);

        // The first entry is the catch-all, so selecting position 0 later undoes any filter.
        assertEquals("All places", ((TextView) filter.getAdapter().getView(0, null, filter)).getText().toString());
        // Drop-down rows carry an icon as well as text in text1.
        View dropDown = filter.getAdapter().getDropDownView(2, null, filter);
        assertEquals("Museums and galleries", ((TextView) dropDown.findViewById(android.R.id.text1)).getText().toString());
        assertNotNull((ImageView) dropDown.findViewById(R.id.icon));

        filter.setSelection(2);
        idle();
        assertEquals(Arrays.asList("SS Great Britain", "M Shed", "Bristol Museum and Art Gallery"), titles(activity));

        filter.setSelection(0);
        idle();
        assertEquals(ALL, titles(activity));
    }

    @Test
    public void drawerSwitchesTheMasterFragmentAndSurvivesRecreation() throws Exception {
        PageListActivity activity = launch();
        Spinner filter = activity.findViewById(R.id.filter);
        // items and fragments pair up by index. Only the people screen hides the spinner, and
        // ending on home leaves PageListFragment in place.
        int[] items = {R.id.favourites, R.id.visited_places, R.id.places_to_visit, R.id.near_me, R.id.places_people_like, R.id.home};
        Class<?>[] fragments = {FavouritesFragment.class, VisitedPlacesFragment.class, PlacesToVisitFragment.class,
                PlacesNearMeFragment.class, PlacesPeopleLikeFragment.class, PageListFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigate(activity, items[i]);
            assertEquals(fragments[i], master(activity).getClass());
            assertEquals(items[i] == R.id.places_people_like ? View.GONE : View.VISIBLE, filter.getVisibility());
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the opening animation, so the drawer is open at once and back should close
        // it rather than leave the screen.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides shut as it is drawn, frame by frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms move the clock 960 ms. The window is drawn into the bitmap on each
        // frame so the slide can run to its end.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The back press went to the drawer, so the activity keeps running.
        assertFalse(activity.isFinishing());

        navigate(activity, R.id.places_people_like);
        // Recreating must keep the chosen screen. The idle lets it load its three people and eight
        // pages again before they are counted.
        PageListActivity recreated = (PageListActivity) controller(activity).recreate().get();
        idle();
        PlacesPeopleLikeFragment people = (PlacesPeopleLikeFragment) master(recreated);
        assertEquals(3, people.people().size());
        assertEquals(8, people.pages().size());
        assertEquals(View.GONE, ((Spinner) recreated.findViewById(R.id.filter)).getVisibility());
    }

    @Test
    public void markedListsShowTheirPagesOrTheirEmptyLayouts() throws Exception {
        PageListActivity activity = launch();
        int[] items = {R.id.favourites, R.id.visited_places, R.id.places_to_visit};
        int[] empty = {R.string.empty_favourites, R.string.empty_visited_place, R.string.empty_place_to_visit};
        for (int i = 0; i < items.length; i++) {
            navigate(activity, items[i]);
            // Before any flag is set, each list is empty and shows its own empty-list text
            // somewhere in the window.
            assertEquals(0, list(activity).getCount());
            assertNotNull(findText(list(activity).getRootView(), activity.getString(empty[i])));
        }

        // Ids 2, 3 and 5 are SS Great Britain, M Shed and Brandon Hill, one for each list.
        Page favourite = PageDatabase.dao(activity).queryForId(2);
        favourite.favourite(true);
        PageDatabase.dao(activity).update(favourite);
        Page visited = PageDatabase.dao(activity).queryForId(3);
        visited.visited(new Date());
        PageDatabase.dao(activity).update(visited);
        Page toVisit = PageDatabase.dao(activity).queryForId(5);
        toVisit.toVisit(true);
        PageDatabase.dao(activity).update(toVisit);
        // The flags were written behind the running screen, so it is closed and a new start reads
        // them from the database.
        controller(activity).close();
        activity = launch();

        String[] shown = {"SS Great Britain", "M Shed", "Brandon Hill"};
        for (int i = 0; i < items.length; i++) {
            navigate(activity, items[i]);
            assertEquals(Arrays.asList(shown[i]), titles(activity));
        }
    }

    @Test
    public void nearMeListsPagesWithACoordinateNearestFirst() throws Exception {
        PageListActivity activity = launch();
        navigate(activity, R.id.near_me);
        // With no location known, the list holds the seven pages that have a coordinate, in list
        // order.
        assertEquals(ALL.subList(0, 7), titles(activity));

        setDeviceLocation(51.4474, -2.5985); // M Shed
        // setDeviceLocation only sets the last known fix, so the item is chosen again for the list
        // to be built with it. M Shed, at zero distance, comes first.
        navigate(activity, R.id.near_me);
        assertEquals(Arrays.asList("M Shed", "SS Great Britain", "Brandon Hill", "St Nicholas Market",
                "Bristol Museum and Art Gallery", "Clifton Suspension Bridge", "The Downs"), titles(activity));
    }

    @Test
    public void placesPeopleLikeExpandsEachPersonAndOpensAPlace() throws Exception {
        PageListActivity activity = launch();
        navigate(activity, R.id.places_people_like);
        RecyclerView people = activity.findViewById(R.id.list);
        assertEquals(3, people.getAdapter().getItemCount());
        assertEquals("Local historian", ((TextView) row(people, 0).findViewById(R.id.description)).getText().toString());

        // Each person's title, then the title and notes of each place they like.
        String[][] liked = {
                {"Alice Hart", "Clifton Suspension Bridge", "Walk across at sunset.", "SS Great Britain", "Go below the waterline to see the hull."},
                {"Ben Okafor", "St Nicholas Market", "Lunch from a different stall each week."},
                {"Chloe Reed", "M Shed", "The cranes outside are the best bit.", "Brandon Hill", "Climb Cabot Tower, then the playground."}};
        // position follows adapter positions as groups open. Alice is at 0 with her places at 1
        // and 2, Ben at 3 with 4, and Chloe at 5 with 6 and 7, eight rows in all.
        int position = 0;
        for (String[] person : liked) {
            View group = row(people, position);
            assertEquals(person[0], ((TextView) group.findViewById(R.id.title)).getText().toString());
            // Each group is expanded before the next is read, so a later person's row sits below
            // the place rows opened above it.
            tap(people, group);
            // After the person's title, the array holds a title and notes pair for each place row.
            for (int i = 1; i < person.length; i += 2) {
                View place = row(people, ++position);
                assertEquals(person[i], ((TextView) place.findViewById(R.id.title)).getText().toString());
                assertEquals(person[i + 1], ((TextView) place.findViewById(R.id.subtitle)).getText().toString());
            }
            position++;
        }
        assertEquals(8, people.getAdapter().getItemCount());

        // Row 2 is Alice's second place, so clicking it opens SS Great Britain's detail.
        row(people, 2).performClick();
        PageDetailActivity detail = next(activity);
        assertEquals("SS Great Britain", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void mapShowsAMarkerPerPageAndDistancesOnceLocated() throws Exception {
        PageListActivity activity = launch();
        // A category id of 36 or more still gives a hue below 360.
        Page mShed = PageDatabase.dao(activity).queryForId(3);
        mShed.categories().clear();
        mShed.categories().add(40);
        PageDatabase.dao(activity).update(mShed);
        // The event makes the running screen read the pages again, so the map is built with M
        // Shed's new category.
        EventBus.getDefault().post(new PageListActivity.PagesInvalidatedEvent());
        setDeviceLocation(51.4545, -2.5924); // St Nicholas Market
        // The map item toggles the container: this click shows it, and the one below hides it.
        shadowOf(activity).clickMenuItem(R.id.map);
        idle();

        View map = activity.findViewById(R.id.mapContainer);
        assertEquals(View.VISIBLE, map.getVisibility());
        for (String title : ALL.subList(0, 7)) {
            assertNotNull(title, findText(map, title));
        }
        assertEquals(null, findText(map, "Old City walking tour"));
        // The bounds match coordinates known from elsewhere. M Shed gives the south edge 51.4474,
        // the bridge the west edge -2.6278, and St Nicholas Market, where the device is, the east
        // edge -2.5924.
        CameraUpdate camera = map(master(activity), "mapFragment").getCameraUpdate();
        assertEquals(51.4474, camera.bounds.southwest.latitude, 1e-9);
        assertEquals(-2.6278, camera.bounds.southwest.longitude, 1e-9);
        assertEquals(51.4727, camera.bounds.northeast.latitude, 1e-9);
        assertEquals(-2.5924, camera.bounds.northeast.longitude, 1e-9);

        // Row 5 is the market, at the device's own spot. The bridge, row 0, is a kilometre or more
        // off, so its unit is km. The walking tour, row 7, has no coordinate and shows no
        // distance.
        assertEquals("0m", subtitle(activity, 5));
        assertTrue(subtitle(activity, 0).endsWith("km"));
        assertEquals(null, subtitle(activity, 7));

        // For category 40 the marker text has hue 40, full saturation and value 0.7.
        assertEquals(Color.HSVToColor(new float[]{40, 1, 0.7f}), findText(map, "M Shed").getCurrentTextColor());
        findText(map, "M Shed").performClick();
        assertEquals("M Shed", page(shadowOf(activity).getNextStartedActivity()).title());

        shadowOf(activity).clickMenuItem(R.id.map);
        idle();
        assertEquals(View.GONE, map.getVisibility());
    }

    @Test
    public void tappingARowOpensItsDetail() throws Exception {
        PageListActivity activity = launch();
        PageDetailActivity detail = openDetail(activity, "Brandon Hill");
        assertEquals("Brandon Hill", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void legacyPreferencesBecomePageFlagsOnce() throws Exception {
        // A first start fills the database, so the launch below is the later start that the
        // following comment describes.
        controller(launch()).close();
        // A later start, which reads the lists from the database, finds the old keys unmigrated.
        SharedPreferences legacy = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // Old lists are colon-separated page ids: favourites 2:6 are SS Great Britain and St
        // Nicholas Market, visited 3 is M Shed, and to-visit 5 is Brandon Hill.
        legacy.edit().remove(PageListActivity.MIGRATED)
                .putString("favourites", "2:6").putString("visited", "3").putString("placestovisit", "5").commit();
        PageListActivity activity = launch();
        // The pages are read again from the database, as after a change on a detail screen.
        EventBus.getDefault().post(new PageListActivity.PagesInvalidatedEvent());
        idle();

        navigate(activity, R.id.favourites);
        assertEquals(Arrays.asList("SS Great Britain", "St Nicholas Market"), titles(activity));
        navigate(activity, R.id.visited_places);
        assertEquals(Arrays.asList("M Shed"), titles(activity));
        navigate(activity, R.id.places_to_visit);
        assertEquals(Arrays.asList("Brandon Hill"), titles(activity));
        // After migrating, the flag is set and the old favourites key is removed, so the next
        // test's case, a set flag, applies.
        assertTrue(legacy.getBoolean(PageListActivity.MIGRATED, false));
        assertFalse(legacy.contains("favourites"));
    }

    @Test
    public void migratedPreferencesAreLeftAlone() throws Exception {
        SharedPreferences legacy = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // With the flag already set, the stored favourite 2 is neither applied nor removed.
        legacy.edit().putBoolean(PageListActivity.MIGRATED, true).putString("favourites", "2").commit();
        PageListActivity activity = launch();

        navigate(activity, R.id.favourites);
        assertEquals(0, list(activity).getCount());
        assertTrue(legacy.contains("favourites"));
    }

    @Test
    public void floatingButtonShowsItsSnackbar() throws Exception {
        PageListActivity activity = launch();
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertNotNull(findText(activity.getWindow().getDecorView(), "Replace with your own action"));
    }

    static void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The distance a row shows, or null when it shows none. */
    static String subtitle(PageListActivity activity, int row) {
        // A fresh row is built from the adapter with no view to reuse, so it reflects the
        // adapter's data for that position whether or not the row is on screen.
        TextView subtitle = list(activity).getAdapter().getView(row, null, list(activity)).findViewById(R.id.subtitle);
        // Any visibility but VISIBLE, GONE or INVISIBLE, counts as showing no distance.
        return subtitle.getVisibility() == View.VISIBLE ? subtitle.getText().toString() : null;
    }

    /** The list's row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // findViewByPosition returns only rows that are laid out, so the list is scrolled there
        // and idled first. A position still not laid out gives null.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on a child of a list. */
    static void tap(RecyclerView list, View child) {
        // getLeft and getTop are relative to the list, so the child's centre is already in the
        // coordinates the list's touch dispatch expects.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up at the same point 50 ms apart makes a short press. The idle then runs
        // whatever the tap posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
