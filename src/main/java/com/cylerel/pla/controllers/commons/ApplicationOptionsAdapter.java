/*
 * Binds a list of ApplicationOptionDto rows, each with a title and an optional icon, and reports a
 * tap through OptionClickListener. The list is stored as passed in, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.cylerel.pla.controllers.commons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylerel.pla.R;
import com.cylerel.pla.models.ApplicationOptionDto;

import java.util.List;

/**
 * A list of options; a tap on a row hands its option to the listener.
 */
public class ApplicationOptionsAdapter extends RecyclerView.Adapter<ApplicationOptionsAdapter.OptionViewHolder> {

    /**
     * Read on every bind and count, so its size and order decide the rows.
     */
    private final List<ApplicationOptionDto> options;
    private final OptionClickListener listener;

    public ApplicationOptionsAdapter(List<ApplicationOptionDto> options, OptionClickListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_application_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        final ApplicationOptionDto option = options.get(position);
        holder.tvTitle.setText(option.getTitle());
        // The icon is shown only when the option has one.
        if (option.getIcon() != null) {
            holder.ivIcon.setImageResource(option.getIcon());
            // Made visible again because a recycled row may still be hidden from an earlier option
            // without an icon.
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row reports the option it shows now, not the one it
        // showed before.
        holder.itemView.setOnClickListener(v -> listener.onOptionSelected(option));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Implemented by the screen hosting the list and called once per tap, on the main thread.
     */
    public interface OptionClickListener {
        void onOptionSelected(ApplicationOptionDto option);
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTitle;
        final ImageView ivIcon;

        OptionViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }
}
