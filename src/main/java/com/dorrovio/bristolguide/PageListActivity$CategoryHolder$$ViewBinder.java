/*
 * Binds a category dropdown row's icon and its title, the title found under the platform's text1
 * id, into a CategoryHolder, and clears both on unbind; both lookups are required, so a row layout
 * lacking either view fails when bound.
 */
package com.dorrovio.bristolguide;

import android.view.View;

import butterknife.ButterKnife;

public class PageListActivity$CategoryHolder$$ViewBinder<T extends com.dorrovio.bristolguide.PageListActivity.CategoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, android.R.id.text1, "field 'title'");
    target.title = finder.castView(view, android.R.id.text1, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
  }
}
