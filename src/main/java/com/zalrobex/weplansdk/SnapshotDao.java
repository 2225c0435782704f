package com.zalrobex.weplansdk;

import java.util.List;

/**
 * Snapshot storage; getLatest filters saved snapshots by an integer event type.
 */
public interface SnapshotDao {

    void save(NamedEvent event);

    void saveAll(List snapList);

    void flush();

    List getLatest(int eventType);

    void clear();

    void delete(List data);
}
