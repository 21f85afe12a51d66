/*
 * Base for the app's Robolectric tests. It starts the stub server once per class, launches the
 * app, follows activity starts and offers view lookups. Each helper that starts an activity
 * records its controller in started, so that closeActivities closes all of them after every test.
 * The idle helpers advance the main looper so that posted work and async loads finish before
 * assertions run.
 */
package com.dorrovio.bristolguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrovio.bristolguide.model.Page;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AppHost;
import stubs.StubServer;

/**
 * Runs the app as its users do: from the launcher, against the stubs/ server, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Holds every controller a helper starts, in start order. JUnit makes a new test instance per
     * test, so the list begins empty each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            controller.close();
        }
    }

    /** Starts the app from its launcher and waits until its list shows the pages. */
    PageListActivity launch() throws Exception {
        ActivityController<?> controller = AppHost.launch();
        started.add(controller);
        PageListActivity activity = (PageListActivity) controller.get();
        // Returning at once could see an empty list while pages still load, so the wait polls
        // until at least one row is there.
        AppHost.idleUntil(() -> list(activity).getCount() > 0);
        return activity;
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from) throws Exception {
        // When no start was asked for this is null, and the next line then fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, and idle then lets the new screen finish its
        // posted work.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Finds the controller that started this activity, for lifecycle calls such as recreate. An
     * activity started elsewhere is a test error.
     */
    ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " was not started here");
    }

    /** Opens the detail screen of the listed page with this title, by tapping its row. */
    PageDetailActivity openDetail(PageListActivity activity, String title) throws Exception {
        ListView list = list(activity);
        // The row index is the title's first place in the list's titles, so titles must be unique
        // for the intended row to open.
        list.performItemClick(null, titles(activity).indexOf(title), 0);
        return next(activity);
    }

    static void idle() {
        // Runs the main-looper work that falls due within the next 100 ms of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void navigate(PageListActivity activity, int item) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Invokes the drawer item as a tap would, without opening the drawer.
        navigation.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static Fragment master(PageListActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_list_container);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            // Reads the adapter's items rather than row views, so rows scrolled out of sight still
            // count.
            titles.add(((Page) list.getItemAtPosition(i)).title());
        }
        return titles;
    }

    static Page page(Intent intent) {
        return Parcels.unwrap(intent.getParcelableExtra("page"));
    }

    /** The shown text view below root whose text is this, or null. */
    static TextView findText(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** The first shown view below root of this type, with this text unless text is null. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first, parent before children, so the first match in layout order wins.
        // Hidden views fail isShown. The TextView cast is reached only when text is given, so type
        // must then be a TextView.
        if (type.isInstance(root) && root.isShown() && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The colour at the centre of the picture that Picasso loads into this view, once loaded. Its
     * dispatcher hands loads on after a delay on Robolectric's clock, so the wait moves the clock.
     */
    static int picture(ImageView view) throws Exception {
        AppHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The placeholder is also a drawable, so the wait checks for Picasso's own drawable
            // class by name to know that the real picture has arrived.
            return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of a picture that the stub server serves, by its path under images/. */
    static int picture(String path) throws Exception {
        try (InputStream in = new FileInputStream("stubs/data/backend/images/" + path)) {
            // Reads the file's corner pixel while the view helper reads the centre, so the two
            // agree for pictures of a single colour.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    /** The map that the map fragment under tag in parent hands on. */
    static GoogleMap map(Fragment parent, String tag) {
        SupportMapFragment fragment = (SupportMapFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
        // A one-slot array carries the result out of the callback, which a lambda cannot assign to
        // a local. After idle it is still null if the callback has not run.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }
}
