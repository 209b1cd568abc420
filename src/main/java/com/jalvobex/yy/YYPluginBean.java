package com.jalvobex.yy;

/**
 * @说明: YY插件(客户端安装包)的下载信息
 */
public class YYPluginBean {
    public int code;
    public String message;
    public String appName;
    public String downUrl;
    public String md5;
}
