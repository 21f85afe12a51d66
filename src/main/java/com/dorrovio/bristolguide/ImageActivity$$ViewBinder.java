/*
 * ButterKnife binding for ImageActivity: bind looks up the required gallery view and stores it in
 * the activity's field, and unbind clears that field so the view is no longer referenced.
 */
package com.dorrovio.bristolguide;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class ImageActivity$$ViewBinder<T extends ImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
  }

  @Override
  public void unbind(T target) {
    target.gallery = null;
  }
}
