/*
 * Shows a table as a vertical RecyclerView of rows. Each row holds its first cell in a frame and
 * the rest in its own horizontal RecyclerView. Cell views come from the PanelAdapter by row and
 * column. RowsAdapter maps rows, and CellsAdapter maps one row's columns, shifting positions by
 * one because column 0 lives in the frame. All the horizontal lists share one scroll listener,
 * which copies each sideways scroll to the other rows and records the first visible column, so
 * rows bound later open at the same place. setPanelAdapter must be called before anything shows.
 */
package com.cylerel.pla.components.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Lays out a {@link PanelAdapter} as a table: one {@link ListItemViewHolder} per row, column 0 in
 * its flFirstColumn and the other columns in its horizontal rvLine. Scrolling one row sideways
 * scrolls every row, so the columns stay aligned.
 */
public class ScrollablePanel extends RecyclerView {

    /**
     * Supplies row and column counts, view types and cell holders. Both inner adapters read
     * through it.
     */
    private PanelAdapter panelAdapter;

    /**
     * Every row's horizontal list created so far. Holders are reused, so each list is added once
     * and scrolled on every sync.
     */
    private final Set<RecyclerView> lines = new HashSet<>();
    /**
     * The horizontal place from the last row the user scrolled, e.g. column 4 with its left edge
     * at -30 px. It is applied to each row as it binds.
     */
    private int firstVisibleColumn = 0;
    private int firstVisibleColumnOffset = 0;
    /**
     * True while the other rows are being scrolled. Their scrollBy calls reach this listener again
     * and would otherwise echo the scroll back.
     */
    private boolean syncing = false;

    private final OnScrollListener lineScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView line, int dx, int dy) {
            // A dx of 0 comes from layout passes. Skipping it keeps a freshly bound row from
            // overwriting the recorded column.
            if (syncing || dx == 0) return;
            syncing = true;
            LinearLayoutManager layoutManager = (LinearLayoutManager) line.getLayoutManager();
            firstVisibleColumn = layoutManager.findFirstVisibleItemPosition();
            View first = layoutManager.findViewByPosition(firstVisibleColumn);
            firstVisibleColumnOffset = first != null ? first.getLeft() : 0;
            for (RecyclerView other : lines) {
                if (other != line) other.scrollBy(dx, 0);
            }
            syncing = false;
        }
    };

    public ScrollablePanel(@NonNull Context context) {
        this(context, null);
    }

    public ScrollablePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Rows stack vertically. Each row's own list must also use a LinearLayoutManager, as both
        // the listener and the binding cast to it.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        // A new RowsAdapter reads the new PanelAdapter from the field on every call.
        setAdapter(new RowsAdapter());
    }

    public void notifyDataSetChanged() {
        // Does nothing until setPanelAdapter has installed the rows adapter.
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    private class RowsAdapter extends RecyclerView.Adapter<ListItemViewHolder> {

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemViewHolder holder = ListItemViewHolder.create(parent);
            // Added once per holder at creation. Rebinding reuses the holder and keeps the
            // listener.
            holder.rvLine.addOnScrollListener(lineScrollListener);
            lines.add(holder.rvLine);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int row) {
            int firstType = panelAdapter.getItemViewType(row, 0);
            // The first column's holder is kept while its type matches, and replaced otherwise.
            if (holder.firstColumnVH == null || !Integer.valueOf(firstType).equals(holder.flFirstColumn.getTag())) {
                holder.firstColumnVH = panelAdapter.onCreateViewHolder(holder.flFirstColumn, firstType);
                holder.flFirstColumn.removeAllViews();
                holder.flFirstColumn.addView(holder.firstColumnVH.itemView);
                // The type tag is what the check above compares on the next bind.
                holder.flFirstColumn.setTag(firstType);
            }
            panelAdapter.onBindViewHolder(holder.firstColumnVH, row, 0);

            // A fresh CellsAdapter on each bind fixes the row index that its cells report to the
            // PanelAdapter.
            holder.rvLine.setAdapter(new CellsAdapter(row));
            ((LinearLayoutManager) holder.rvLine.getLayoutManager())
                    .scrollToPositionWithOffset(firstVisibleColumn, firstVisibleColumnOffset);
        }

        @Override
        public int getItemCount() {
            return panelAdapter.getRowCount();
        }
    }

    /**
     * The cells of one row after column 0.
     */
    private class CellsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int row;

        CellsAdapter(int row) {
            this.row = row;
        }

        @Override
        public int getItemViewType(int position) {
            return panelAdapter.getItemViewType(row, position + 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return panelAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            panelAdapter.onBindViewHolder(holder, row, position + 1);
        }

        @Override
        public int getItemCount() {
            // Column 0 is drawn in the frame, so 5 columns give 4 cells. max keeps a table with no
            // columns at 0 rather than -1.
            return Math.max(0, panelAdapter.getColumnCount() - 1);
        }
    }
}
