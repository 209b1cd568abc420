/*
 * Adapter for a two-column host grid in which each list row is one YYItemBean pair. Rows are
 * inflated from item_hero, and an ItemViewHolder kept in the view's tag caches their child views.
 * getView fills the left cell, fills the right cell when the holder has one, and gives each cell
 * an ItemClickListener carrying that cell's host. Every thumbnail shares one layout size, computed
 * once from the screen width.
 */
package com.jalvobex.yy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvobex.R;
import com.jalvobex.adapter.BaseListAdapter;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明: YY美女主播适配器
 */
public class YYHostAdapter extends BaseListAdapter{
	
	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that list
	 * directly and shows its changes after notifyDataSetChanged.
	 */
	private List<YYItemBean> dataList = new ArrayList<YYItemBean>();

	Context context;

    RelativeLayout.LayoutParams mShortLayoutParams;
	
	public YYHostAdapter(Context context, List<YYItemBean> dataList) {
		super(context,dataList);
		this.context = context;
		this.dataList = dataList;
        // Two cells split the screen width minus a 2-pixel seam. Example: a 1080-pixel screen
        // gives (1080 - 2) / 2 = 539 wide and round(539 / 1.55) = 348 high.
        int singleWidth = (ScreenUtils.getScreenWidth() - 2) / 2;
        mShortLayoutParams = new RelativeLayout.LayoutParams(singleWidth, Math.round(singleWidth / 1.55f));

	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
		try {
            // A recycled view brings its holder, which saves looking up child views again.
            if (convertView != null) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hero, null);
                holder = new ItemViewHolder(this, convertView);
                convertView.setTag(holder);
            }
            if (dataList != null && dataList.size() > 0) {
                YYItemBean bean = dataList.get(position);
                if (bean != null) {
                    // Each cell gets 1 pixel of padding on its side of the seam, which makes the
                    // 2-pixel gap taken out of the width.
                    holder.leftHolder.thumbImage.setPadding(0, 1, 1, 1);
                    setItemData(holder.leftHolder, bean.leftItemBean);
                    // The right cell is filled only when the holder has one.
                    if (holder.rightHolder != null) {
                        holder.rightHolder.thumbImage.setPadding(1, 1, 0, 1);
                        setItemData(holder.rightHolder, bean.rightItemBean);
                    }
                }
                initOnclickListener(convertView.findViewById(R.id.item_layout_left), bean.leftItemBean);
                initOnclickListener(convertView.findViewById(R.id.item_layout_right), bean.rightItemBean);
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

	/**
	 * The listener holds the host for this cell, so a tap acts on that host even after the view is
	 * reused.
	 */
	private void initOnclickListener(View layout, final HostYYBean item){
        layout.setOnClickListener(new ItemClickListener(this, item));
	}


	/**
	 * The thumbnail is tagged with its URL before loading; name and viewer count are then set, and
	 * the shared cell size is applied.
	 */
	private void setItemData(ItemViewHolder2 holder, HostYYBean item){
        holder.thumbImage.setTag(item.thumb);
        holder.nameText.setText(item.liveName);
				holder.userCountText.setText(String.valueOf(item.users));
                holder.thumbImage.setImageUrl(item.thumb,ImageCacheManager.getInstance().getImageLoader());
        holder.thumbImage.setLayoutParams(mShortLayoutParams);
	}

}
