/*
 * Shows the definition list in a dialog backed by SourceDefinitionAdapter, sized to 80% of screen
 * width and 60% of height. Touching outside the dialog does not cancel it. It registers for
 * DefinitionsEvent when built and unregisters in onStop, so LocalParseTask's broadcasts redraw the
 * rows while it is open. Taps on entries that have not failed go to the DialogClickCallback by
 * position.
 */
package com.jalvobex.parse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalvobex.R;
import com.jalvobex.adapter.SourceDefinitionAdapter;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.event.DefinitionsEvent;
import com.jalvobex.event.EventBusUtil;
import com.jalvobex.log.Logger;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;

//第一步初始化
public class ParseSourceDialog extends Dialog implements OnItemClickListener
{
	
	private static final String TAG =ParseSourceDialog.class.getSimpleName();
	private ListView auto_switch_listview;
	private Context mContext;
	private DialogClickCallback callback;
	private SourceDefinitionAdapter adp;
	private ArrayList<ParseSourceDefitionBean> definitionList;

	//第二步采取Event
	public ParseSourceDialog(Context context, ArrayList<ParseSourceDefitionBean> definitionList, DialogClickCallback callback)
	{
		super(context, 2131230754);
		Logger.debug("step15", "dialog create");
		this.mContext=context;
		this.definitionList = definitionList;
		this.callback=callback;
		
		setContentView(2130903078);
		// The cast below means the context must be an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		// On a 1080 by 1920 screen this gives 864 by 1152 pixels.
		wlp.width = (int) (dm.widthPixels *0.8);
		wlp.height=(int) (dm.heightPixels * 0.6);
		wlp.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(wlp);
		initView();
		setCanceledOnTouchOutside(false);
		//第三步注册
		EventBusUtil.register(this,DefinitionsEvent.class);
	}

	//第四步初始化视图

	private void initView()
	{
		auto_switch_listview = (ListView) findViewById(R.id.auto_switch_listview);
		adp = new SourceDefinitionAdapter(mContext, definitionList);
		auto_switch_listview.setAdapter(adp);
		auto_switch_listview.setOnItemClickListener(this);
	}

	//第五步对更新UI的操作
	//对于Eventbus更新UI的操作
	public void onEventMainThread(DefinitionsEvent Event){
		// The list reference is replaced, so onItemClick indexes the same list the event carried.
		definitionList = Event.definitions;
		adp.setDefinitions(definitionList);
		adp.notifyDataSetChanged();
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the register call in the constructor; after onStop no further updates reach
		// the dialog.
		EventBusUtil.unregister(this, DefinitionsEvent.class);
	}

	//第六步，调用回调函数中的方法
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ParseSourceDefitionBean def = definitionList.get(position);
		// Taps on failed entries (parserState 2) are ignored.
		if(def.parserState != 2){
			Logger.debug("step8","onItemClick-site:"+ CommonUtils.getSourceName(def.webType)+def.name+"-position:"+position);
			callback.click(position);
		}
	}
	
}
