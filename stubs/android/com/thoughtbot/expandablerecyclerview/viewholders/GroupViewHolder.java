// Stand-in for com.thoughtbot:expandablerecyclerview (not served here): a small working replacement of the members this app calls; not the library's code.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a group row. The adapter makes a click on {@code itemView} toggle the group, and
 * calls {@link #expand()} or {@link #collapse()} whenever the row is bound or its group toggles, so
 * subclasses can show the state (e.g. an arrow).
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        // This constructor sets no click listener, unlike the library's GroupViewHolder; the
        // adapter wires itemView's click instead.
        super(itemView);
    }

    /** Called when this row's group is (or is shown as) expanded. Nothing to do by default. */
    public void expand() {
    }

    /** Called when this row's group is (or is shown as) collapsed. Nothing to do by default. */
    public void collapse() {
    }
}
