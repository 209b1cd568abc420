/*
 * Response envelope for the host-list requests: a status code, a message and a data object. The
 * data object carries either a moduleList, which the first tab reads, or a flat liveList, which
 * the other tabs read; both hold HostYYBean entries.
 */
package com.jalvobex.yy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @说明: YY美女主播接口回调数据
 */
public class ResponseYYBean implements Serializable{
    private static final long serialVersionUID = -55033228672901899L;
    /**
     * Zero means success to YYLiveItemFragment.setData; any other value shows the error page on
     * page 1 and a no-more-results toast on later pages.
     */
    public int code;
    public String message;
    public ResponseDataYYBean data;

    @Override
    public String toString() {
        return "ResponseYYBean [code=" + code + ", message=" + message + ", data=" + data + "]";
    }

    /**
     * @说明: YY美女主播 接口回调的data数据
     */
    public class ResponseDataYYBean implements Serializable{
        private static final long serialVersionUID = 615768456235556247L;
        public int isLastPage;//是否为最后一页
        public int isNovice;
        public ArrayList<ModuleYYBean> moduleList;
        public ArrayList<HostYYBean> liveList;

        @Override
        public String toString() {
            return "ResponseDataYYBean [isLastPage=" + isLastPage + ", isNovice=" + isNovice
                    + ", moduleList=" + moduleList + ", liveList=" + liveList + "]";
        }

        /**
         * @说明: YY美女主播模块的实体类
         */
        public class ModuleYYBean implements Serializable{
            private static final long serialVersionUID = -7961837528468541329L;
            public int id;
            public String moduleName;
            public int templateId;
            /**
             * Hosts in this module; the fragment pairs them into two-column rows, and only the
             * module with id 2 is read.
             */
            public ArrayList<HostYYBean> dataList;

            @Override
            public String toString() {
                return "ModuleYYBean [id=" + id + ", moduleName=" + moduleName + ", templateId="
                        + templateId + ", dataList=" + dataList + "]";
            }
        }
    }
}
