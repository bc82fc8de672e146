/*
 * Fetches data for MapFragment through NetworkManager: the machine's latest info, which yields its
 * position, and the map GeoJSON for a mode and date range. reloadMapData starts both requests,
 * position first, and passes the map JSON to MapFragment.showMap as a string. Each callback checks
 * that the view is still attached before touching it, because responses can arrive after the view
 * has gone. The position is read from the "pos" entry of the info processed by MachinesManager.
 */
package com.cylerel.pla.controllers.map;

import com.cylerel.pla.managers.NetworkManager;
import com.cylerel.pla.managers.business.MachinesManager;
import com.cylerel.pla.managers.network.NetworkCallback;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.models.MachineInfoDto;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class MapFragmentPresenter extends BasePresenter<MapFragment> {

    /**
     * Position parsed from the latest response; null when that response had no readable "pos"
     * entry.
     */
    private LatLng lastMachinePosition;

    /**
     * A response without a position shows a no-data toast, and a found position moves the marker.
     * Errors only hide the progress bar.
     */
    public void reloadMachinePosition() {
        NetworkManager.getInstance().getLastInfo(view.getMachine().getId(), new NetworkCallback<JsonObject>() {
            @Override public void onSuccess(final JsonObject responseData) {
                if (view != null) {
                    view.showProgressDialog(false);
                    lastMachinePosition = getMachinePositionFromJson(responseData);
                    if (lastMachinePosition == null) {
                        view.showShortMessage("No hay datos disponibles para el rango seleccionado.");
                    } else {
                        view.updateMachineLocation(lastMachinePosition);
                    }
                }
            }

            @Override public void onError(final NetworkError error) {
                if (view != null) {
                    view.showProgressDialog(false);
                }
            }
        });
    }

    /**
     * Sets the view's requestStartMillis so that the view's performance log messages measure time
     * from this request.
     */
    public void reloadMapData(int mapMode, String dateFrom, String dateTo) {
        reloadMachinePosition();
        view.showProgressDialog(true);
        view.requestStartMillis = new Date().getTime();
        view.__logMessage("Before request");
        NetworkManager.getInstance().getMap(view.getMachine().getId(), mapMode, dateFrom, dateTo, new com.cylerel.pla.managers.network.NetworkCallback<JsonObject>() {

            @Override public void onSuccess(final JsonObject responseData) {
                if (view != null) {
                    view.__logMessage("After request");

                    // The Gson object is turned back into a string because showMap parses it with
                    // org.json when building the layer.
                    view.showMap(responseData.toString());
                    view.showProgressDialog(false);
                }
            }

            @Override public void onError(final NetworkError error) {
                if (view != null) {
                    Timber.e(getMessageForError(error));
                    view.showProgressDialog(false);
                    view.showShortMessage("No se pudo obtener información histórica");
                }
            }
        });
    }

    /**
     * Returns true only for HISTORICAL_MAP_MODE (3); real-time mode (1) therefore gets the default
     * layer styling.
     */
    public boolean shouldApplyStyles(int mapMode) {
        if (Collections.singletonList(MapConfiguratorPresenter.HISTORICAL_MAP_MODE).contains(mapMode)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Scans every processed entry of type "pos", whose value is a JSON array of latitude then
     * longitude. A later match overwrites an earlier one, and an entry that fails to parse as JSON
     * is logged while the previous result is kept.
     */
    private LatLng getMachinePositionFromJson(JsonObject json) {
        LatLng latLng = null;
        List<MachineInfoDto> machineInfo = MachinesManager.getInstance().processLatestInfo(view.getMachine(), json);
        for (MachineInfoDto machineInfoDto : machineInfo) {
            if (machineInfoDto.getType().equals("pos")) {
                try {
                    JSONArray a = new JSONArray(machineInfoDto.getValue());
                    // Strings longer than 10 characters keep only their first 9, so "-34.6037220"
                    // (11 characters) becomes "-34.60372", while a 10-character string is left
                    // whole.
                    String lat = a.getString(0).length() > 10 ? a.getString(0).substring(0, 9) : a.getString(0);
                    String lon = a.getString(1).length() > 10 ? a.getString(1).substring(0, 9) : a.getString(1);
                    latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return latLng;
    }
}
