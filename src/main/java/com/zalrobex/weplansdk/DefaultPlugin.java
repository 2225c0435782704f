/*
 * A concrete plugin group that adds nothing to its Base class.
 */
package com.zalrobex.weplansdk;

public final class DefaultPlugin extends PluginOptions.Group.Base {
}
