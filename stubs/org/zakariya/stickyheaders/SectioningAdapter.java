// Stand-in for org.zakariya.stickyheaders' SectioningAdapter (not served by any registry here): a RecyclerView
// adapter that lays out the sections a subclass describes (getNumberOfSections, getNumberOfItemsInSection,
// doesSectionHaveHeader) as adapter rows — for a section with a header: the header, then the ghost header (the
// placeholder the library keeps under a sticky header), then the items — and creates and binds each row through the
// subclass's onCreate*/onBind* methods (user view types are always 0 here). Footers are not supported.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GHOST_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    /** Per section: adapter position of its first row, 1 if it has a header, its item count. */
    private final List<int[]> sections = new ArrayList<>();
    private int totalRows = 0;

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return null;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View ghostView = new View(parent.getContext());
        return new GhostHeaderViewHolder(ghostView);
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
    }

    private void buildSectionIndex() {
        sections.clear();
        int position = 0;
        for (int s = 0, n = getNumberOfSections(); s < n; s++) {
            int header = doesSectionHaveHeader(s) ? 1 : 0;
            int items = getNumberOfItemsInSection(s);
            sections.add(new int[] {position, header, items});
            position += header * 2 + items;
        }
        totalRows = position;
    }

    /** {section, row kind, item index} of an adapter position. */
    private int[] locate(int position) {
        if (sections.isEmpty()) {
            buildSectionIndex();
        }
        for (int s = sections.size() - 1; s >= 0; s--) {
            int[] section = sections.get(s);
            if (position >= section[0]) {
                int local = position - section[0];
                if (section[1] == 1) {
                    if (local == 0) {
                        return new int[] {s, TYPE_HEADER, -1};
                    }
                    if (local == 1) {
                        return new int[] {s, TYPE_GHOST_HEADER, -1};
                    }
                    local -= 2;
                }
                return new int[] {s, TYPE_ITEM, local};
            }
        }
        throw new IndexOutOfBoundsException("No section holds adapter position " + position);
    }

    @Override
    public int getItemCount() {
        buildSectionIndex();
        return totalRows;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, 0);
            default:
                throw new IllegalArgumentException("Unrecognized viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, at[0], 0);
        } else if (at[1] == TYPE_ITEM) {
            onBindItemViewHolder((ItemViewHolder) holder, at[0], at[2], 0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
