/*
 * Narrows the page list to pages with a coordinate and orders them by distance from the device.
 * applyFilter passes the fragment itself as the Guava predicate, so apply decides membership. It
 * then sorts by distances measured from the newest last-known fix among the enabled providers.
 */
package com.dorrovio.bristolguide;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dorrovio.bristolguide.model.Page;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists only pages that have a coordinate, nearest first from the device's last known location.
 * Without a location they keep the order they come in.
 */
public class PlacesNearMeFragment extends PageListFragment implements Predicate<Page> {

    @Override
    public List<Page> applyFilter(List<Page> pages) {
        // Iterables.filter gives a lazy view, so it is copied into an ArrayList that
        // Collections.sort can reorder.
        List<Page> near = Lists.newArrayList(Iterables.filter(pages, this));
        final Location location = lastKnownLocation();
        if (location != null) {
            Collections.sort(near, new Comparator<Page>() {
                @Override
                public int compare(Page a, Page b) {
                    // Collections.sort is stable, so pages at an equal distance keep their
                    // incoming order.
                    return Float.compare(location.distanceTo(a.location()), location.distanceTo(b.location()));
                }
            });
        }
        return near;
    }

    @Override
    public boolean apply(Page page) {
        return page.hasCoordinate();
    }

    /**
     * The newest fix of any enabled provider, or null when none has one.
     */
    private Location lastKnownLocation() {
        // Needs the fragment attached to an activity, because the service is reached through
        // getActivity().
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
