package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.bean.IP;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端 IP 及所在国家
 */
public class IPParser extends LetvMobileParser<IP> {

    @Override
    public IP parse(JSONObject object) throws JSONException {
        if (null == object) {
            return null;
        }
        IP data = new IP();
        data.setClient_ip(getString(object, "client_ip"));
        data.setUser_country(getString(object, "user_country"));
        return data;
    }
}
