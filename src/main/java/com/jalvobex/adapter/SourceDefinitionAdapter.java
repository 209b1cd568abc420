/*
 * Shows one row per playable source definition: the source icon and name, the definition name and
 * URL, and a look that depends on the parsing, error and loading flags. The two paddings are read
 * once in the constructor. getView first picks padding, background, text colour and size by
 * parsing state, then adjusts icon and error visibility, then colours the name label by quality.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;

public final class SourceDefinitionAdapter extends BaseListAdapter {
	
	private ArrayList<ParseSourceDefitionBean> definitions ;		
	/**
	 * Top padding is used only on parsing rows; paddingBottom pads the bottom of every row and
	 * also the top of non-parsing rows.
	 */
	private int paddingTop;
	private int paddingBottom;
	public SourceDefinitionAdapter(Context context, ArrayList<ParseSourceDefitionBean> definitions) {	
		super(context, definitions);
		this.definitions = definitions;
		paddingTop = getContext().getResources().getDimensionPixelOffset(2131296272);
		paddingBottom = getContext().getResources().getDimensionPixelOffset(2131296273);
	}
	
	/**
	 * Paints one background resource onto every view of the row so the whole row changes colour
	 * together; a null holder is ignored.
	 */
	private static void setItemBackground(SourceDefinitionHolder holder,int resId) {
		if (holder != null) {
			holder.typeView.setBackgroundResource(resId);
			holder.nameView.setBackgroundResource(resId);
			holder.parsing.setBackgroundResource(resId);		
			holder.urlView.setBackgroundResource(resId);	
			holder.errorView.setBackgroundResource(resId);		
			holder.itemLayout.setBackgroundResource(resId);
			holder.backgroundLayout.setBackgroundResource(resId);
			holder.rightLayout.setBackgroundResource(resId);
			holder.loadingBar.setBackgroundResource(resId);
			holder.leftLayout.setBackgroundResource(resId);
			holder.badgeView.setBackgroundResource(resId);		
			holder.bottomLayout.setBackgroundResource(resId);
		}
	}
	
	/**
	 * Only replaces this class's list reference and does not notify observers, so the caller
	 * triggers the refresh.
	 */
	public void setDefinitions(ArrayList<ParseSourceDefitionBean> definitions) {
		this.definitions = definitions;
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		SourceDefinitionHolder  holder;
		if (view == null) {
			view = getLayoutInflater().inflate(2130903077, null);			
			holder = new SourceDefinitionHolder(this);
			holder.typeView = (TextView) view.findViewById(2131362018);
			holder.nameView = (TextView) view.findViewById(2131362020);
			holder.stateIcon = (ImageView) view.findViewById(2131362021);
			holder.parsing = view.findViewById(2131362023);
			holder.urlView = (TextView)view.findViewById(2131362014);
			holder.errorView = (TextView)view.findViewById(2131362022);
			holder.itemLayout = (RelativeLayout)view.findViewById(2131362015);
			holder.backgroundLayout = (RelativeLayout)view.findViewById(2131362019);
			holder.leftLayout = (LinearLayout)view.findViewById(2131362017);
			holder.rightLayout = (LinearLayout)view.findViewById(2131362011);
			holder.bottomLayout = (LinearLayout)view.findViewById(2131362016);
			holder.loadingBar = (ProgressBar)view.findViewById(2131362012);
			holder.badgeView = (TextView)view.findViewById(2131362013);
			
			view.setTag(holder);
		} else {
			holder = (SourceDefinitionHolder) view.getTag();
		}
		
		// The size check also guards position, so a row past the end of the list is returned with
		// its recycled content and is not indexed.
		if (definitions != null && !definitions.isEmpty() && definitions.size() > position) {
			ParseSourceDefitionBean definition = definitions.get(position);
			
			// CommonUtils maps the webType to an icon and a name; the icon is placed on the left,
			// with 0 meaning no drawable on the other sides.
			holder.typeView.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getSourceIconRes(definition.webType), 0, 0, 0);
			holder.typeView.setText(CommonUtils.getSourceName(definition.webType));
			holder.nameView.setText(definition.name);
			holder.urlView.setText(definition.url);
			// A row takes the parsing look only when parserState is 1 and isStop is false; a
			// stopped row in state 1 gets the idle look.
			if (definition.parserState == 1 && !definition.isStop) { //解析中
				holder.itemLayout.setPadding(0, paddingTop, 0, paddingBottom);
				setItemBackground(holder, 2131099706);
				holder.typeView.setTextColor(getContext().getResources().getColor(2131099705));
				// The size is applied in raw pixels from a dimension resource, so no further
				// scaling happens.
				holder.typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(2131296274));
				holder.stateIcon.setVisibility(View.GONE);
				holder.parsing.setVisibility(View.VISIBLE);
			} else { //非解析中
				holder.itemLayout.setPadding(0, paddingBottom, 0, paddingBottom);
				setItemBackground(holder, 2131099723);
				holder.typeView.setTextColor(getContext().getResources().getColor(2131099704));				
				holder.typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(2131296275));
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.parsing.setVisibility(View.GONE);
			}			
			// This runs after the look above and can override the icon: state 2 shows the error
			// text and hides the icon, and otherwise the icon is hidden only while isLoading.
			// Example: state 1, not stopped, not loading shows the parsing indicator, and the icon
			// is then made visible again here.
			if (definition.parserState == 2) {
				holder.errorView.setVisibility(View.VISIBLE);
				holder.stateIcon.setVisibility(View.GONE);
			} else {
				holder.errorView.setVisibility(View.GONE);
				if (definition.isLoading) {
					holder.stateIcon.setVisibility(View.GONE);
				} else {
					holder.stateIcon.setVisibility(View.VISIBLE);
				}
			}
			
			// def must not be null; a quality other than these three keeps the background that
			// setItemBackground gave the name label.
			if (definition.def.equals("high-dvd")) {
				holder.nameView.setBackgroundResource(2131099709);				
			}  else if (definition.def.equals("dvd")) {
				holder.nameView.setBackgroundResource(2131099707);
			} else if (definition.def.equals("tv")) {
				holder.nameView.setBackgroundResource(2131099708);
			}
		}		
		
		return view;
	}
}
