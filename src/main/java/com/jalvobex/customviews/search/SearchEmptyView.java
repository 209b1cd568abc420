/*
 * Shows one of three states in a single placeholder view: a loading indicator, an error page, or a
 * failure guide. The constructor inflates the layout and then calls initView, which looks up the
 * child views and starts in the loading state. Each show method hides the other panels, so only
 * one state is visible at a time. The error page picks its text and icon from a live connectivity
 * check when it is shown.
 */
package com.jalvobex.customviews.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.customviews.CustomBaseView;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ToastUtils;

public class SearchEmptyView extends CustomBaseView {

	private View pbar;
	/**
	 * Kept for the connectivity check and the toast in showChooseErrorPage.
	 */
	private Context context;

	private RelativeLayout rl_error_page;
	private TextView tv_nonetwork;
	private ImageView im_net_erro;
	private Button btn_click_retry;

	private LinearLayout rl_failure_guide;
	private TextView txt_failure_title;
	private Button btn_goto_taopian;

	public SearchEmptyView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;

		/** 导入视图 */
		mInflater.inflate(getLayoutId(), this, true);
		// Must run after inflate, since findViewById only finds children once the layout has been
		// added to this view.
		initView();
	}

	private void showChooseErrorPage() {
		// Offline shows a toast plus the no-network text and icon; online shows the generic
		// network-error text and icon instead.
		if (!NetworkUtils2.isNetworkConnected(context)) {
			ToastUtils.showShortResCached(R.string.nonetwork);
			tv_nonetwork.setText(R.string.nonetwork_text);
			im_net_erro.setImageResource(R.drawable.not_net_icon);
		} else {
			tv_nonetwork.setText(R.string.erro_net);
			im_net_erro.setImageResource(R.drawable.net_erro_icon);
		}
		rl_error_page.setVisibility(VISIBLE);
	}

	public int getLayoutId() {
		return R.layout.include_emptyview;
	}

	public void initView() {
		pbar = findViewById(R.id.progressbar);
		rl_error_page = (RelativeLayout) findViewById(R.id.rl_error_page);
		tv_nonetwork = (TextView) findViewById(R.id.tv_nonetwork);
		im_net_erro = (ImageView) findViewById(R.id.im_net_erro);
		btn_click_retry = (Button) findViewById(R.id.btn_click_retry);

		rl_failure_guide = (LinearLayout) findViewById(R.id.rl_failure_guide);
		txt_failure_title = (TextView) findViewById(R.id.txt_failure_title);
		btn_goto_taopian = (Button) findViewById(R.id.btn_goto_taopian);

		/** 刚加载的时候显示loading界面 */
		showProgress();
	}

	/**
	 * The listener is attached to both the retry button and the guide button rather than to this
	 * view, so the caller tells them apart by the View passed to onClick. The buttons are looked
	 * up in initView, so this needs initView to have run.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		btn_click_retry.setOnClickListener(l);
		btn_goto_taopian.setOnClickListener(l);
	}

	/**
	 * Hides the spinner and the guide; showChooseErrorPage then fills in and shows the error
	 * panel.
	 */
	public void showErrorPage() {
		pbar.setVisibility(GONE);
		rl_failure_guide.setVisibility(GONE);
		showChooseErrorPage();
	}

	public void showFailureGuide() {
		pbar.setVisibility(GONE);
		rl_error_page.setVisibility(GONE);
		rl_failure_guide.setVisibility(VISIBLE);
	}

	/**
	 * Hides all three panels; showNoneResult below does exactly the same.
	 */
	public void showNone() {
		pbar.setVisibility(GONE);
		rl_error_page.setVisibility(GONE);
		rl_failure_guide.setVisibility(GONE);
	}

	public void showNoneResult() {
		pbar.setVisibility(GONE);
		rl_error_page.setVisibility(GONE);
		rl_failure_guide.setVisibility(GONE);
	}

	public void showProgress() {
		pbar.setVisibility(VISIBLE);
		rl_error_page.setVisibility(GONE);
		rl_failure_guide.setVisibility(GONE);
	}

}
