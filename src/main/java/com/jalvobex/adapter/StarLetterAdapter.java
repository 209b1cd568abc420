/*
 * Shows each letter entry's name, and switches its background and text color by the entry's
 * isSelected flag. Selection lives in the beans, so a row changes only when getView runs again
 * after the flag is updated. The list is cast to an ArrayList of letter beans, so callers must
 * pass an ArrayList.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.StarLetterListBean;

import java.util.ArrayList;
import java.util.List;

public final class StarLetterAdapter extends BaseListAdapter {
	private Context context;
	private ArrayList<StarLetterListBean> letters;
	
	public StarLetterAdapter(Context context, List list) {
		super(context, list);
		this.context = context;
		// Unchecked cast: a List that is not an ArrayList throws ClassCastException here.
		letters = (ArrayList<StarLetterListBean>)list;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup arg2) {
		StarLetterViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903182, null);
			viewHolder = new StarLetterViewHolder(this);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.letter_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StarLetterViewHolder)convertView.getTag();
		}
		
		if(letters != null && letters.size() > 0) {
			StarLetterListBean letter = letters.get(position);
			if(letter != null) {
				viewHolder.nameView.setText(letter.name);
				// Both branches set the background and the color, so a recycled row never keeps
				// the look of a previously selected letter.
				if(letter.isSelected){
					viewHolder.nameView.setBackgroundResource(2130837568);
					viewHolder.nameView.setTextColor(context.getResources().getColor(2131099817));
				}
				else{
					// Resource id 0 removes the background entirely.
					viewHolder.nameView.setBackgroundResource(0);
					viewHolder.nameView.setTextColor(context.getResources().getColor(2131099761));
				}
			}
			
		}
		return convertView;
	}
	
}
