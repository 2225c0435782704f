/*
 * Hands out temporal identities per RLP id, each valid for a configured number of days from its
 * start date. getEvent checks a per-RLP cache filled from the data source and returns the newest
 * identity covering the date, or creates and saves one. clear deletes identities whose window
 * ended before the oldest first-event date across KPI repositories, then empties the cache.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class TemporalIdProvider(
    private val temporalIdDataSource: RecordDao,
    private val kpiRepositoryProvider: RepositoryProvider2,
    private val remoteConfigRepository: RemoteConfigRepository
) : EventCache {

    private var cache: MutableMap<String, MutableList<TemporalIdentity>> = mutableMapOf()

    @Synchronized
    private fun createTemporalId(rlpId: String, date: WeplanDate): TemporalIdentity {
        val temporalIdentity = TemporalIdentity.create(rlpId, date).also {
            // Only appends when the RLP's list is already cached; getEvent caches it before
            // calling here, so the new id is found next time.
            cache[rlpId]?.add(it)
        }

        temporalIdDataSource.save(temporalIdentity)
        return temporalIdentity
    }

    private val ids by lazy {
        KpiType.values().map {
            kpiRepositoryProvider.getRepositoryFor(it.kpi)
        }
    }

    @Synchronized
    override fun getEvent(rlpId: String, date: WeplanDate): TemporalIdentity {
        val eventList = cache[rlpId] ?: temporalIdDataSource.getAllByRlp(rlpId).let {
            if (it.isEmpty()) {
                mutableListOf()
            } else {
                it.toMutableList()
            }
        }.also {
            cache[rlpId] = it
        }

        val windowDays = remoteConfigRepository.getConfig().getTemporalIdSettings().getValidDays()
        return eventList
            .filter {
                // Half-open window: with 7 valid days and a start on day 1, dates from day 1 up to
                // just before day 8 match; among overlapping matches the latest created wins.
                it.startDate.isBeforeOrEqual(date) &&
                        it.startDate.plusDays(windowDays).isAfter(date)
            }.maxByOrNull {
                it.creationDate.millis
            } ?: createTemporalId(rlpId, date)

    }

    override fun hasOldIds(): Boolean {
        return getOldIds().isNotEmpty()
    }

    private fun getOldIds(): List<TemporalIdentity> {
        return ids.mapNotNull {
            it.getFirstEventDate()
        }.minByOrNull {
            it.millis
        }?.let {
            // The oldest event across repositories is cut to the start of its day; with no events
            // at all the result is an empty list.
            it.toLocalDate()?.withTimeAtStartOfDay()
        }?.let { oldestCreationDate ->
            val windowDays = remoteConfigRepository.getConfig().getTemporalIdSettings().getValidDays()
            val all = temporalIdDataSource.getAll()
            Logger.info("ALL: ->\n${all.joinToString("\n", transform = TemporalIdFormatter::format)}")
            
            val oldList =  all
                .filter { temporalId ->
                    val startDateOffset = temporalId.startDate.plusDays(windowDays).minusMillis(1)
                    startDateOffset.isBefore(oldestCreationDate)
                }

            Logger.info("oldTemporalIdList: ->\n${oldList.joinToString("\n", transform = OldIdFormatter::format)}")
            oldList
        } ?: emptyList()
    }

    @Synchronized
    override fun clear() {
        val oldIds = getOldIds()

        temporalIdDataSource.deleteData(oldIds)

        // Emptying the cache makes the next getEvent reload each RLP from the data source, without
        // the deleted ids.
        cache.clear()
    }

}

private object OldIdFormatter {
    fun format(temporalId: TemporalIdentity): CharSequence {
        return "RLP: ${temporalId.rlpId}, ULID: ${temporalId.id}, StartDate: ${temporalId.startDate.toFormattedString()}, CreationDate: ${temporalId.creationDate.toFormattedString()}"
    }
}

private object TemporalIdFormatter {
    fun format(temporalId: TemporalIdentity): CharSequence {
        return "RLP: ${temporalId.rlpId}, ULID: ${temporalId.id}, StartDate: ${temporalId.startDate.toFormattedString()}, CreationDate: ${temporalId.creationDate.toFormattedString()}"
    }
}

/**
 * The temporal id settings are the remote config's ConnectionType2 (stored as "validDays" etc.).
 */
internal fun RemoteConfig.getTemporalIdSettings(): ConnectionType2 = getConnectionType()

/**
 * Days a temporal id stays valid: the settings' id, read from "validDays".
 */
internal fun ConnectionType2.getValidDays(): Int = id
