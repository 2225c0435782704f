package com.zalrobex.weplansdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static final class ListMethods {

        private ListMethods() {
        }

        /**
         * A new list of the items in the comparator's order; equal items keep their order.
         */
        public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
            List<T> sorted = new ArrayList<>();
            for (T item : items) {
                sorted.add(item);
            }
            Collections.sort(sorted, comparator);
            return sorted;
        }
    }
}
