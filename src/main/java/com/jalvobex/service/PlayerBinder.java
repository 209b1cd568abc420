/*
 * Returned by PlayerService.onBind. Clients in the same process cast the bound IBinder to this
 * type and call getService to control playback directly.
 */
package com.jalvobex.service;

import android.os.Binder;

/*
 * Binder绑定服务类
 * 		组建通过绑定服务和该服务进行交互
 * 		使用Binder获得该对象使用该对象的方法
 */
public final class PlayerBinder extends Binder {

    final PlayerService service;

    public PlayerBinder(PlayerService service) {
        this.service = service;
    }

    public final PlayerService getService() {
        return this.service;
    }
}
