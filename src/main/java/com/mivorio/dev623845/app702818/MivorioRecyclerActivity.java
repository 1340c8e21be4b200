/*
 * Builds a one-column list from the screen's class list. onCreate sets the layout through the base
 * class, then the toolbar, then the adapter. Each row shows a title looked up by resource name. A
 * tap maps the row's adapter position back to a class name and starts it through ActivityLauncher,
 * so an interstitial can come first.
 */
package com.mivorio.dev623845.app702818;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen listing getActivityClasses(), each under its "<class>_activity_title" string. Tapping
 * an entry starts that class of this package.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements ItemClickListener {

    @Override
    protected void setLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initToolbar needs the views that setLayout inflated.
        initToolbar();
        final RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recycler.setAdapter(new EntryAdapter(getActivityClasses()));
    }

    @Override
    public void onItemClick(int position) {
        final Intent intent = new Intent();
        // Class names are resolved against this package at tap time; e.g. entry Gallery113537
        // starts <package>.Gallery113537.
        intent.setClassName(this, getPackageName() + "." + getActivityClasses()[position]);
        ActivityLauncher.start(this, intent);
    }

    private String getEntryTitle(String entry) {
        // getIdentifier returns 0 for a missing name, which getString rejects, so every entry
        // needs its title string.
        return getString(getResources().getIdentifier(entry + "_activity_title", "string", getPackageName()));
    }

    private final class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {
        private final String[] entries;

        EntryAdapter(String[] entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }

        @Override
        public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getEntryTitle(entries[position]));
        }
    }

    private final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EntryViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION when the row is being removed or the data changed before layout; such
            // taps are dropped.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position);
            }
        }
    }
}
