// Stand-in for com.thoughtbot:expandablerecyclerview (not served here): a small working replacement of the members this app calls; not the library's code.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcelable;

import java.util.List;

/** A titled group of items: one group row and, when expanded, one child row per item. */
public class ExpandableGroup<T extends Parcelable> {

    private final String title;
    private final List<T> items;

    /**
     * This ExpandableGroup is not Parcelable, unlike the library's, which implements Parcelable.
     */
    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** The number of child rows (0 for a null item list). */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String toString() {
        return "ExpandableGroup{title='" + title + "', items=" + items + "}";
    }
}
