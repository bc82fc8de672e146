/*
 * Describes the content of a grid-shaped panel as rows and columns: holder creation, binding per
 * cell, cell view types and table size.
 */
package com.cylerel.pla.components.panel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PanelAdapter {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType);

    public abstract void onBindViewHolder(final RecyclerView.ViewHolder holder, final int row, final int column);

    /**
     * Returning 0 for every cell means a single view type unless overridden.
     */
    public int getItemViewType(final int position, final int column) {
        return 0;
    };

    public abstract int getRowCount();

    public abstract int getColumnCount();

}
