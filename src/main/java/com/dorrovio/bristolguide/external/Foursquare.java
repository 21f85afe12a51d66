/*
 * Gives the app one shared Retrofit client for the Foursquare HTTP API, plus plain classes that
 * Gson fills from its JSON replies. The static block builds the client once, when the class is
 * first used, and instance() returns that same object to every caller. Calls return the outer
 * Response wrappers, and Gson fills public fields by matching JSON keys, so the nesting of these
 * classes mirrors the reply from its top-level response object down to the venues.
 */
package com.dorrovio.bristolguide.external;

import com.google.common.base.Joiner;
import com.google.common.base.MoreObjects;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class Foursquare {
    private static final String BASE_URL = "https://api.foursquare.com/v2/";

    /**
     * Set once in the static block and never reassigned, so every caller shares one client; it is
     * package-visible, so code in this package can reach it without instance().
     */
    static final FoursquareSpec spec;

    // The system property bristolguide.foursquare, when set, points the API at another base URL.
    static {
        // The Gson converter maps reply bodies onto the classes below by field name, so renaming a
        // public field breaks the mapping of its JSON key.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bristolguide.foursquare", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient())
                .build();

        spec = retrofit.create(FoursquareSpec.class);
    }

    public static FoursquareSpec instance() {
        return spec;
    }

    public static class Venue {
        public String id;
        public String name;
        public Location location;
        public Category[] categories;
        public String canonicalUrl;
        public double rating;
        public String url;
        public Hours hours;

        @Override
        public String toString() {
            // Leaves out hours, so logging a venue never walks the timeframe lists.
            return MoreObjects.toStringHelper(this)
                    .add("id", id)
                    .add("name", name)
                    .add("location", location)
                    .add("categories", categories)
                    .add("canonicalUrl", canonicalUrl)
                    .add("rating", rating)
                    .add("url", url)
                    .toString();
        }

        public static class Location {
            public String[] formattedAddress;

            @Override
            public String toString() {
                // Prints one address line per row, in the order the reply gives them.
                return Joiner.on("\n").join(formattedAddress);
            }
        }

        public static class Hours {
            public String status;
            public ArrayList<Timeframe> timeframes;

            static class Timeframe {
                public String days;
                public ArrayList<Time> open;

                @Override
                public String toString() {
                    // Yields the days text, a space, then each opening time on its own line; for
                    // example, days "Mon" with times t1 and t2 gives "Mon t1", a newline, then
                    // "t2".
                    return days + " " + Joiner.on("\n").join(open);
                }

                public static class Time {
                    public String renderedTime;

                    @Override
                    public String toString() {
                        // Returning empty text rather than null keeps a missing time from printing
                        // as the word null in Timeframe's joined output.
                        return renderedTime == null ? "" : renderedTime;
                    }
                }
            }
        }

        public static class Stats {
            int usersCount;
            int visitsCount;
        }

        public static class Category {
            public String name;
        }
    }

    public static class VenuesResponse {
        public List<Venue> venues;

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("venues", venues).toString();
        }

        /**
         * Matches the top-level JSON object whose response key holds the venues list, as in
         * {"response":{"venues":[...]}}.
         */
        public static class Response {
            public VenuesResponse response;

            @Override
            public String toString() {
                return MoreObjects.toStringHelper(this).add("response", response).toString();
            }
        }
    }

    public static class VenueResponse {
        public Venue venue;

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("venue", venue).toString();
        }

        /**
         * The same wrapper for a single-venue reply, shaped like {"response":{"venue":{...}}}.
         */
        public static class Response {
            public VenueResponse response;

            @Override
            public String toString() {
                return MoreObjects.toStringHelper(this).add("response", response).toString();
            }
        }
    }
}
