/*
 * Fetches a machine's latest readings and turns them into the grouped, titled list and the map
 * position that LatestInfoFragment shows. The raw JSON is cached in info, so attaching a view
 * again redraws from the cache, while refreshInfo, called on create and by the fragment, requests
 * fresh data. processInfo sorts the entries from MachinesManager by group number and puts a header
 * taken from the machine's data description before each non-empty group. It also takes the map
 * position from value entries of type pos.
 */
package com.cylerel.pla.controllers.telemetryDetails.machineDetails;

import com.cylerel.pla.managers.NetworkManager;
import com.cylerel.pla.managers.business.MachinesManager;
import com.cylerel.pla.managers.network.NetworkCallback;
import com.cylerel.pla.managers.network.NetworkError;
import com.cylerel.pla.mobilelab.architecture.BasePresenter;
import com.cylerel.pla.models.MachineInfoDto;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LatestInfoPresenter extends BasePresenter<LatestInfoFragment> {

    private JsonObject info;

    @Override
    public void onCreate() {
        prepareData();
    }

    @Override
    public void onViewAttached() {
        if (info != null) {
            processInfo();
        } else {
            prepareData();
        }
    }

    private void prepareData() {
        refreshInfo(true);
    }

    /**
     * Callers need an attached view, because both the loading flag and the machine id come from
     * it. Only the callbacks check for a detached view.
     */
    public void refreshInfo(boolean showLoading) {
        if (showLoading) {
            view.showProgressDialog(true);
        }
        long machineId = view.getMachine().getId();
        NetworkManager.getInstance().getLastInfo(machineId, new NetworkCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Cached before processing so that a later attach can redraw without a new
                // request.
                info = jsonObject;
                processInfo();
                if (view != null) {
                    view.showProgressDialog(false);
                }
            }

            @Override
            public void onError(NetworkError error) {
                if (view != null) {
                    view.showProgressDialog(false);
                }
            }
        });
    }

    private void processInfo() {
        if (view != null) {

            // Group titles are keyed by the group number as a string, for example "2". When no
            // titles are defined, nothing is shown.
            JsonObject groups = view.getMachine().getDataDescription().getAsJsonObject("groups");

            if (groups.size() > 0) {

                List<MachineInfoDto> machineInfoDto =
                        MachinesManager.getInstance().processLatestInfo(
                                view.getMachine(),
                                info
                        );

                Map<Integer, List<MachineInfoDto>> machineInfoDtoMap = new HashMap<>();

                // Buckets exist only for groups 0 to 5, and entries with no group go to 0.
                for (int i = 0; i <= 5; i++) {
                    machineInfoDtoMap.put(i, new ArrayList<>());
                }

                for (MachineInfoDto infoDto : machineInfoDto) {
                    machineInfoDtoMap.get(infoDto.getGroup() != null ? infoDto.getGroup() : 0).add(infoDto);
                }

                List<MachineInfoDto> withTitle = new ArrayList<>();
                LatLng currentPosition = null;

                // Buckets are read in number order, so the output is ordered by group and then by
                // the order MachinesManager returned. A group without a title gets "--".
                for (int i = 0; i <= 5; i++) {
                    if (machineInfoDtoMap.get(i).size() > 0) {
                        String title = groups.has(String.valueOf(i)) ? groups.get(String.valueOf(i)).getAsString() : "--";
                        withTitle.add(new MachineInfoDto(title, true));
                    }
                    for (MachineInfoDto child : machineInfoDtoMap.get(i)) {
                        withTitle.add(child);
                        // A position value is a JSON array of latitude then longitude. A text
                        // longer than 10 characters is cut to its first 9 before parsing. With
                        // several pos entries, the last one read wins, and a malformed array is
                        // printed and leaves the earlier position in place.
                        if (child.getType().equals("pos")) {
                            try {
                                JSONArray array = new JSONArray(child.getValue());

                                String lat = array.getString(0).length() > 10 ? array.getString(0).substring(0, 9) : array.getString(0);
                                String lng = array.getString(1).length() > 10 ? array.getString(1).substring(0, 9) : array.getString(1);
                                currentPosition = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // currentPosition may be null, and in that case the fragment leaves the map
                // unchanged.
                view.showInfo(withTitle, currentPosition);
            }
        }
    }
}
