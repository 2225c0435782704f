/*
 * Describes a call by date, serving cell and call state, and supplies a shared fallback instance
 * for when no call data exists.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell;
import com.zalrobex.utils.date.WeplanDate;

public interface CallInfo {

    WeplanDate getDate();
    Cell getCell();
    CallState2 getCallStatus();


    final class EmptyCallInfo implements CallInfo {
        public static final EmptyCallInfo INSTANCE = new EmptyCallInfo();

        private EmptyCallInfo() {
        }

        @Override
        public WeplanDate getDate() {
            // A new WeplanDate is built on every call, so repeated reads never share one object.
            return new WeplanDate();
        }

        @Override
        public Cell getCell() {
            return Cell.UnknownCell.instance;
        }

        @Override
        public CallState2 getCallStatus() {
            return CallState2.Unknown;
        }
    }
}
