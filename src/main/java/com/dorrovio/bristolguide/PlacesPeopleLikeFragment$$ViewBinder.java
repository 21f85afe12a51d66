/*
 * Wires the fragment's list field to the R.id.list view in bind and clears it in unbind;
 * findRequiredView fails, naming the field, if the layout lacks that id.
 */
package com.dorrovio.bristolguide;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class PlacesPeopleLikeFragment$$ViewBinder<T extends PlacesPeopleLikeFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
    }

}
