package com.zalrobex.weplansdk;

import java.util.List;

/**
 * Items together with their count, which getSize reports separately from the list.
 */
public interface CellTrafficList {

    int getSize();

    List getItems();
}
