/*
 * Hilt_OverlayService.inject casts its component to this type to inject an OverlayService.
 */
package com.zalrobex.speedtest.common.service;

public interface OverlayService_GeneratedInjector {
  void injectOverlayService(OverlayService overlayService);
}
