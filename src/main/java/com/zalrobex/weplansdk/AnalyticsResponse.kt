package com.zalrobex.weplansdk

/**
 * Body of the analytics collection answer (the endpoint answers 204 with no content).
 */
class AnalyticsResponse
