/*
 * One playback source: site, play address, int flags for external play and download, its
 * definitions, SDK ids and a loading flag.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParseSourceBean implements Serializable {

    private static final long serialVersionUID = 7860960639235385274L;

    public int webType;
    public String url;//播放地址

    public int isWebPlay;//是否呼出第三方播放
    public int isDownLoad;//是否可下载
    public String site;//平台
    public ArrayList<ParseSourceDefitionBean> defs;//清晰度列表

    public long sdkId;
    public long sdkAid;
    public String eid;
    public int sdkSite;//sdk的site

    public boolean isLoading;


}
