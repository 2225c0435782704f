/*
 * Syncs account data, stores extra data along with a coverage provider, and exposes stored and
 * pending entries as raw lists.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable;

import java.util.List;

public interface AccountDataSource {
    void sync();
    void saveExtraData(AccountExtraDataReadable data, CoverageProvider coverage);
    List getEntries();
    List getPending();
}
