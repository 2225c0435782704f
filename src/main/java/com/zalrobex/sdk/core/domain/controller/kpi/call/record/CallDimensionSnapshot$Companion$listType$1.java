/*
 * Anonymous TypeToken subclass that keeps List<? extends CallInfo> as a runtime type for Gson to
 * read or write a whole list.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.call.record;

import com.zalrobex.weplansdk.CallInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CallDimensionSnapshot$Companion$listType$1 extends TypeToken<List<? extends CallInfo>>
{
}
