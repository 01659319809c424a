/*
 * Backs an expandable list of feedback records in which every group has exactly one child, and the
 * entry at index i of the children list belongs to group i. The caller's lists are held by
 * reference, so clear and updateData change them in place, and the widget reads them through
 * getGroupCount and the two view methods. The type field, fixed at construction, only changes
 * which title and content rows the child view shows.
 */
package com.lanveria.customer.service.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.model.CommentGroupItem;
import com.lanveria.customer.service.utils.EmotionManager;
import com.lanveria.customer.service.widget.ExpandedChildLayout;
import com.lanveria.customer.service.widget.ExpandedParentLayout;
import com.lanveria.customer.service.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ExpandedListAdapter extends BaseExpandableListAdapter {
	private List<CommentGroupItem> groups;
	private List<ChildItem> children;
	private LayoutInflater inflater;
	private Context context;
	//0投诉;1咨询;2意见
	private int type = 0;
	
	
	public ExpandedListAdapter(Context c, List<CommentGroupItem> groups,
			List<ChildItem> children,int type) {
		this.context = c;
		this.inflater = LayoutInflater.from(c);
		// Null inputs become empty lists, so getGroupCount works right after construction;
		// otherwise the caller's own list objects are kept, not copied.
		this.groups = groups==null?new ArrayList<CommentGroupItem>():groups;
		this.children = children==null?new ArrayList<ChildItem>():children;
		this.type = type;
	}

	/**
	 * Empties the held lists in place, which also empties any list the caller passed in; it does
	 * not call notifyDataSetChanged, so the caller must do that.
	 */
	public void clear(){
		if(groups!=null)
			groups.clear();
		if(children!=null)
			children.clear();
	}
	
	/**
	 * With isAdd true the new items are appended to the held lists, e.g. 10 groups plus 5 new ones
	 * gives 15 groups; with false the held lists are replaced by the given ones. Either way the
	 * widget is notified once, at the end.
	 */
	public void updateData(List<CommentGroupItem> groups,
			List<ChildItem> children,boolean isAdd) {
		if(this.groups!=null){
			if(isAdd){
				this.groups.addAll(groups);
			}else{
				this.groups = groups;
			}
		}else{
			new ArrayList<CommentGroupItem>();
				
		}
		
		if(this.children!=null){
			if(isAdd){
				this.children.addAll(children);
			}else{
				this.children = children;
			}
		}else{
			new ArrayList<ChildItem>();
				
		}
		notifyDataSetChanged();
	}

	/**
	 * childPosition is ignored: with one child per group, the child of group 2 is children.get(2).
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lanveria_kefu_expanded_child_items, null);
		}
		ExpandedChildLayout item = (ExpandedChildLayout) ViewFinder.get(convertView, R.id.lanveria_kefu_expanded_child_items_id);
		// Types 1 and 2 both show the title and content rows and differ only in the content label;
		// 0 and any other value hide both rows.
		if(type==1){
			item.setTitleComponentVisible(true);
			item.setContentComponentVisible(true,context.getString(R.string.lanveria_kefu_inform_content));
		}else if(type==2){
			item.setTitleComponentVisible(true);
			item.setContentComponentVisible(true,context.getString(R.string.lanveria_kefu_comment_content));
		}else{
			item.setTitleComponentVisible(false);
			item.setContentComponentVisible(false,"");
		}
		item.setNum(children.get(groupPosition).getNum());
		item.setId(children.get(groupPosition).getId());
		item.setTitle(children.get(groupPosition).getTitle());
		item.setContent(children.get(groupPosition).getContent());
		String email = children.get(groupPosition).getEmail();
		String phone = children.get(groupPosition).getPhoneNum();
		// TextUtils.isEmpty is true for null as well as for an empty string, so either hides the
		// row; visibility is set both ways because a recycled row keeps whatever state it had
		// last.
		if (TextUtils.isEmpty(email)) {
			item.setEmailVisible(false);
		} else {
			item.setEmailVisible(true);
			item.setEmail(email);
		}
		if (TextUtils.isEmpty(phone)) {
			item.setPhoneVisible(false);
		} else {
			item.setPhoneVisible(true);
			item.setPhoneNum(phone);
		}
		
		item.setCallBack(EmotionManager.parseEmotions(context, children.get(groupPosition).getCallBack()).toString());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one, which is what lets getChild and getChildView index children by group
		// position alone.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.lanveria_kefu_expanded_parent_items, null);
		}
		ExpandedParentLayout item = (ExpandedParentLayout) ViewFinder.get(convertView, R.id.lanveria_kefu_expanded_parent_items_id);
		item.setLeftText(groups.get(groupPosition).getLeftText());
		item.setRightText(groups.get(groupPosition).getRightText());
		// The arrow icon is set on every bind, since group rows are recycled and must reflect the
		// current expanded state.
		if (isExpanded) {
			item.setImg(R.drawable.lanveria_kefu_up_icon);
		} else {
			item.setImg(R.drawable.lanveria_kefu_down_icon);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
