package com.jalvobex.event;

import com.jalvobex.bean.ParseSourceDefitionBean;

import java.util.ArrayList;

/**
 * 解析出的清晰度列表有变化
 */
public class DefinitionsEvent {
    public ArrayList<ParseSourceDefitionBean> definitions;
}
