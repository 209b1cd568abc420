/*
 * Renders a ranked list of videos, each with a poster, titles, a play count and a rank badge
 * counted from 1, whose background marks the top three. Posters load into NetworkImageView through
 * the shared image loader from ImageCacheManager.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public final class RankAdapter extends BaseListAdapter {
	
    private Context context;
    private ArrayList<VideoShowBean> items;

    public RankAdapter(Context context, List<?> list) {
        super(context, list);
        this.context = context;
        // Only the ArrayList type is checked here; elements are checked as VideoShowBean when
        // getView reads them.
        items = (ArrayList<VideoShowBean>) list;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        RankViewHolder rankviewholder;
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.item_comment, null);
            rankviewholder = new RankViewHolder(this);
            rankviewholder.poster = (NetworkImageView) view.findViewById(R.id.imgView);
            rankviewholder.titleView = (TextView) view.findViewById(R.id.title);
            rankviewholder.subTitleView = (TextView) view.findViewById(R.id.subtitle);
            rankviewholder.playCountView = (TextView) view.findViewById(R.id.play_count);
            rankviewholder.rankView = (TextView) view.findViewById(R.id.rank);
            view.setTag(rankviewholder);
        } else {
            rankviewholder = (RankViewHolder) view.getTag();
        }
        
        // A null or empty list leaves the row exactly as it was inflated or recycled.
        if (items != null && items.size() > 0) {
            VideoShowBean bean = (VideoShowBean) items.get(i);
            if (bean != null) {
                
                
                rankviewholder.titleView.setText(bean.title);
                rankviewholder.subTitleView.setText(bean.subTitle);
                rankviewholder.playCountView.setText("播放量：" + bean.playCount);
                // Rebinding a recycled row points the NetworkImageView at this row's URL through
                // the shared loader.
                rankviewholder.poster.setImageUrl(bean.imgUrl, ImageCacheManager.getInstance().getImageLoader());
                rankviewholder.poster.setPadding(1, 1, 1, 1);
                // Positions count from 0, so position 0 shows "1". The sum i + 1 is computed
                // before the string concatenation because + groups left to right.
                rankviewholder.rankView.setText(i + 1 + "");
                
                // Every branch sets a background, so a recycled row from the top three does not
                // keep its badge at a lower rank.
                if (i == 0) {
                	rankviewholder.rankView.setBackgroundResource(R.drawable.top_rank);
                } else if (i == 1) {
                	rankviewholder.rankView.setBackgroundResource(R.drawable.second_rank);
                } else if (i == 2) {
                	rankviewholder.rankView.setBackgroundResource(R.drawable.third_rank);
                } else {
                	rankviewholder.rankView.setBackgroundResource(R.drawable.other_rank);
                }
            }
        }
        return view;
    }
}
