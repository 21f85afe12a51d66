/*
 * Builds one Retrofit client when the class is first loaded and hands the same BackendSpec proxy
 * to every caller of instance().
 */
package com.dorrovio.bristolguide;

import com.dorrovio.bristolguide.model.BackendSpec;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Retrofit;
import retrofit.SimpleXmlConverterFactory;

public class Backend {
    final static BackendSpec spec;

    static {
        // Non-strict XML conversion skips response elements that the model classes do not map.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BackendSpec.BASE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .client(new OkHttpClient())
                .build();

        spec = retrofit.create(BackendSpec.class);
    }

    public static BackendSpec instance() {
        return spec;
    }
}
