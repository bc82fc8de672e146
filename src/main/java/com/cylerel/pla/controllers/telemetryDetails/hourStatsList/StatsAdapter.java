/*
 * Shows a list of SingleStatDto rows in a RecyclerView, inflating each row from the layout id
 * given to the constructor. onBindViewHolder passes each item to ViewHolder.showStat. showStat
 * fills in the name, value and unit, greys the row when the value is null, and tints an optional
 * colour strip. Clicks and long clicks on a row go to listeners set on the adapter. The view
 * passed to those listeners carries its SingleStatDto as its tag, so a listener reads the item
 * from there.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.cylerel.pla.R;
import com.cylerel.pla.mobilelab.utils.ui.UiUtils;
import com.cylerel.pla.models.SingleStatDto;

import java.util.List;

public class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as passed in and never copied; it must not be null, since getItemCount calls size on
     * it.
     */
    private List<SingleStatDto> stats;
    /**
     * The row layout must contain main_layout, text_description, text_value and text_value_unit;
     * view_color is optional.
     */
    private int resourceId;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public StatsAdapter(List<SingleStatDto> stats, int resourceId) {
        this.stats = stats;
        this.resourceId = resourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SingleStatDto stat = stats.get(position);
        // Every holder built by onCreateViewHolder is a ViewHolder, so this check passes for all
        // rows this adapter creates.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).showStat(stat);
        }
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Listeners may be set after rows are bound, because the handlers read this field each time a
     * click happens.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Not static, so its click handlers can reach the adapter's current listener fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main_layout)
        View mainLayout;
        @BindView(R.id.text_description)
        TextView descriptionTextView;
        @BindView(R.id.text_value)
        TextView valueTextView;
        @BindView(R.id.text_value_unit)
        TextView unitTextView;
        @BindView(R.id.view_color)
        View colorIndicatorView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void showStat(SingleStatDto item) {
            // The tag lets a click listener get the item back from the view it receives.
            mainLayout.setTag(item);
            descriptionTextView.setText(item.getName());
            // Both branches set the text colours, because recycled rows would otherwise keep the
            // previous item's colour. A null value shows the placeholder "S/I" with an empty unit,
            // in grey.
            if (item.getValue() != null) {
                valueTextView.setText(item.getValue());
                unitTextView.setText(item.getUnit());
                valueTextView.setTextColor(ContextCompat.getColor(valueTextView.getContext(), R.color.primaryTextColor));
                descriptionTextView.setTextColor(ContextCompat.getColor(valueTextView.getContext(), R.color.primaryTextColor));
            } else {
                valueTextView.setText("S/I");
                unitTextView.setText("");
                valueTextView.setTextColor(ContextCompat.getColor(valueTextView.getContext(), R.color.regularGray));
                descriptionTextView.setTextColor(ContextCompat.getColor(valueTextView.getContext(), R.color.regularGray));
            }

            if (colorIndicatorView != null) {
                GradientDrawable toDrawColor;

                // An existing GradientDrawable background is reused. Otherwise a new one is made
                // and installed.
                if (colorIndicatorView.getBackground() != null && colorIndicatorView.getBackground() instanceof GradientDrawable) {
                    toDrawColor = (GradientDrawable) colorIndicatorView.getBackground();
                }
                else {
                    toDrawColor = new GradientDrawable();
                    float radius = (float) UiUtils.dpToPx(3);
                    // The radii come in top-left, top-right, bottom-right, bottom-left pairs, so
                    // the top corners stay square and the bottom corners are rounded by 3dp.
                    toDrawColor.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                    colorIndicatorView.setBackground(toDrawColor);
                }
                if (item.getColor() != null) {
                    // The colour is stored without a '#'; for example "FF0000" becomes "#FF0000".
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse.
                    toDrawColor.setColor(Color.parseColor("#" + item.getColor()));
                }
                else
                    toDrawColor.setColor(Color.WHITE);
            }
        }

        @SuppressWarnings("unused")
        @OnClick(R.id.main_layout)
        void onItemClicked() {
            if (clickListener != null) {
                clickListener.onClick(mainLayout);
            }
        }

        @SuppressWarnings("unused")
        @OnLongClick(R.id.main_layout)
        boolean onItemLongClicked() {
            // Returns true only when a listener handled the long click; otherwise the event is not
            // consumed.
            if (longClickListener != null) {
                longClickListener.onLongClick(mainLayout);
                return true;
            } else {
                return false;
            }
        }
    }

}
