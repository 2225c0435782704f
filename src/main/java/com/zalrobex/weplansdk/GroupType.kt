/*
 * Three groups, each holding a private integer id, 0 to 2.
 */
package com.zalrobex.weplansdk

enum class GroupType(private val groupId: Int) {
    GROUP_UNKNOWN(0),
    GROUP_1(1),
    GROUP_2(2);

    companion object

}
