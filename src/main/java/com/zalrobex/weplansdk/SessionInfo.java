package com.zalrobex.weplansdk;

/**
 * The session length is reported in milliseconds.
 */
public interface SessionInfo {
    long getSessionDurationInMillis();
}
