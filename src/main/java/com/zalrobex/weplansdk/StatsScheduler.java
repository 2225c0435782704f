/*
 * Schedules work for the given credentials, taking one callback that receives a Boolean and one
 * that takes nothing.
 */
package com.zalrobex.weplansdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface StatsScheduler {

    void schedule(ClientCredentials credentials, Function1<? super Boolean, Unit> onSuccess, Function0<Unit> onFinish);

}
