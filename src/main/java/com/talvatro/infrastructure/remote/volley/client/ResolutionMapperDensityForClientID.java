/*
 * Maps screen density to one of four client id strings, each the shared CLIENT_ID plus a density
 * suffix. getMetricDensity rounds the density down to a bucket key, and the static map turns that
 * key into the id.
 */
package com.talvatro.infrastructure.remote.volley.client;

import android.util.DisplayMetrics;

import com.talvatro.Constant;

import java.util.HashMap;
import java.util.Map;

public class ResolutionMapperDensityForClientID {

    private static Map<Double, String> map;

    static {
        map = new HashMap<Double, String>();
        map.put(1.0, Constant.CLIENT_ID + "-android-normal-mdpi");
        map.put(1.5, Constant.CLIENT_ID + "-android-normal-hdpi");
        map.put(2.0, Constant.CLIENT_ID + "-android-normal-xhdpi");
        map.put(3.0, Constant.CLIENT_ID + "-android-normal-xxhdpi");
    }

    public static String getClientIDForMetrics(DisplayMetrics metrics) {
        return map.get(getMetricDensity(metrics));
    }

    private static Double getMetricDensity(DisplayMetrics metrics) {
        // The value starts at the top bucket, so any density of 3.0 or more, e.g. 4.0, maps to
        // xxhdpi. A density of 2.625 lands on 2.0 (xhdpi), and 1.33 on 1.0 (mdpi).
        Float densityWeUse = 3.0f;

        Float densityFromMetrics = metrics.density;

        if (densityFromMetrics < 1.5f) {
            densityWeUse = 1.0f;

        } else if (densityFromMetrics < 2.0f) {
            densityWeUse = 1.5f;

        } else if (densityFromMetrics < 3.0f) {
            densityWeUse = 2.0f;

        }

        // Each bucket is exact in both float and double, so the result always equals one of the
        // four map keys and the lookup never yields null.
        return Double.valueOf(densityWeUse.toString());
    }
}
