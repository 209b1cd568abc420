/*
 * Serves as the base for the app's inner screens. onCreate records the creating thread's id, sets
 * the layout from setContentLayout and turns on Baidu statistics, then calls initView,
 * initListener and initData in that order. Dialogs shown through it are tracked in mDialogs, and
 * the Safe variants act directly only on the recorded thread, otherwise posting to the main
 * looper. onPause and onResume forward to both DataCollect and StatService.
 */
package com.jalvobex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fennelin.users.analysis.DataCollect;

import java.util.LinkedList;
import java.util.List;

/***
 * 所有的内部activity继承改类
 *
 */
public abstract class ActBase extends FragmentActivity implements View.OnClickListener {
    /**
     * 子类应用层的元素设置
     */
    protected abstract int setContentLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected Context context;

    private int mUIThreadId;

    /**
     * 用于管理创建的对话框
     */
    public List<Dialog> mDialogs = new LinkedList<Dialog>();

    /**
     * Any exception, including one from a null dialog, is printed and swallowed. When dismiss
     * throws, the dialog stays in mDialogs.
     */
    void dismissDialog(Dialog dialog) {
        try {
            dialog.dismiss();
            mDialogs.remove(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示toast
     */
     void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A dialog already tracked is neither shown again nor added twice. Unlike dismissDialog, an
     * exception from show is not caught here.
     */
    void showDialog(Dialog dialog) {
        if (!mDialogs.contains(dialog)) {
            dialog.show();
            mDialogs.add(dialog);
        }
    }

    /**
     * On the thread recorded in onCreate this shows at once. Otherwise it posts a
     * ShowDialogRunnable through a Handler on the main looper.
     */
    public void showDialogSafe(final Dialog dialog) {
        if (Process.myTid() == mUIThreadId) {
            showDialog(dialog);
        } else {
            new Handler(Looper.getMainLooper()).post(new ShowDialogRunnable(this, dialog));
        }
    }

    /**
     * Mirrors showDialogSafe: direct dismissal on the recorded thread, otherwise a
     * DismissDialogRunnable posted to the main looper.
     */
    public void dismissDialogSafe(final Dialog dialog) {
        if (Process.myTid() == mUIThreadId) {
            dismissDialog(dialog);
        } else {
            new Handler(Looper.getMainLooper()).post(new DismissDialogRunnable(this, dialog));
        }
    }

    @Override
    public void onClick(View v) {

    }

    public int getUIThreadId() {
        return mUIThreadId;
    }

    @Override
    protected void onCreate(Bundle arg0) {

        // Recorded before super.onCreate and the init hooks, so the id is already set when
        // subclass setup code calls the Safe dialog methods.
        mUIThreadId = Process.myTid();

        super.onCreate(arg0);
        setContentView(setContentLayout());
        StatService.setSessionTimeOut(30);// 设置会话过期时间
        StatService.setOn(this, 1);//百度统计配置

        context = this;

        initView();
        initListener();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Refreshes the stored id when an existing instance receives a new intent.
        mUIThreadId = Process.myTid();

        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataCollect.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataCollect.onResume(this);
        StatService.onResume(this);
    }
}
