/*
 * Shows an expandable list of interest groups whose children are tags, each tag a checkable text
 * view. The selection lives only in the checkedList handed to the constructor. getChildView reads
 * it to draw each check, and each tap changes it in place. The caller therefore sees the same list
 * object change, and getCheckedList returns it. Groups and tags are looked up by position in
 * interestList on every call.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.InterestItem;

import java.util.List;

/**
 * The interest groups with their tags. Tapping a tag picks it or drops it; the ids of the picked
 * tags are kept in the list the screen passed in, which getCheckedList returns.
 */
public class InterestExpandableAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<InterestItem> interestList;
    /**
     * Held by reference, not copied. It holds tag ids as boxed Integers, so contains and
     * remove(Object) match by value.
     */
    private final List<Integer> checkedList;

    public InterestExpandableAdapter(Context context, List<InterestItem> interestList, List<Integer> checkedList) {
        inflater = LayoutInflater.from(context);
        this.interestList = interestList;
        this.checkedList = checkedList;
    }

    /**
     * The ids of the tags picked now.
     */
    public List<Integer> getCheckedList() {
        return checkedList;
    }

    @Override
    public int getGroupCount() {
        return interestList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose tag list is null counts as having no children, so it expands to nothing
        // instead of failing in getChild.
        List<InterestItem.InterestTagItem> tags = interestList.get(groupPosition).getTagList();
        return tags == null ? 0 : tags.size();
    }

    @Override
    public InterestItem getGroup(int groupPosition) {
        return interestList.get(groupPosition);
    }

    @Override
    public InterestItem.InterestTagItem getChild(int groupPosition, int childPosition) {
        return interestList.get(groupPosition).getTagList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return interestList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getTagId();
    }

    @Override
    public boolean hasStableIds() {
        // With false, the ids from getGroupId and getChildId are not promised to stay with the
        // same item across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The cast below relies on the group layout's root
        // being a TextView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_interest_group, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_interest_tag, parent, false);
        }
        // The cast relies on the tag layout's root being a CheckedTextView.
        final CheckedTextView tagView = (CheckedTextView) convertView;
        // Kept as an Integer on purpose, so checkedList.remove(tagId) removes the value rather
        // than an index. With checked [3, 7] and tag 7, it leaves [3], whereas remove(int 7) would
        // throw.
        final Integer tagId = getChild(groupPosition, childPosition).getTagId();
        tagView.setText(getChild(groupPosition, childPosition).getName());
        // The check is set from the list on every bind, because a recycled view may still show the
        // state of another tag.
        tagView.setChecked(checkedList.contains(tagId));
        // A fresh listener replaces the one from the view's previous bind, so a tap always acts on
        // the tag bound now.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the tag: it is removed if present, otherwise added. With [3, 7], tapping
                // 7 gives [3] and tapping 9 gives [3, 7, 9]. Taps never add a duplicate.
                if (checkedList.contains(tagId)) {
                    checkedList.remove(tagId);
                } else {
                    checkedList.add(tagId);
                }
                // The check is read back from the list rather than flipped, so the view and the
                // list cannot drift apart.
                tagView.setChecked(checkedList.contains(tagId));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
