/*
 * Turns a SyncableGroup and an Event into a ResultCallbackProvider.
 */
package com.zalrobex.weplansdk;

public interface RequestMapper {
    ResultCallbackProvider map(SyncableGroup syncable, Event event);
}
