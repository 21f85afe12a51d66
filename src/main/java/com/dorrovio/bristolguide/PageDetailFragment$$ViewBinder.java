/*
 * Connects the views of an inflated page-detail layout to the view fields of a PageDetailFragment,
 * and later clears them. bind looks up each id in the source, casts it to the field's type and
 * assigns it. unbind sets those same seventeen fields back to null. Both methods must list the
 * same fields, and each field written here must match an @Bind field of the fragment by name and
 * type.
 */
package com.dorrovio.bristolguide;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Bound to T, so it also serves subclasses of the fragment. It writes the fields directly, so the
 * fragment's fields must be reachable from this package and can't be private.
 */
public class PageDetailFragment$$ViewBinder<T extends PageDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error that names the field from the description string when the id
   * is absent from source, so a layout missing any of these ids fails here instead of leaving a
   * null field. castView then converts the view to the field's declared type, such as RatingBar
   * for foursquareRating.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.services_container, "field 'servicesContainer'");
    target.servicesContainer = finder.castView(view, R.id.services_container, "field 'servicesContainer'");
    view = finder.findRequiredView(source, R.id.services, "field 'services'");
    target.services = finder.castView(view, R.id.services, "field 'services'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.visited, "field 'visited'");
    target.visited = finder.castView(view, R.id.visited, "field 'visited'");
    view = finder.findRequiredView(source, R.id.add_to_visit, "field 'toVisit'");
    target.toVisit = finder.castView(view, R.id.add_to_visit, "field 'toVisit'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.contact_container, "field 'contactContainer'");
    target.contactContainer = finder.castView(view, R.id.contact_container, "field 'contactContainer'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.website, "field 'website'");
    target.website = finder.castView(view, R.id.website, "field 'website'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.foursquare_container, "field 'foursquareContainer'");
    target.foursquareContainer = finder.castView(view, R.id.foursquare_container, "field 'foursquareContainer'");
    view = finder.findRequiredView(source, R.id.foursquare_rating, "field 'foursquareRating'");
    target.foursquareRating = finder.castView(view, R.id.foursquare_rating, "field 'foursquareRating'");
    view = finder.findRequiredView(source, R.id.foursquare_hours, "field 'foursquareHours'");
    target.foursquareHours = finder.castView(view, R.id.foursquare_hours, "field 'foursquareHours'");
    view = finder.findRequiredView(source, R.id.foursquare_address, "field 'foursquareAddress'");
    target.foursquareAddress = finder.castView(view, R.id.foursquare_address, "field 'foursquareAddress'");
    view = finder.findRequiredView(source, R.id.foursquare_details, "field 'foursquareDetails'");
    target.foursquareDetails = finder.castView(view, R.id.foursquare_details, "field 'foursquareDetails'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
  }

  /**
   * Clears every field that bind assigned, so the fragment no longer refers to views from a layout
   * that may be thrown away. A field added to bind but not nulled here would keep its view
   * referenced.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.servicesContainer = null;
    target.services = null;
    target.gallery = null;
    target.visited = null;
    target.toVisit = null;
    target.description = null;
    target.contactContainer = null;
    target.phone = null;
    target.website = null;
    target.email = null;
    target.foursquareContainer = null;
    target.foursquareRating = null;
    target.foursquareHours = null;
    target.foursquareAddress = null;
    target.foursquareDetails = null;
    target.search = null;
  }
}
