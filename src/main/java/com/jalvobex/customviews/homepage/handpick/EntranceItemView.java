/*
 * Builds one tappable home-page entrance tile from a ChoiceBean, choosing its icon, badge and
 * click target by the bean's cid. The constructor stores the context and bean before init inflates
 * the layout and wires the click handler. The context must be an Activity, because it is cast to
 * one.
 */
package com.jalvobex.customviews.homepage.handpick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActShortVideo;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.livetv.ActLiveTV;
import com.jalvobex.util.StatisticalUtil;

public class EntranceItemView extends LinearLayout{
	
	Context context;
	ImageView entrance_img;
	TextView entrance_name;
	ImageView entrance_new;
	HandpickBean.ChoiceBean bean;
	LayoutInflater inflater;

	public EntranceItemView(Context context,HandpickBean.ChoiceBean bean) {
		super(context);
		this.context = context;
		this.bean = bean;
		init();
	}

	public void init(){	
		inflater = ((Activity)context).getLayoutInflater();
		// Inflating with attach set to true makes this LinearLayout the parent of the layout's
		// root, so the findViewById calls below find the inflated children.
		inflater.inflate(R.layout.entrance_item_view, this,true);

	    entrance_img = (ImageView)findViewById(R.id.entrance_img);
	    entrance_name = (TextView)findViewById(R.id.entrance_name);
	    entrance_new = (ImageView)findViewById(R.id.entrance_new);
	    if(bean!=null){
	    	// A cid other than 99 or 14 keeps the layout's default icon and badge visibility. A
	    	// null bean leaves the whole tile at its layout defaults, and its click does nothing.
	    	if(bean.cid==99){
				entrance_img.setBackgroundResource(R.drawable.recommend_broadcast_hp);
				entrance_new.setVisibility(View.VISIBLE);
			}else if(bean.cid==14){
				entrance_img.setBackgroundResource(R.drawable.recommend_video_hp); 
				entrance_new.setVisibility(View.GONE);
			}
		    // An empty or null name keeps whatever text the layout supplies.
		    if(!TextUtils.isEmpty(bean.cname)){
		    	entrance_name.setText(bean.cname);
		    }
	    }
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean!=null){
					if(bean.cid==99){//电视直播
						StatisticalUtil.getInstance(context).reportEvent("v_home_tv_click","推荐页-电视直播点击");
						Intent intent = new Intent(context,ActLiveTV.class);
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(R.anim.act_right_in,R.anim.act_right_out);
					}else if(bean.cid==14){//女神来了
						if(context!=null){
							StatisticalUtil.getInstance(context).reportEvent("v_home_goddess_click","推荐页-女神来了点击");
							Intent intent = new Intent(context, ActShortVideo.class);
							// The short-video screen receives cid and showModel as extras, while
							// the live-TV screen gets no extras.
							intent.putExtra("cid", bean.cid);
							intent.putExtra("showModel", bean.showModel);
							context.startActivity(intent);
							((Activity)context).overridePendingTransition(R.anim.act_right_in,R.anim.act_right_out);
						}
					}
				}
			}
		});
		
		
	}

}
