package com.zalrobex.sdk.stats.resources.repository

interface ScoreRepositorySdk {
    /**
     * Stores the user's score of the test with the given id, out of maxScore.
     */
    fun updateScore(id: String, score: Int, maxScore: Int)
}
