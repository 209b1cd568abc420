/*
 * Lists parse-source definitions as rows labelled with a source name and a definition name,
 * colouring the selected entry apart from the rest.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class DefinitionAdapter extends BaseListAdapter {
	
	private Context context;
    private ArrayList<ParseSourceDefitionBean> definitions; 
	
    public DefinitionAdapter(Context context, List<?> list) {
        super(context, list);
        this.context = context;
        // Only the ArrayList type is checked here; element types are checked only when getView
        // reads an entry, where a wrong type throws ClassCastException.
        this.definitions = (ArrayList<ParseSourceDefitionBean>) list;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	DefinitionViewHolder holder = null;
        if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_definition_choisce, null);
			holder = new DefinitionViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.definition_name);
			convertView.setTag(holder);
		} else {
			holder = (DefinitionViewHolder) convertView.getTag();
		}
		
		if (definitions != null && definitions.size() > 0) {
			ParseSourceDefitionBean definition = definitions.get(position);
			if (definition != null) {
				// The label is the name CommonUtils maps from webType, a hyphen, then the
				// definition's own name.
				holder.nameView.setText(CommonUtils.getSourceName(definition.webType) + "-" + definition.name);
				
			 	// Both branches set a colour because a recycled row may still carry the selected
			 	// colour from another position.
			 	if (definition.isSelected) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.text_channel_pro));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.light_white));
                }
			}
		}
        return convertView;
    }
}
