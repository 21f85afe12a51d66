/*
 * Binds the activity's toolbar, category spinner, navigation view, floating action button and
 * drawer layout from the given source into the target's fields, and nulls all five on unbind.
 * Every lookup except the drawer is required, so a layout missing any of the other four views
 * fails during binding.
 */
package com.dorrovio.bristolguide;

import android.view.View;

import butterknife.ButterKnife;

public class PageListActivity$$ViewBinder<T extends com.dorrovio.bristolguide.PageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.filter, "field 'filter'");
    target.filter = finder.castView(view, R.id.filter, "field 'filter'");
    // The drawer is looked up as optional, so a layout without it leaves drawerLayout null instead
    // of failing.
    view = finder.findOptionalView(source, R.id.drawer_layout, null);
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.filter = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.fab = null;
  }
}
