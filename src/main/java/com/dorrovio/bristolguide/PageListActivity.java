/*
 * Runs the app's main screen: one master fragment chosen from the navigation drawer, a category
 * spinner in the toolbar, and the category, page and people lists that feed that fragment. On
 * start the lists are read from the local ORMLite tables or, when the category table is empty,
 * fetched by three asynchronous backend calls whose results are also stored. Every load path ends
 * in dataLoaded, which waits until all three lists are non-null, then fills the spinner, passes
 * the lists to the fragment and runs a one-time migration of legacy page preferences. From
 * onCreate to onDestroy the activity is registered on EventBus, so a PagesInvalidatedEvent reloads
 * the pages.
 */
package com.dorrovio.bristolguide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dorrovio.bristolguide.model.AboutActivity;
import com.dorrovio.bristolguide.model.Categories;
import com.dorrovio.bristolguide.model.Category;
import com.dorrovio.bristolguide.model.CategoryDatabase;
import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.PageDatabase;
import com.dorrovio.bristolguide.model.Pages;
import com.dorrovio.bristolguide.model.People;
import com.dorrovio.bristolguide.model.PeopleDatabase;
import com.dorrovio.bristolguide.model.Person;
import com.j256.ormlite.dao.Dao;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * An activity showing a list of Pages in a master fragment chosen from the
 * navigation drawer, with a category spinner used to filter the page list.
 * <p>
 * This activity also implements the required
 * {link PageListFragment.Callbacks} interface
 * to listen for item selections.
 */
public class PageListActivity extends AppCompatActivity implements PageListFragment.Callbacks, NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener {
    /**
     * Preference key marking that the legacy preferences have been migrated.
     */
    public static final String MIGRATED = "migrated";
    private static final String TAG = "PageListActivity";
    /**
     * Tag shared by every master fragment, whatever its type; because each replace uses this one
     * tag, onCreate can find the current fragment after recreation with a single lookup.
     */
    private static final String PAGE_LIST = "PageListFragment";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.filter)
    Spinner filter;
    @Bind(R.id.nav_view)
    NavigationView navigationView;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    /**
     * Null when the inflated layout has no drawer; every use below checks for null first.
     */
    @Nullable
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * The category list.
     */
    private List<Category> categories;
    /**
     * The page list.
     */
    private List<Page> pages;
    /**
     * The people list.
     */
    private List<Person> people;
    private GoogleApiClient googleApiClient;
    private Location lastLocation;
    /**
     * The current master fragment.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_app_bar);

        // Paired with the unregister in onDestroy; while registered, a PagesInvalidatedEvent
        // reaches onEventMainThread.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Hide the title as we have a category spinner
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        // The drawer toggle is only wired when the layout has a drawer; syncState makes the
        // toolbar icon match the drawer's current open or closed state.
        if (drawerLayout != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(toggle);
            toggle.syncState();
        }

        navigationView.setNavigationItemSelectedListener(this);
        // On a fresh start the home item is checked and a page list fragment is created; the lists
        // are still null then, so the dataLoaded call inside selectFragment returns early. On
        // recreation the fragment manager has already restored the fragment, so it is only looked
        // up by tag and the spinner visibility set again.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.home);
            selectFragment(R.id.home);
        } else {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(PAGE_LIST);
            setupAssociatedViews();
        }

        // Only the category table's row count decides between downloading and reading: zero rows
        // starts all three downloads, otherwise all three tables are read here on the calling
        // thread and handed to dataLoaded at once.
        try {
            if (CategoryDatabase.dao(this).countOf() == 0) {
                downloadCategoriesAndPages();
            } else {
                categories = CategoryDatabase.dao(this).queryForAll();
                pages = PageDatabase.dao(this).queryForAll();
                people = PeopleDatabase.dao(this).queryForAll();
                dataLoaded();
            }
        } catch (SQLException e) {
            // A database error is rethrown unchecked and propagates out of onCreate.
            throw new RuntimeException(e);
        }
    }

    /**
     * The category spinner applies only to PageListFragment, so it is hidden for every other
     * master fragment and also when fragment is null.
     */
    private void setupAssociatedViews() {
        filter.setVisibility(fragment instanceof PageListFragment ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores all items inside one DAO batch task. Items that an earlier start stored before another
     * download failed are updated. Any failure, checked or not, is rethrown unchecked.
     */
    private static <T> void batchCreate(final Dao<T, ?> dao, final Iterable<T> items) {
        try {
            dao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (T item : items) {
                        dao.createOrUpdate(item);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The three requests run independently and may finish in any order; each successful callback
     * sets its own list and calls dataLoaded, so only the last of the three to arrive gets past
     * its null check. A failed request only shows a toast and leaves its list null, so dataLoaded
     * keeps returning early and nothing is stored for that list.
     */
    private void downloadCategoriesAndPages() {
        // Download pages
        Backend.instance().listPages().enqueue(new Callback<Pages>() {
            @Override
            public void onResponse(Response<Pages> response, Retrofit retrofit) {
                pages = Lists.newArrayList(response.body().pages);
                dataLoaded();

                // Save pages
                batchCreate(PageDatabase.dao(PageListActivity.this), pages);
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(PageListActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
            }
        });

        // Download categories
        Backend.instance().listCategories().enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(Response<Categories> response, Retrofit retrofit) {
                // Keep only categories with an id of -1 or above
                Iterable<Category> filtered = Iterables.filter(response.body().categories, new Predicate<Category>() {
                    @Override
                    public boolean apply(Category input) {
                        return input.id >= -1;
                    }
                });
                // filtered is a lazy view: it is copied here for the adapter, and batchCreate
                // iterates it again, applying the predicate a second time. With ids -2, -1 and 5,
                // only -1 and 5 are kept and stored.
                categories = Lists.newArrayList(filtered);
                dataLoaded();

                // Save categories
                batchCreate(CategoryDatabase.dao(PageListActivity.this), filtered);
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(PageListActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
            }
        });

        // Download people
        Backend.instance().listPeople().enqueue(new Callback<People>() {
            @Override
            public void onResponse(Response<People> response, Retrofit retrofit) {
                people = Lists.newArrayList(response.body().people);
                dataLoaded();

                // Save people
                batchCreate(PeopleDatabase.dao(PageListActivity.this), people);
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(PageListActivity.this, R.string.download_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called from onCreate, each download callback, selectFragment and the page invalidation
     * event, so the steps below can run many times: each run builds a new spinner adapter and
     * checks the migration flag again.
     */
    private void dataLoaded() {
        if (pages == null || categories == null || people == null) {
            // Loading data still
            return;
        }
        setupCategories();
        invalidateListFragment();
        migrateLegacyPreferences();
    }

    /**
     * Each legacy key, named exactly as a LegacyPreferenceName constant, holds colon-separated
     * page ids; matching pages get the flag for that key and are updated in the database, then the
     * key is removed. The MIGRATED flag in the same preference file stops every later run.
     */
    private void migrateLegacyPreferences() {
        SharedPreferences prefs = getSharedPreferences(
                "MyPrefsFile", Context.MODE_PRIVATE);
        if (!prefs.getBoolean(MIGRATED, false)) {
            // Migrate!
            for (LegacyPreferenceName name : LegacyPreferenceName.values()) {
                if (prefs.contains(name.name())) {
                    String string = prefs.getString(name.name(), "");
                    // For example "3:17:42" gives the ids {3, 17, 42}; an empty or non-numeric
                    // segment makes Integer.parseInt throw NumberFormatException, which this
                    // method does not catch.
                    String[] ids = string.split(":");
                    HashSet<Integer> intIds = new HashSet<>();
                    for (String id : ids) {
                        intIds.add(Integer.parseInt(id));
                    }
                    for (Page page : pages) {
                        if (intIds.contains(page.id())) {
                            switch (name) {
                                case visited:
                                    // The legacy value holds no time, so the migration time is
                                    // recorded as the visit date.
                                    page.visited(new Date());
                                    break;
                                case placestovisit:
                                    page.toVisit(true);
                                    break;
                                case favourites:
                                    page.favourite(true);
                                    break;
                            }
                            // Saved here, whichever list loaded last. A page not stored yet is
                            // left unchanged, and the later batch insert stores it flagged.
                            try {
                                PageDatabase.dao(this).update(page);
                            } catch (SQLException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    // Each key is removed as soon as its pages are done, so if a later key throws,
                    // MIGRATED stays unset and the next run only finds the keys still left.
                    prefs.edit().remove(name.name()).apply();
                }
            }
            // Set even when none of the legacy keys existed, so later calls skip the loop
            // entirely.
            prefs.edit().putBoolean(MIGRATED, true).apply();
        }
    }

    private void setupCategories() {
        // The adapter is given the categories list itself, and onItemSelected indexes that same
        // list, so spinner positions match positions in categories.
        CategoryAdapter adapter = new CategoryAdapter(this, categories);
        filter.setAdapter(adapter);
        filter.setOnItemSelectedListener(this);
    }

    private void invalidateListFragment() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise; the fragment always receives all three lists together.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.invalidate(categories, pages, people);
            }
        });
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention. Only pages are
     * reread; the other lists are kept, and the full dataLoaded pass reruns, including the spinner
     * setup.
     */
    public void onEventMainThread(PagesInvalidatedEvent event) {
        Log.v(TAG, "pagesInvalidated ");
        try {
            pages = PageDatabase.dao(this).queryForAll();
            dataLoaded();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Callback method from {link PageListFragment.Callbacks}
     * indicating that the given page was selected.
     */
    @Override
    public void onItemSelected(Page page) {
        // The page is wrapped with Parceler and passed under the extra key "page".
        startActivity(new Intent(this, PageDetailActivity.class).putExtra("page", Parcels.wrap(page)));
    }

    /**
     * Null on layouts without a drawer, so callers must check before use.
     */
    @Nullable
    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back closes it instead of leaving the activity; without a drawer,
        // or with it closed, the default back handling runs.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // selectFragment handles the fragment items and returns false for everything else, which
        // falls through to the activity and dialog items below; an id matching neither does
        // nothing besides closing the drawer.
        if (!selectFragment(id)) {
            // Activities
            switch (id) {
                case R.id.about_bristol:
                    startActivity(new Intent(this, AboutBristolActivity.class));
                    break;
                case R.id.about_gws:
                    startActivity(new Intent(this, AboutGWSActivity.class));
                    break;
                case R.id.feedback:
                    // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps;
                    // checking resolveActivity first avoids starting an intent that no installed
                    // app can handle.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_email)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject_template));

                    if (emailIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(emailIntent);
                    } else {
                        Toast.makeText(this, "No email app install", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.about_license:

                    // The licence text is the bundled asset page, shown in a WebView inside the
                    // dialog.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle(getString(R.string.title_license));

                    // Create a WebView showing the bundled licence page.
                    WebView wv = new WebView(PageListActivity.this);
                    wv.loadUrl("file:///android_asset/license.html");
                    alert.setView(wv);

                    // Show the dialog with an OK button that dismisses it.
                    alert.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    break;
                case R.id.about_app:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
            }
        }

        // The drawer is closed after every item, including ones that start another activity or
        // open the dialog.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Creates a fresh master fragment for a fragment menu id, replaces the container content with
     * it under PAGE_LIST and returns true; any other id returns false and changes nothing. Spinner
     * visibility is updated after fragment is reassigned, and dataLoaded then passes the lists to
     * the new fragment, or returns early while they are still loading, in which case the new
     * fragment gets them when the last list arrives.
     */
    private boolean selectFragment(int id) {
        // Fragments
        switch (id) {
            case R.id.home:
                fragment = new PageListFragment();
                break;
            case R.id.favourites:
                fragment = new FavouritesFragment();
                break;
            case R.id.visited_places:
                fragment = new VisitedPlacesFragment();
                break;
            case R.id.places_to_visit:
                fragment = new PlacesToVisitFragment();
                break;
            case R.id.near_me:
                fragment = new PlacesNearMeFragment();
                break;
            case R.id.places_people_like:
                fragment = new PlacesPeopleLikeFragment();
                break;
            default:
                return false;
        }
        setupAssociatedViews();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.page_list_container, fragment, PAGE_LIST).commit();
            dataLoaded();
        } else {
            throw new AssertionError("Unknown menu item");
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections only filter the home list; with another fragment showing they are ignored.
        // position indexes the same categories list the adapter shows, and the category's id, not
        // the position, is passed on.
        if (fragment instanceof PageListFragment) {
            PageListFragment listFragment = (PageListFragment) fragment;
            listFragment.filterItemWithId(categories.get(position).id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops holding and delivering to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Constant names serve through name() as the legacy preference keys, so renaming a constant
     * would stop its key from being found.
     */
    enum LegacyPreferenceName {
        visited, placestovisit, favourites
    }

    /**
     * Serves category names to the closed spinner and name-plus-icon rows to its dropdown.
     */
    static class CategoryAdapter extends ArrayAdapter<Category> {
        private final Context context;

        public CategoryAdapter(Context context, List<Category> objects) {
            // The layout resource is 0 because getView and getDropDownView inflate their own
            // layouts.
            super(context, 0, objects);
            this.context = context;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public long getItemId(int position) {
            // Reports the category id instead of the position, so the id argument of
            // onItemSelected carries the category id.
            return getItem(position).id;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows are recycled: a new row gets a CategoryHolder stored in its tag, and a
            // reused row takes the holder back from the tag instead of looking up its views again.
            CategoryHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater
                        .inflate(R.layout.layout_light_spinner_dropdown_item, parent, false);
                holder = new CategoryHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            Category category = getItem(position);

            holder.title.setText(category.name);

            // Picasso loads the category icon scaled with fit() to the icon view's size.
            Picasso.with(context).load(category.icon()).fit().into(holder.icon);

            return convertView;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater
                        .inflate(R.layout.layout_light_spinner_item, parent, false);
            }

            // The cast requires the root of layout_light_spinner_item to be a TextView; the closed
            // spinner shows only the name, without the icon.
            TextView txt = (TextView) convertView;
            txt.setText(getItem(position).name);
            return convertView;
        }
    }

    /**
     * Holds a dropdown row's views so getDropDownView does not look them up on every reuse; the
     * constructor binds them through ButterKnife.
     */
    static class CategoryHolder {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(android.R.id.text1)
        TextView title;

        public CategoryHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Carries no data; posting it makes this activity reread pages from the database.
     */
    public static class PagesInvalidatedEvent {
    }
}
