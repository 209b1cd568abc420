/*
 * Writes the play-control dialog's toggles to the player settings by item index. Indexes 0, 1 and
 * 2 must match the order in which ControlClickListener adds header skip, tail skip and auto next.
 * Any other index is ignored.
 */
package com.jalvobex.sohuplayer.control;

import com.jalvobex.sohuplayer.dialog.SettingCallback;
import com.valsaro.api.SohuPlayerSetting;

final class SettingChangeListener implements SettingCallback {
  final ControllerWindow owner;

  SettingChangeListener(ControllerWindow owner) {
    this.owner = owner;
  }

  @Override
  public final void onSettingChanged(int index, boolean on) {
    switch (index) {
      case 0:
        SohuPlayerSetting.setNeedSkipHeader(on);
        break;
      case 1:
        SohuPlayerSetting.setNeedSkipTail(on);
        break;
      case 2:
        SohuPlayerSetting.setNeedAutoNext(on);
        break;
      default:
        break;
    }
  }
}
