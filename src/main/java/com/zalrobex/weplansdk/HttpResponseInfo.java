/*
 * Read-only view of an HTTP response: its status code, body size, raw header list and message.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface HttpResponseInfo {
    int getStatusCode();
    int getBodySize();
    List getHeaders();
    String getMessage();
}
