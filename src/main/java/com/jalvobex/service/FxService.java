/*
 * Shows a small window in the top-right corner, drawn over other apps, that holds a label with a
 * source URL. onCreate builds and attaches the window and sets FxClickListener on the label. Each
 * onStartCommand copies the url extra into sourceUrl and shows or hides the label. A tap opens
 * that URL and stops the service, and onDestroy detaches the window. The window lasts for the
 * whole life of the service, so later starts only change the label.
 */
package com.jalvobex.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;

/*
 * 浮窗类，用来显示播放器资源地址
 * 
 * 		自定义的浮窗View，有个Url(TextView)
 * 
 *      启动服务，点击返回网页，显示浏览器
 * 
 */
public class FxService extends Service {

    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout floatLayout = null;
    TextView urlTextView = null;

    /**
     * Read by FxClickListener on a tap. It is null after a start with no intent or no url extra.
     */
    String sourceUrl = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("FxService", "oncreat");
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(
                getApplication().WINDOW_SERVICE);
        // TYPE_PHONE draws over other apps and needs the system alert window permission.
        // FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT and TOP gravity, x and y of 0 are offsets from the top-right corner of the
        // screen.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        floatLayout = (LinearLayout) inflater.inflate(R.layout.url_layout, null);
        windowManager.addView(floatLayout, layoutParams);

        Log.i("FxService", "mFloatLayout-->left" + floatLayout.getLeft());
        Log.i("FxService", "mFloatLayout-->right" + floatLayout.getRight());
        Log.i("FxService", "mFloatLayout-->top" + floatLayout.getTop());
        Log.i("FxService", "mFloatLayout-->bottom" + floatLayout.getBottom());
        urlTextView = (TextView) floatLayout.findViewById(R.id.url);
        // Measures with unspecified specs only so the label's natural size can be logged. The
        // window itself stays at WRAP_CONTENT.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        Log.i("FxService", "Width/2--->" + urlTextView.getMeasuredWidth() / 2);
        Log.i("FxService",
                "Height/2--->" + urlTextView.getMeasuredHeight() / 2);
        // 点击来源地址时打开网页
        urlTextView.setOnClickListener(new FxClickListener(this));

    }

    @Override
    public void onDestroy() {
        // 在程序退出(Service death)时销毁悬浮窗口
        super.onDestroy();
        if (floatLayout != null)
            windowManager.removeView(floatLayout);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start with no intent, or with an empty url, clears the label and hides it.
        sourceUrl = intent != null ? intent.getStringExtra("url") : null;
        if (!TextUtils.isEmpty(sourceUrl)) {
            urlTextView.setText("来源：" + sourceUrl);
            urlTextView.setVisibility(View.VISIBLE);
        } else {
            urlTextView.setVisibility(View.GONE);
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
