package com.zalrobex.weplansdk;

/**
 * One hook per lifecycle stage, each receiving a listener callback.
 */
public interface LifecycleListener {
    void onCreate(ListenerUtil.ListenerCallback listenerCallback);
    void onStart(ListenerUtil.ListenerCallback listenerCallback);
    void onResume(ListenerUtil.ListenerCallback listenerCallback);
    void onPause(ListenerUtil.ListenerCallback listenerCallback);
    void onStop(ListenerUtil.ListenerCallback listenerCallback);
    void onDestroy(ListenerUtil.ListenerCallback listenerCallback);
}
