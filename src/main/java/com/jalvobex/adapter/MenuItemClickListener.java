/*
 * Turns a tap on a menu row into an action chosen by the bean's actType. Most types report a click
 * statistic and open a web page through the adapter, while others open a live page, the settings
 * screen or a feedback screen. Unknown types and a null bean do nothing.
 */
package com.jalvobex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.activity.ActSetting;
import com.jalvobex.bean.MyItemBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.StatisticalUtil;
import com.umeng.fb.FeedbackAgent;

final class MenuItemClickListener implements View.OnClickListener {
	final MyItemBean bean;
	final MenuItemAdapter adapter;

	MenuItemClickListener(MenuItemAdapter adapter, MyItemBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(final View v) {
		if (bean != null) {
			// Each case reports its own statistic code, which differs from the actType; the web
			// cases pass the actType on to the web view unchanged.
			switch (bean.actType) {
			case 10:
				StatisticalUtil.getInstance(adapter.context).reportMyClick(7);
				adapter.openWebPage(AppConfig.READING_URL, 10);
				break;
			case 8:
				StatisticalUtil.getInstance(adapter.context).reportMyClick(11);
				adapter.openWebPage(AppConfig.MOBILE_TV_URL, 8);
				break;
			case 5:
				StatisticalUtil.getInstance(adapter.context).reportMyClick(8);
				adapter.openWebPage("http://books.example/?ch=jalvobex", 5);
				break;
			case 6:
				StatisticalUtil.getInstance(adapter.context).reportMyClick(9);
				ActivitySkipUtil.startYYLivePage(adapter.context);
				break;
			case 12:
				StatisticalUtil.getInstance(adapter.context).reportMyClick(10);
				adapter.openWebPage("http://wap.cmread.com", 12);
				break;
			case 11: {
				StatisticalUtil.getInstance(adapter.context).reportMyClick(6);
				// This case uses the same Activity cast as openWebPage, so the adapter's context
				// must be an Activity here too.
				Intent intent = new Intent(adapter.context, ActSetting.class);
				adapter.context.startActivity(intent);
				((Activity) adapter.context).overridePendingTransition(
						R.anim.enter_in, R.anim.stay);
				break;
			}
			case 9:
				StatisticalUtil.getInstance(adapter.context)
						.reportMyPageClick(666);
				FeedbackAgent agent = new FeedbackAgent(adapter.context);
				agent.sync();
				agent.startFeedbackActivity();
				break;
			default:
				break;
			}
		}
	}
}
