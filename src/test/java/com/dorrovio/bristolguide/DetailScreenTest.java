/*
 * Drives the page detail screen, opened from the list. It checks what the screen shows for pages
 * with and without contact, service and map data, and the check-in, to-visit and favourite actions
 * saved to the page table. It also covers the share and web search intents, the Foursquare card
 * and the full-screen gallery. Stored state is read back through PageDatabase by id 3, the M Shed
 * row. List filters are checked by navigating the list screen, which stays open underneath.
 */
package com.dorrovio.bristolguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.PageDatabase;
import com.google.android.gms.maps.CameraUpdate;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppHost;

public class DetailScreenTest extends AppTest {

    @Test
    public void showsThePageItsServicesContactsAndMap() throws Exception {
        PageListActivity list = launch();
        PageDetailActivity detail = openDetail(list, "Clifton Suspension Bridge");

        assertEquals("Clifton Suspension Bridge", detail.getSupportActionBar().getTitle().toString());
        // With the title shown in the action bar, the inline title view stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.title).getVisibility());
        assertTrue(text(detail, R.id.description).startsWith("Brunel's bridge"));
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.gallery)).getAdapter().getCount());
        ViewGroup services = detail.findViewById(R.id.services);
        assertEquals(2, services.getChildCount());
        View parking = services.getChildAt(0);
        // A service icon is square, its height matching its laid-out width.
        assertEquals(parking.getWidth(), parking.getHeight());
        parking.performClick();
        // Tapping a service icon names it in a toast, one name per icon in order.
        assertEquals("Parking", ShadowToast.getTextOfLatestToast());
        services.getChildAt(1).performClick();
        assertEquals("Free entry", ShadowToast.getTextOfLatestToast());
        assertEquals("0117 496 0101", text(detail, R.id.phone));
        assertEquals("https://www.example.org/clifton-bridge", text(detail, R.id.website));
        assertEquals("visit@cliftonbridge.example", text(detail, R.id.email));

        View map = detail.findViewById(R.id.mapContainer);
        assertNotNull(findText(map, "Clifton Suspension Bridge"));
        CameraUpdate camera = map(detail.getSupportFragmentManager().findFragmentById(R.id.page_detail_container), "MapFragment").getCameraUpdate();
        // The 1e-9 tolerances demand exactly the stored coordinate, not one rounded along the way.
        assertEquals(51.4549, camera.target.latitude, 1e-9);
        assertEquals(-2.6278, camera.target.longitude, 1e-9);
        assertEquals(15f, camera.zoom, 0);
        // A touch on the map keeps the scroll container from taking the gesture.
        long now = SystemClock.uptimeMillis();
        ((ViewGroup) map).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ScrollView scroller = detail.findViewById(R.id.scroll_container);
        assertTrue((ReflectionHelpers.<Integer>getField(scroller, "mGroupFlags") & 0x80000) != 0);

        // Up only finishes the detail; the list underneath stays in started and is reused for the
        // next openings.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        PageDetailActivity hill = openDetail(list, "Brandon Hill");
        assertEquals(View.GONE, hill.findViewById(R.id.contact_container).getVisibility());
        // Sections without data are hidden as a whole, but each contact row is hidden on its own,
        // so the website can still show alone.
        PageDetailActivity tour = openDetail(list, "Old City walking tour");
        assertEquals(View.GONE, tour.findViewById(R.id.mapContainer).getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.services_container).getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.phone).getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.website).getVisibility());
    }

    @Test
    public void checkInSetsTheVisitedDateAndTappingAgainClearsIt() throws Exception {
        PageListActivity list = launch();
        PageDetailActivity detail = openDetail(list, "M Shed");
        CheckedTextView visited = detail.findViewById(R.id.visited);

        // A tap on an unchecked item opens a date picker rather than saving at once.
        visited.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog and GregorianCalendar both count months from zero, so the same three
        // numbers name the same day.
        picker.updateDate(2026, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the save and the view update finish before the row is read back.
        idle();
        Page stored = PageDatabase.dao(detail).queryForId(3);
        // Only the date is given, so the expected value is midnight of that day in the default
        // time zone.
        assertEquals(new GregorianCalendar(2026, 2, 14).getTime(), stored.visited());
        assertTrue(visited.isChecked());
        // The expected text uses the default locale's short date format applied to the stored
        // date, so the check holds in any locale.
        assertEquals("Visited on " + DateFormat.getDateInstance(DateFormat.SHORT).format(stored.visited()), visited.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.add_to_visit).getVisibility());
        // The list activity is still alive under the detail, so its drawer filter is driven
        // directly.
        navigate(list, R.id.visited_places);
        assertEquals(Arrays.asList("M Shed"), titles(list));

        // A second tap on a checked item clears the date without any dialog.
        visited.performClick();
        idle();
        assertNull(PageDatabase.dao(detail).queryForId(3).visited());
        assertEquals("Check in", visited.getText().toString());
        navigate(list, R.id.visited_places);
        assertEquals(0, list(list).getCount());
    }

    @Test
    public void addToVisitMarksThePageAndHidesTheButton() throws Exception {
        PageListActivity list = launch();
        PageDetailActivity detail = openDetail(list, "M Shed");

        detail.findViewById(R.id.add_to_visit).performClick();
        idle();
        assertTrue(PageDatabase.dao(detail).queryForId(3).toVisit());
        assertEquals(View.GONE, detail.findViewById(R.id.add_to_visit).getVisibility());
        navigate(list, R.id.places_to_visit);
        assertEquals(Arrays.asList("M Shed"), titles(list));

        // Reopened, the marked page keeps the button hidden, also once a visit is set and cleared.
        PageDetailActivity again = openDetail(list, "M Shed");
        View addToVisit = again.findViewById(R.id.add_to_visit);
        assertEquals(View.GONE, addToVisit.getVisibility());
        CheckedTextView visited = again.findViewById(R.id.visited);
        visited.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        visited.performClick();
        idle();
        assertEquals("Check in", visited.getText().toString());
        assertEquals(View.GONE, addToVisit.getVisibility());
    }

    @Test
    public void favouriteTogglesSavesToastsAndTheIconFollows() throws Exception {
        PageListActivity list = launch();
        PageDetailActivity detail = openDetail(list, "M Shed");
        // The favourite is taken as the first shown action item in the window, so another action
        // item placed before it would be picked instead.
        ActionMenuItemView favourite = find(detail.getWindow().getDecorView(), ActionMenuItemView.class, null);
        // The icon is identified by the drawable resource it was created from: the outline while
        // the page is not a favourite, the filled one once it is.
        assertEquals(R.drawable.ic_favorite_outline_blue_grey_700_24dp, shadowOf(favourite.getItemData().getIcon()).getCreatedFromResId());

        favourite.performClick();
        idle();
        assertTrue(PageDatabase.dao(detail).queryForId(3).favourite());
        assertEquals("M Shed added to Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_red_400_24dp, shadowOf(favourite.getItemData().getIcon()).getCreatedFromResId());
        navigate(list, R.id.favourites);
        assertEquals(Arrays.asList("M Shed"), titles(list));

        // Toggling again clears the flag, and the toast switches to the removal wording.
        favourite.performClick();
        idle();
        assertFalse(PageDatabase.dao(detail).queryForId(3).favourite());
        assertEquals("M Shed removed from Favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCoordinateOrTheTitle() throws Exception {
        PageListActivity list = launch();
        PageDetailActivity detail = openDetail(list, "M Shed");
        shadowOf(detail).clickMenuItem(R.id.share);
        Intent geo = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The coordinate goes in the path and the title in q, with its space encoded as a plus.
        assertEquals("geo:51.4474,-2.5985?q=M+Shed", geo.getDataString());

        // A page without a coordinate falls back to sharing its title as plain text.
        PageDetailActivity tour = openDetail(list, "Old City walking tour");
        shadowOf(tour).clickMenuItem(R.id.share);
        Intent text = shadowOf(tour).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Old City walking tour", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchButtonSearchesTheWebForTheTitle() throws Exception {
        PageDetailActivity detail = openDetail(launch(), "M Shed");
        detail.findViewById(R.id.search).performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Bristol M Shed", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void foursquareCardShowsTheNearestMatchingVenue() throws Exception {
        PageDetailActivity detail = openDetail(launch(), "Clifton Suspension Bridge");
        View card = detail.findViewById(R.id.foursquare_container);
        // The card fills in only after the stub server answers, so the test waits for it to show
        // rather than idling for a fixed time.
        AppHost.idleUntil(() -> card.getVisibility() == View.VISIBLE);

        // The bar's float rating is compared within 0.01.
        assertEquals(9.3f, ((RatingBar) detail.findViewById(R.id.foursquare_rating)).getRating(), 0.01f);
        // Several hour lines are joined by newlines into one text view.
        assertEquals("Open 24 hours\nMon-Sun 24 Hours", text(detail, R.id.foursquare_hours));
        assertEquals("Bridge Road\nBristol BS8 3PA\nUnited Kingdom", text(detail, R.id.foursquare_address));
        detail.findViewById(R.id.foursquare_details).performClick();
        // The details button starts an activity whose data is the venue's page.
        assertEquals("https://foursquare.com/venue/4b058712f964a52065b622e3", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /**
     * NATIVE graphics mode gives decoded bitmaps real pixels, which the colour comparisons below
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryTapOpensTheImageFullScreenAtItsPosition() throws Exception {
        PageDetailActivity detail = openDetail(launch(), "Clifton Suspension Bridge");
        ViewPager gallery = detail.findViewById(R.id.gallery);
        // Tapping the view shown at position 2 must open the full-screen pager at that same
        // position.
        shown(gallery, 2).performClick();

        ImageActivity images = next(detail);
        ViewPager pager = images.findViewById(R.id.gallery);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // Both show the page's images last first, the same picture at each position.
        List<Integer> shown = Arrays.asList(picture("places/tablet/clifton-bridge-3.png"),
                picture("places/tablet/clifton-bridge-2.png"), picture("places/tablet/clifton-bridge-1.png"));
        // The expected colours are the files in reverse order, and both pagers must match them
        // position by position.
        assertEquals(shown, pictures(gallery));
        assertEquals(shown, pictures(pager));
        // Recreating the image screen, as a rotation would, must keep the current position and the
        // image count.
        images = (ImageActivity) controller(images).recreate().get();
        pager = images.findViewById(R.id.gallery);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** The view that a pager shows once it is moved to this position. */
    static View shown(ViewPager pager, int position) {
        // Without smooth scrolling the pager jumps, and idle lets it lay out and create the page
        // views.
        pager.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Child order does not follow position, so the shown child is the one whose left edge
            // sits at the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("the pager shows no view at " + position);
    }

    /** The colour of the picture at each position of a pager, in order. */
    static List<Integer> pictures(ViewPager pager) throws Exception {
        List<Integer> pictures = new ArrayList<>();
        for (int position = 0; position < pager.getAdapter().getCount(); position++) {
            // Each position is moved to in turn, so its page exists and its picture loads before
            // it is read.
            pictures.add(picture((ImageView) shown(pager, position)));
        }
        return pictures;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
