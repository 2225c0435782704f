/*
 * Called with the new width and height when a size changes.
 */
package com.zalrobex.weplansdk;

public interface SizeListener {

    void onSizeChanged(int w, int h);
}
