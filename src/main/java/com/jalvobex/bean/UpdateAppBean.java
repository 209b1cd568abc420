/*
 * App update response: a result code and the version info on offer.
 */
package com.jalvobex.bean;

import java.io.Serializable;

public class UpdateAppBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public VersionBean version;

    /**
     * A non-static inner class, so each instance holds a hidden reference to an UpdateAppBean and
     * serializing it writes that outer object too.
     */
    public class VersionBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public boolean forceUp; //true  强制更新  false 非强制更新
        public String name;
        public String url;
        public String desc;

        @Override
        public String toString() {
            return "VersionBean [forceUp=" + forceUp + ", name=" + name + ", url=" + url + ", desc=" + desc + "]";
        }
    }

    @Override
    public String toString() {
        return "UpdateAppBean [code=" + code + ", version=" + version + "]";
    }

}
