/*
 * Returns samples collected according to the given sensor configuration.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface SensorSampler {

    List getSamples(SensorConfig sensorConfig);
}
