// Stand-in for com.thoughtbot:expandablerecyclerview (not served here): a small working replacement of the members this app calls; not the library's code.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Shows a list of groups as a flat list: one row per group, followed by one row per item of each
 * expanded group. All groups start collapsed; a click on a group row toggles it.
 */
@SuppressWarnings("rawtypes") // the group type is raw in the API the app overrides
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of group rows. */
    public static final int GROUP_VIEW_TYPE = 2;
    /** View type of child rows. */
    public static final int CHILD_VIEW_TYPE = 1;

    /** Payload of a rebind that only refreshes a group row's expanded/collapsed look. */
    private static final Object EXPAND_STATE_PAYLOAD = new Object();

    private final List<? extends ExpandableGroup> groups;
    /**
     * Expanded groups are matched by object identity; the library's adapter keeps one flag per
     * group index instead, and also offers onSaveInstanceState and onRestoreInstanceState to keep
     * them across recreation, which this adapter lacks, so every group starts collapsed again.
     */
    private final Set<ExpandableGroup> expanded = Collections.newSetFromMap(new IdentityHashMap<>());
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups == null ? Collections.<ExpandableGroup>emptyList() : groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /** The listener told after each expansion or collapse. */
    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    /** The groups, as given to the constructor. */
    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    /**
     * Expands a collapsed group or collapses an expanded one (a group not in this adapter is left
     * alone), and returns whether it is expanded now.
     */
    public boolean toggleGroup(ExpandableGroup group) {
        return toggle(group, null);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ExpandableGroup group : groups) {
            count += 1 + (expanded.contains(group) ? group.getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP_VIEW_TYPE : CHILD_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP_VIEW_TYPE) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> onGroupRowClicked(holder));
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        ExpandableGroup group = groups.get(location[0]);
        if (location[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            showState(groupHolder, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, location[1]);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof GroupViewHolder && !payloads.isEmpty() && allStatePayloads(payloads)) {
            showState((GroupViewHolder) holder, groups.get(locate(position)[0]));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private void onGroupRowClicked(GroupViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
            return;
        }
        int[] location = locate(position);
        if (location[1] < 0) {
            toggle(groups.get(location[0]), holder);
        }
    }

    /**
     * Flips the group's state, tells RecyclerView which child rows came or went, updates the group
     * row's look (directly for a clicked holder, else through a rebind) and tells the listener.
     */
    private boolean toggle(ExpandableGroup group, GroupViewHolder clickedHolder) {
        int groupPosition = flatPositionOf(group);
        if (groupPosition < 0) {
            return expanded.contains(group);
        }
        boolean nowExpanded = !expanded.contains(group);
        int childCount = group.getItemCount();
        if (nowExpanded) {
            expanded.add(group);
            if (childCount > 0) {
                notifyItemRangeInserted(groupPosition + 1, childCount);
            }
        } else {
            expanded.remove(group);
            if (childCount > 0) {
                notifyItemRangeRemoved(groupPosition + 1, childCount);
            }
        }
        if (clickedHolder != null) {
            showState(clickedHolder, group);
        } else {
            notifyItemChanged(groupPosition, EXPAND_STATE_PAYLOAD);
        }
        if (expandCollapseListener != null) {
            if (nowExpanded) {
                expandCollapseListener.onGroupExpanded(group);
            } else {
                expandCollapseListener.onGroupCollapsed(group);
            }
        }
        return nowExpanded;
    }

    private void showState(GroupViewHolder holder, ExpandableGroup group) {
        if (expanded.contains(group)) {
            holder.expand();
        } else {
            holder.collapse();
        }
    }

    private static boolean allStatePayloads(List<Object> payloads) {
        for (Object payload : payloads) {
            if (payload != EXPAND_STATE_PAYLOAD) {
                return false;
            }
        }
        return true;
    }

    /** The flat position of the group's row, or -1 when the group is not in this adapter. */
    private int flatPositionOf(ExpandableGroup group) {
        int position = 0;
        for (ExpandableGroup candidate : groups) {
            if (candidate == group) {
                return position;
            }
            position += 1 + (expanded.contains(candidate) ? candidate.getItemCount() : 0);
        }
        return -1;
    }

    /** {group index, child index} of a flat position; the child index is -1 for a group row. */
    private int[] locate(int flatPosition) {
        int position = 0;
        for (int i = 0; i < groups.size(); i++) {
            ExpandableGroup group = groups.get(i);
            if (flatPosition == position) {
                return new int[] {i, -1};
            }
            int children = expanded.contains(group) ? group.getItemCount() : 0;
            if (flatPosition <= position + children) {
                return new int[] {i, flatPosition - position - 1};
            }
            position += 1 + children;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition + ", item count " + getItemCount());
    }
}
