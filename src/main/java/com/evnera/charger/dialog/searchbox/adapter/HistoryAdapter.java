/*
 * Shows the search-history keywords in a RecyclerView, one inflated row per keyword. A tap on a
 * row or on its delete view is forwarded to a HistoryItemListener with that row's keyword. The
 * adapter keeps the caller's list itself, so the caller changes that list and then notifies the
 * adapter. setItemListener must be called before any row is tapped, because the click handlers
 * call the listener with no null check.
 */
package com.evnera.charger.dialog.searchbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.dialog.searchbox.listener.HistoryItemListener;

import java.util.ArrayList;

/**
 * The search history, one keyword a row with its delete button.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private final LayoutInflater inflater;
    /**
     * The caller's own list object; a change to it shows up only after the caller notifies the
     * adapter.
     */
    private final ArrayList<String> keywords;
    private HistoryItemListener itemListener;

    public HistoryAdapter(Context context, ArrayList<String> keywords) {
        this.inflater = LayoutInflater.from(context);
        this.keywords = keywords;
    }

    public void setItemListener(HistoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(inflater.inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        // The keyword is captured at bind time, so a click reports the text this row was bound
        // with, even if the list has changed since.
        final String keyword = keywords.get(position);
        holder.keyword.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onHistoryClick(keyword);
            }
        });
        // Only the keyword is reported; removing it from the list and from storage is left to the
        // listener.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onHistoryDelete(keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read on each call, so an empty list simply shows no rows.
        return keywords.size();
    }

    /**
     * Caches the two child views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView keyword;
        final View delete;

        HistoryHolder(View itemView) {
            super(itemView);
            keyword = (TextView) itemView.findViewById(R.id.tv_history_keyword);
            delete = itemView.findViewById(R.id.tv_history_delete);
        }
    }
}
