package com.dorrovio.bristolguide.model;

import retrofit.Call;
import retrofit.http.GET;

public interface BackendSpec {
    String BASE_URL = "http://app.cityguide.example/appdata/eg980qwsz/";

    @GET("xmldata/categories/1.7/maincategories.xml")
    Call<Categories> listCategories();

    @GET("xmldata/pages/1.7/pages.xml")
    Call<Pages> listPages();

    @GET("xmldata/people/people.xml")
    Call<People> listPeople();
}
