/*
 * Shows machine info as an expandable list. Each MachineInfo group becomes a title row whose arrow
 * switches between down and up as the group collapses or expands. Each MachineInfoDto item inside
 * a group becomes a detail row. The base adapter creates holders from the two layouts and calls
 * the bind methods with the group and the child's index, which the child binder uses to fetch the
 * item. Detail text comes from MachinesManager rather than from the item directly.
 */
package com.cylerel.pla.controllers.telemetryDetails.machineDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylerel.pla.R;
import com.cylerel.pla.managers.business.MachinesManager;
import com.cylerel.pla.models.MachineInfoDto;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class MachineInfoAdapter extends ExpandableRecyclerViewAdapter<MachineInfoAdapter.ViewHolder, MachineInfoAdapter.DetailViewHolder> {

    private static final int VIEW_TYPE_GROUP_TITLE = 0;
    private static final int VIEW_TYPE_INFO = 1;

    public MachineInfoAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_machine_group_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public DetailViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_machine_info, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(DetailViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The cast to MachineInfo assumes every group passed to the constructor is a MachineInfo,
        // and any other ExpandableGroup type throws ClassCastException here. childIndex is the
        // item's place within its own group: for example, the third row under a group is index 2.
        holder.setDetails((MachineInfoDto) ((MachineInfo) group).getItems().get(childIndex));
    }

    @Override
    public void onBindGroupViewHolder(ViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setTitle(group);
    }

    public class ViewHolder extends GroupViewHolder {

        @BindView(R.id.text_description) TextView descriptionTextView;
        @BindView(R.id.main_layout) View mainLayout;
        @BindView(R.id.arrow) ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView, and they stay null until
            // it runs.
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(ExpandableGroup group) {
            descriptionTextView.setText(group.getTitle());
        }

        @Override
        public void collapse() {
            // The base collapse runs first, then the arrow is set to point down to show the group
            // can be opened; expand does the reverse.
            super.collapse();
            arrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_36dp);
        }

        @Override
        public void expand() {
            super.expand();
            arrow.setImageResource(R.drawable.ic_keyboard_arrow_up_black_36);
        }
    }

    public class DetailViewHolder extends ChildViewHolder {

        @BindView(R.id.text_description) TextView descriptionTextView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setDetails(MachineInfoDto details){
            descriptionTextView.setText(MachinesManager.getInstance().getFullDescription(details));
        }
    }

    /**
     * The cast in onBindChildViewHolder depends on groups being of this type.
     */
    public static class MachineInfo extends ExpandableGroup<MachineInfoDto> {

        public MachineInfo(String title, List<MachineInfoDto> items) {
            super(title, items);
        }
    }
}
