// Stand-in for com.thoughtbot:expandablerecyclerview (not served here): a small working replacement of the members this app calls; not the library's code.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/** Told after a group of an ExpandableRecyclerViewAdapter has been expanded or collapsed. */
@SuppressWarnings("rawtypes") // the app implements these with a raw ExpandableGroup
public interface GroupExpandCollapseListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
