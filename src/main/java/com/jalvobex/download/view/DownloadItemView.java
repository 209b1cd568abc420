package com.jalvobex.download.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.DownloadAdapter;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.callback.VoidCallback;
import com.jalvobex.customviews.dialogs.DeleteFavDialog;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.download.services.DownloadTask;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StorageUtils;

/**
 * 正在缓存列表的一行：标题、状态图标和文字、进度、大小、速度。
 * 编辑时点击勾选；否则点击暂停或继续，长按删除。
 */
public class DownloadItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener, DeleteFavDialog.OnDialogFavBtnClickListener {

    private final DownloadAdapter adapter;
    private final VoidCallback deleteCallback;
    private final CheckBox checkBox;
    private final ImageView stateIcon;
    private final TextView titleText;
    private final TextView statusText;
    private final TextView sizeText;
    private final TextView speedText;
    private final ProgressBar progressBar;
    private DownloadTask task;

    public DownloadItemView(Context context, DownloadAdapter adapter, VoidCallback deleteCallback) {
        super(context);
        this.adapter = adapter;
        this.deleteCallback = deleteCallback;
        LayoutInflater.from(context).inflate(R.layout.download_item, this, true);
        checkBox = (CheckBox) findViewById(R.id.cb_select);
        stateIcon = (ImageView) findViewById(R.id.iv_state);
        titleText = (TextView) findViewById(R.id.tv_title);
        statusText = (TextView) findViewById(R.id.download_status);
        sizeText = (TextView) findViewById(R.id.size);
        speedText = (TextView) findViewById(R.id.tv_downloadrate);
        progressBar = (ProgressBar) findViewById(R.id.down_pb);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setTask(DownloadTask task) {
        this.task = task;
        OfflineDownloadBean bean = task.getInfo();
        titleText.setText(CommonUtils.getDisplayTitle(bean));
        stateIcon.setImageResource(CommonUtils.getIconRes(bean.status));
        statusText.setText(CommonUtils.getCacheStatusText(bean.status));
        progressBar.setProgress(bean.progress);
        sizeText.setText(StorageUtils.formatSize(bean.downloadSize) + "/" + StorageUtils.formatSize(bean.totalSize));
        speedText.setText(bean.speed);
        speedText.setVisibility(CommonUtils.isDownloading(bean) ? View.VISIBLE : View.INVISIBLE);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(task.getDownloadBean().cb_multi_state);
        checkBox.setOnCheckedChangeListener(this);
    }

    public void setCheckboxVisible(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (task != null) {
            task.getDownloadBean().cb_multi_state = isChecked;
            adapter.updateFragmentState(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (task == null) {
            return;
        }
        if (checkBox.getVisibility() == View.VISIBLE) {
            checkBox.setChecked(!checkBox.isChecked());
            return;
        }
        OfflineDownloadBean bean = task.getInfo();
        if (CommonUtils.isDownloading(bean) || CommonUtils.isWaiting(bean)) {
            Bundle data = new Bundle();
            data.putString("eid", bean.eid);
            DownloadStarter.start(getContext(), 6, data);
        } else if (NetworkUtils2.getNetworkType(getContext()) == 0) {
            CommonUtils.startMobileDownload((Activity) getContext(), bean.eid);
        } else {
            CommonUtils.startEpisodeDownload((Activity) getContext(), bean.eid);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (task != null && checkBox.getVisibility() != View.VISIBLE) {
            new DeleteFavDialog(getContext(), 4, this).show();
        }
        return true;
    }

    @Override
    public void onCancelClick() {
        task.getDownloadBean().cb_multi_state = false;
    }

    @Override
    public void onDeleteClick() {
        task.getDownloadBean().cb_multi_state = true;
        deleteCallback.execute2();
    }
}
