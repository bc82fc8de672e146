/*
 * Shows one machine, passed in as JSON, under two tabs that swap the fragment in R.id.container.
 * Tab changes go through showTab, which clears any hour details from the back stack before placing
 * the tab's fragment. The hour statistics fragment calls back through HourStatSelectedListener,
 * either to push an hour's details on the back stack or to open the web map for that hour. After a
 * recreation, prepareUI reads the fragment left in the container to decide which tab starts
 * selected.
 */
package com.cylerel.pla.controllers.telemetryDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.controllers.map.WebViewMapActivity;
import com.cylerel.pla.controllers.telemetryDetails.hourStatsList.HourStatSelectedListener;
import com.cylerel.pla.controllers.telemetryDetails.hourStatsListPager.HourStatsListPagerFragment;
import com.cylerel.pla.controllers.telemetryDetails.hourStatsPager.HourStatsPagerFragment;
import com.cylerel.pla.controllers.telemetryDetails.machineDetails.LatestInfoFragment;
import com.cylerel.pla.mobilelab.architecture.BaseActivity;
import com.cylerel.pla.mobilelab.utils.GsonHelper;
import com.cylerel.pla.models.database.entities.Machine;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;

/**
 * A machine's telemetry in two tabs, its latest info and its hour statistics. A click on an hour
 * opens that hour's details (back returns to the list); a long click opens the web map for that
 * hour.
 */
public class TelemetryDetailsActivity extends BaseActivity<TelemetryDetailsPresenter>
        implements HourStatSelectedListener {

    /**
     * Prefixed with the class name so the key cannot collide with extras for other screens.
     */
    private static final String EXTRA_MACHINE = TelemetryDetailsActivity.class.getName() + ".EXTRA_MACHINE";

    /**
     * These positions match the order in which prepareUI adds the tabs.
     */
    private static final int TAB_LATEST_INFO = 0;
    private static final int TAB_HOUR_STATS = 1;

    /**
     * One hour in milliseconds, 3,600,000. The product fits in an int before it is widened.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;

    @BindView(R.id.tab_layout) TabLayout tabLayout;

    /**
     * Rebuilt from the JSON extra in onCreate, and needed by prepareUI and by every fragment this
     * screen shows.
     */
    private Machine machine;

    public static Intent getActivityIntent(Context context, Machine machine) {
        Intent intent = new Intent(context, TelemetryDetailsActivity.class);
        // The machine travels as a JSON string, so it must be something GsonHelper can write and
        // read back.
        intent.putExtra(EXTRA_MACHINE, GsonHelper.toJson(machine));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telemetry_details);
        // The machine extra is required.
        machine = GsonHelper.fromJson(getIntent().getStringExtra(EXTRA_MACHINE), Machine.class);
        // prepareUI uses the parsed machine for the title, so this order is required.
        prepareUI();
        // After a recreation the fragment manager restores the shown tab itself.
        if (savedInstanceState == null) {
            showTab(TAB_LATEST_INFO);
        }
    }

    @Override
    public TelemetryDetailsPresenter createPresenter() {
        return new TelemetryDetailsPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void prepareUI() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(machine.getDescription());
        }
        // After a recreation this is the restored fragment. Anything other than the latest info
        // means the hour statistics tab starts selected.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.telemetry_latest_info));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.telemetry_hour_stats),
                shown != null && !(shown instanceof LatestInfoFragment));
        // Added after the tabs so that selecting a tab during setup does not call showTab and
        // replace a restored fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Not used
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not used
            }
        });
    }

    private void showTab(int position) {
        // Any position other than TAB_HOUR_STATS shows the latest info.
        Fragment fragment = position == TAB_HOUR_STATS
                ? HourStatsListPagerFragment.newInstance(machine.getId())
                : LatestInfoFragment.newInstance(machine);
        // An hour's details belong to the hour statistics tab, so they close when the tab changes.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onHourStatClicked(Date date) {
        // Put on the back stack so that back removes the details and shows the list again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HourStatsPagerFragment.newInstance(machine.getId(), date))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onHourStatLongClicked(Date date) {
        // Opens a one-hour window starting at the clicked hour, e.g. 10:00 to 11:00.
        startActivity(WebViewMapActivity.getActivityIntent(this, machine, date, new Date(date.getTime() + ONE_HOUR)));
    }
}
