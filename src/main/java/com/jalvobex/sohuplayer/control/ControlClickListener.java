/*
 * Dispatches clicks from the controller window's control bar by view id. Playback buttons forward
 * straight to the window's PlayerControls, and the skip button opens a dialog of three toggles.
 * The download button queues an offline download of the current episode, the volume button toggles
 * mute, and the definition button builds or hides a panel of definition choices. It reads and
 * writes the owner window's package-visible fields directly, so the window's constructor must
 * already have found those views and setControls must have run. Clicks on any other id do nothing.
 */
package com.jalvobex.sohuplayer.control;

import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvobex.R;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.sohuplayer.choice.ChoiceAdapter;
import com.jalvobex.sohuplayer.choice.ChoiceItem;
import com.jalvobex.sohuplayer.dialog.SettingDialog;
import com.jalvobex.util.CommonUtils;
import com.valsaro.api.SohuPlayerSetting;

import java.util.ArrayList;
import java.util.List;

final class ControlClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  ControlClickListener(ControllerWindow controllerWindow) {
    this.owner = controllerWindow;
  }

  public final void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.play_track_skip:
        // The three items are added in a fixed order: header skip, tail skip, auto next.
        // SettingChangeListener maps the dialog's item index 0, 1, 2 back to those same settings,
        // so reordering here means changing both.
        List<ChoiceItem> choiceList = new ArrayList<ChoiceItem>();
        choiceList.add(new ChoiceItem(owner.context.getString(R.string.skip_header),
            SohuPlayerSetting.getNeedSkipHeader()));
        choiceList.add(new ChoiceItem(owner.context.getString(R.string.skip_tail),
            SohuPlayerSetting.getNeedSkipTail()));
        choiceList.add(new ChoiceItem(owner.context.getString(R.string.auto_next),
            SohuPlayerSetting.getNeedAutoNext()));
        ChoiceAdapter adapter = new ChoiceAdapter(owner.context);
        adapter.setItems(choiceList);
        // A new SettingChangeListener writes each toggle to the player settings as the dialog
        // reports it; this listener keeps no state of its own.
        SettingDialog.show(owner.context, owner.context.getString(R.string.play_control),
            adapter, new SettingChangeListener(owner));
        break;
      case R.id.play_track_previous:
        owner.controls.playPrevious();
        break;
      case R.id.play_track_rewind:
        owner.controls.rewind();
        break;
      case R.id.play_track_fast_forward:
        owner.controls.fastForward();
        break;
      case R.id.play_track_play_pause:
        owner.controls.togglePlayPause();
        break;
      case R.id.play_track_pause:
        owner.controls.pause();
        break;
      case R.id.play_track_download:
        // Nothing is queued when there is no current video or when CommonUtils.isDownloaded
        // returns true for it.
        VideoDao dao = new VideoDao(owner.context);
        // getCurrentVideo first copies the matching episode's id, number, url, subtitle and date
        // onto the window's video. The bean built below therefore describes the episode now
        // playing rather than the one the window was opened with.
        VideoBean videoBean = owner.getCurrentVideo();
        if (videoBean != null && !CommonUtils.isDownloaded(dao, videoBean)) {
          OfflineDownloadBean bean = new OfflineDownloadBean();
          bean.name = videoBean.name;
          bean.imgUrl = videoBean.imgUrl;
          bean.webType = videoBean.webType;
          bean.pubDate = videoBean.pubDate;
          bean.subTitle = videoBean.subTitle;
          // Group id and data model come from the window's own fields, which the constructor
          // copied from the original video.
          bean.gid = owner.gid;
          bean.eid = videoBean.eid;
          bean.num = videoBean.num;
          bean.def = videoBean.def;
          bean.dataModel = owner.dataModel;

          DownloadStarter.startDownload(owner.context, null, bean, owner.video.site);
        }
        break;
      case R.id.play_track_volume:
        // Muting saves the current level and sets the stream to 0; unmuting restores savedVolume.
        // Example: at level 9, a tap stores 9 and sets 0; the next tap (tag now MUTE) sets 9
        // again.
        int volume = 0;
        // The button's tag, not the actual stream level, decides the direction. updateVolume also
        // rewrites the tag each time it runs, so a level dragged to 0 on the seek bar marks the
        // button as muted too.
        if (ControllerWindow.MUTE.equals(v.getTag())) {
          owner.volumeButton.setImageResource(R.drawable.control_bar_volume_normal_selector);
          owner.volumeButton.setTag(ControllerWindow.VOLUME);
          volume = owner.savedVolume;
        } else {
          owner.savedVolume = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
          owner.volumeButton.setImageResource(R.drawable.control_bar_volume_mute_selector);
          owner.volumeButton.setTag(ControllerWindow.MUTE);
        }
        // Flags 0 change the level without showing the system volume UI.
        owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        owner.updateVolume(volume);
        break;
      case R.id.play_track_definition:
        // hideDefinitionPanel doubles as a toggle: if the panel was showing it is only hidden;
        // otherwise the panel is rebuilt from scratch.
        if (!owner.hideDefinitionPanel()) {
          int currentDef = owner.controls.getDefinition();
          List<Integer> supportedDef = owner.controls.getDefinitionList();
          // Old buttons are removed first so reopening the panel does not stack duplicates.
          owner.definitionPanel.removeAllViews();
          if (supportedDef != null) {
            for (Integer integer : supportedDef) {
              View defView = View.inflate(owner.context, R.layout.definition_item, null);
              Button definitionButton = (Button) defView.findViewById(R.id.definition_item_btn);
              definitionButton.setText(ControllerWindow.definitionTextIds.get(integer));
              // The tag carries the definition value that DefinitionSelectListener reads back on
              // click.
              definitionButton.setTag(integer);
              // Integer is unboxed for this comparison. The current definition is drawn blue and
              // gets no click listener, so only other definitions can be chosen.
              if (currentDef == integer) {
                definitionButton.setTextColor(owner.context.getResources().getColor(
                    R.color.sohuplayer_light_blue));
              } else {
                definitionButton.setTextColor(owner.context.getResources().getColor(
                    R.color.player_orange));
                definitionButton.setOnClickListener(owner.definitionSelectListener);
              }
              // Each view is inserted at index 0, so child order is the reverse of
              // getDefinitionList: for 1, 2, 4 the panel holds 4, 2, 1.
              owner.definitionPanel.addView(defView, 0);
            }
            RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) owner.definitionPanel.getLayoutParams();
            // Sets the panel's left margin to the definition button's left position so the two
            // line up horizontally.
            params.leftMargin = owner.definitionButton.getLeft();
            owner.definitionPanel.setLayoutParams(params);
            // With a null list the panel stays empty and is not made visible.
            owner.definitionPanel.setVisibility(View.VISIBLE);
          }
        }
        break;
      default:
        break;
    }
  }

}
