/*
 * Anonymous TypeToken subclass that captures List<? extends ScanSnapshot>; Gson cannot see a
 * list's element type without such a token.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream;

import com.zalrobex.weplansdk.ScanSnapshot;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SpeedTestStreamResult$Companion$listType$1 extends TypeToken<List<? extends ScanSnapshot>>
{
}
