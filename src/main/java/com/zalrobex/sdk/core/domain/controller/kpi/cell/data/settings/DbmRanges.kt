/*
 * Holds dBm thresholds as integer ranges and exposes them as a read-only list. That list also
 * covers every value below the lowest bound and above the highest bound. The constructor takes
 * ranges directly, while of builds them from a list of boundaries. Every List member delegates to
 * the extended list, which is computed once at construction.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.cell.data.settings

import com.zalrobex.weplansdk.DbmThresholds
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Spliterator

class DbmRanges(private val originalRangeList: List<IntRange> = listOf()) : List<IntRange> {

    // Distinct original ranges, extended with open-ended ranges below the lowest and above the highest bound
    private val extendedList: List<IntRange> = run {
        // Ranges keep their first-seen order; the list is mutable so that the edge ranges can be
        // inserted at the front and the back.
        val extendedRangeSet = originalRangeList.toSet().toMutableList()

        if (originalRangeList.isNotEmpty()) {
            originalRangeList.minOfOrNull { it.start }?.let {
                // The guard keeps it - 1 from overflowing when the lowest start is already
                // Int.MIN_VALUE. Example: [-100..-81, -80..-60] becomes [MIN..-101, -100..-81,
                // -80..-60, -59..MAX]. Gaps between the given ranges are not filled.
                if (it > Int.MIN_VALUE) {
                    extendedRangeSet.add(0, IntRange(Int.MIN_VALUE, it - 1))
                }
            }
            originalRangeList.maxOfOrNull { it.endInclusive }?.let {
                if (it < Int.MAX_VALUE) {
                    extendedRangeSet.add(IntRange(it + 1, Int.MAX_VALUE))
                }
            }

        } else {
            // Empty input falls back to the single range DbmThresholds.intRange.
            extendedRangeSet.add(DbmThresholds.intRange)
        }

        extendedRangeSet
    }

    /**
     * Size, indices and iteration count the added edge ranges, because they read extendedList
     * rather than originalRangeList.
     */
    override val size: Int
        get() = extendedList.size

    override fun contains(element: IntRange): Boolean = extendedList.contains(element)

    override fun containsAll(elements: Collection<IntRange>): Boolean = extendedList.containsAll(elements)

    override fun get(index: Int): IntRange = extendedList[index]

    override fun indexOf(element: IntRange): Int = extendedList.indexOf(element)

    override fun isEmpty(): Boolean = extendedList.isEmpty()

    override fun iterator(): Iterator<IntRange> = extendedList.iterator()

    override fun lastIndexOf(element: IntRange): Int = extendedList.lastIndexOf(element)

    override fun listIterator(): ListIterator<IntRange> = extendedList.listIterator()

    override fun listIterator(index: Int): ListIterator<IntRange> = extendedList.listIterator(index)

    override fun spliterator(): Spliterator<IntRange> = extendedList.spliterator()

    override fun subList(fromIndex: Int, toIndex: Int): List<IntRange> = extendedList.subList(fromIndex, toIndex)

    override fun toString(): String = extendedList.toString()

    companion object {

        private val gson: Gson = GsonBuilder().create()

        // Consecutive boundaries form ranges; only the last range includes its upper boundary
        fun of(rangeElements: List<Int>): DbmRanges {
            // Boundaries are expected in ascending order; a descending pair yields an empty
            // IntRange. Example: [-100, -80, -60] gives -100..-81 and -80..-60. An empty list
            // leaves rangeList empty.
            val rangeList = mutableListOf<IntRange>()
            (0 until (rangeElements.size-1)).forEach {
                rangeList.add(
                    IntRange(rangeElements[it], if (it==rangeElements.size-2) rangeElements[it+1] else rangeElements[it+1]-1)
                )
            }

            // A single boundary -90 gives MIN..-91 and -90..MAX. These already reach both integer
            // limits, so the constructor adds no further edge ranges.
            if (rangeList.isEmpty() && rangeElements.size==1) {
                rangeElements.firstOrNull()?.let {
                    if (it > Int.MIN_VALUE) {
                        rangeList.add(IntRange(Int.MIN_VALUE, it - 1))
                    }

                    if (it < Int.MAX_VALUE) {
                        rangeList.add(IntRange(it, Int.MAX_VALUE))
                    }
                }
            }

            return DbmRanges(rangeList)
        }

        private val listType: Type = object : TypeToken<List<Int>>() {}.type
    }
}
