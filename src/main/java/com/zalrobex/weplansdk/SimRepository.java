/*
 * Joins an event source of SubscriptionEventSource with ResultRequester, adding no members of its
 * own.
 */
package com.zalrobex.weplansdk;

public interface SimRepository extends EventSource<SubscriptionEventSource>, ResultRequester {
    
}
