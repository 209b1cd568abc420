/*
 * Draws a list footer with two states: loading, where it cannot be clicked and shows a spinner,
 * and failure, where it becomes clickable so a tap can retry. The constructor starts it in the
 * loading state.
 */
package com.jalvobex.customviews.search;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.customviews.CustomBaseView;

public class SearchResultFooterView extends CustomBaseView {

    private LinearLayout ll_footerView;
    private ProgressBar pb_footer;
    private TextView tv_footer;

    public SearchResultFooterView(Context ctx) {
        super(ctx);
        /**导入视图*/
        mInflater.inflate(getLayoutId(), this, true);
        initView();
        showProgress();
    }

    public int getLayoutId() {
        return R.layout.include_listview_footer;
    }

    public void initView() {
        ll_footerView = (LinearLayout) findViewById(R.id.ll_footerView);
        pb_footer = (ProgressBar) findViewById(R.id.pb_footer);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
    }

    /**
     * View.setOnClickListener makes the view clickable. Saving and restoring the previous flag
     * means that attaching a listener while loading does not enable clicks before showFailure
     * does.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        boolean clickable = ll_footerView.isClickable();
        ll_footerView.setOnClickListener(l);
        ll_footerView.setClickable(clickable);
    }

    /**
     * Enables the click set through setOnClickListener and hides the spinner; showProgress
     * reverses both.
     */
    public void showFailure() {
        ll_footerView.setClickable(true);
        pb_footer.setVisibility(GONE);
        tv_footer.setText("加载失败，请点击重新加载...");

    }

    public void showProgress() {
        ll_footerView.setClickable(false);
        pb_footer.setVisibility(VISIBLE);
        tv_footer.setText("正在加载...");
    }

}
