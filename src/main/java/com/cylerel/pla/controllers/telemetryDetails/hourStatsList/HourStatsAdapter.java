package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.cylerel.pla.R;
import com.cylerel.pla.models.HourStatsDto;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Each row shows one hour with a nested horizontal list of that hour's stats.
 */
public class HourStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both formatters use the default locale and are shared, so they must stay on the main thread.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM");
    private static SimpleDateFormat timeFormatter = new SimpleDateFormat("HH':00'");
    private List<HourStatsDto> stats;
    private HourStatSelectedListener statSelectedListener;
    RecyclerView.RecycledViewPool viewPool;

    public HourStatsAdapter(List<HourStatsDto> stats, HourStatSelectedListener statSelectedListener) {
        this.stats = stats;
        this.statSelectedListener = statSelectedListener;
        // One pool shared by every row's nested list lets stat views be reused across rows instead
        // of inflated per row.
        viewPool = new RecyclerView.RecycledViewPool();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_hour_stats, parent, false);

        ViewHolder rowViewHolder = new ViewHolder(view);
        // Must be set before the nested list gets an adapter for the shared pool to take effect.
        rowViewHolder.recyclerView.setRecycledViewPool(viewPool);
        return rowViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourStatsDto hourStats = stats.get(position);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).showStats(hourStats);
        }
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Main layout of the row; it keeps the shown stats as its tag
         */
        @BindView(R.id.main_layout)
        View mainLayout;

        /**
         * View that takes care of shows the Time (hour of the stats)
         */
        @BindView(R.id.text_time)
        TextView timeTextView;

        /**
         * Small view that indicates the color that should be used in the stats
         */
        @BindView(R.id.view_color)
        View colorIndicatorView;

        /**
         * Small view that takes care of the separation between this and the stats
         */
        @BindView(R.id.view_vertical_separator)
        View separatorView;

        /**
         * Small view that indicates the date.
         */
        @BindView(R.id.text_date)
        TextView dateTextView;

        @BindView(R.id.recyclerview)
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void showStats(HourStatsDto hourStats) {
            // The tag is what the click handlers read, so it must be set before any listener can
            // fire.
            mainLayout.setTag(hourStats);
            timeTextView.setText(timeFormatter.format(hourStats.getDate()));
            dateTextView.setText(dateFormatter.format(hourStats.getDate()));

            GradientDrawable drawable;
            // The drawable is reused when present so rebinding a recycled row only recolours it.
            if (colorIndicatorView.getBackground() != null && colorIndicatorView.getBackground() instanceof GradientDrawable) {
                drawable = (GradientDrawable) colorIndicatorView.getBackground();
            } else {
                drawable = new GradientDrawable();
                //If we reach this code, then the background was unnasigned. We're creating a new one
                float radii[] = {10f, 10f, 0, 0, 0, 0, 10f, 10f};
                drawable.setCornerRadii(radii);
                colorIndicatorView.setBackground(drawable);
            }
            if (hourStats.getColor() != null) {
                // The colour is stored without '#'; a malformed value makes Color.parseColor throw
                // IllegalArgumentException.
                drawable.setColor(Color.parseColor("#" + hourStats.getColor()));
            } else {
                //No color provided, fall back to light gray.
                drawable.setColor(Color.LTGRAY);
            }
            if (hourStats.getStats().size() > 0) {
                //There are stats to be shown, so let's assign the recyclerView to show this.
                //first check if the layout manager has been created

                if (recyclerView.getLayoutManager() == null) {
                    LinearLayoutManager layoutManager =
                            new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    // Prefetches four items when the row scrolls in, to fill the horizontal list
                    // without a visible delay.
                    layoutManager.setInitialPrefetchItemCount(4);
                    recyclerView.setLayoutManager(layoutManager);
                }

                //Assign a new adapter with the stats of this hour
                StatsAdapter adapter = new StatsAdapter(hourStats.getStats(), R.layout.row_single_hour_stat_horizontal);
                // Taps on a stat item are routed to the row handlers so they report the hour, not
                // the stat.
                adapter.setClickListener(view -> onItemClicked());
                adapter.setLongClickListener(view -> {
                    onItemLongClicked();
                    return true;
                });

                recyclerView.setAdapter(adapter);

                //Finally show the separator view
                separatorView.setVisibility(View.VISIBLE);
            } else {
                //There are no stats for this period, clear the recyclerView and hide the separatorView
                recyclerView.setAdapter(null);
                separatorView.setVisibility(View.INVISIBLE);
            }
        }


        @OnClick({R.id.main_layout, R.id.recyclerview, R.id.layout_rounded_corners})
        void onItemClicked() {
            // Ignores clicks before showStats has tagged the row.
            if (mainLayout.getTag() instanceof HourStatsDto)
                statSelectedListener.onHourStatClicked(((HourStatsDto) mainLayout.getTag()).getDate());
        }

        @OnLongClick({R.id.recyclerview, R.id.main_layout, R.id.layout_rounded_corners})
        boolean onItemLongClicked() {
            if (mainLayout.getTag() instanceof HourStatsDto) {
                statSelectedListener.onHourStatLongClicked(((HourStatsDto) mainLayout.getTag()).getDate());
                return true;
            }
            // Returning false leaves the long click unconsumed when no stats are bound.
            return false;
        }
    }
}
