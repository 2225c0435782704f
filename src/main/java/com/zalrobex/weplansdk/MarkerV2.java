/*
 * Empty interface with no members, usable only as a type tag.
 */
package com.zalrobex.weplansdk;

public interface MarkerV2 {

}
