/*
 * Formats a distance in metres: 1500 gives "1.5km", and 999.9 gives "999m" because the cast
 * truncates.
 */
package com.dorrovio.bristolguide;

import java.util.Locale;

public class Utils {

    public static String readableDistance(float distanceInMeter) {
        if (distanceInMeter >= 1000) return String.format(Locale.UK, "%.1fkm", distanceInMeter / 1000);

        return String.format(Locale.UK, "%dm", (long) distanceInMeter);
    }

}
