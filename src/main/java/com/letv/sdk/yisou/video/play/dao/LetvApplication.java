/*
 * Holds one shared IP bean and one P2P LeService for the process, plus two queries about native
 * decoder support. getVideoFormat and isLiveUrl_350 both read NativeInfos again on each call. Both
 * apply the same gate: the support level is nonzero and NativeInfos.ifSupportVfpOrNeon() holds.
 */
package com.letv.sdk.yisou.video.play.dao;

import com.letv.pp.service.LeService;
import com.letv.sdk.yisou.video.play.bean.IP;
import com.media.NativeInfos;

public class LetvApplication {
    private IP ip;
    private static LetvApplication instance;
    private LeService p2pService = null;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static LetvApplication getInstance() {
        if (instance == null)
            instance = new LetvApplication();
        return instance;
    }

    public IP getIp() {
        return ip;
    }

    public LeService getP2pService() {
        return p2pService;
    }

    /**
     * Level 1 or 2 with VFP/NEON gives "ios". Level 0, any other level, or no VFP/NEON gives
     * "mp4".
     */
    public String getVideoFormat() {
        int supportLevel = NativeInfos.getSupportLevel();
        boolean flag = supportLevel != 0 && NativeInfos.ifSupportVfpOrNeon();
        if (flag) {
            if (supportLevel == 1) {
                return "ios";
            } else if (supportLevel == 2) {
                return "ios";
            } else {
                return "mp4";
            }
        } else {
            return "mp4";
        }
    }

    /**
     * With VFP/NEON, level 1 returns true while level 2 or any level other than 0, 1 and 2 returns
     * false. Level 0 or no VFP/NEON returns true.
     */
    public boolean isLiveUrl_350() {
        boolean flag;
        int supportLevel = NativeInfos.getSupportLevel();
        flag = supportLevel != 0 && NativeInfos.ifSupportVfpOrNeon();
        if (flag) {
            if (supportLevel == 1) {
                return true;
            } else if (supportLevel == 2) {
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void setIp(IP ip) {
        this.ip = ip;
    }

    public void setP2pService(LeService service) {
        this.p2pService = service;
    }

}
