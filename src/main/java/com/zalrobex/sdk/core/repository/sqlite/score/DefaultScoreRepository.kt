package com.zalrobex.sdk.core.repository.sqlite.score

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.YoutubeEntity
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.OpinionScoreUpdater
import com.zalrobex.weplansdk.ScoreUpdater
import java.sql.SQLException

/**
 * Sets the opinion score the host gives a finished test on the stored results of that test, found
 * by the host test id, in the tables whose rows carry an opinion score (ping and YouTube).
 */
internal class DefaultScoreRepository(context: Context) : ScoreUpdater {

    private val tables = listOf(
        ScoredTable(context, PingEntity::class.java),
        ScoredTable(context, YoutubeEntity::class.java)
    )

    override fun updateScore(owner: String, jsonSerializable: JsonSerializable) {
        tables.forEach { it.updateScore(owner, jsonSerializable) }
    }

    private class ScoredTable<RAW : OpinionScoreUpdater>(
        context: Context,
        private val entityClass: Class<RAW>
    ) : SdkDataOrmLiteBasicDataSource<RAW>(context, entityClass) {

        fun updateScore(hostTestId: String, score: JsonSerializable) {
            try {
                dao.queryForEq(PingEntity.Field.HOST_TEST_ID, hostTestId).forEach {
                    it.updateOpinionScore(score)
                    dao.update(it)
                }
            } catch (e: SQLException) {
                Logger.error(e, "Error updating the opinion score of ${entityClass.simpleName}")
            }
        }
    }
}
