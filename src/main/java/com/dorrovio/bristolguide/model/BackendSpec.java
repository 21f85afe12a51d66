/*
 * Lists the three XML feeds fetched from the app's own backend, each returned as a Call for its
 * model. BASE_URL is read once, when the interface loads, and Category also builds icon links from
 * it.
 */
package com.dorrovio.bristolguide.model;

import retrofit.Call;
import retrofit.http.GET;

public interface BackendSpec {
    // The system property bristolguide.backend, when set, points the app at another base URL.
    String BASE_URL = System.getProperty("bristolguide.backend", "http://app.cityguide.example/appdata/eg980qwsz/");

    @GET("xmldata/categories/1.7/maincategories.xml")
    Call<Categories> listCategories();

    @GET("xmldata/pages/1.7/pages.xml")
    Call<Pages> listPages();

    @GET("xmldata/people/people.xml")
    Call<People> listPeople();
}
