/*
 * Keeps the full List<NetworkSample> type past erasure, so Gson can parse the resource entry array
 * into typed samples.
 */
package com.zalrobex.sdk.core.repository.kpi.web

import com.zalrobex.weplansdk.NetworkSample
import com.google.gson.reflect.TypeToken

class EntryListType : TypeToken<List<NetworkSample>>()
