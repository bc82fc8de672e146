/*
 * Shows a machine's GeoJSON map data and its latest position on a Google satellite map inside a
 * MapView. Callers ask for a mode and date range through requestMapMode, which either redraws the
 * cached GeoJSON or stores the parameters and has MapFragmentPresenter fetch new data. The
 * presenter hands the response back through showMap, which builds and styles a GeoJsonLayer in an
 * AsyncTask, adds it on the main thread and frames the camera on it. Position updates arrive
 * separately through updateMachineLocation, which keeps a single marker. The map field is set only
 * when the getMapAsync callback runs, so the methods that use it depend on that callback having
 * happened first.
 */
package com.cylerel.pla.controllers.map;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.managers.business.MachineDataHandler;
import com.cylerel.pla.mobilelab.architecture.BaseFragment;
import com.cylerel.pla.mobilelab.utils.GoogleMapUtils;
import com.cylerel.pla.mobilelab.utils.GsonHelper;
import com.cylerel.pla.models.database.entities.Machine;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MapFragment extends BaseFragment<MapFragmentPresenter> {

    @Override public int getLayout() {
        return R.layout.fragment_map;
    }

    /**
     * Argument key prefixed with the class name; newInstance writes the machine JSON under it and
     * onCreateView reads it back.
     */
    private static final String EXTRA_MACHINE = MapFragment.class.getName() + ".EXTRA_MACHINE";

    private Machine machine;
    /**
     * Built from the machine in onCreateView; it computes min/max values from each new GeoJSON and
     * styles individual features in historical mode.
     */
    MachineDataHandler dataHandler;

    @BindView(R.id.mapview) MapView mapView;
    /**
     * Null until the getMapAsync callback in initializeUi delivers the map.
     */
    GoogleMap map;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    /**
     * Created on the first position update and then reused, so at most one position marker exists.
     */
    Marker currentPositionMarker;

    /**
     * Starts at -1, which matches neither mode constant; it holds the mode of the last fetch, not
     * of a cached redraw.
     */
    int mapMode = -1;

    /**
     * Together with dateTo, the range of the last fetch; compared against new requests to decide
     * whether the cache can be reused.
     */
    String dateFrom;

    String dateTo;
    String propertyToShow;
    /**
     * Last GeoJSON string drawn, used as the cache by requestMapMode; set in the background task.
     */
    String currentGeoJson;
    LatLng currentMachinePosition;

    /**
     * Layer currently built for the map; removed and replaced on every draw.
     */
    GeoJsonLayer geoJsonLayer;

    // Performance logging
    long requestStartMillis = 0;
    long lastLogMillis = 0;

    /**
     * Stores the machine as JSON in the fragment arguments, so it is present again when the
     * fragment is recreated from its arguments.
     */
    public static MapFragment newInstance(final Machine machine) {
        MapFragment f = new MapFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MACHINE, GsonHelper.toJson(machine));
        f.setArguments(args);
        return f;
    }

    @Override public MapFragmentPresenter createPresenter() {
        return new MapFragmentPresenter();
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fails fast without a machine argument; mapView.onCreate must run before getMapAsync so the
     * MapView lifecycle is started.
     */
    @Override public void onCreateView(final View view, final Bundle savedInstanceState) {
        if (getArguments() == null || getArguments().getString(EXTRA_MACHINE) == null) {
            throw new RuntimeException("Machine was not provided?");
        }
        machine = GsonHelper.fromJson(getArguments().getString(EXTRA_MACHINE), Machine.class);
        dataHandler = new MachineDataHandler(machine);
        mapView.onCreate(savedInstanceState);
        initializeUi();
    }

    private void initializeUi() {
        // Disables the toolbar, rotation and tilt, and uses satellite imagery; the map field is
        // assigned only after this configuration.
        mapView.getMapAsync(googleMap -> {
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setRotateGesturesEnabled(false);
            googleMap.getUiSettings().setTiltGesturesEnabled(false);
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            map = googleMap;
        });
    }

    /**
     * Example: two calls with mode 3 and the same dates fetch once, and the second redraws the
     * cached GeoJSON with no network request. propertyToShow is updated even on a cache hit, so a
     * new property is restyled from the cached data.
     */
    public void requestMapMode(int mapMode, String property, String dateFrom, String dateTo) {
        this.propertyToShow = property;
        // Si el mapa mode que estoy solicitando es el mismo que tengo cache y las fechas son iguales
        if (currentGeoJson != null && this.mapMode == mapMode && this.dateFrom.equals(dateFrom) && this.dateTo.equals(dateTo)) {
            showMap(currentGeoJson);
        } else {
            this.mapMode = mapMode;
            this.dateFrom = dateFrom;
            this.dateTo = dateTo;
            presenter.reloadMapData(mapMode, dateFrom, dateTo); // Request from internet
        }
    }

    public void requestMachinePositionUpdate() {
        presenter.reloadMachinePosition();
    }

    /**
     * In historical mode the position marker is hidden before drawing. A null GeoJSON returns
     * early after the progress bar is shown.
     */
    public void showMap(String geoJson) {
        if (mapMode == MapConfiguratorPresenter.HISTORICAL_MAP_MODE && currentPositionMarker != null) {
            currentPositionMarker.setVisible(false);
        }
        showProgressDialog(true);
        if (geoJson == null) return;
        // The old layer is removed first so successive draws do not stack layers on the map.
        if (geoJsonLayer != null) {
            geoJsonLayer.removeLayerFromMap();
            __logMessage("After removing layers from map");
        }
        new ShowJsonInMapTask().execute(geoJson);
    }

    /**
     * Builds and styles the layer off the main thread; onPostExecute adds it to the map and
     * centers it on the main thread.
     */
    private class ShowJsonInMapTask extends AsyncTask<String, Integer, GeoJsonLayer> {

        @Override protected GeoJsonLayer doInBackground(final String... params) {
            String geoJsonString = params[0];
            try {
                // The strings are compared by reference: the cached string passed back by
                // requestMapMode is the same object, so the min/max recomputation is skipped,
                // while each new response string is a different object.
                if (currentGeoJson != geoJsonString) {
                    currentGeoJson = geoJsonString;
                    dataHandler.setMaxMinValues(currentGeoJson);
                }
                __logMessage("Before creating geoJsonLayer");
                // If parsing throws, the assignment does not happen and the field keeps its
                // earlier value, which is then returned.
                geoJsonLayer = new GeoJsonLayer(map, new JSONObject(geoJsonString));
                __logMessage("After creating geoJsonLayer");
                // Only historical mode gets per-feature styling from dataHandler for
                // propertyToShow. Real-time mode gets uniform 2-pixel lines and a translucent
                // white polygon fill.
                if (presenter.shouldApplyStyles(mapMode)) {
                    __logMessage("Before applying styles");
                    for (GeoJsonFeature feature : geoJsonLayer.getFeatures()) {
                        dataHandler.applyPolygonStyle(propertyToShow, feature);
                    }
                    __logMessage("After applying styles");
                } else {
                    geoJsonLayer.getDefaultLineStringStyle().setLineStringWidth(2);
                    geoJsonLayer.getDefaultLineStringStyle().setPolygonStrokeWidth(2);
                    geoJsonLayer.getDefaultPolygonStyle().setStrokeWidth(2);
                    geoJsonLayer.getDefaultPolygonStyle().setFillColor(ContextCompat.getColor(getContext(), R.color.white88Transparent));
                }
            } catch (JSONException e) {
                Timber.e(e);
                e.printStackTrace();
            }
            return geoJsonLayer;
        }

        @Override protected void onPostExecute(final GeoJsonLayer layer) {
            super.onPostExecute(layer);
            // A null layer only happens when no layer has ever been built; the progress bar is
            // hidden and nothing is drawn.
            if (layer == null) {
                showProgressDialog(false);
                return;
            }
            __logMessage("Before Adding layer");
            layer.addLayerToMap();
            __logMessage("After adding layer");
            centerMap(layer);
            showProgressDialog(false);
        }
    }

    /**
     * Returns two elapsed times in seconds: since requestStartMillis and since lastLogMillis. For
     * example, 1500 ms after the request start the first value reads "1.50secs".
     */
    public String __getTimeDiff() {
        long now = new Date().getTime();
        String time = String.format(Locale.US, "%.2fsecs %.2fsecs", (now - requestStartMillis) / 1000f, (now - lastLogMillis) / 1000f);
        lastLogMillis = 0;
        return time;
    }

    public void __logMessage(String text) {
        Timber.d("PERFORMANCE - %s %s ", __getTimeDiff(), text);
    }


    /**
     * Null positions are ignored. The first call adds the marker and later calls move it, and it
     * is always made visible again. The camera zooms to level 18 on the position only when no
     * layer exists and the mode is not historical; otherwise centerMap frames the layer.
     */
    public void updateMachineLocation(LatLng latLng) {
        if (latLng == null) return;
        if (currentPositionMarker == null) {
            currentPositionMarker = map.addMarker(new MarkerOptions().position(latLng));
        } else {
            currentPositionMarker.setPosition(latLng);
        }
        currentPositionMarker.setVisible(true);
        // Move camera to this position
        if (geoJsonLayer == null && mapMode != MapConfiguratorPresenter.HISTORICAL_MAP_MODE) {
            // If No geojson layer loaded then we can just change de location (Real Time mode)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
    }

    /**
     * Fits the camera to the layer's bounding box from GoogleMapUtils with 80 pixels of padding,
     * and animates only when bounds were obtained.
     */
    private void centerMap(final GeoJsonLayer layer) {
        LatLngBounds bounds = GoogleMapUtils.sharedInstance().getLatLngBoundingBox(layer);
        if (currentMachinePosition != null) {
            bounds.including(currentMachinePosition);
        }
        if (bounds != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 80));
        }
    }

    /**
     * Hides rather than deletes: currentGeoJson and the stored mode and dates stay, so the same
     * request afterwards redraws from the cache.
     */
    public void clearMap() {
        if (geoJsonLayer != null) geoJsonLayer.removeLayerFromMap();
        if (currentPositionMarker != null) currentPositionMarker.setVisible(false);
    }

    public Machine getMachine() {
        return machine;
    }

    /**
     * Toggles the inline progress bar between VISIBLE and GONE instead of showing a dialog.
     */
    @Override public void showProgressDialog(final boolean isShowing) {
        progressBar.setVisibility(isShowing ? View.VISIBLE : View.GONE);
    }

    public void showShortMessage(final String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * MapView requires the host to forward each lifecycle event; the destroy forward checks for
     * null because the bound view can already be cleared.
     */
    @Override public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
