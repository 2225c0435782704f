/*
 * A singleton event source for power-on. Calling powerOn dispatches a PowerOn event, and the start
 * and stop monitoring hooks do nothing, so powerOn is the only way events reach listeners.
 */
package com.zalrobex.weplansdk;

public final class PowerOnState extends EventSource2 {

    public static final PowerOnState INSTANCE = new PowerOnState();

    private PowerOnState() {
        super();
    }

    @Override
    public DataEventType getStatusHistory() {
        return DataEventType.PowerOn;
    }

    public final void powerOn() {
        dispatchEvent(PowerEvent.PowerOn);
    }

    @Override
    public void startMonitoring() {

    }

    @Override
    public void stopMonitoring() {

    }

}
