/*
 * Binds comment records to recycled list rows. Each row shows the comment's title, content and
 * date, a rating scaled from a numeric string, and a per-row listener that opens the comment's
 * link.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean;
import com.jalvobex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseListAdapter {
	
    Context context;

    public CommentAdapter(Context context, List<?> list) {
        super(context, list);
        this.context = context;
        // The list must be an ArrayList or this cast throws ClassCastException, and rows read from
        // mList rather than from the constructor argument.
        mList = (ArrayList<?>) list;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        CommentViewHolder commentviewholder;
        // A new row is inflated and its views are looked up once. The holder then rides in the
        // view's tag, so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_player_comment, null);
            commentviewholder = new CommentViewHolder(this);
            commentviewholder.titleView = (TextView) view.findViewById(R.id.cmt_title);
            commentviewholder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            commentviewholder.contentView = (TextView) view.findViewById(R.id.cmt_content);
            commentviewholder.dateView = (TextView) view.findViewById(R.id.cmt_date);
            commentviewholder.linkView = (TextView) view.findViewById(R.id.cmt_link);
            view.setTag(commentviewholder);
        } else {
            commentviewholder = (CommentViewHolder) view.getTag();
        }
        if (mList != null && mList.size() > 0) {
            VideoDetailBean.CommentsBean infoBean = (VideoDetailBean.CommentsBean) mList.get(i);
            if (infoBean != null) {
                commentviewholder.titleView.setText(infoBean.title);
                commentviewholder.contentView.setText(infoBean.content);
                commentviewholder.dateView.setText(infoBean.date);
                
                String rating = infoBean.rating;
                // The rating string is read on a ten-times scale, so "85" becomes 85 * 1.0 / 10 =
                // 8.5. A non-numeric value sets the bar to 0, so a recycled row never keeps a
                // stale rating.
                if (FormatUtils.isNumeric(infoBean.rating)) {
                	commentviewholder.ratingBar.setRating((Integer.valueOf(rating) * 1.0f)/10);
                } else {
                	commentviewholder.ratingBar.setRating(0f);
                }
                
                // A fresh listener on each bind ties the link to this position's comment and
                // replaces whatever the recycled row held.
                commentviewholder.linkView.setOnClickListener(new CommentLinkListener(this,infoBean));
            }
        }
        return view;
    }
}
