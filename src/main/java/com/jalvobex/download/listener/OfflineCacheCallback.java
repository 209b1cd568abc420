package com.jalvobex.download.listener;

/**
 * 离线缓存各页面回调给 ActOfflineCacheNew 的接口
 */
public interface OfflineCacheCallback {

    /** 列表有无数据时显示或隐藏编辑按钮 */
    void showEditButton(boolean visible);

    /** 删除缓存文件开始，显示“正在清除”对话框 */
    void showClearCacheDialog();

    /** 删除缓存文件结束 */
    void dismissClearCacheDialog();

    /** 空间变化后刷新剩余空间 */
    void onNeedToInitFreeSpace();

    /** 已缓存的视频有变化（下载完成或删除），各页面重新加载 */
    void onCacheChanged();
}
