package com.dorrovio.bristolguide;

import com.dorrovio.bristolguide.model.BackendSpec;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Retrofit;
import retrofit.SimpleXmlConverterFactory;

/**
 * One shared BackendSpec is built when the class loads, and every instance() call returns it. The
 * system property bristolguide.backend, when set, points it at another base URL.
 */
public class Backend {
    final static BackendSpec spec;

    static {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bristolguide.backend", BackendSpec.BASE_URL))
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .client(new OkHttpClient())
                .build();

        spec = retrofit.create(BackendSpec.class);
    }

    public static BackendSpec instance() {
        return spec;
    }
}
