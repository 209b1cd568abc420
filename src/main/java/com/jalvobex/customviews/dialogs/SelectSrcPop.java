/*
 * Runs as an Activity shown like a popup, letting the user choose one parse source from the list
 * passed in the totalDefLists extra. onCreate inflates the layout, then initView binds views and
 * sets the window to full screen width, then initData reads the extras, caps the list height and
 * scrolls to the selected entry. initData uses lv_source from initView, so that order is required.
 * Picking an item leaves it as the only selected bean and returns the whole list with result code
 * 30. A touch outside the content finishes the Activity with no result set.
 */
package com.jalvobex.customviews.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalvobex.R;
import com.jalvobex.adapter.ParseSourceAdapter;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.util.StatisticalUtil;

import java.util.ArrayList;

public class SelectSrcPop extends Activity implements AdapterView.OnItemClickListener {
	private ArrayList<ParseSourceDefitionBean> tvDefinitionBeans;
	private boolean isOffline;
	private ListView lv_source;
	private ParseSourceAdapter adpTvSrc;
	private LinearLayout layout;

	private void initData() {
		tvDefinitionBeans = (ArrayList<ParseSourceDefitionBean>) getIntent()
				.getSerializableExtra("totalDefLists");
		
		// isOffline is false when the extra is absent.
		isOffline = getIntent().getBooleanExtra("isOffline", false);
		adpTvSrc = new ParseSourceAdapter(this, tvDefinitionBeans);
		// Above eight sources, the ListView height is set to eight times the first row's measured
		// height so the rest scrolls; example: a 120-pixel row gives 960 pixels. With eight or
		// fewer, the layout's own height is kept.
		if(tvDefinitionBeans != null && tvDefinitionBeans.size() > 8){
			// 动态设置listview高度-----------------
			View listItem = adpTvSrc.getView(0, null, lv_source);
			// UNSPECIFIED specs let the detached row report its natural height.
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));

			ViewGroup.LayoutParams params = lv_source.getLayoutParams();

			params.height = listItem.getMeasuredHeight() * 8;
			lv_source.setLayoutParams(params);
		}
		lv_source.setAdapter(adpTvSrc);
		// 列表定位到已选中的项
		for (ParseSourceDefitionBean bean : tvDefinitionBeans) {
			if (bean.isSelected) {
				int position = tvDefinitionBeans.indexOf(bean);
				lv_source.setSelection(position);
			}
		}
	}

	private void initView() {
		layout = (LinearLayout) findViewById(R.id.layout);
		lv_source = (ListView) findViewById(R.id.lv_source);
		lv_source.setOnItemClickListener(this);
		
		// 消费布局内的点击，只有点击布局外才会走onTouchEvent关闭页面
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// A factor of 1.0 makes the window exactly the display's pixel width.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的多少
		getWindow().setAttributes(p);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popwin_selecte_src);
		initView();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Clicks are ignored when the list is null or empty; position indexes tvDefinitionBeans
		// directly because the adapter was built from the same list.
		if (tvDefinitionBeans != null && tvDefinitionBeans.size() > 0) {
			ParseSourceDefitionBean tempBean = tvDefinitionBeans.get(position);
			if (tempBean == null) {
				return;
			}
			// The clicked bean is marked and every other bean is cleared by reference comparison,
			// so one bean ends up selected.
			tempBean.isSelected = true;
			for (ParseSourceDefitionBean bean : tvDefinitionBeans) {
				if (bean != tempBean) {
					bean.isSelected = false;
				}
			}
			
			// The switch event is reported only for offline (cache) use.
			if(isOffline){
				//缓存----切换来源
				StatisticalUtil.getInstance(this).reportEvent("v_switch_download", "缓存-切换来源");
			}
			
			Intent intent = new Intent();
			intent.putExtra("totalDefLists",tvDefinitionBeans);
			// The caller reads code 30 in onActivityResult and gets the list back with the updated
			// selection flags.
			setResult(30, intent);
			finish();
		}
	}
	
	/**
	 * Touches inside layout are consumed by its empty click listener, so only touches outside it
	 * reach here; any of them finishes the Activity with the default cancelled result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
