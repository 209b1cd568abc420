package com.letv.sdk.yisou.video.play.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，数据为一个 List
 */
public abstract class LetvBaseAdapter extends BaseAdapter {
    protected Context context;
    private List<?> list;

    public LetvBaseAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<?> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
