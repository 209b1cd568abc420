/*
 * Presents one synopsis string as an expandable list with exactly one group and no children. The
 * group view shows the text, or a fixed placeholder when the text is null or empty. Every child
 * method returns null or zero, so expanding the group adds nothing below it.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalvobex.R;

public final class SynopsisExpandableAdapter extends BaseExpandableListAdapter  {
	private Context context;
	private String synopsis;

	public SynopsisExpandableAdapter(Context context, String synopsis) {
		super();
		this.context = context;
		this.synopsis = synopsis;
	}
	
	@Override
	public final Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public final long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public final View getChildView(int arg0, int arg1, boolean arg2, View arg3,	ViewGroup arg4) {
		// Never called in practice, since getChildrenCount reports zero children.
		return null;
	}

	@Override
	public final int getChildrenCount(int arg0) {
		return 0;
	}

	@Override
	public final Object getGroup(int arg0) {
		return null;
	}

	@Override
	public final int getGroupCount() {
		// Always one group, even when the synopsis is null or empty, so the placeholder header
		// still appears.
		return 1;
	}

	@Override
	public final long getGroupId(int arg0) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {
		
		SynopsisViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new SynopsisViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903095, null);
			viewHolder.synopsisView = (TextView)convertView.findViewById(R.id.video_synopsis);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SynopsisViewHolder)convertView.getTag();
		}
		
		// Null and empty text both take the placeholder branch.
		if(TextUtils.isEmpty(synopsis)){
			viewHolder.synopsisView.setText("暂无简介");
		}else {
			viewHolder.synopsisView.setText(synopsis);
		}


		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}
}
