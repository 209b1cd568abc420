/*
 * Handles a click on an episode range tab built by OfflineDetailHandler. It reloads the activity's
 * displayed episodes and their numbers for that block, restyles every tab so only the clicked one
 * is highlighted, then redraws the episode list.
 */
package com.jalvobex.activity;

import android.view.View;
import android.widget.TextView;

import com.jalvobex.bean.VideoEpisodeBean;

final class EpisodeRangeClickListener
  implements View.OnClickListener
{
  final ActDetailOffline activity;

  private EpisodeRangeClickListener(ActDetailOffline activity)
  {
    this.activity = activity;
  }

  /**
   * Delegates to the private constructor and ignores the byte argument.
   */
  EpisodeRangeClickListener(ActDetailOffline activity, byte unused)
  {
    this(activity);
  }

  public final void onClick(View view)
  {
    this.activity.selectedRange = ((Integer)view.getTag()).intValue();
    this.activity.selectedIndexes.clear();
    this.activity.displayedEpisodes.clear();
    // The tag is the block's upper count, and the block starts at list index episodeCount minus
    // the tag. With 250 episodes, tag 150 loads positions 100 to 199, and tag 50 loads the final
    // 50, positions 200 to 249.
    if (this.activity.selectedRange >= 100)
    {
      for (int i = 0; i < 100; ++i)
      {
        this.activity.selectedIndexes.add((Integer)this.activity.indexList.get(this.activity.episodeCount - this.activity.selectedRange + i));
        this.activity.displayedEpisodes.add((VideoEpisodeBean)this.activity.allEpisodes.get(this.activity.episodeCount - this.activity.selectedRange + i));
      }
    }
    else
    {
      for (int i = 0; i < this.activity.selectedRange; ++i)
      {
          this.activity.selectedIndexes.add((Integer)this.activity.indexList.get(this.activity.episodeCount - this.activity.selectedRange + i));
          this.activity.displayedEpisodes.add((VideoEpisodeBean)this.activity.allEpisodes.get(this.activity.episodeCount - this.activity.selectedRange + i));
      }
    }

    for (int i = 0; i < this.activity.definitionContainer.getChildCount(); ++i)
    {
      View childView = this.activity.definitionContainer.getChildAt(i);
      if (childView != null)
      {
          childView.setBackgroundResource(0);
          ((TextView)childView).setTextColor(this.activity.context.getResources().getColor(2131099760));
      }
    }
    view.setBackgroundResource(2130837568);
    ((TextView)view).setTextColor(this.activity.context.getResources().getColor(2131099871));
    this.activity.episodeAdapter.notifyDataSetChanged();
  }
}
