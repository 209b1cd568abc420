package com.jalvobex.custom.pulltorefresh;

import android.view.View;

/**
 * 列表的下拉刷新监听，T为被刷新的列表控件
 */
public interface ListRefreshListener<T extends View> extends PullRefreshListener {
}
