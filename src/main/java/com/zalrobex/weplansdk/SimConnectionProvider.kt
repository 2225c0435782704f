/*
 * Exposes a SIM connection's status as one SimNetworkInfo value.
 */
package com.zalrobex.weplansdk

interface SimConnectionProvider {

    val simConnectionStatus: SimNetworkInfo
}
