/*
 * Shows pages in a ListView and, when the map is switched on, as coloured markers on a Google map
 * held in mapContainer. Pages come from pages(), pass through applyFilter and the category filter
 * in reapplyFilter, and end up in PageAdapter, whose current list is also what the map plots and
 * what info-window clicks search. dataInvalidated re-plots the markers and refilters, and
 * filterItemWithId stores a category id and then runs the same path. The hosting activity must
 * implement Callbacks: clicks on rows or info windows go to onItemSelected, and a null drawer
 * layout forces the map on. mapEnabled and filterId survive recreation through the saved-state
 * bundle.
 */
package com.dorrovio.bristolguide;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.dorrovio.bristolguide.model.Page;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list fragment representing a list of Pages, optionally shown on a map.
 * <p/>
 * Activities containing this fragment MUST implement the {@link Callbacks} interface.
 */
public class PageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Tag for the child map fragment, used after recreation to find the instance the child
     * fragment manager has restored instead of adding a second one.
     */
    private static final String MAP_TAG = "mapFragment";

    public static interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(Page page);

        public DrawerLayout getDrawerLayout();
    }

    private static final String TAG = "PageListFragment";
    private static final String MAP_ENABLED = "mapEnabled";
    private static final String PAGES = "pages";
    private static final String FILTER_ID = "filterId";
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    @Bind(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.list) ListView list;
    @Bind(R.id.empty_container) FrameLayout emptyContainer;
    @Bind(R.id.mapContainer) FrameLayout mapContainer;
    /**
     * Null whenever the map is off; setupMapFragment removes the fragment and clears this field,
     * so the next enable creates a fresh one.
     */
    private SupportMapFragment mapFragment;

    /**
     * No-op callbacks used before onAttach and after onDetach, so calls made outside attachment
     * neither crash nor reach a stale activity.
     */
    private Callbacks callbacks = new Callbacks() {
        @Override
        public void onItemSelected(Page page) {
        }

        @Override
        public DrawerLayout getDrawerLayout() {
            return null;
        }
    };
    private PageAdapter adapter;
    private boolean mapEnabled;
    private Location currentLocation;
    /**
     * -1 means no category filter; any other value keeps only pages whose categories contain it.
     */
    private int filterId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_pages, container, false);
        // Views must be bound before any line below touches list, refreshLayout, emptyContainer or
        // mapContainer.
        ButterKnife.bind(this, v);

        if (savedInstanceState != null) {
            mapEnabled = savedInstanceState.getBoolean(MAP_ENABLED);
            filterId = savedInstanceState.getInt(FILTER_ID);
        }

        setHasOptionsMenu(true);
        list.setOnItemClickListener(this);
        // The ListView shows emptyContainer in place of rows whenever the adapter is empty.
        list.setEmptyView(emptyContainer);
        refreshLayout.setEnabled(false);
        getActivity().getLayoutInflater().inflate(onGetEmptyListView(), emptyContainer, true);
        // currentLocation may still be null here, in which case rows hide their distance until
        // setupMyLocation supplies a fix.
        adapter = new PageAdapter(applyFilter(pages()), getActivity(), currentLocation);
        list.setAdapter(adapter);

        if (mapEnabled) {
            // On a fresh start no map fragment exists yet; after recreation the restored one is
            // looked up by MAP_TAG and only created if it is not found.
            if (savedInstanceState == null) {
                createAndAddMapFragment();
            } else {
                mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_TAG);

                if (mapFragment == null) {
                    createAndAddMapFragment();
                }
            }

            setupMapFragment();
        }

        // onAttach has already stored the activity as callbacks, so this asks the real host; a
        // host without a drawer layout always gets the map.
        if (callbacks.getDrawerLayout() == null) {
            mapEnabled = true;
            setupMapFragment();
        }

        return v;
    }

    private void createAndAddMapFragment() {
        mapFragment = new SupportMapFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(mapContainer.getId(), mapFragment, MAP_TAG)
                .commit();
    }

    public void reapplyFilter() {
        // Collections2.filter returns a live view, so the result is copied into a new list before
        // the adapter keeps it. With filterId 3, a page with categories {3, 7} is kept and one
        // with {5} is dropped.
        adapter.update(new ArrayList<>(Collections2.filter(applyFilter(pages()), filterId == -1
                ? Predicates.<Page>alwaysTrue()
                : new Predicate<Page>() {
                    @Override
                    public boolean apply(Page p) {
                        return p.categories().contains(filterId);
                    }
                })));
    }

    @Override
    public void dataInvalidated() {
        // Before onCreateView has built the adapter, invalidation does nothing; the new data is
        // picked up when the adapter is created.
        if (adapter != null) {
            // Markers are queued first; they are drawn asynchronously once the map loads, from
            // whatever list the adapter holds at that moment.
            setupMarkers();
            reapplyFilter();
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_page_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.map:
                // The menu item toggles the map: each tap flips mapEnabled and either shows and
                // populates the map or hides and removes it.
                mapEnabled = !mapEnabled;
                setupMapFragment();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupMapFragment() {
        // GONE rather than INVISIBLE, so the hidden map takes no space from the list.
        mapContainer.setVisibility(mapEnabled ? View.VISIBLE : View.GONE);

        if (mapEnabled) {
            if (mapFragment == null) {
                createAndAddMapFragment();
            }

            setupMarkers();
        } else {
            getChildFragmentManager().beginTransaction().remove(mapFragment).commit();
            mapFragment = null;
        }
    }

    /**
     * Adds one marker per page in the adapter's current list that has a coordinate, and grows a
     * bounds box over all of them so the camera can frame every marker.
     */
    private void plotPages(GoogleMap googleMap) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean hasPoints = false;
        for (Page page : adapter.pages) {
            if (page.hasCoordinate()) {
                // Assumes each page with a coordinate has at least one category. The first one
                // sets the marker hue; category 12, for example, gives hue 120, and category 40
                // wraps round to hue 40.
                Integer catId = page.categories().iterator().next();
                LatLng position = new LatLng(page.latitude(), page.longitude());
                builder.include(position);
                hasPoints = true;
                googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.defaultMarker(catId * 10 % 360))
                        .position(position)
                        .title(page.title()));
            }
        }

        // Bounds can only be built when at least one point was included.
        if (hasPoints) {
            // The 100 is padding in pixels kept between the framed markers and the map edges.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    /**
     * Each new location fix is stored and passed to the adapter, which redraws the rows so their
     * distances reflect the latest position.
     */
    private void setupMyLocation(GoogleMap googleMap) {
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (location != null) {
                    currentLocation = location;
                    adapter.update(currentLocation);
                }
            }
        });
    }

    private void setupMarkers() {
        if (mapEnabled) {
            // Work waits for getMapAsync because the GoogleMap object is only handed over once it
            // is ready.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap googleMap) {
                    // Clearing first stops markers from piling up, since this runs again on every
                    // invalidation and every time the map is turned on.
                    googleMap.clear();
                    googleMap.setIndoorEnabled(true);
                    googleMap.setMyLocationEnabled(true);
                    googleMap.setBuildingsEnabled(true);
                    googleMap.setTrafficEnabled(true);
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(final Marker marker) {
                            // Markers carry no page reference, so the page is found again by
                            // title. With duplicate titles the first match wins, and
                            // Iterables.find throws if no page in the current list matches.
                            Page page = Iterables.find(adapter.pages, new Predicate<Page>() {
                                @Override
                                public boolean apply(Page p) {
                                    return p.title().equals(marker.getTitle());
                                }
                            });

                            callbacks.onItemSelected(page);
                        }
                    });

                    // Plotting waits for the map to load because newLatLngBounds needs the map to
                    // have a size before it can animate the camera.
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            plotPages(googleMap);
                        }
                    });

                    setupMyLocation(googleMap);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Activities containing this fragment must implement its callbacks.
        if (!(context instanceof Callbacks)) {
            // Failing at attach time surfaces a host that lacks Callbacks straight away rather
            // than at the first click.
            throw new IllegalStateException("Context must implement fragment's callbacks.");
        }

        callbacks = (Callbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        callbacks = new Callbacks() {
            @Override
            public void onItemSelected(Page page) {
            }

            @Override
            public DrawerLayout getDrawerLayout() {
                return null;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current filtered list, so the page passed on is the row
        // the user sees.
        callbacks.onItemSelected(adapter.getItem(position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreateView, where mapEnabled decides whether to reuse or
        // create the map fragment.
        outState.putBoolean(MAP_ENABLED, mapEnabled);
        outState.putInt(FILTER_ID, filterId);
    }

    /**
     * Returns the list unchanged. Because it is public and not final, a subclass can override it
     * to narrow the pages, both when the adapter is first built and in reapplyFilter.
     */
    public List<Page> applyFilter(List<Page> pages) {
        return pages;
    }

    /**
     * Layout inflated into emptyContainer in onCreateView and shown while the list has no rows.
     */
    public int onGetEmptyListView() {
        return R.layout.layout_loading;
    }

    /**
     * Stores the id and then refilters through dataInvalidated; if the adapter does not exist yet,
     * only the stored id changes.
     */
    public void filterItemWithId(int id) {
        filterId = id;
        dataInvalidated();
    }

    static class PageViewHolder {
        @Bind(R.id.thumbnail) ImageView thumbnail;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.subtitle) TextView subtitle;
        @Bind(R.id.description) TextView description;

        public PageViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * ListView adapter over an unmodifiable copy-view of the pages plus an optional location; each
     * update replaces one of the two and redraws all rows.
     */
    static class PageAdapter extends BaseAdapter {
        private Location location;
        private List<Page> pages;
        private final Context context;

        public PageAdapter(List<Page> pages, Context context, Location location) {
            this.location = location;
            // The list is wrapped as unmodifiable, so this adapter cannot change it, and only
            // update replaces it.
            this.pages = Collections.unmodifiableList(pages);
            this.context = context;
        }

        public void update(List<Page> pages) {
            this.pages = Collections.unmodifiableList(pages);
            notifyDataSetChanged();
        }

        public void update(Location location) {
            this.location = location;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Page getItem(int position) {
            return pages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the pages' own ids, not their positions.
            return getItem(position).id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageViewHolder holder;

            // A new row is inflated only when there is nothing to recycle; its holder is kept in
            // the view's tag so reused rows skip the id lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_page, parent, false);
                holder = new PageViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PageViewHolder) convertView.getTag();
            }

            Page page = getItem(position);
            holder.title.setText(page.title());
            // A distance is shown only when both the page has a coordinate and a location fix is
            // known; otherwise the subtitle is hidden so a recycled row does not keep an old
            // distance.
            if (page.hasCoordinate() && location != null) {
                holder.subtitle.setVisibility(View.VISIBLE);
                // distanceTo returns metres, which Utils.readableDistance turns into the displayed
                // text.
                float distance = location.distanceTo(page.location());
                holder.subtitle.setText(Utils.readableDistance(distance));
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            holder.description.setText(page.description());

            // Picasso shows the placeholder until the thumbnail loads, then scales it to fill the
            // ImageView, cropping the overflow.
            Picasso.with(context)
                    .load(page.thumbnail())
                    .placeholder(R.drawable.placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.thumbnail);
            return convertView;
        }
    }

    /**
     * RecyclerView counterpart of PageAdapter with the same update and row-filling rules, its
     * holders created through onCreateViewHolder instead of view tags.
     */
    static class PageAdapter2 extends RecyclerView.Adapter<PageViewHolder2> {
        private Location location;
        private List<Page> pages;
        private final Context context;

        public PageAdapter2(List<Page> pages, Context context, Location location) {
            // Stable ids tie each row to its page's id across notifyDataSetChanged, which relies
            // on every page in the list having a distinct id.
            setHasStableIds(true);
            this.location = location;
            this.pages = Collections.unmodifiableList(pages);
            this.context = context;
        }

        public void update(List<Page> pages) {
            this.pages = Collections.unmodifiableList(pages);
            notifyDataSetChanged();
        }

        public void update(Location location) {
            this.location = location;
            notifyDataSetChanged();
        }

        @Override
        public PageViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder2(LayoutInflater.from(context).inflate(R.layout.item_page, parent, false));
        }

        @Override
        public void onBindViewHolder(PageViewHolder2 holder, int position) {
            Page page = getItem(position);
            holder.title.setText(page.title());
            // Same rule as PageAdapter: the subtitle is shown only with both a page coordinate and
            // a known location, and hidden otherwise so reused holders are reset.
            if (page.hasCoordinate() && location != null) {
                holder.subtitle.setVisibility(View.VISIBLE);
                float distance = location.distanceTo(page.location());
                holder.subtitle.setText(Utils.readableDistance(distance));
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
            holder.description.setText(page.description());

            Picasso.with(context)
                    .load(page.thumbnail())
                    .placeholder(R.drawable.placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.thumbnail);
        }


        @Override
        public int getItemCount() {
            return pages.size();
        }

        @Override
        public long getItemId(int position) {
            // Must agree with setHasStableIds(true): a page keeps the same id whatever position it
            // moves to.
            return pages.get(position).id();
        }

        public Page getItem(int position) {
            return pages.get(position);
        }
    }

    static class PageViewHolder2 extends RecyclerView.ViewHolder {
        @Bind(R.id.thumbnail) ImageView thumbnail;
        @Bind(R.id.title) TextView title;
        @Bind(R.id.subtitle) TextView subtitle;
        @Bind(R.id.description) TextView description;

        /**
         * super(view) must run first, since RecyclerView.ViewHolder keeps the row view that the
         * bind call then searches by id.
         */
        public PageViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
