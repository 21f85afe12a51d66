/*
 * Lists only visited pages, those whose visited() is non-null, copying Guava's lazy filtered view
 * into a new ArrayList; empty_visited_place is the layout shown when no page matches.
 */
package com.dorrovio.bristolguide;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dorrovio.bristolguide.model.Page;

import java.util.List;

public class VisitedPlacesFragment extends PageListFragment implements Predicate<Page> {
    @Override
    public List<Page> applyFilter(List<Page> pages) {
        return Lists.newArrayList(Iterables.filter(pages, this));
    }

    @Override
    public boolean apply(Page input) {
        return input.visited() != null;
    }

    @Override
    public int onGetEmptyListView() {
        return R.layout.empty_visited_place;
    }
}
