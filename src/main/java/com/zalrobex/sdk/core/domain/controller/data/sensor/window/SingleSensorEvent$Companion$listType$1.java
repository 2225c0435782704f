/*
 * Anonymous TypeToken subclass that keeps the full generic type List<? extends SensorReading> at
 * runtime, so Gson can read a JSON array into that list type.
 */
package com.zalrobex.sdk.core.domain.controller.data.sensor.window;

import com.zalrobex.weplansdk.SensorReading;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SingleSensorEvent$Companion$listType$1 extends TypeToken<List<? extends SensorReading>>
{
}
