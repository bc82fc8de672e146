/*
 * Supplies a list of machines to a RecyclerView, one MachineViewHolder row each, and gives every
 * row the same click listener. refresh replaces the whole contents and redraws all rows.
 */
package com.cylerel.pla.controllers.telemetryDetails.machines;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.pla.models.database.entities.Machine;

import java.util.ArrayList;
import java.util.List;

public class MachinesAdapter extends RecyclerView.Adapter<MachineViewHolder> {

    /**
     * The adapter keeps its own copy of the elements, so later changes to the caller's list do not
     * appear until refresh is called.
     */
    private final List<Machine> machines = new ArrayList<>();
    private final MachineClickListener listener;

    public MachinesAdapter(MachineClickListener listener) {
        this.listener = listener;
    }

    MachinesAdapter(List<Machine> machines, MachineClickListener listener){
        refresh(machines);
        this.listener = listener;
    }

    @Override
    public MachineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MachineViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final MachineViewHolder viewHolder, int position) {
        viewHolder.bindTo(machines.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return machines.size();
    }

    public void refresh(List<Machine> machines){
        // Clearing before addAll replaces the contents rather than appending to them. An empty
        // list leaves zero rows, and a null list throws from addAll.
        this.machines.clear();
        this.machines.addAll(machines);
        notifyDataSetChanged();
    }

    public interface MachineClickListener {
        void onMachineClicked(Machine machine);
    }
}
