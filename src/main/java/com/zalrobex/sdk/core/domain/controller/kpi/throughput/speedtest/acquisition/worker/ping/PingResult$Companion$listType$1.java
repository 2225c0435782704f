/*
 * Anonymous TypeToken subclass that captures List<? extends PingStats>, so Gson knows the element
 * type when it reads a JSON array into a list.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.ping;

import com.zalrobex.weplansdk.PingStats;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PingResult$Companion$listType$1 extends TypeToken<List<? extends PingStats>>
{
}
