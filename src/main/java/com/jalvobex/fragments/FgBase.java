package com.jalvobex.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***
 * 所有的内部fragment继承该类，顺序与 ActBase 相同：布局，控件，监听，数据
 */
public abstract class FgBase extends Fragment implements View.OnClickListener {

    public Context context;

    public LayoutInflater inflater;

    /**
     * 子类的布局，最先调用
     */
    protected abstract int setFragmentView();

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        this.inflater = inflater;
        View view = inflater.inflate(setFragmentView(), container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onClick(View v) {

    }
}
