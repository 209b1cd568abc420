/*
 * Applies the offline detail screen's request results to ActDetailOffline, which it reaches
 * through a WeakReference so that messages arriving after collection are dropped. Code 200 carries
 * the video sources: all definitions are gathered into definitionList, and one is chosen, shown
 * and loaded; a non-200 response instead shows a toast and closes the screen. Code 201 carries the
 * episodes: it fills the parallel episode and number lists, adds one range tab per hundred
 * episodes and shows the first block. Code 404 shows the network state, 8001 redraws the episode
 * list and 8003 calls refreshData.
 */
package com.jalvobex.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoSourceBean;

import java.lang.ref.WeakReference;

public final class OfflineDetailHandler extends Handler
{
  WeakReference<Activity> activityRef;

  public OfflineDetailHandler(Activity activity)
  {
    this.activityRef = new WeakReference(activity);
  }

  public final void handleMessage(Message message)
  {
    int i = 0;
    ActDetailOffline activity = (ActDetailOffline)this.activityRef.get();
    if (activity == null)
      return;
    switch (message.what)
    {
    case 200:
      if (message.obj != null)
      {
        VideoSourceBean sourceResult = (VideoSourceBean)message.obj;
        if (sourceResult != null)
        {
          if (sourceResult.code == 200)
          {
            if ((sourceResult.source != null) && (!sourceResult.source.isEmpty()))
            {
              // With a preferred definition, each match (same webType as the activity and equal
              // def) becomes selectedDefinition and has its source applied, so the last match
              // wins. If nothing matches, selectedDefinition keeps its earlier value.
              if (!TextUtils.isEmpty(activity.definition))
              {
                // Cleared first, so a repeated 200 message rebuilds the list instead of appending
                // to it.
                activity.definitionList.clear();
                for (int sourceIndex = 0; sourceIndex < sourceResult.source.size(); sourceIndex++)
                {
                  ParseSourceBean sourceBean = (ParseSourceBean)sourceResult.source.get(sourceIndex);
                  if (sourceBean != null)
                  {
                    for (int defIndex = 0; defIndex < sourceBean.defs.size(); defIndex++)
                    {
                      ParseSourceDefitionBean definitionBean = (ParseSourceDefitionBean)sourceBean.defs.get(defIndex);
                      if (definitionBean != null)
                      {
                        // Copying the source's site and webType onto each definition lets a
                        // definition taken from the flat list still name its source.
                        definitionBean.site = sourceBean.site;
                        definitionBean.webType = sourceBean.webType;
                        activity.definitionList.add(definitionBean);
                        if ((sourceBean.webType == activity.webType) && (definitionBean.def.equals(activity.definition)))
                        {
                          activity.selectedDefinition = definitionBean;
                          ActDetailOffline.applyParseSource(activity, sourceBean);
                        }
                      }
                    }
                  }
                }
              }
              else
              {
                // Without a preferred definition, the first definition of the first source is
                // used, which needs that source to have at least one definition.
                activity.selectedDefinition = ((ParseSourceBean)sourceResult.source.get(0)).defs.get(0);
                ActDetailOffline.applyParseSource(activity, (ParseSourceBean)sourceResult.source.get(0));
              }
              activity.showDefinition(activity.selectedDefinition);
              activity.loadVideo();
            }
            // Code 200 stops here even with an empty source list; only a non-200 code reaches the
            // toast and finish below.
            break;
          }
          activity.showToastShort("资源审核中,无法提供下载！");
          activity.finish();
        }
      }
      break;
    case 201:
      if (message.obj != null)
      {
        VideoDetailEpisodeListBean episodeResult = (VideoDetailEpisodeListBean)message.obj;
        if (episodeResult != null)
        {
          if (episodeResult.code == 200)
          {
            // episodeCount takes this response's size. Each episode is appended to allEpisodes and
            // its num to indexList at the same position, and the range tabs and the click listener
            // index both lists together.
            activity.episodeCount = episodeResult.episodes.size();
            for (VideoEpisodeBean episode : episodeResult.episodes)
            {
              activity.allEpisodes.add(episode);
              activity.indexList.add(Integer.valueOf(episode.num));
            }
            // one tab per block of 100 episodes, counting down from the last episode
            int rangeEnd = activity.episodeCount;
            // Ceiling division: 250 episodes give (99 + 250) / 100 = 3 tabs, 100 give 1, and 0
            // give none.
            int rangeCount = (99 + activity.episodeCount) / 100;
            activity.rangeClickListener = new EpisodeRangeClickListener(activity, (byte)0);
            for (int n = 0; n < rangeCount; n++)
            {
              TextView rangeView = new TextView(activity.context);
              // A separate width dimension is used above 1000 episodes, where tab labels carry
              // four-digit numbers.
              if (activity.episodeCount > 1000)
                rangeView.setWidth((int)activity.context.getResources().getDimension(2131296305));
              else
                rangeView.setWidth((int)activity.context.getResources().getDimension(2131296306));
              rangeView.setHeight((int)activity.context.getResources().getDimension(2131296308));
              rangeView.setTextSize(12.0F);
              rangeView.setSingleLine(true);
              rangeView.setGravity(17);
              rangeView.setTextColor(activity.context.getResources().getColor(2131099822));
              LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, (int)activity.context.getResources().getDimension(2131296308));
              layoutParams.setMargins((int)activity.context.getResources().getDimension(2131296310), (int)activity.context.getResources().getDimension(2131296311), (int)activity.context.getResources().getDimension(2131296312), (int)activity.context.getResources().getDimension(2131296313));
              // The tag holds the block's upper count, which EpisodeRangeClickListener reads back.
              // With 250 episodes, the tabs are tagged 250, 150 and 50 and labelled 250-151,
              // 150-51 and 50-1.
              rangeView.setTag(Integer.valueOf(rangeEnd));
              if (rangeEnd >= 100)
              {
                rangeView.setText(rangeEnd + "-" + (rangeEnd - 99) + "集");
                rangeEnd -= 100;
              }
              else
              {
                rangeView.setText(rangeEnd + "-1集");
              }
              rangeView.setOnClickListener(activity.rangeClickListener);
              activity.definitionContainer.addView(rangeView, layoutParams);
            }
            // The first tab starts highlighted and sets selectedRange from its tag. The header bar
            // is gone for 100 or fewer episodes, which need a single tab, and visible otherwise.
            if (activity.definitionContainer.getChildCount() > 0)
            {
              TextView firstView = (TextView)activity.definitionContainer.getChildAt(0);
              if (firstView != null)
              {
                firstView.setBackgroundResource(2130837568);
                firstView.setTextColor(activity.context.getResources().getColor(2131099871));
                activity.selectedRange = ((Integer)firstView.getTag()).intValue();
              }
              if (activity.episodeCount <= 100)
                activity.headerBar.setVisibility(8);
              else
                activity.headerBar.setVisibility(0);
            }
            // Only selectedIndexes is cleared before filling. The first 100 positions, or all of
            // them when there are fewer, are shown, which is the same block the first tab selects.
            activity.selectedIndexes.clear();
            if (activity.episodeCount >= 100)
            {
              while (i < 100)
              {
                activity.displayedEpisodes.add((VideoEpisodeBean)activity.allEpisodes.get(i));
                activity.selectedIndexes.add((Integer)activity.indexList.get(i));
                ++i;
              }
            }
            else
            {
              while (i < activity.episodeCount)
              {
                activity.selectedIndexes.add((Integer)activity.indexList.get(i));
                activity.displayedEpisodes.add((VideoEpisodeBean)activity.allEpisodes.get(i));
                ++i;
              }
            }
            if (activity.episodeAdapter != null)
              activity.episodeAdapter.notifyDataSetChanged();
          }
          else
          {
            activity.showToastShort("数据异常");
          }
        }
        // Runs for any non-null message object, whatever the response code.
        ActDetailOffline.dismissDialogIfEpisodes(activity);
      }
      break;
    case 404:
      if (message.obj != null)
      {
        activity.setDialogState(2);
        activity.showNetworkState();
      }
      break;
    case 8001:
      if (activity.episodeAdapter != null)
        activity.episodeAdapter.notifyDataSetChanged();
      break;
    case 8003:
      activity.refreshData();
      break;
    default:
      break;
    }
  }
}
