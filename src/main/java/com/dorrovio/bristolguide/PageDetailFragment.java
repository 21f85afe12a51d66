/*
 * Shows one Page in detail: title, gallery, description, service icons, contact details, a map and
 * a card filled from Foursquare. The Page comes in through the fragment arguments in onCreate and
 * then backs every view built in onCreateView. The visited, to-visit and favourite toggles change
 * the Page, save it with PageDatabase.dao(...).update and post PagesInvalidatedEvent on the
 * default EventBus. When the page has a coordinate, a child map fragment is shown and two chained
 * Foursquare calls first search for a venue, then fetch its details to fill the card.
 */
package com.dorrovio.bristolguide;

import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.dorrovio.bristolguide.external.Foursquare;
import com.dorrovio.bristolguide.model.Page;
import com.dorrovio.bristolguide.model.PageDatabase;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.parceler.Parcels;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Registers itself as the map's OnMapReadyCallback, so onMapReady runs once the child map fragment
 * has its map.
 */
public class PageDetailFragment extends Fragment implements OnMapReadyCallback {
	private static final String TAG = "PageDetailFragment";
	private static final String MAP_TAG = "MapFragment";
	@Bind(R.id.title) TextView title;
	@Bind(R.id.services_container) CardView servicesContainer;
	@Bind(R.id.services) LinearLayout services;
	@Bind(R.id.gallery) ViewPager gallery;
	@Bind(R.id.visited) CheckedTextView visited;
	@Bind(R.id.add_to_visit) CheckedTextView toVisit;
	@Bind(R.id.description) TextView description;
	@Bind(R.id.contact_container) CardView contactContainer;
	@Bind(R.id.phone) TextView phone;
	@Bind(R.id.website) TextView website;
	@Bind(R.id.email) TextView email;
	@Bind(R.id.foursquare_container) CardView foursquareContainer;
	@Bind(R.id.foursquare_rating) RatingBar foursquareRating;
	@Bind(R.id.foursquare_hours) TextView foursquareHours;
	@Bind(R.id.foursquare_address) TextView foursquareAddress;
	@Bind(R.id.foursquare_details) Button foursquareDetails;
	@Bind(R.id.search) Button search;
	/**
	 * Set from the arguments in onCreate, before onCreateView runs. Every handler here reads and
	 * changes this same instance, so a change made by one toggle is seen by the others and by each
	 * save.
	 */
	private Page page;
	/**
	 * Assigned only when the page has a coordinate; otherwise it stays null and the map container
	 * is hidden.
	 */
	private TouchDelegatingMapFragment mapFragment;

	/**
	 * Wraps the Page with Parceler into the arguments Bundle under the key "page", which onCreate
	 * expects to find there.
	 */
	public static PageDetailFragment newInstance(Page page) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("page", Parcels.wrap(page));

		PageDetailFragment fragment = new PageDetailFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = Parcels.unwrap(getArguments().getParcelable("page"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_page_detail, container, false);
		// Must come before any use of the @Bind fields below, which are null until it runs.
		ButterKnife.bind(this, v);

		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the
		// favourite and share items never appear.
		setHasOptionsMenu(true);

		title.setText(page.title());
		// setupVisitedButton runs first because it may make toVisit visible;
		// setupAddToVisitedButton then hides it again if the page is already marked to visit. The
		// click handlers below keep this order when they call both.
		setupVisitedButton();
		setupAddToVisitedButton();

		visited.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Unchecked means no visit date yet, so a date picker opens on today's date;
				// checked means the visit is cleared. The save and event post after this if run at
				// once in both cases, and on the date path onDateSet saves again once a date is
				// chosen.
				if (!visited.isChecked()) {
					// date picker
					Calendar now = new GregorianCalendar();
					DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based like Calendar.MONTH, so the picker's
							// values go straight into GregorianCalendar. Picking 3 March gives
							// year, 2, 3 and a Date at local midnight.
							GregorianCalendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
							page.visited(c.getTime());
							try {
								PageDatabase.dao(getActivity()).update(page);
							} catch (SQLException e) {
								throw new RuntimeException(e);
							}
							EventBus.getDefault().post(new PageListActivity.PagesInvalidatedEvent());
							setupVisitedButton();
						}
					}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
					dialog.show();
				} else {
					page.visited(null);
				}

				// A failed save is rethrown as an unchecked exception, so the button refresh and
				// event post below are skipped.
				try {
					PageDatabase.dao(getActivity()).update(page);
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}
				EventBus.getDefault().post(new PageListActivity.PagesInvalidatedEvent());

				setupVisitedButton();
				setupAddToVisitedButton();
			}
		});
		toVisit.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Stores the inverse of the view's current checked state, so each click flips the
				// to-visit flag relative to what the view shows.
				page.toVisit(!toVisit.isChecked());

				try {
					PageDatabase.dao(getActivity()).update(page);
				} catch (SQLException e) {
					throw new RuntimeException(e);
				}

				setupVisitedButton();
				setupAddToVisitedButton();
				EventBus.getDefault().post(new PageListActivity.PagesInvalidatedEvent());
			}
		});

		description.setText(page.description());

		gallery.setAdapter(new GalleryPagerAdapter(getActivity(), page, new GalleryPagerAdapter.OnItemSelectedListener() {
			@Override public void onSelect(int position) {
				getActivity().startActivity(ImageActivity.createIntent(getActivity(), page, position));
			}
		}));
		// Lets the pager's child pages draw outside its own bounds.
		gallery.setClipChildren(false);

		// With no services, the card is hidden and the loop below adds nothing.
		if (page.services().isEmpty()) {
			servicesContainer.setVisibility(View.GONE);
		}
		for (final Page.Service service: page.services()) {
			SquaredImageView imageView = new SquaredImageView(getActivity());
			imageView.setImageResource(service.iconRes);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Converts 4 dp to pixels for the screen density. At density 2.0 this gives 8, and the
			// int cast drops any fraction.
			int dp4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			imageView.setPadding(dp4, dp4, dp4, dp4);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					Toast.makeText(getActivity(), service.titleRes, Toast.LENGTH_SHORT).show();
				}
			});
			services.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		if (getActivity() instanceof PageDetailActivity) {
			// when hosted by PageDetailActivity, the title is shown on the activity toolbar
			// instead of in the fragment via the TextView
			((PageDetailActivity)getActivity()).getSupportActionBar().setTitle(page.title());
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
		}

		if (page.hasCoordinate()) { // setup the map fragment
			// A null saved state means a first creation, so a new map fragment is added under
			// MAP_TAG. After recreation the child fragment manager has already restored it, so it
			// is found by that tag instead of a second one being added.
			if (savedInstanceState == null) {
				mapFragment = new TouchDelegatingMapFragment();
				getChildFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment, MAP_TAG).commit();
			} else {
				mapFragment = (TouchDelegatingMapFragment) getChildFragmentManager().findFragmentByTag(MAP_TAG);
			}
			mapFragment.getMapAsync(this);
			mapFragment.setListener(new TouchDelegatingMapFragment.OnTouchListener() {
				@Override public void onTouch() {
					// keep the scroll container from taking touches meant for the map
					ScrollView scroller = getActivity().findViewById(R.id.scroll_container);
					if (scroller != null) {
						scroller.requestDisallowInterceptTouchEvent(true);
					}
				}
			});
		} else {
			// mapContainer has no @Bind field, so it is looked up directly in the inflated view.
			View mapContainer = ButterKnife.findById(v, R.id.mapContainer);
			mapContainer.setVisibility(View.GONE);
		}

		// The whole card is hidden when the page has no contact, and each of the three rows is
		// also hidden on its own. A page with only a phone number therefore shows just that row.
		if (!page.hasContact()) {
			contactContainer.setVisibility(View.GONE);
		}
		if (Strings.isNullOrEmpty(page.telephone())) {
			phone.setVisibility(View.GONE);
		}
		if (page.weblink().isEmpty()) {
			website.setVisibility(View.GONE);
		}
		if (Strings.isNullOrEmpty(page.email())) {
			email.setVisibility(View.GONE);
		}
		phone.setText(page.telephone());
		if (!page.weblink().isEmpty()) {
			// Only the first of the page's web links is shown.
			website.setText(page.weblink().get(0));
		}
		email.setText(page.email());
		search.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View button) {
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				// Puts the city before the title, so a page titled Old Bridge searches for
				// "Bristol Old Bridge".
				intent.putExtra(SearchManager.QUERY, "Bristol " + page.title());
				startActivity(intent);
			}
		});

		// Without a coordinate no lookup runs, so nothing here makes foursquareContainer visible.
		if (page.hasCoordinate()) {
			fillFoursquareCard();
		}

		return v;
	}

	/**
	 * Sets both buttons from the visit date. With a date, toVisit is hidden and visited is checked
	 * and shows the date in the short local format. Without one, toVisit is shown and visited
	 * reads "Check in", unchecked.
	 */
	private void setupVisitedButton() {
		Date d = page.visited();
		toVisit.setVisibility(d != null ? View.GONE : View.VISIBLE);
		visited.setText(d == null ? "Check in" : "Visited on " + DateFormat.getDateInstance(DateFormat.SHORT).format(d));
		visited.setChecked(d != null);
	}

	/**
	 * Only hides toVisit and never shows it, so it must run after setupVisitedButton, which is
	 * where the button is made visible.
	 */
	private void setupAddToVisitedButton() {
		if (page.toVisit()) {
			toVisit.setVisibility(View.GONE);
		}
	}

	/**
	 * The first request searches by coordinate and title. Its callback starts the second request,
	 * for details of the first venue returned, which FoursquareVenueResponseCallback handles.
	 */
	public void fillFoursquareCard() {
		// Built by plain concatenation, so 1.5 and -2.25 become "1.5,-2.25".
		String ll = page.latitude() + "," + page.longitude();
		Call<Foursquare.VenuesResponse.Response> venueResponseCall = Foursquare.instance().findVenue(ll, page.title());
		venueResponseCall.enqueue(new Callback<Foursquare.VenuesResponse.Response>() {
			@Override public void onResponse(Response<Foursquare.VenuesResponse.Response> response, Retrofit retrofit) {
				Log.v(TAG, "onResponse " + response.body());
				// A failed HTTP response has no body, so nothing more is requested.
				if (response.body() == null) {
					return;
				}
				Foursquare.VenuesResponse venues = response.body().response;
				List<Foursquare.Venue> list = venues.venues;
				// Only the first venue is used, and a missing or empty list ends the lookup.
				if (list != null && !list.isEmpty()) {
					String venueId = list.get(0).id;
					Call<Foursquare.VenueResponse.Response> venue = Foursquare.instance().getVenue(venueId);
					venue.enqueue(new FoursquareVenueResponseCallback());
				}
			}

			@Override
			public void onFailure(Throwable t) {
				t.printStackTrace();
			}
		});
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_page_detail, menu);
	}

	/**
	 * Shows the filled red heart when the page is a favourite and the outline icon otherwise.
	 */
	@Override public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.favourites)
			.setIcon(page.favourite() ? R.drawable.ic_favorite_red_400_24dp : R.drawable.ic_favorite_outline_blue_grey_700_24dp);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.favourites:
			page.favourite(!page.favourite());
			try {
				PageDatabase.dao(getActivity()).update(page);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			Toast.makeText(getActivity(), page.title() + " " + (page.favourite() ? "added to" : "removed from") + " Favourites", Toast.LENGTH_SHORT).show();
			// Makes the activity rebuild its menu, which calls onPrepareOptionsMenu again so the
			// heart icon matches the new favourite state.
			getActivity().supportInvalidateOptionsMenu();
			Log.v(TAG, "onOptionsItemSelected ");
			EventBus.getDefault().post(new PageListActivity.PagesInvalidatedEvent());
			return true;
		case R.id.share:
			// with a coordinate, open the location in a maps app; otherwise share the title as text
			if (page.hasCoordinate()) {
				String name;
				try {
					// Every Java platform must support UTF-8, so this exception can't occur and is
					// turned into an AssertionError.
					name = URLEncoder.encode(page.title(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new AssertionError(e);
				}
				// For example, 1.5, -2.25 and the title Old Bridge give
				// geo:1.5,-2.25?q=Old+Bridge.
				String format = "geo:" + page.latitude() + "," + page.longitude() + "?q=" + name;
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(format)));
			} else {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, page.title());
				startActivity(sharingIntent);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that the arguments use.
		outState.putParcelable("page", Parcels.wrap(page));
	}

	@Override public void onMapReady(GoogleMap googleMap) {
		LatLng pos = new LatLng(page.latitude(), page.longitude());
		Log.v(TAG, "onMapReady " + pos);
		googleMap.setBuildingsEnabled(true);
		googleMap.setIndoorEnabled(true);
		// Animates the camera to the page's coordinate at zoom 15, then adds a marker at that
		// point titled with the page name.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(pos, 15.0f);
		googleMap.animateCamera(cameraUpdate);
		googleMap.addMarker(new MarkerOptions()
			.position(pos)
			.title(page.title()));
	}

	/**
	 * Handles the second Foursquare request, for venue details. It only runs after the search
	 * found at least one venue, and it is the one place that makes foursquareContainer visible.
	 */
	private class FoursquareVenueResponseCallback implements Callback<Foursquare.VenueResponse.Response> {

		@Override public void onResponse(Response<Foursquare.VenueResponse.Response> response, Retrofit retrofit) {
			Foursquare.VenueResponse.Response r = response.body();
			Log.v(TAG, "get venue " + r);
			if (r != null) {
				final Foursquare.Venue venue = r.response.venue;

				foursquareContainer.setVisibility(View.VISIBLE);
				// Ten stars hold the venue's rating as given, so the bar reads it on a scale of
				// ten.
				foursquareRating.setNumStars(10);
				foursquareRating.setRating((float)venue.rating);
				// Without hours the text is N/A. Otherwise it is the status line followed by one
				// line per timeframe, so a status and two timeframes give three lines.
				String s = "N/A";
				if (venue.hours != null) {
					s = venue.hours.status + "\n" + Joiner.on("\n").join(venue.hours.timeframes);
				}
				foursquareHours.setText(s);
				foursquareAddress.setText(venue.location.toString());
				foursquareDetails.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://foursquare.com/venue/" + venue.id)));
					}
				});
			}
		}

		/**
		 * A failed request only prints its stack trace and leaves the card untouched.
		 */
		@Override public void onFailure(Throwable t) {
			t.printStackTrace();
		}
	}
}
