/*
 * Saves, lists, filters by RLP and deletes temporal identity records.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface RecordDao {
    List<? extends TemporalIdentity> getAll();
    List<? extends TemporalIdentity> getAllByRlp(String rlp);
    void save(TemporalIdentity event);
    void deleteData(List dataList);
}
