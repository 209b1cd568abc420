/*
 * Handles a tap on a panel definition button. It reads the Integer tag set when the panel was
 * built and saves it as the preferred definition. It then hides the window and asks the controls
 * to switch.
 */
package com.jalvobex.sohuplayer.control;

import android.util.Log;
import android.view.View;

import com.valsaro.api.SohuPlayerSetting;

final class DefinitionSelectListener implements View.OnClickListener {
  final ControllerWindow owner;

  DefinitionSelectListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    owner.definitionPanel.setVisibility(View.GONE);
    int type = (Integer) v.getTag();
    Log.i("SohuControllerWindow", "select type is " + ControllerWindow.definitionTextIds.get(type));
    SohuPlayerSetting.setPreferDefinition(type);
    owner.hide();
    owner.controls.selectDefinition(type);
  }
}
