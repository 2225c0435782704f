/*
 * Forwards score updates to the provider's ScoreUpdater, wrapping min and max scores in a
 * JsonSerializable built on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.repository.ScoreRepositorySdk

class ScoreRepositoryAdapter(context: Context) : ScoreRepositorySdk {
    /**
     * Resolved once at construction from the context's provider.
     */
    private val repository: ScoreUpdater = InfoProviderHolder.getProvider(context).getScoreRepository()

    override fun updateScore(testId: String, minScore: Int, maxScore: Int) {
        repository.updateScore(testId, object : JsonSerializable {
            override val minValue: Int
                get() = minScore

            override val maxValue: Int
                get() = maxScore
        })
    }

}
