/*
 * Shows only the pages marked as favourite by acting as its own Guava predicate when
 * PageListFragment asks it to filter, and supplies the empty-favourites layout when no page
 * matches.
 */
package com.dorrovio.bristolguide;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.dorrovio.bristolguide.model.Page;

import java.util.List;

public class FavouritesFragment extends PageListFragment implements Predicate<Page> {
    public FavouritesFragment() {

    }

    @Override
    public List<Page> applyFilter(List<Page> pages) {
        return Lists.newArrayList(Iterables.filter(pages, this));
    }

    @Override
    public boolean apply(Page page) {
        return page.favourite();
    }

    @Override
    public int onGetEmptyListView() {
        return R.layout.empty_favourites;
    }
}
