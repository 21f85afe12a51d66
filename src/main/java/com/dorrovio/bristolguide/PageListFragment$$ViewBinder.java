/*
 * Looks up the refresh layout, list, empty container and map container by id in the given source
 * and stores each, cast to its field's type, on the target PageListFragment. unbind clears the
 * same four fields so the fragment no longer holds those views.
 */
package com.dorrovio.bristolguide;

import android.view.View;

import butterknife.ButterKnife;

public class PageListFragment$$ViewBinder<T extends PageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every view here is required, and the quoted field name is what identifies the binding in any
    // error raised when the id is not found.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    target.emptyContainer = finder.castView(view, R.id.empty_container, "field 'emptyContainer'");
    view = finder.findRequiredView(source, R.id.mapContainer, "field 'mapContainer'");
    target.mapContainer = finder.castView(view, R.id.mapContainer, "field 'mapContainer'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.list = null;
    target.emptyContainer = null;
    target.mapContainer = null;
  }
}
