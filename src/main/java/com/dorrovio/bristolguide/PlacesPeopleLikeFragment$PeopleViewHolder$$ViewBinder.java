/*
 * Fills the person row holder's icon, title and description fields from its row view, and unbind
 * nulls the same three fields.
 */
package com.dorrovio.bristolguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PlacesPeopleLikeFragment$PeopleViewHolder$$ViewBinder<T extends PlacesPeopleLikeFragment.PeopleViewHolder>
		implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every field needs its view to be present: findRequiredView fails on a missing id and
        // names the field from the description string, and castView casts to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
    }

    @Override
    public void unbind(T target) {
        target.icon = null;
        target.title = null;
        target.description = null;
    }

}
