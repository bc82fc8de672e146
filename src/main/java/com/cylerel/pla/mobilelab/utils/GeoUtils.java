/*
 * Builds fixed GeoJSON polygon styles for map layers and computes the bounds or center of a list
 * of coordinates. The public bounds methods share one private loop that includes each point in a
 * LatLngBounds.Builder and then builds the box.
 */
package com.cylerel.pla.mobilelab.utils;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.util.List;

public class GeoUtils {

    private GeoUtils() {}

    public static GeoJsonPolygonStyle getPolygonStyleGreen() {
        GeoJsonPolygonStyle vegetationType = new GeoJsonPolygonStyle();
        // Fill and stroke use the same color. The fill uses alpha B3 and the stroke uses the more
        // opaque E6.
        vegetationType.setFillColor(Color.parseColor("#B3209f1B"));
        vegetationType.setStrokeWidth(2);
        vegetationType.setStrokeColor(Color.parseColor("#E6209f1B"));
        return vegetationType;
    }

    public static GeoJsonPolygonStyle getPolygonStyleBlue() {
        GeoJsonPolygonStyle regionPolygonStyle = new GeoJsonPolygonStyle();
        regionPolygonStyle.setFillColor(Color.parseColor("#991E1455"));
        int alphaEA = 230;
        regionPolygonStyle.setStrokeWidth(2);
        // Integer.toHexString(230) is "e6", so the stroke gets the same E6 alpha the green style
        // uses, over the fill's color.
        regionPolygonStyle.setStrokeColor(Color.parseColor("#" + Integer.toHexString(alphaEA) + "1E1455"));
        return regionPolygonStyle;
    }

    /**
     * Returns the center of the bounding box, not the average of the points.
     */
    public static LatLng getCenter(List<LatLng> latLngs) {
        LatLngBounds bounds = createLatLngBoundsBuilder(latLngs);
        return bounds.getCenter();
    }

    public static LatLngBounds getBounds(List<LatLng> latLngs){
        LatLngBounds.Builder builder = getLatLngBuilder(latLngs);
        return builder.build();
    }

    private static LatLngBounds.Builder getLatLngBuilder(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // An empty list leaves the builder with no points, and build() then throws
        // IllegalStateException.
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        return builder;
    }

    /**
     * Returns the same bounds as getBounds, since both build from getLatLngBuilder.
     */
    public static LatLngBounds createLatLngBoundsBuilder(List<LatLng> latLngList) {
        return getLatLngBuilder(latLngList).build();
    }

}
