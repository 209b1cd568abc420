/*
 * Shows video search results, picking an item view class for each row from the bean's showModel
 * and letting that view bind itself. It supports appending results, clearing them, and a source
 * string handed to every bind.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.views.itemviews.BaseItemView;
import com.jalvobex.views.itemviews.MovieResultItemView;
import com.jalvobex.views.itemviews.ShowListResultView;
import com.jalvobex.views.itemviews.SearchResultView;
import com.jalvobex.views.itemviews.TvResultItemView;

import java.util.ArrayList;

public final class  VideoInfoAdapter extends GenericListAdapter<VideoInfoBean>{
    
	private String source;
	
	public VideoInfoAdapter(Activity activity) {
        super(activity);
    }
	
    public final void clear2()
    {
        if(getItems() != null)
        {
            getItems().clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw, so the new source reaches rows only at their next bind.
     */
    public final void setSource(String source)
    {
        this.source = source;
    }
    
    public final void addItems(ArrayList<VideoInfoBean> arraylist)
    {
        if(getItems() != null && arraylist != null)
        {
            getItems().addAll(arraylist);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // showModel counts from 1, so model 1 is view type 0. ListView needs a result from 0 to
        // getViewTypeCount() - 1, which holds only for showModel 1 to 8.
        return ((VideoInfoBean)getItems().get(position)).showModel - 1;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        VideoInfoBean bean = (VideoInfoBean)getItems().get(position);
        BaseItemView itemview;
        if(view == null)
        {
            // Models other than 2, 3 and 4 fall back to SearchResultView, the same as model 1.
            switch(bean.showModel)
            {
            default:
                itemview = new SearchResultView(context);
                view = itemview;
                break;

            case 1: // '\001'
                itemview = new SearchResultView(context);
                view = itemview;
                break;

            case 4: // '\004'
                itemview = new MovieResultItemView(context);
                view = itemview;
                break;
            case 3: // '\003'
                itemview = new ShowListResultView(context);
                view = itemview;
                break;
            case 2: // '\002'
                itemview = new TvResultItemView(context);
                view = itemview;
                break;
            }
        } else
        {
            // Because view types follow showModel, a recycled view has the item class this model
            // needs, so the cast holds.
            itemview = (BaseItemView)view;
        }
        // Each item view gets the whole list as well as its own bean.
        itemview.bind(bean, source, getItems());
        return view;
    }

    public final int getViewTypeCount()
    {
        return 8;
    }
}
