package com.zalrobex.weplansdk;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface AdapterProvider {
    ConnectivityInfo getManager();
    void listen(ListenerRegistry listenerRegistry, NetworkType networkType, List list);
    void removeListener(ListenerRegistry listenerRegistry);

    public abstract class AdapterDefaults {
        /**
         * Only the list has a default. Mask bit 4 marks it omitted, and bits 1 and 2 are ignored.
         */
        public static void listen$default(AdapterProvider adapterProvider, ListenerRegistry listenerRegistry, NetworkType networkType, List list, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: listen");
            }
            // For example, mask 4 replaces the list with one built from
            // NetworkCapability.INTERNET, while mask 0 passes the caller's list through.
            adapterProvider.listen(listenerRegistry, networkType, (i & 4) != 0 ? CollectionsKt.listOf(NetworkCapability.INTERNET) : list);
        }
    }
}
