/*
 * Extends ParseSourceBean with per-definition parse progress, selection and stop flags, an API
 * address and an optional backup source.
 */
package com.jalvobex.bean;

public class ParseSourceDefitionBean extends ParseSourceBean {

    private static final long serialVersionUID = 8283610315877211034L;

    /**
     * 播放地址颗粒的解析过程状态
     *
     */
    public class ParseState {
        public static final int STATE_WATE = -1;
        public static final int STATE_PARSING = 1;
        public static final int STATE_FAIL = 2;
        public static final int STATE_SUCCESS = 3;
        public static final int STATE_OVER = 4;
    }

    public int parserState = ParseState.STATE_WATE;//  -1: 等待 1: 正在解析 2: 解析失败 3: 解析成功 4: 停止解析
    public boolean isSelected = false;//是否被选中
    public String def;//清晰度
    public String name;//解析名称
    public String apiUrl;//接口
    /**
     * The backup type itself extends this class, so a backup can hold its own bakUrl, and toString
     * prints that chain nested until it reaches null.
     */
    public ParseSourceBackupUrlBean bakUrl;//备用地址
    public boolean isCanChoose;//在解析详情中是否展示给用户点击
    public boolean isStop = false;//停止本地地址解析

    @Override
    public String toString() {
        // Prints only the parse fields plus the inherited webType and site.
        return "ParseSourceDefitionBean [parserState=" + parserState + ", isSelected=" + isSelected + ", def=" + def + ", name=" + name
                + ", apiUrl=" + apiUrl + ", bakUrl=" + bakUrl + ", webType=" + webType + ", site=" + site
                + "]";
    }
}
