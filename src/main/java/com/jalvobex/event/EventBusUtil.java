package com.jalvobex.event;

import de.greenrobot.event.EventBus;

/**
 * 注册和注销 EventBus 订阅者，订阅方法为 onEventMainThread(事件类型)
 */
public final class EventBusUtil {

    public static void register(Object subscriber, Class<?> eventType) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber, Class<?> eventType) {
        EventBus.getDefault().unregister(subscriber);
    }
}
