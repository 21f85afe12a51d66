/*
 * Declares the two Foursquare calls that Retrofit implements: a search by ll coordinates and query
 * text, and a lookup with the venue id placed in the path. Both send fixed client and version
 * parameters.
 */
package com.dorrovio.bristolguide.external;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FoursquareSpec {
    @GET("venues/search?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&v=20151208")
    Call<Foursquare.VenuesResponse.Response> findVenue(@Query("ll") String latlon, @Query("query") String query);

    @GET("venues/{id}?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&v=20151208")
    Call<Foursquare.VenueResponse.Response> getVenue(@Path("id") String id);
}
