package com.letv.sdk.yisou.video.play.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.utils.UIs;

/**
 * 页面内容加上一层加载/错误提示：同一时间最多显示一种提示，finish 全部隐藏
 */
public class PublicLoadLayout extends FrameLayout {
    private View[] states;

    public PublicLoadLayout(Context context) {
        super(context);
    }

    public void addContent(int layoutResId) {
        UIs.inflate(getContext(), layoutResId, this, true);
        UIs.inflate(getContext(), R.layout.public_load_layout, this, true);
        states = new View[] { findViewById(R.id.loading), findViewById(R.id.request_error),
                findViewById(R.id.no_play_error), findViewById(R.id.jump_error),
                findViewById(R.id.vip_not_login_error), findViewById(R.id.ip_error) };
        finish();
    }

    public void loading() {
        show(0);
    }

    public void requestError() {
        show(1);
    }

    public void notPlay() {
        show(2);
    }

    public void jumpError() {
        show(3);
    }

    public void vipNotLoginError() {
        show(4);
    }

    public void ipError() {
        show(5);
    }

    public void finish() {
        show(-1);
    }

    private void show(int index) {
        for (int i = 0; i < states.length; i++) {
            states[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
