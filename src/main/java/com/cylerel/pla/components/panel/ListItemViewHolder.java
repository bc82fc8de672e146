/*
 * Holds one panel row: a horizontally scrolling RecyclerView of cells and a separate frame for the
 * first column, inflated from the row layout.
 */
package com.cylerel.pla.components.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylerel.pla.R;

class ListItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rvLine)
    RecyclerView rvLine;

    @BindView(R.id.flFirstColumn)
    FrameLayout flFirstColumn;

    /**
     * Not assigned here; whoever fills flFirstColumn keeps that column's holder in this field.
     */
    public RecyclerView.ViewHolder firstColumnVH;

    /**
     * Private, so holders come only from create, which inflates the matching layout.
     */
    private ListItemViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The horizontal layout manager lays a row's cells out side by side.
        rvLine.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public static ListItemViewHolder create(final ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listitem_content, parent, false);
        return new ListItemViewHolder(v);
    }

}
