/*
 * An abstract class with no fields, methods or constructors, so it adds no state or behavior.
 */
package com.zalrobex.speedtest.ui.screen.scheduler;

public abstract class SchedulerScreenBase {
}
