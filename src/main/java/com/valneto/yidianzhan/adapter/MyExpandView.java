/*
 * Adapter for a two-level message list. groups and children are parallel lists: children.get(i)
 * holds the message texts shown under groups.get(i), so both lists need the same length. Both
 * lists are kept by reference, and each child row also repeats its group's label.
 */
package com.valneto.yidianzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import com.valneto.yidianzhan.R;

/**
 * Message centre list: each group is a day label (row fragment_notification_text), each child a
 * message of that day (row fragment_notification_content, which also shows the day).
 */
public class MyExpandView extends BaseExpandableListAdapter {

	private final List<String> groups;
	private final List<List<String>> children;
	private final LayoutInflater inflater;

	public MyExpandView(List<String> groups, List<List<String>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if children has fewer entries than groups.
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the position within the group, so the same id repeats across groups; hasStableIds
		// returns false accordingly.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are and only their text is reset.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_notification_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.notfity_title)).setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_notification_content, parent, false);
		}
		((TextView) convertView.findViewById(R.id.content_title))
				.setText(children.get(groupPosition).get(childPosition));
		((TextView) convertView.findViewById(R.id.content_year)).setText(groups.get(groupPosition));
		// The child row shows its group's label in content_year as well as its own text.
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list delivers child click events.
		return true;
	}
}
