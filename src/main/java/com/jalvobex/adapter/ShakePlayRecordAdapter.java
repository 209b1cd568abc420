/*
 * Lists shake-play records with their name and category, and serves as the single click and
 * checked-change listener for every row. Each row's delete button and checkbox carry the row's
 * bean as their tag, so the shared callbacks know which record they act on. setEditMode swaps
 * buttons for checkboxes and redraws the list, and checkbox changes are kept in each bean's
 * isSelected.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;

public final class ShakePlayRecordAdapter extends
		GenericListAdapter<VideoShowBean> implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private boolean editMode = false;

	private final String tag = "AdpShakePlayRecord";
	
    public ShakePlayRecordAdapter(Activity context) {
        super(context);
    }
    
    /**
     * Redraws at once so every visible row switches between checkbox and button.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
    
    public final View getView(int i, View view, ViewGroup viewgroup) {
        VideoShowBean videoInfoBean2 = (VideoShowBean) getItem(i);
        ShakeRecordViewHolder shakeRecordViewHolder;
        if (view == null) {
            
            shakeRecordViewHolder = new ShakeRecordViewHolder();
            view = inflater.inflate(R.layout.item_record, null);
            shakeRecordViewHolder.titleView = (TextView) view
                    .findViewById(R.id.record_title);
            shakeRecordViewHolder.typeView = (TextView) view
                    .findViewById(R.id.record_type);
            shakeRecordViewHolder.checkBox = (CheckBox) view
                    .findViewById(R.id.cb_select);
            shakeRecordViewHolder.deleteButton = (Button) view
                    .findViewById(R.id.btn_delete);
            view.setTag(shakeRecordViewHolder);
        } else {
            shakeRecordViewHolder = (ShakeRecordViewHolder) view.getTag();
        }

        shakeRecordViewHolder.titleView.setText(videoInfoBean2.name);
        shakeRecordViewHolder.typeView
                .setText("类型：" + CommonUtils.getCategoryName(videoInfoBean2.dataModel));
        Logger.log(tag, "AdpShakePlayRecord.getView:" + videoInfoBean2.dataModel);
        // The same listener is reused on every row, and the tag set next tells onClick which
        // record was tapped.
        shakeRecordViewHolder.deleteButton.setOnClickListener(this);
        shakeRecordViewHolder.deleteButton.setTag(videoInfoBean2);
        // The tag is set before setChecked below, so the change event it fires writes into this
        // row's bean and not the one the recycled row held before.
        shakeRecordViewHolder.checkBox
                .setOnCheckedChangeListener(this);

        shakeRecordViewHolder.checkBox.setTag(videoInfoBean2);
        if (editMode) {
            shakeRecordViewHolder.checkBox.setVisibility(View.VISIBLE);
            shakeRecordViewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            shakeRecordViewHolder.checkBox.setVisibility(View.GONE);
            shakeRecordViewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        shakeRecordViewHolder.checkBox.setChecked(videoInfoBean2.isSelected);
        return view;
    }

    /**
     * Writes the new state into the bean taken from the checkbox tag; a missing tag is only
     * logged.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton,
                                       boolean flag) {
        VideoShowBean videoInfoBean2 = (VideoShowBean) compoundbutton
                .getTag();
        if (videoInfoBean2 != null) {
            videoInfoBean2.isSelected = flag;
        } else {
            Logger.log(tag, "AdpShakePlayRecord:onCheckedChanged:info" + videoInfoBean2);
        }
    }

    @Override
    public final void onClick(View view) {
        Logger.log(tag, "AdpShakePlayRecord.onClick:" + view.getTag());
        VideoShowBean videoInfoBean2 = (VideoShowBean) view.getTag();  
        // Opens the detail page for the tapped record through CommonUtils, with the adapter's
        // context cast to Activity.
        CommonUtils.openDetailPage((Activity)context,videoInfoBean2);
    }
    
}
