/*
 * Lays out a horizontal row of EntranceItemView tiles, one per ChoiceBean, with a vertical divider
 * after any cid 99 tile. setViewData must be called before the row is built, because it stores the
 * context that the constructors leave null.
 */
package com.jalvobex.customviews.homepage.handpick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvobex.bean.HandpickBean;

import java.util.ArrayList;

public class ExpandEntranceView extends LinearLayout {
	
	Context context;

	public ExpandEntranceView(Context context) {
		this(context,null);
	}

	public ExpandEntranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private android.widget.LinearLayout.LayoutParams lp;
	private void addViewToParent(ArrayList<HandpickBean.ChoiceBean> choice){
		
		// An empty list hides the row and returns before removeAllViews, so any earlier children
		// stay in place.
		if(choice.size()==0){
			this.setVisibility(View.GONE);
			return;	
		}
		
		this.setVisibility(View.VISIBLE);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.removeAllViews();
		for(final HandpickBean.ChoiceBean bean:choice){
			EntranceItemView entranceItemView = new EntranceItemView(context, bean);
			// Every tile gets weight 1 through the same LayoutParams object, so the tiles share
			// the row's width equally. For cids 99 then 14 the children are tile, divider, tile.
			lp.weight = 1;
			this.addView(entranceItemView,lp);
			
			//添加分割线
			if(bean.cid==99){
				ImageView line = new ImageView(context);
				line.setBackgroundColor(Color.parseColor("#d1d1d8"));
				LayoutParams paramsForLine = new LayoutParams(2,56);
				this.addView(line,paramsForLine);
			}
		}
		
	}
	

	public void setViewData(Context context, ArrayList<HandpickBean.ChoiceBean> choice) {
		this.context = context;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		addViewToParent(choice);
	}
}
