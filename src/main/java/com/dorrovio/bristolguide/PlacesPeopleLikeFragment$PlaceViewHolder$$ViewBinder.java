/*
 * Fills the place row holder's thumbnail, title and subtitle fields from its row view, and unbind
 * nulls the same three so the holder drops its view references.
 */
package com.dorrovio.bristolguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PlacesPeopleLikeFragment$PlaceViewHolder$$ViewBinder<T extends PlacesPeopleLikeFragment.PlaceViewHolder>
		implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Lookups run in field order, so the first missing id stops binding with a failure that
        // names that field and leaves the later fields unset.
        view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
        target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
        target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    }

    @Override
    public void unbind(T target) {
        target.thumbnail = null;
        target.title = null;
        target.subtitle = null;
    }

}
