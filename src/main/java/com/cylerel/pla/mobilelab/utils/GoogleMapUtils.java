/*
 * Collects the coordinates of a GeoJSON layer's features and turns them into one bounding box for
 * the map. getLatLngBoundingBox walks the features and unpacks a GeometryCollection one level into
 * its member geometries. It passes each geometry to getCoordinatesFromGeometry, which switches on
 * the type name and flattens points, lines and polygons into a LatLng list. The class is a lazily
 * created singleton with no other state.
 */
package com.cylerel.pla.mobilelab.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonGeometryCollection;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiPoint;
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.data.geojson.GeoJsonPoint;
import com.google.maps.android.data.geojson.GeoJsonPolygon;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapUtils {

    private static GoogleMapUtils mInstance;

    private GoogleMapUtils() {}

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static GoogleMapUtils sharedInstance() {
        if (mInstance == null) {
            mInstance = new GoogleMapUtils();
        }
        return mInstance;
    }

    public LatLngBounds getLatLngBoundingBox(GeoJsonLayer layer) {
        List<LatLng> latLngList = new ArrayList<>();
        for (GeoJsonFeature feature : layer.getFeatures()) {
            // Features without a geometry add nothing to the box.
            if (feature.hasGeometry()) {
                Geometry geometry = feature.getGeometry();
                // Members of a collection are unpacked one level only. A GeometryCollection nested
                // inside one reaches getCoordinatesFromGeometry, which has no case for it and
                // contributes no points.
                if (geometry.getGeometryType().equals("GeometryCollection")) {
                    GeoJsonGeometryCollection geometryCollection = (GeoJsonGeometryCollection) geometry;
                    for (Geometry oneGeometry : geometryCollection.getGeometries()) {
                        latLngList.addAll(getCoordinatesFromGeometry(oneGeometry));
                    }
                } else {
                    latLngList.addAll(getCoordinatesFromGeometry(geometry));
                }
            }
        }
        // The builder grows its box to cover each point included.
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        // Stays null when build fails, for example when the layer has no features with
        // coordinates. Callers must handle a null result.
        LatLngBounds latLngBounds = null;

        try {
            latLngBounds = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLngBounds;
    }

    /**
     * Switches on the GeoJSON type name. A type not listed here falls through the switch and
     * yields an empty list.
     */
    public List<LatLng> getCoordinatesFromGeometry(Geometry geometry) {
        List<LatLng> latLngList = new ArrayList<>();
        switch (geometry.getGeometryType()) {
            case "Point":
                GeoJsonPoint point = (GeoJsonPoint) geometry;
                latLngList.add(point.getCoordinates());
                break;
            case "MultiPoint":
                GeoJsonMultiPoint multiPoint = (GeoJsonMultiPoint) geometry;
                for (GeoJsonPoint point1 : multiPoint.getPoints()) {
                    latLngList.add(point1.getCoordinates());
                }
                break;
            case "LineString":
                GeoJsonLineString lineString = (GeoJsonLineString) geometry;
                latLngList.addAll(lineString.getCoordinates());
                break;
            case "MultiLineString":
                GeoJsonMultiLineString multiLineString = (GeoJsonMultiLineString) geometry;
                for (GeoJsonLineString lineString1 : multiLineString.getLineStrings()) {
                    latLngList.addAll(lineString1.getCoordinates());
                }
                break;
            case "Polygon":
                GeoJsonPolygon polygon = (GeoJsonPolygon) geometry;
                // Every ring is added, holes included. The holes lie inside the outer ring, so
                // they do not widen the bounds.
                for (List<LatLng> latLngs : polygon.getCoordinates()) {
                    latLngList.addAll(latLngs);
                }
                break;
            case "MultiPolygon":
                GeoJsonMultiPolygon multiPolygon = (GeoJsonMultiPolygon) geometry;
                for (GeoJsonPolygon polygon1 : multiPolygon.getPolygons()) {
                    // Each polygon of the multipolygon adds all of its rings, in the same way as
                    // the single Polygon case.
                    for (List<LatLng> latLngs : polygon1.getCoordinates()) {
                        latLngList.addAll(latLngs);
                    }
                }
                break;
        }
        return latLngList;
    }
}
