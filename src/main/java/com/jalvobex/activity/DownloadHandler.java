package com.jalvobex.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoDetailEpisodeListBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoSourceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Results for ActVarietyOffline, held weakly like OfflineDetailHandler: 200 the sources, 201 the
 * episodes of the chosen source (grouped into year tabs), 404 a failed request, 8001 a queued
 * episode, 8003 a download that was not queued.
 */
final class DownloadHandler extends Handler implements View.OnClickListener
{
  WeakReference<ActVarietyOffline> activityRef;

  DownloadHandler(ActVarietyOffline activity)
  {
    this.activityRef = new WeakReference<ActVarietyOffline>(activity);
  }

  public final void handleMessage(Message message)
  {
    ActVarietyOffline activity = this.activityRef.get();
    if (activity == null)
      return;
    switch (message.what)
    {
    // Sources. The def matching the preferred webType and def is selected, else the first def of
    // the first source; a code other than 200 finishes the screen.
    case 200:
      VideoSourceBean sourceResult = (VideoSourceBean)message.obj;
      if (sourceResult == null)
        break;
      if (sourceResult.code != 200)
      {
        activity.showToastShort("资源审核中,无法提供下载！");
        activity.finish();
        break;
      }
      if (sourceResult.source == null || sourceResult.source.isEmpty())
        break;
      activity.sourceDefinitions.clear();
      ParseSourceBean selectedSource = sourceResult.source.get(0);
      activity.selectedDefinition = selectedSource.defs == null || selectedSource.defs.isEmpty()
          ? null : selectedSource.defs.get(0);
      for (ParseSourceBean sourceBean : sourceResult.source)
      {
        if (sourceBean == null || sourceBean.defs == null)
          continue;
        for (ParseSourceDefitionBean definitionBean : sourceBean.defs)
        {
          definitionBean.site = sourceBean.site;
          definitionBean.webType = sourceBean.webType;
          activity.sourceDefinitions.add(definitionBean);
          if (!TextUtils.isEmpty(activity.definition) && sourceBean.webType == activity.webType
              && activity.definition.equals(definitionBean.def))
          {
            activity.selectedDefinition = definitionBean;
            selectedSource = sourceBean;
          }
        }
      }
      ActVarietyOffline.updateSelectedDefinition(activity, selectedSource);
      ActVarietyOffline.showSelectedSourceLabel(activity, activity.selectedDefinition);
      activity.loadEpisodesBySource();
      break;
    // Episodes of the chosen source, one year tab each, newest year first and selected.
    case 201:
      VideoDetailEpisodeListBean episodeResult = (VideoDetailEpisodeListBean)message.obj;
      if (episodeResult == null)
        break;
      if (episodeResult.code == 200 && episodeResult.episodes != null)
      {
        activity.allEpisodes.clear();
        activity.episodesByYear.clear();
        activity.episodeLayout.removeAllViews();
        for (VideoEpisodeBean episode : episodeResult.episodes)
        {
          activity.allEpisodes.add(episode);
          String year = TextUtils.isEmpty(episode.year) ? activity.defaultYear : episode.year;
          List<VideoEpisodeBean> yearEpisodes = activity.episodesByYear.get(year);
          if (yearEpisodes == null)
          {
            yearEpisodes = new ArrayList<VideoEpisodeBean>();
            activity.episodesByYear.put(year, yearEpisodes);
          }
          yearEpisodes.add(episode);
        }
        for (String year : activity.episodesByYear.keySet())
        {
          TextView yearView = new TextView(activity.context);
          yearView.setWidth((int)activity.getResources().getDimension(R.dimen.range_width));
          yearView.setHeight((int)activity.getResources().getDimension(R.dimen.range_height));
          yearView.setTextSize(12.0F);
          yearView.setSingleLine(true);
          yearView.setGravity(17);
          yearView.setText(year + "年");
          yearView.setTag(year);
          yearView.setOnClickListener(this);
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2,
              (int)activity.getResources().getDimension(R.dimen.range_height));
          layoutParams.setMargins((int)activity.getResources().getDimension(R.dimen.range_margin_left),
              (int)activity.getResources().getDimension(R.dimen.range_margin_top),
              (int)activity.getResources().getDimension(R.dimen.range_margin_right),
              (int)activity.getResources().getDimension(R.dimen.range_margin_bottom));
          activity.episodeLayout.addView(yearView, layoutParams);
        }
        if (activity.episodeLayout.getChildCount() > 0)
          onClick(activity.episodeLayout.getChildAt(0));
      }
      else
      {
        activity.showToastShort("数据异常");
      }
      ActVarietyOffline.dismissLoadingIfLoaded(activity);
      break;
    case 404:
      ActVarietyOffline.dismissLoading(activity);
      activity.showLoadingState();
      break;
    case 8001:
      if (activity.listAdapter != null)
        activity.listAdapter.notifyDataSetChanged();
      break;
    case 8003:
      activity.refreshDownloadedList();
      break;
    default:
      break;
    }
  }

  /** A year tab: its episodes are shown and the tab is highlighted. */
  public final void onClick(View view)
  {
    ActVarietyOffline activity = this.activityRef.get();
    if (activity == null)
      return;
    activity.selectedYear = (String)view.getTag();
    activity.episodes.clear();
    activity.episodes.addAll(activity.episodesByYear.get(activity.selectedYear));
    for (int i = 0; i < activity.episodeLayout.getChildCount(); ++i)
    {
      TextView tab = (TextView)activity.episodeLayout.getChildAt(i);
      tab.setBackgroundResource(0);
      tab.setTextColor(activity.getResources().getColor(R.color.offline_range_text));
    }
    view.setBackgroundResource(R.drawable.bg_selected_item);
    ((TextView)view).setTextColor(activity.getResources().getColor(R.color.range_selected_text));
    if (activity.listAdapter != null)
      activity.listAdapter.notifyDataSetChanged();
  }
}
