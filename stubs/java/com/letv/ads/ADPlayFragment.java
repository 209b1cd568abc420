package com.letv.ads;

/**
 * Stand-in for the partner SDK's pre-roll ad view (ad network client). It holds the player's
 * callback and shows no ad.
 */
public class ADPlayFragment {
    private VipViewCallBack vipViewCallBack;

    public interface VipViewCallBack {
        void onClick();

        void ads3G2GClick();

        int getVideoCurrentTime();
    }

    public void setVipViewCallBack(VipViewCallBack vipViewCallBack) {
        this.vipViewCallBack = vipViewCallBack;
    }
}
