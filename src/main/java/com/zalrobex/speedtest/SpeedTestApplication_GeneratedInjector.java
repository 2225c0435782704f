package com.zalrobex.speedtest;

/**
 * Hilt_SpeedTestApplication casts the singleton component to this type to fill the
 * application's fields.
 */
public interface SpeedTestApplication_GeneratedInjector {
  void injectSpeedTestApplication(SpeedTestApplication speedTestApplication);
}
