/*
 * Expandable list adapter for the pinned-header achievement list. groups is a list of child lists,
 * and titles gives each group's heading by index. A child row shows the text AchievementActivity
 * maps from the child's id. The adapter also serves BillboardGroupAdapter: getHeaderState
 * classifies each position for PinedListView, configureHeader fills the pinned header and fades
 * it, and a per-group state map is kept for the list.
 */
package com.lanveria.texaspoker.application.module.billboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The achievement groups (hand, chip, overall) of AchievementActivity. Each child is an
 * achievement id, shown with its text from the activity; the group rows and the pinned header
 * show the group title.
 */
class PinedListAdapter extends BaseExpandableListAdapter implements BillboardGroupAdapter {
	final AchievementActivity activity;
	final PinedListView listView;
	final List titles;
	final List groups;
	private final Map<Integer, Integer> groupStates = new HashMap<Integer, Integer>();

	PinedListAdapter(AchievementActivity activity, PinedListView listView, List titles, List groups) {
		this.activity = activity;
		this.listView = listView;
		this.titles = titles;
		this.groups = groups;
	}

	public int getGroupCount() {
		// A null groups list counts as zero groups, so the list never asks for that list's
		// children.
		return groups == null ? 0 : groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		List children = (List) groups.get(groupPosition);
		// A null child list counts as an empty group.
		return children == null ? 0 : children.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((List) groups.get(groupPosition)).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private String title(int groupPosition) {
		// A missing title or an out-of-range index gives an empty heading instead of throwing. For
		// example, three groups with two titles leave the third heading blank.
		if (titles == null || groupPosition < 0 || groupPosition >= titles.size()) {
			return "";
		}
		return String.valueOf(titles.get(groupPosition));
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.achievement_header, parent, false);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.achievement_head_title);
		if (titleView != null) {
			titleView.setText(title(groupPosition));
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.achievement_child, parent, false);
		}
		// The child is turned into a string id (Integer 12 becomes "12") and looked up in the
		// activity. When no text is found, the id itself is shown.
		String id = String.valueOf(getChild(groupPosition, childPosition));
		String text = activity.getAchievementText(id);
		((TextView) convertView.findViewById(R.id.achievement_name)).setText(text == null ? id : text);
		return convertView;
	}

	public int getGroupState(int groupPosition) {
		Integer state = groupStates.get(groupPosition);
		// A group whose state was never set reports 0.
		return state == null ? 0 : state;
	}

	public void setGroupState(int groupPosition, int state) {
		groupStates.put(groupPosition, state);
	}

	/**
	 * Returns 0 for a position outside the groups or for the own row (child -1) of a collapsed
	 * group, 2 for a group's last child, and 1 otherwise. For a group of 4 children, child 3 gives
	 * 2 and child 1 gives 1. For an empty group, count-1 is -1, so its own row also gives 2.
	 */
	public int getHeaderState(int groupPosition, int childPosition) {
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			return 0;
		}
		int count = getChildrenCount(groupPosition);
		if (childPosition == count - 1) {
			return 2;
		}
		if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		}
		return 1;
	}

	public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		TextView titleView = (TextView) header.findViewById(R.id.achievement_head_title);
		if (titleView != null) {
			titleView.setText(title(groupPosition));
			// alpha is shifted into the top byte of an otherwise white colour. For example, alpha
			// 128 gives 0x80FFFFFF, so the header title fades as alpha drops.
			titleView.setTextColor((alpha << 24) | 0xffffff);
		}
	}
}
