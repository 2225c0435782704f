/*
 * Sticky section headers that show a date and report taps on it. Each subclass inflates the shared
 * header layout through the base constructor, formats the date its own way in bind, and passes the
 * bound date to the callback when the text is tapped.
 */
package com.zalrobex.sdk.stats.view.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.SectioningAdapter
import org.joda.time.format.DateTimeFormat

abstract class DateHeader(
    group: ViewGroup,
    view: View = LayoutInflater.from(group.context).inflate(
        R.layout.date_header_item, group, false
    ),
    val callback: (WeplanDate) -> Unit
) : SectioningAdapter.HeaderViewHolder(view) {

    val textView: TextView = view.findViewById(R.id.dateTextView)

    class Daily(parent: ViewGroup, callback: (WeplanDate) -> Unit = {}) : DateHeader(parent, callback = callback) {

        // Prints the full weekday, two-digit day and full month name, then uppercases them, e.g.
        // "MONDAY 05 MARCH".
        private fun formatAsDay(date: WeplanDate) = DateTimeFormat.forPattern("EEEE dd MMMM")
            .print(date.millis)
            .uppercase()

        override fun bind(date: WeplanDate) {
            textView.text = formatAsDay(date)
            // Each bind replaces the listener, so a recycled holder reports only its latest date.
            textView.setOnClickListener { callback(date) }
        }
    }

    class Hourly(parent: ViewGroup, callback: (WeplanDate) -> Unit = {}) : DateHeader(parent, callback = callback) {

        // Uses the 24-hour clock, e.g. 14:05.
        private fun formatAsHour(date: WeplanDate) = DateTimeFormat.forPattern("HH:mm").print(date.millis)

        override fun bind(date: WeplanDate) {
            textView.text = formatAsHour(date)
            textView.setOnClickListener { callback(date) }
        }
    }

    abstract fun bind(date: WeplanDate)
}
