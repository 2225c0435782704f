// Stand-in for org.zakariya.stickyheaders' StickyHeaderLayoutManager (not served here): lays the rows of a
// SectioningAdapter out in a vertical list (a LinearLayoutManager). Headers scroll with their section here rather
// than being pinned at the top; ghost headers are empty rows.
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        // LinearLayoutManager only reads the orientation and direction from these; the context is not used.
        super(null, RecyclerView.VERTICAL, false);
    }
}
