/*
 * Shows one page of hourly stats as a vertical list of HourStatsAdapter rows, with the page index
 * taken from the arguments. Data arrives through a StatsProvider: the presenter asks it for the
 * current page and passes the trimmed list to showStats. A tap on a row goes through this fragment
 * to the host activity, which must implement HourStatSelectedListener. The scroll offset is summed
 * in currentScrollPosition; when scrolling stops, it is copied to the static desiredScrollPosition
 * and the ScrollingFinishedListener is given this page. Another instance can then call
 * refreshScrollPosition to line itself up with that offset.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylerel.pla.R;
import com.cylerel.pla.mobilelab.architecture.BaseFragment;
import com.cylerel.pla.models.HourStatsDto;

import java.util.Date;
import java.util.List;

public class HourStatsListFragment extends BaseFragment<HourStatsListPresenter> implements HourStatSelectedListener {

    /**
     * Static, so it is shared by every instance: the offset, in pixels, of whichever list last
     * came to rest.
     */
    static int desiredScrollPosition;

    private static String EXTRA_POSITION = HourStatsListFragment.class.getName() + ".EXTRA_POSITION";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.tvNoData)
    TextView noDataTextView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private LinearLayoutManager layoutManager;

    /**
     * Sum of the dy values seen by the scroll listener, in pixels, with downward positive.
     */
    int currentScrollPosition = 0;

    StatsProvider provider;
    /**
     * Page index from the arguments; stays -1 when the key is missing.
     */
    private int currentPage = -1;

    private HourStatSelectedListener statSelectedListener;

    private ScrollingFinishedListener scrollingFinishedListener;

    public HourStatsListPresenter createPresenter() {
        return new HourStatsListPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_hour_stats_list;
    }

    public static HourStatsListFragment newInstance(int contentPosition) {
        HourStatsListFragment fragment = new HourStatsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION, contentPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HourStatSelectedListener; a failed cast is rethrown
        // with the host named in the message.
        try {
            statSelectedListener = (HourStatSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ConfiguratorHandler");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null)
            throw new RuntimeException("MachineId was not provided?");

        // -1 when EXTRA_POSITION was not stored.
        currentPage = getArguments().getInt(EXTRA_POSITION, -1);
    }

    /**
     * Nothing to do here; the views are filled later when the presenter calls showStats.
     */
    @Override
    public void onCreateView(View v, Bundle savedInstanceState) {
    }

    /**
     * Does nothing while recyclerView is unbound. An empty list shows only the no-data text.
     * Otherwise each call installs a new HourStatsAdapter with this fragment as its row listener.
     */
    public void showStats(List<HourStatsDto> stats) {
        if (recyclerView != null) {
            if (stats.size() == 0) {
                noDataTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noDataTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Created once and reused, so later calls keep the same layout manager.
                if (layoutManager == null) {
                    layoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(layoutManager);
                }

                HourStatsAdapter adapter = new HourStatsAdapter(stats, this);

                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);

                // Without this, every showStats call would add another listener, and each dy would
                // be counted once per listener.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // IDLE is reported only once a drag or fling has fully stopped, so the
                        // shared offset and the callback see the settled position.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            desiredScrollPosition = currentScrollPosition;
                            if (scrollingFinishedListener != null) {
                                scrollingFinishedListener.onScrollFinished(currentPage);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Scrolling down 30 px and then up 10 px leaves currentScrollPosition at
                        // 20.
                        currentScrollPosition += dy;
                    }
                });
            }
        }
    }

    /**
     * Scrolls by the gap between the shared and the own offset: with desired 300 and current 120,
     * it calls scrollBy(0, 180). An offset of 0 returns early. recyclerView is used directly, so
     * the views must be bound.
     */
    public void refreshScrollPosition() {
        if (desiredScrollPosition == 0) return;

        recyclerView.scrollBy(0, desiredScrollPosition - currentScrollPosition);
    }

    @Override
    public void showProgressDialog(boolean shouldShow) {
        // INVISIBLE keeps the list's space while loading, whereas the progress bar is set to GONE
        // when done.
        if (recyclerView != null && progressBar != null) {
            recyclerView.setVisibility(shouldShow ? View.INVISIBLE : View.VISIBLE);
            progressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public StatsProvider getProvider() {
        return provider;
    }

    /**
     * With a presenter, the provider goes straight to it, which stores it and shows the stats, and
     * this.provider is left unchanged. Without one, the provider is kept here for the presenter to
     * pick up in onCreate.
     */
    public void setProvider(StatsProvider provider) {
        if (presenter != null) {
            presenter.onProviderSet(provider);
        } else {
            this.provider = provider;
        }
    }

    @Override
    public void onHourStatClicked(Date date) {
        // Forwards the row's date to the host activity set in onAttach.
        statSelectedListener.onHourStatClicked(date);
    }

    @Override
    public void onHourStatLongClicked(Date date) {
        statSelectedListener.onHourStatLongClicked(date);
    }

    public void setScrollingFinishedListener(ScrollingFinishedListener scrollingFinishedListener) {
        this.scrollingFinishedListener = scrollingFinishedListener;
    }

    /**
     * Returns the hour stats for the given page index.
     */
    public interface StatsProvider {
        List<HourStatsDto> onStatsRequested(int currentPage);
    }

    /**
     * Receives the page index of the list whose scrolling just stopped.
     */
    public interface ScrollingFinishedListener {
        void onScrollFinished(int currentPage);
    }

}
