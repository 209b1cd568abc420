package com.jalvobex.sohuplayer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvobex.sohuplayer.choice.ChoiceAdapter;

/**
 * List dialog of on/off settings: a tap toggles the item and reports its new state; the dialog
 * stays open until dismissed.
 */
public final class SettingDialog {

	public static void show(Context context, String title, final ChoiceAdapter adapter, final SettingCallback callback) {
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggleItem(position);
				callback.onSettingChanged(position, adapter.isChecked(position));
			}
		});
		new AlertDialog.Builder(context).setTitle(title).setView(list).show();
	}
}
