/*
 * Player states, each paired with an integer code, where Unknown uses -1 and the others run from 1
 * to 4.
 */
package com.zalrobex.weplansdk;

public enum PlayerState3 {
    Unknown(-1),
    Idle(1),
    Buffering(2),
    Ready(3),
    Ended(4);

    private final int code;

    PlayerState3(int code) {
        this.code = code;
    }
}
