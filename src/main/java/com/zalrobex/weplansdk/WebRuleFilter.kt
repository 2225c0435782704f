package com.zalrobex.weplansdk

/**
 * One filter rule of the web test's settings (WebSettings2.filters). No caller reads a member of a
 * rule, so it declares none.
 */
interface WebRuleFilter
