/*
 * Exposes a label, a width, a height, a list of points and a nullable roaming flag.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface ClientInfoProvider {
    String getLabel();

    int getHeight();

    List<String> getPoints();

    Boolean getRoaming();

    int getWidth();
}
