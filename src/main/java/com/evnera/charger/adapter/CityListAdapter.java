/*
 * Backs a two-level expandable list of cities. The group list holds the top-level entries, and a
 * map keyed by a group's id holds the cities shown under it. Every child lookup goes through
 * childrenOf, which goes from group position to id to map entry, so counts and items always agree.
 * Rows use the platform's simple layouts, with the name in text1.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evnera.charger.entity.City;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The two-level city list: the top-level cities, each with the cities whose parent is its id.
 */
public class CityListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<City> groups;
    /**
     * Keyed by parent city id. A group whose id has no entry here has no children.
     */
    private final Map<Long, List<City>> children;

    public CityListAdapter(Context context, List<City> groups, Map<Long, List<City>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    /**
     * Goes from a group position to its child list through the group's id. A missing key yields an
     * empty list, so the count is 0 rather than a NullPointerException. For example, a group with
     * id 42 and no key 42 in the map has 0 children.
     */
    private List<City> childrenOf(int groupPosition) {
        List<City> list = children.get(groups.get(groupPosition).getId());
        return list == null ? Collections.<City>emptyList() : list;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds below reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(((City) getChild(groupPosition, childPosition)).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
