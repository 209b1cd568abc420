/*
 * Backup-source data that extends ParseSourceDefitionBean, so it also carries parse state,
 * definition and base source fields and can be used wherever a definition is expected.
 */
package com.jalvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ParseSourceBackupUrlBean extends ParseSourceDefitionBean implements Serializable {

    private static final long serialVersionUID = -7409979306619991343L;

    public int resultCode;
    public int version;
    public int parseMethod;
    public boolean isM3U8;
    public boolean isSendBack;
    public boolean isHttpProxy;
    public Map<String, String> httpProxyParams;
    /**
     * Map keys kept as a separate list; nothing here keeps this list and httpProxyParams in step.
     */
    public ArrayList<String> httpProxyParams_keys;
    public boolean isDownload;
    public boolean isSeg;
    public int segTotal;
    public ArrayList<VideoSegBean> urlList;

}
