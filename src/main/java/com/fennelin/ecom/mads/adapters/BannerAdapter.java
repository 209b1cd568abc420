/*
 * Base for banner adapters that turns a banner config into a platform-specific adapter. The static
 * handle looks up a class name by the config's platform id, builds that class reflectively through
 * its (AdSwitchLayout, AdConfig.Banner) constructor, then calls the new instance's
 * handle(isRefresh). Subclasses share the destroyed flag, the weakly held layout and the config,
 * and report through isExpose whether their ad has been exposed.
 */
package com.fennelin.ecom.mads.adapters;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.common.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public abstract class BannerAdapter extends ErrorReportingAdapter {
    /**
     * GdtAdapter sets this in destroy and checks it in its SDK callbacks; volatile makes the write
     * visible to callbacks that run on another thread.
     */
    protected volatile boolean destroyed = false;
    /**
     * Held weakly so the adapter does not keep the layout alive; every get() must allow for null.
     */
    protected final WeakReference<AdSwitchLayout> adSwitchLayoutReference;
    protected AdConfig.Banner ration;

    public BannerAdapter(AdSwitchLayout switchLayout, AdConfig.Banner banner) {
        adSwitchLayoutReference = new WeakReference<AdSwitchLayout>(switchLayout);
        this.ration = banner;
    }

    /**
     * Platform ids 4 and 14 both map to GdtAdapter; any unmapped id or a null banner yields null.
     * A missing class, no public matching constructor, a throwing constructor or a class that is
     * not a BannerAdapter is printed and also yields null.
     */
    private static BannerAdapter createAdapter(AdSwitchLayout adSwitchLayout, AdConfig.Banner banner) {
        BannerAdapter adapter = null;
        if (banner != null) {
            String className = null;
            switch (banner.getPlatformId()) {
                case 1:
                    className = "com.fennelin.ecom.mads.adapters.FennelinAdapter";
                    break;
                case 2:
                    className = "com.fennelin.ecom.mads.adapters.BaiduAdapter";
                    break;

                case 8:
                    className = "com.fennelin.ecom.mads.adapters.LeDianAdapter";
                    break;

                case 10:
                    className = "com.fennelin.ecom.mads.adapters.MvadAdapter";
                    break;

                case 4:
                case 14:
                    className = "com.fennelin.ecom.mads.adapters.GdtAdapter";
                    break;

                case 9:
                    className = "com.fennelin.ecom.mads.adapters.BdApiAdapter";
                    break;

                case 17:
                    className = "com.fennelin.ecom.mads.adapters.BdNativeBannerAdapter";
                    break;

                default:
                    break;
            }

            // className stays null for unmapped ids, so reflection is skipped and null is
            // returned.
            if (!TextUtils.isEmpty(className)) {
                try {
                    Class<?> clazz = Class.forName(className);
                    if (clazz != null) {
                        Constructor<?> constructor = clazz.getConstructor(AdSwitchLayout.class,
                                AdConfig.Banner.class);
                        if (constructor != null) {
                            adapter = (BannerAdapter) constructor.newInstance(adSwitchLayout, banner);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return adapter;
    }

    /**
     * A null adapter becomes an "Invalid adapter" exception for the caller to handle. Otherwise
     * handle(isRefresh) runs before the return, so the caller receives an adapter that has already
     * started its work.
     */
    public static BannerAdapter handle(AdSwitchLayout adSwitchLayout, AdConfig.Banner banner, boolean isRefresh) throws Exception {
        BannerAdapter adapter = createAdapter(adSwitchLayout, banner);
        if (adapter == null) {
            throw new Exception("Invalid adapter");
        } else {
            Logger.logDebug("%s handle > Valid adapter != Null, calling handle()", "AdSwitchAdapter");
            adapter.handle(isRefresh);
        }

        return adapter;
    }

    public abstract boolean isExpose();

    /**
     * Only logs here; GdtAdapter calls it after setting destroyed and before releasing its view.
     */
    public void destroy() {
        Logger.logDebug("%s destroy > %s will get destroyed ", "AdSwitchAdapter", getClass().getSimpleName());
    }

    /**
     * 区分是刷新还是显示
     */
    public abstract void handle(boolean isRefresh);

    public AdConfig.Banner getRation() {
        return ration;
    }
}
