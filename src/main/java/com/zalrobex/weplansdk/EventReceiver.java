/*
 * A callback that receives an event identified by its alarm type.
 */
package com.zalrobex.weplansdk;

public interface EventReceiver {
    void onEvent(AlarmType eventType);
}
