package com.jalvobex.yy;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvobex.R;

/**
 * 一个主播的控件: 封面、直播标题、观看人数
 */
final class ItemViewHolder2 {
    NetworkImageView thumbImage;
    TextView nameText;
    TextView userCountText;

    ItemViewHolder2(View layout) {
        thumbImage = (NetworkImageView) layout.findViewById(R.id.host_thumb);
        nameText = (TextView) layout.findViewById(R.id.host_name);
        userCountText = (TextView) layout.findViewById(R.id.tv_user_count);
    }
}
