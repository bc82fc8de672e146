// Stand-in for com.thoughtbot:expandablerecyclerview (not served here): a small working replacement of the members this app calls; not the library's code.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of one child row (one item of an expanded group). */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
