/*
 * Holds one machine row. create inflates the row layout and builds the holder, and bindTo shows
 * the machine's description and passes clicks to the listener. With the constructor private,
 * create is the only way to make a holder.
 */
package com.cylerel.pla.controllers.telemetryDetails.machines;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylerel.pla.R;
import com.cylerel.pla.models.database.entities.Machine;

class MachineViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_description) TextView descriptionTextView;

    private MachineViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bindTo(final Machine machine, final MachinesAdapter.MachineClickListener listener){

        descriptionTextView.setText(machine.getDescription());
        // The lambda captures this machine, so a recycled holder reports the machine from its most
        // recent bindTo.
        itemView.setOnClickListener(view -> listener.onMachineClicked(machine));
    }

    static MachineViewHolder create(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_machine, parent, false);
        return new MachineViewHolder(view);
    }
}
