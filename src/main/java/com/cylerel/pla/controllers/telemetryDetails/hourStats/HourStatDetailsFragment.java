/*
 * Shows the stats of a single hour. newInstance stores the given HourStatsDto as JSON in the
 * fragment arguments, and onCreate reads it back into currentHourStats. Then onCreateView fills
 * the header with the formatted date and fills a grid with one StatsAdapter cell per stat. The
 * presenter adds no behaviour.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStats;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.controllers.telemetryDetails.hourStatsList.StatsAdapter;
import com.cylerel.pla.mobilelab.architecture.BaseFragment;
import com.cylerel.pla.mobilelab.utils.GsonHelper;
import com.cylerel.pla.mobilelab.utils.ui.UiUtils;
import com.cylerel.pla.models.HourStatsDto;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class HourStatDetailsFragment extends BaseFragment<HourStatDetailsPresenter> {

    /**
     * Bundle key for the JSON stats, prefixed with the class name so the key is unique to this
     * class.
     */
    private static String EXTRA_MACHINE_STATS = HourStatDetailsFragment.class.getName() + ".EXTRA_MACHINE_STATS";

    /**
     * Formats day/month and then the 24-hour hour followed by a literal "hs": 5 March at 14:30
     * becomes "05/03, 14hs".
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM, HH'hs'", Locale.US);

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.text_current_time)
    TextView currentTimeTextView;


    /**
     * Deserialized copy of the stats passed to newInstance, filled in onCreate and read by
     * initializeUi.
     */
    HourStatsDto currentHourStats;


    /**
     * The stats are serialized to a string in the arguments, so they come back when Android
     * recreates the fragment from its arguments.
     */
    public static HourStatDetailsFragment newInstance(HourStatsDto stats) {
        HourStatDetailsFragment fragment = new HourStatDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MACHINE_STATS, GsonHelper.toJson(stats));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment created without newInstance has no arguments, so it fails here instead of at
        // the first use of currentHourStats.
        if (getArguments() == null)
            throw new RuntimeException("MachineId was not provided?");

        currentHourStats = GsonHelper.fromJson(getArguments().getString(EXTRA_MACHINE_STATS), HourStatsDto.class);
    }

    public HourStatDetailsPresenter createPresenter() {
        return new HourStatDetailsPresenter();
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_hour_stat_details;
    }


    @Override
    public void onCreateView(View v, Bundle savedInstanceState) {
        initializeUi();
    }

    private void initializeUi() {
        currentTimeTextView.setText(dateFormatter.format(currentHourStats.getDate()));
        // StatsAdapter is also used by HourStatsAdapter with a horizontal row layout; here it gets
        // the grid cell layout.
        StatsAdapter adapter = new StatsAdapter(currentHourStats.getStats(), R.layout.row_single_hour_stat_grid);

        //Calculate the number of elements per row:
        //portrait phones display 3 elements per row, every other screen 5 elements per row
        if (recyclerView.getLayoutManager() == null) {
            int maxNumberofElements = UiUtils.isPortraitPhone(getActivity()) ? 3 : 5;
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), maxNumberofElements));
        }
        // The layout manager is only created when absent, so a RecyclerView that already has one
        // keeps its column count, while the adapter is replaced on every call.
        recyclerView.setAdapter(adapter);
    }

}
