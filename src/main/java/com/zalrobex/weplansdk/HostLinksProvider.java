/*
 * Supplies a host name together with its list of link strings.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface HostLinksProvider {
    String getHost();

    List<String> getLinks();
}
