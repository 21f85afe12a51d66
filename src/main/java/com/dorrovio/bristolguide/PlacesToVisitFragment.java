/*
 * Lists only pages marked to visit: apply keeps a page when toVisit() is true, and applyFilter
 * copies Guava's lazy filtered view into a new ArrayList. An empty result shows the
 * empty_place_to_visit layout.
 */
package com.dorrovio.bristolguide;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dorrovio.bristolguide.model.Page;

import java.util.List;

public class PlacesToVisitFragment extends PageListFragment implements Predicate<Page> {

    @Override
    public List<Page> applyFilter(List<Page> pages) {
        return Lists.newArrayList(Iterables.filter(pages, this));
    }

    @Override
    public boolean apply(Page input) {
        return input.toVisit();
    }

    @Override
    public int onGetEmptyListView() {
        return R.layout.empty_place_to_visit;
    }
}
