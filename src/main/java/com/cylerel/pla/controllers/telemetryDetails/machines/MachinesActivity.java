/*
 * Lists machines and reacts to a tap according to the reason the screen was opened for. Callers
 * build the intent with getActivityIntent, passing one of the REASON constants. prepareUI reads
 * that reason, sets the action bar title and connects pull-to-refresh to the presenter, both on
 * creation and when an existing instance receives a new intent. The presenter fills the list
 * through updateMachines and controls the swipe spinner through showProgressDialog. Only the
 * telemetry-details reason leads anywhere on a tap.
 */
package com.cylerel.pla.controllers.telemetryDetails.machines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.controllers.telemetryDetails.TelemetryDetailsActivity;
import com.cylerel.pla.helpers.decoration.SimpleDividerItemDecoration;
import com.cylerel.pla.mobilelab.architecture.BaseActivity;
import com.cylerel.pla.models.database.entities.Machine;

import java.util.List;

public class MachinesActivity extends BaseActivity<MachinesPresenter>
        implements MachinesAdapter.MachineClickListener {

    public static final int REASON_CHECK_TELEMETRY_DETAILS = 0;
    public static final int REASON_SCHEDULE_SERVICE = 1;
    public static final int REASON_NEED_ASSISTANCE = 2;
    public static final int REASON_URGENT_CALL = 3;
    public static final int REASON_CREATE_PRE_APPLICATION = 4;

    /**
     * The extra key is prefixed with the class name so it is unlikely to clash with other extras
     * in the same intent.
     */
    public static String EXTRA_MACHINE_SELECTION_REASON = MachinesActivity.class.getName() + ".extra_reason";

    @BindView(R.id.recycler_view_machines) RecyclerView machinesRecyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set in prepareUI from the intent, and defaults to REASON_CHECK_TELEMETRY_DETAILS when the
     * extra is absent.
     */
    private int selectionReason;

    public static Intent getActivityIntent(Context context, int reason){
        Intent intent = new Intent(context, MachinesActivity.class);
        // REORDER_TO_FRONT brings an existing instance forward; onNewIntent reads the new
        // selectionReason there.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(EXTRA_MACHINE_SELECTION_REASON, reason);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machines);
        prepareUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before prepareUI, which reads getIntent; without it the old reason
        // and title would remain.
        setIntent(intent);
        prepareUI();
    }

    @Override
    public MachinesPresenter createPresenter() {
        return new MachinesPresenter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgressDialog(boolean show) {
        swipeRefreshLayout.setRefreshing(show);
    }

    @Override
    public void onMachineClicked(Machine machine) {
        // Only this reason acts on a tap; for the other reasons the method returns without doing
        // anything.
        if(selectionReason == REASON_CHECK_TELEMETRY_DETAILS) {
            goToTelemetryDetails(machine);
        }
    }

    private void prepareUI() {
        // This runs on every prepareUI call, but setting a listener replaces the previous one, so
        // repeated calls do not stack listeners.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refreshMachines());
        selectionReason = getIntent().getIntExtra(EXTRA_MACHINE_SELECTION_REASON, REASON_CHECK_TELEMETRY_DETAILS);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            // Fallback title used when the reason matches none of the five cases, for example if a
            // caller passes 7.
            int title = R.string.telemetry;
            switch (selectionReason) {
                case REASON_CHECK_TELEMETRY_DETAILS:
                    title = R.string.action_tracking;
                    break;
                case REASON_SCHEDULE_SERVICE:
                    title = R.string.action_schedule_service;
                    break;
                case REASON_NEED_ASSISTANCE:
                    title = R.string.solve_problem;
                    break;
                case REASON_URGENT_CALL:
                    title = R.string.machine_is_not_working;
                    break;
                case REASON_CREATE_PRE_APPLICATION:
                    title = R.string.pre_application;
            }
            supportActionBar.setTitle(title);
        }
    }

    public void updateMachines(List<Machine> machines){
        // Each call builds a new adapter from the given list and sets it with a vertical
        // LinearLayoutManager. The presenter calls this on every non-empty update.
        machinesRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        MachinesAdapter machinesAdapter = new MachinesAdapter(machines, this);
        machinesRecyclerView.setAdapter(machinesAdapter);
        machinesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void goToTelemetryDetails(Machine machine){
        startActivity(TelemetryDetailsActivity.getActivityIntent(this, machine));
    }
}
