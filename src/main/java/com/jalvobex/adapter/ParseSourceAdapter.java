/*
 * Lists parse sources, with each row showing an icon, a label built from the source's web type and
 * name, and a check icon for a selected source. Both the icon resource and the web type's display
 * name come from CommonUtils, keyed by webType. Selection is read from each bean's isSelected flag
 * at bind time, so a new selection shows once rows are rebound.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class ParseSourceAdapter extends BaseListAdapter
{

    private ArrayList<ParseSourceDefitionBean> items;

    private Context context;

    public ParseSourceAdapter(Context context, List items)
    {
        super(context, items);
        this.context = context;
        // The list must be an ArrayList of ParseSourceDefitionBean because it is cast directly.
        // The reference is kept, not copied.
        this.items = (ArrayList<ParseSourceDefitionBean>) items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ParseSourceHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.parse_source_cell, null);
            holder = new ParseSourceHolder(this);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.parse_source_selected_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.parse_source_name);
            holder.webTypeView = (TextView) convertView.findViewById(R.id.subTextView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ParseSourceHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0)
        {
            ParseSourceDefitionBean info = items.get(position);
            if (info != null)
            {
                // The web type's icon is set as the background of the name view, not as an image
                // source.
                holder.nameView.setBackgroundResource((CommonUtils.getSourceIconRes(info.webType)));
                // For example, a source named A gets a label made of its web type's display name,
                // a hyphen, and then A.
                holder.webTypeView.setText(CommonUtils.getSourceName(info.webType) + "-"
                        + info.name);
                if (info.isSelected)
                {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
}
