/*
 * Shows a machine's latest readings as collapsible groups above a map marker at its last reported
 * position, refreshing every five seconds while resumed. The machine arrives as JSON in the
 * arguments, and the presenter reads it through getMachine and calls showInfo with a flat list of
 * header and value entries. showInfo regroups that list, builds a new adapter each time and
 * re-expands the groups whose titles the expand and collapse callbacks recorded, so a refresh
 * keeps what the user opened. The MapView is fed the fragment's lifecycle calls, as the maps
 * library requires.
 */
package com.cylerel.pla.controllers.telemetryDetails.machineDetails;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylerel.pla.R;
import com.cylerel.pla.controllers.map.WebViewMapActivity;
import com.cylerel.pla.mobilelab.architecture.BaseFragment;
import com.cylerel.pla.mobilelab.utils.GsonHelper;
import com.cylerel.pla.models.MachineInfoDto;
import com.cylerel.pla.models.database.entities.Machine;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LatestInfoFragment extends BaseFragment<LatestInfoPresenter> implements GroupExpandCollapseListener {

    private static String EXTRA_MACHINE = LatestInfoFragment.class.getName() + ".EXTRA_MACHINE";

    @BindView(R.id.mapview)
    MapView mapView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays null until getMapAsync delivers the map, and showInfo skips map updates until then.
     */
    private GoogleMap map;
    /**
     * Created on the first position and moved on later updates, so this code adds only one marker.
     */
    private Marker currentPositionMarker;

    private Machine machine;
    private Timer refreshTimer;

    /**
     * Titles of the groups the user has expanded, each kept once. They are used to restore
     * expansion after showInfo replaces the adapter.
     */
    private List<String> expandedGroups = new ArrayList<>();

    public static LatestInfoFragment newInstance(Machine machine) {
        LatestInfoFragment infoFragment = new LatestInfoFragment();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MACHINE, GsonHelper.toJson(machine));
        infoFragment.setArguments(extras);
        return infoFragment;
    }

    @Override
    public LatestInfoPresenter createPresenter() {
        return new LatestInfoPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_latest_info;
    }

    @Override
    public void onCreateView(View view, @Nullable Bundle savedInstanceState) {
        String machineJSon = getArguments().getString(EXTRA_MACHINE);
        if (machineJSon != null) {
            machine = GsonHelper.fromJson(machineJSon, Machine.class);
        }

        // Pull-to-refresh is turned off, so the layout serves only as the loading spinner driven
        // by showProgressDialog.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.refreshInfo(true);
        });

        // MapView needs the saved state passed to its own onCreate before the map can be
        // requested.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> {
            LatestInfoFragment.this.map = googleMap;
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            map.getUiSettings().setMapToolbarEnabled(false);

            // Tapping anywhere on the map opens the full map screen, as the view-map button does.
            LatestInfoFragment.this.map.setOnMapClickListener(latLng -> goToMapActivity());
        });
    }

    @OnClick(
            value = {
                    R.id.mapview,
                    R.id.view_map_button
            }
    )
    protected void goToMapActivity() {
        // Opens the map screen for this machine and finishes the current activity, so going back
        // does not return here.
        startActivity(WebViewMapActivity.getActivityIntent(getActivity(), machine, null, null));
        getActivity().finish();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        // A new timer is made on each resume, because onPause cancels the previous one and a
        // cancelled Timer cannot be scheduled again.
        configureTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the periodic refresh while the fragment is paused.
        refreshTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void showProgressDialog(boolean show) {
        swipeRefreshLayout.setRefreshing(show);
    }

    public void showInfo(List<MachineInfoDto> machineInfo, LatLng mapPosition) {

        List<MachineInfoAdapter.MachineInfo> chunks = new ArrayList<>();

        // Entries arrive flat: a title entry opens a group, and the entries after it join that
        // group until the next title. Entries before the first title are not kept, because the
        // list is replaced when that title arrives.
        String lastParent = null;
        List<MachineInfoDto> lastChildren = new ArrayList<>();

        for (MachineInfoDto info : machineInfo) {
            if (info.isGroupTitle()) {
                if (lastParent != null) {
                    chunks.add(new MachineInfoAdapter.MachineInfo(lastParent, lastChildren));
                }
                lastParent = info.getTitle();
                lastChildren = new ArrayList<MachineInfoDto>();
            } else {
                lastChildren.add(info);
            }
        }

        // The last group has no later title to close it, so it is added after the loop. An empty
        // input still yields one group with a null title.
        chunks.add(new MachineInfoAdapter.MachineInfo(lastParent, lastChildren));

        MachineInfoAdapter adapter = new MachineInfoAdapter(chunks);
        adapter.setOnGroupExpandCollapseListener(this);
        recyclerView.setAdapter(adapter);

        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // Expands groups again by title, so expansion survives the adapter being replaced on every
        // refresh.
        if (adapter.getGroups().size() > 0 && expandedGroups.size() > 0) {
            for (int i = adapter.getGroups().size() - 1; i >= 0; i--) {
                ExpandableGroup group = (ExpandableGroup) adapter.getGroups().get(i);
                if (expandedGroups.contains(group.getTitle())) {
                    adapter.toggleGroup(group);
                }
            }
        }

        if (mapPosition != null && map != null) {

            if (currentPositionMarker == null) {
                currentPositionMarker = map.addMarker(
                        new MarkerOptions()
                                .position(mapPosition)
                );
            } else {
                currentPositionMarker.setPosition(mapPosition);
            }

            // Zoom level 14 is applied on every update, so each refresh recentres the camera on
            // the machine.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(mapPosition, 14));
        }
    }

    private void configureTimer() {
        // The Handler binds to the thread running onResume. Timer ticks fire on the Timer's own
        // thread and are posted back to that thread before the presenter touches any views.
        final Handler handler = new Handler();

        refreshTimer = new Timer();

        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                            try {
                                // Background refreshes pass false so the spinner does not flash on
                                // every tick. Any exception is only printed.
                                presenter.refreshInfo(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                );
            }
        };

        // The first run is immediate, then one runs every 5000 ms until the timer is cancelled.
        refreshTimer.schedule(doAsynchronousTask, 0, 5000);
    }

    public Machine getMachine() {
        return machine;
    }

    @Override
    public void onGroupExpanded(ExpandableGroup group) {
        // The contains check keeps each title at most once, since titles are the keys used to
        // restore expansion.
        if (!expandedGroups.contains(group.getTitle()))
            expandedGroups.add(group.getTitle());
    }

    @Override
    public void onGroupCollapsed(ExpandableGroup group) {
        if (expandedGroups.contains(group.getTitle()))
            expandedGroups.remove(group.getTitle());
    }
}
