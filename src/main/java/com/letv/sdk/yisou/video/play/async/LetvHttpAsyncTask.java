package com.letv.sdk.yisou.video.play.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;
import com.letv.sdk.yisou.video.play.utils.LetvTools;

/**
 * 网络异步请求：onPreExecute 在主线程（返回 false 不请求），doInBackground 在工作线程，
 * 结果回到主线程：完整数据（259）给 onPostExecute，其余给 noUpdate / netErr / dataNull；
 * 没有网络时给 netNull。
 */
public abstract class LetvHttpAsyncTask<T extends LetvBaseBean> implements LetvHttpAsyncTaskInterface<T> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected Context context;

    public LetvHttpAsyncTask(Context context) {
        this.context = context;
    }

    public final void start() {
        if (!onPreExecute()) {
            return;
        }
        if (!LetvTools.hasNet()) {
            netNull();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final LetvDataHull<T> hull = doInBackground();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(hull);
                    }
                });
            }
        }.start();
    }

    private void deliver(LetvDataHull<T> hull) {
        if (hull == null) {
            dataNull(LetvDataHull.DataType.DATA_IS_NULL, null);
            return;
        }
        int dataType = hull.getDataType();
        if (dataType == LetvDataHull.DataType.DATA_IS_INTEGRITY && hull.getDataEntity() != null) {
            onPostExecute(dataType, hull.getDataEntity());
        } else if (dataType == LetvDataHull.DataType.DATA_NO_UPDATE) {
            noUpdate();
        } else if (dataType == LetvDataHull.DataType.CONNECTION_FAIL) {
            netErr(dataType, hull.getSourceData());
        } else {
            dataNull(dataType, hull.getSourceData());
        }
    }

    @Override
    public boolean onPreExecute() {
        return true;
    }

    public void netNull() {
    }

    public void netErr(int errCode, String errMsg) {
    }

    public void dataNull(int errCode, String errMsg) {
    }

    public void noUpdate() {
    }

    /**
     * 没有本地缓存，总是 false
     */
    public boolean isLocalSucceed() {
        return false;
    }
}
