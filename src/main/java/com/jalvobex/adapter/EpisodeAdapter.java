/*
 * Shows each episode as its number, colored with one of two colors depending on whether its eid
 * equals the eid chosen at construction. The list is kept by the base adapter and is also cast
 * here to an ArrayList of episodes, so callers must pass an ArrayList.
 */
package com.jalvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.VideoEpisodeBean;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeAdapter extends BaseListAdapter {
    private Context context;
    private ArrayList<VideoEpisodeBean> episodes;
    private String selectedEid = "";
    private int selectedIndex;

    public EpisodeAdapter(Context context, List<?> list, String selectedEid, int selectedIndex) {
        super(context, list);
        this.context = context;
        // Unchecked cast: a List that is not an ArrayList throws ClassCastException here.
        episodes = (ArrayList<VideoEpisodeBean>) list;
        this.selectedEid = selectedEid;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup arg2) {
        EpisodeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2130903147, null);
            viewHolder = new EpisodeViewHolder(this);
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.episode_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EpisodeViewHolder) convertView.getTag();
        }

        if (episodes != null && episodes.size() > 0) {
            VideoEpisodeBean episode = episodes.get(position);
            if (episode != null) {
                String episodeNum = episode.num + "";
                viewHolder.numberView.setText(episodeNum);
                // A null or empty eid never counts as selected, even if selectedEid is empty too.
                // selectedEid itself must be non-null, or equals throws.
                if (!TextUtils.isEmpty(episode.eid) && selectedEid.equals(episode.eid)) {
                    // Both branches set a color, so a recycled row never keeps an earlier
                    // highlight.
                    viewHolder.numberView.setTextColor(context.getResources().getColor(
                            2131099865));
                } else {
                    viewHolder.numberView.setTextColor(context.getResources().getColor(
                            2131099765));
                }
            }

        }
        return convertView;
    }

}
