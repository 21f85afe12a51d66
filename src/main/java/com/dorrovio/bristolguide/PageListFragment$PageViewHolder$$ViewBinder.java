/*
 * Looks up the thumbnail, title, subtitle and description views by id in one row view and stores
 * them, cast to each field's type, on a PageViewHolder. unbind nulls those four fields so the
 * holder drops its view references.
 */
package com.dorrovio.bristolguide;

import android.view.View;

import butterknife.ButterKnife;

public class PageListFragment$PageViewHolder$$ViewBinder<T extends PageListFragment.PageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name identifies which binding failed if a required id is absent from the
    // row.
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  @Override public void unbind(T target) {
    target.thumbnail = null;
    target.title = null;
    target.subtitle = null;
    target.description = null;
  }
}
