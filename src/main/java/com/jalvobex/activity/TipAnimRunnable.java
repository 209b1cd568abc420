package com.jalvobex.activity;

import android.view.View;
import android.widget.TextView;

/**
 * 布局完成后把选中的那一项滚动到容器的可见位置（年代栏选中的年份）
 */
final class TipAnimRunnable implements Runnable {

    final DetailActBase activity;
    final View container;
    final TextView selectedView;

    TipAnimRunnable(DetailActBase activity, View container, TextView selectedView) {
        this.activity = activity;
        this.container = container;
        this.selectedView = selectedView;
    }

    @Override
    public void run() {
        container.scrollTo(selectedView.getLeft(), 0);
    }
}
