/*
 * Converts TestData values into a TestDataEntity for storage or a TestDataModel for the domain
 * layer. Both mappers copy the fields one to one. The list overload passes each element through
 * the single-item entity mapper.
 */
package com.zalrobex.speedtest.data.mapper

import com.zalrobex.speedtest.data.entity.TestDataEntity
import com.zalrobex.speedtest.domain.model.TestData
import com.zalrobex.speedtest.domain.model.TestDataModel

/**
 * Returns a new list in the same order as the input, and an empty list for an empty input.
 */
fun List<TestData>.toDTO() = map { it.toDTO() }

/**
 * id is not passed, so the entity's constructor default fills it. Every other field is copied as
 * is.
 */
fun TestData.toDTO(): TestDataEntity {
    return TestDataEntity(
        testId = testId,
        mode = mode,
        subscriptionId = subscriptionId,
        connectionType = connectionType,
        networkName = networkName,
        serviceProvider = serviceProvider,
        timestamp = timestamp,
        throughputDownload = throughputDownload,
        throughputUpload = throughputUpload,
        performanceLatency = performanceLatency,
        performanceJitter = performanceJitter,
        performancePacketLoss = performancePacketLoss,
        webBrowsingTotal = webBrowsingTotal,
        webBrowsingRequest = webBrowsingRequest,
        webBrowsingResponse = webBrowsingResponse,
        webBrowsingProcessing = webBrowsingProcessing,
        webUrl = webUrl,
    )
}

/**
 * The timestamp argument replaces the source's own timestamp. All other fields, including id, are
 * copied. For example, a source with timestamp 500 mapped with 1000 gives a model whose timestamp
 * is 1000.
 */
fun TestData.toTestDataModel(timestamp: Long) = TestDataModel(
    id = id,
    testId = testId,
    mode = mode,
    subscriptionId = subscriptionId,
    connectionType = connectionType,
    networkName = networkName,
    serviceProvider = serviceProvider,
    timestamp = timestamp,
    throughputDownload = throughputDownload,
    throughputUpload = throughputUpload,
    performanceLatency = performanceLatency,
    performanceJitter = performanceJitter,
    performancePacketLoss = performancePacketLoss,
    webBrowsingTotal = webBrowsingTotal,
    webBrowsingRequest = webBrowsingRequest,
    webBrowsingResponse = webBrowsingResponse,
    webBrowsingProcessing = webBrowsingProcessing,
    webUrl = webUrl,
)
