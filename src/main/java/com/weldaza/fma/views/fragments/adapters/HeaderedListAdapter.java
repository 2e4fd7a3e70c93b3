/*
 * A RecyclerView adapter that groups items into named sections and turns them into rows: each
 * section becomes a header row followed by its items, or, when no SectionNamer is given, the items
 * form one flat list with no headers. Items are stored per section in sectionItems, and
 * rebuildDisplayedItems derives displayedItems from it. Every position lookup (getItemCount,
 * getItem, getItemViewType, removeItem) walks displayedItems in insertion order, and a
 * loading-more row and an optional footer row are added around those rows. Subclasses supply the
 * item layouts, view holders and binding. When expandable is set, tapping a header toggles its
 * section.
 */
package com.weldaza.fma.views.fragments.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.weldaza.akrfitness.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the item type. Filterable is met by returning a null filter, and LoadingAdapter by
 * inserting a marker entry into displayedItems.
 */
public abstract class HeaderedListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable, LoadingAdapter {
    /**
     * These are the row view types returned by getItemViewType. Every item row gets TYPE_OTHER
     * here, and that value is passed to getItemLayout and createItemViewHolder.
     */
    protected static final int TYPE_HEADER = -55;
    protected static final int TYPE_OTHER = -59;
    protected final static int LOADING_MORE = -56;
    protected final static int TYPE_EMPTY_FOOTER = -54;
    /**
     * This marker key sits in displayedItems while more items are loading. getItem returns this
     * string for the loading row, and getItemViewType maps it to LOADING_MORE.
     */
    protected static final String HEADER_LOADING_MORE_HEADER = "LOADING_MORE_HEADER";
    /**
     * This is the section key used when there is no SectionNamer. When it is present in
     * displayedItems, every position lookup switches to flat mode with no header rows, so a namer
     * may not return it.
     */
    protected static final String HEADER_NULL_HEADER = "NULL_HEADER";
    /**
     * The field is static, so one monitor is shared by every adapter instance. It guards puts into
     * sectionItems and rebuilds of displayedItems.
     */
    private static final Object LOCK = new Object();
    /**
     * Holds the names of sections the user toggled. They count only while expandable is true, and
     * an entry here makes rebuildDisplayedItems show that section with no items.
     */
    private final List<String> expandedSections = new ArrayList<>();
    private final Context context;
    /**
     * A derived view of sectionItems that every position lookup uses. For sections that are not
     * expanded, its lists are the same ArrayList objects as in sectionItems, so removing from one
     * removes from the other.
     */
    private final Map<String, ArrayList<T>> displayedItems;
    /**
     * The backing store maps each section name to its items. Sections keep the order in which they
     * were first seen, which is also the display order.
     */
    private final Map<String, ArrayList<T>> sectionItems;
    private final int headerLayoutId;
    private final int headerTextId;
    private final int footerLayoutId;
    private final int loadingId;
    protected int extraOffset = 0;
    protected ItemClickListener<T> itemListener;
    protected boolean expandable = false;
    private SectionNamer<T> sectionNamer;
    private int headerPadding = 0;
    /**
     * When true, getItemCount adds one extra row at the end, typed TYPE_EMPTY_FOOTER.
     */
    private boolean hasFooter = false;

    /**
     * Uses the platform one-line list item as the header layout and its text1 view as the header
     * title.
     */
    public HeaderedListAdapter(Context context, List<T> items, SectionNamer<T> sectionNamer) {
        this(context, android.R.layout.simple_list_item_1, android.R.id.text1, items, sectionNamer);
    }

    /**
     * Uses the app's loading footer layout and progress view id for the loading-more row.
     */
    public HeaderedListAdapter(Context context, @LayoutRes int headerLayoutId, int headerTextId, List<T> items,
                               SectionNamer<T> sectionNamer) {
        this(context, headerLayoutId, headerTextId, R.layout.listview_footer_loading, R.id.pull_to_refresh_progress, items, sectionNamer);
    }
    public HeaderedListAdapter(Context context, @LayoutRes int headerLayoutId, int headerTextId,
                               @LayoutRes int footerLayoutId, @IdRes int loadingId, List<T> items,
                               SectionNamer<T> sectionNamer) {
        this.headerLayoutId = headerLayoutId;
        this.headerTextId = headerTextId;
        this.footerLayoutId = footerLayoutId;
        this.loadingId = loadingId;
        this.context = context;
        displayedItems = new LinkedHashMap<>();
        sectionItems = new LinkedHashMap<>();
        this.sectionNamer = sectionNamer;

        // Converts 10dp to pixels for the top padding of every header except the first. At a
        // density of 2.0 this gives 20px.
        headerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        // Seeds sectionItems and builds the displayed map, so the adapter has rows before it is
        // attached.
        putItems(items, false);
        rebuildDisplayedItems();
    }

    /**
     * Adds a whole batch, then rebuilds and notifies once instead of per item. A null collection
     * is ignored and nothing is notified. Because the rebuild clears displayedItems, any
     * loading-more row set earlier disappears after this call.
     */
    private void putItems(Collection<T> items, boolean checkDuplicates) {
        if (items == null)
            return;

        for (T o : items) {
            putItem(o, checkDuplicates);
        }
        rebuildDisplayedItems();
        notifyDataSetChanged();
    }

    /**
     * Adds without a duplicate check, and does not rebuild displayedItems or notify; the caller
     * handles both.
     */
    private void putItemQuiet(T o) {
        putItem(o, false);
    }

    /**
     * Routes the item to its section and creates the section list on first use. With no namer
     * every item lands in NULL_HEADER, which puts the adapter in flat mode. The duplicate check is
     * a linear equals-based contains on that section's list only.
     */
    private void putItem(T o, boolean checkDuplicate) {
        synchronized (LOCK) {
            String section = HEADER_NULL_HEADER;
            if (sectionNamer != null) {
                section = sectionNamer.getSectionName(o);
                if (HEADER_NULL_HEADER.equals(section)) {
                    throw new RuntimeException("Section name cannot be '" + HEADER_NULL_HEADER + "'");
                }
            }
            ArrayList<T> itemList = sectionItems.get(section);
            if (itemList == null) {
                itemList = new ArrayList<>();
                sectionItems.put(section, itemList);
            }
            if (!checkDuplicate || !itemList.contains(o)) {
                itemList.add(o);
            }
        }
    }

    /**
     * Scans every section in order, keeps the last one that has items, and returns that section's
     * final element; it returns null when all sections are empty. For example, A=[a1,a2] and B=[]
     * gives a2. It reads sectionItems, so sections that are expanded or filtered still count.
     */
    public T getLastItem() {
        String lastSection = null;
        for (String section : sectionItems.keySet()) {
            if (!sectionItems.get(section).isEmpty()) {
                lastSection = section;
            }
        }
        if (lastSection == null)
            return null;

        List<T> itemList = sectionItems.get(lastSection);
        if (itemList.isEmpty())
            return null;

        return itemList.get(itemList.size() - 1);
    }

    public int getLoadingId() {
        return loadingId;
    }

    public int getLoadingLayoutId() {
        return footerLayoutId;
    }

    /**
     * Returns null for a section name that is not displayed.
     */
    protected ArrayList<T> getDisplayedItems(String section) {
        return displayedItems.get(section);
    }

    /**
     * Returns the live key set of the backing map, in display order.
     */
    protected Set<String> getSectionNames() {
        return sectionItems.keySet();
    }

    /**
     * Every row counts as selectable here. ItemViewHolder checks this before it reports a click.
     */
    public boolean isSelectable(int position) {
        return true;
    }

    /**
     * A toggled section counts as expanded only while expandable is true. Turning expandable off
     * hides the toggles but keeps them recorded in expandedSections.
     */
    protected boolean isExpanded(String sectionName) {
        return expandable && expandedSections.contains(sectionName);
    }

    /**
     * In flat mode this removes directly by index. In sectioned mode it walks the sections as
     * getItem does and returns null for a header row. Example with A=[a1,a2] and B=[b1,b2,b3]:
     * position 5 passes header A and its two items, then header B, and removes index 1 of B, which
     * is b2. It does not notify the RecyclerView, and because the list may be shared with
     * sectionItems, the backing data changes as well.
     */
    public T removeItem(int position) {
        if (displayedItems.containsKey(HEADER_NULL_HEADER)) {
            return displayedItems.get(HEADER_NULL_HEADER).remove(position);
        } else {
            // headers counts the header rows passed so far and itemIndex counts the items in
            // skipped sections. Their sum is the position of the current section's header.
            int itemIndex = 0;
            int headers = 0;
            for (String section : displayedItems.keySet()) {
                if (position == headers + itemIndex) {
                    return null;
                } else {
                    headers++;
                }

                ArrayList<T> items = displayedItems.get(section);
                // The target lies in this section only if its offset past the header is smaller
                // than the section size. Otherwise the whole section is skipped.
                if (items.size() < (position - (headers + itemIndex)) + 1) {
                    itemIndex += items.size();
                } else {
                    return items.remove(position - (headers + itemIndex));
                }
            }
        }

        return null;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setItemListener(ItemClickListener<T> listener) {
        this.itemListener = listener;
    }

    /**
     * Adds or removes the marker key directly in displayedItems, without a rebuild, and notifies
     * only when the state actually changes. In flat mode the marker adds one row after the items.
     * In sectioned mode it becomes one more keyed row appended at the end, which getItemViewType
     * reports as LOADING_MORE. Any later rebuild removes it.
     */
    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!displayedItems.containsKey(HEADER_LOADING_MORE_HEADER)) {
                displayedItems.put(HEADER_LOADING_MORE_HEADER, new ArrayList<>());
                notifyDataSetChanged();
            }
        } else {
            if (displayedItems.containsKey(HEADER_LOADING_MORE_HEADER)) {
                displayedItems.remove(HEADER_LOADING_MORE_HEADER);
                notifyDataSetChanged();
            }
        }
    }

    public void addItems(Collection<T> items) {
        putItems(items, false);
    }

    public void addItemsChecked(Collection<T> items, boolean checkDuplicates) {
        putItems(items, checkDuplicates);
    }

    /**
     * Returning null makes rebuildDisplayedItems take its unfiltered branch. filterItems is used
     * only when a subclass returns a filter here.
     */
    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Returns the section name String for a header row, an item of type T for an item row, the
     * marker for the loading row, or null past the last sectioned row. In flat mode it indexes
     * straight into the NULL_HEADER list.
     */
    public Object getItem(int position) {
        if (displayedItems.containsKey(HEADER_NULL_HEADER)) {
            if (displayedItems.containsKey(HEADER_LOADING_MORE_HEADER) && position == displayedItems.get(HEADER_NULL_HEADER).size()) {
                return HEADER_LOADING_MORE_HEADER;
            }
            return displayedItems.get(HEADER_NULL_HEADER).get(position);
        }
        int itemIndex = 0;
        int headers = 0;
        for (String section : displayedItems.keySet()) {
            if (position == headers + itemIndex) {
                return section;
            } else {
                headers++;
            }

            ArrayList<T> items = displayedItems.get(section);
            if (items.size() < (position - (headers + itemIndex)) + 1) {
                itemIndex += items.size();
            } else {
                return items.get(position - (headers + itemIndex));
            }
        }
        return null;
    }

    /**
     * Flat mode counts the items plus one loading row. Sectioned mode counts one header per
     * displayed key plus that key's items. For example, A with 2 items and B with 3 gives 2+5 = 7
     * rows, or 8 with the footer.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (!displayedItems.isEmpty()) {
            if (displayedItems.containsKey(HEADER_NULL_HEADER)) {
                itemCount = displayedItems.get(HEADER_NULL_HEADER).size();
                if (displayedItems.containsKey(HEADER_LOADING_MORE_HEADER))
                    itemCount++;
            } else {
                for (String section : displayedItems.keySet()) {
                    itemCount += 1;
                    itemCount += displayedItems.get(section).size();
                }
            }
        }

        if (hasFooter) {
            itemCount += 1;
        }

        return itemCount;
    }

    /**
     * The footer check comes first because getItem does not know about the footer row. Any String
     * is a header unless it equals the loading marker, and everything else is an item.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && hasFooter) {
            return TYPE_EMPTY_FOOTER;
        }

        Object item = getItem(position);
        if (item instanceof String) {
            if (item.equals(HEADER_LOADING_MORE_HEADER)) {
                return LOADING_MORE;
            } else {
                return TYPE_HEADER;
            }
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * Header, loading and footer layouts come from this class. Item rows are inflated from the
     * subclass's getItemLayout and wrapped by createItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == TYPE_EMPTY_FOOTER) {
            return createEmptyFooterViewHolder(inflater.inflate(getEmptyFooterLayoutId(), parent, false));
        } else if (viewType == TYPE_HEADER) {
            return createHeaderViewHolder(inflater.inflate(getHeaderLayoutId(), parent, false));
        } else if (viewType == LOADING_MORE) {
            return createLoadingViewHolder(inflater.inflate(getLoadingLayoutId(), parent, false));
        } else {
            return createItemViewHolder(viewType, inflater.inflate(getItemLayout(viewType), parent, false));
        }
    }

    /**
     * Recomputes the view type from the position and dispatches on it. The holder was created for
     * that same type, so the cast in bindHeader holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_EMPTY_FOOTER) {
            bindEmptyFooter(position, holder);
        } else if (viewType == TYPE_HEADER) {
            bindHeader(position, holder);
        } else if (viewType == LOADING_MORE) {
            bindLoadingMore(position, holder);
        } else {
            bindItem(position, holder, viewType);
        }
    }

    /**
     * Unlike addItems, this skips the rebuild. The new item shows only through a section list
     * already shared with displayedItems, and a section created here appears only after the next
     * rebuild.
     */
    public void addItem(T item) {
        putItemQuiet(item);
        notifyDataSetChanged();
    }

    /**
     * Creates any missing sections as empty lists and leaves existing sections and their items
     * untouched, so headers can appear before any item arrives. New names go to the end of the
     * display order.
     */
    public void addSections(String[] sectionNames) {
        for (String sectionName : sectionNames) {
            if (!sectionItems.containsKey(sectionName)) {
                ArrayList<T> itemList = new ArrayList<>();
                sectionItems.put(sectionName, itemList);
            }
        }

        rebuildDisplayedItems();
        notifyDataSetChanged();
    }

    protected void bindEmptyFooter(int position, RecyclerView.ViewHolder holder) {
    }

    /**
     * The header for NULL_HEADER is hidden with GONE. The first row gets no top padding and later
     * headers get headerPadding. Clickable and focusable follow expandable.
     */
    protected void bindHeader(int position, RecyclerView.ViewHolder holder) {
        String sectionName = (String) getItem(position);
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        if (HEADER_NULL_HEADER.equals(sectionName)) {
            headerHolder.itemView.setVisibility(View.GONE);
        } else {
            headerHolder.itemView.setVisibility(View.VISIBLE);
            boolean expanded = isExpanded(sectionName);
            // Reads the displayed list, so a section that is expanded or filtered to nothing also
            // counts as empty here.
            boolean noItemsPresent = displayedItems.get(sectionName).isEmpty();

            headerHolder.updateIcon(expanded);
            headerHolder.itemView.setPadding(0, position == 0 ? 0 : headerPadding, 0, 0);
            headerHolder.titleText.setText(sectionName);
            headerHolder.itemView.setClickable(expandable);
            headerHolder.itemView.setFocusable(expandable);

            updateHeaderDescription(sectionName, expanded, headerHolder.titleText);
            headerHolder.bindFooter(noItemsPresent, expanded);
        }
    }

    /**
     * Sets the accessibility content description from one of three string resources, each
     * formatted with the section name. The choice depends on whether the adapter is expandable and
     * whether the section is expanded.
     */
    private void updateHeaderDescription(String sectionName, boolean expanded, TextView titleText) {
        String description;
        if (expandable && expanded) {
            description = context.getString(R.string.section_heading_expandable, sectionName);
        } else if (expandable) {
            description = context.getString(R.string.section_heading_collapsible, sectionName);
        } else {
            description = context.getString(R.string.section_heading, sectionName);
        }
        titleText.setContentDescription(description);
    }

    /**
     * Supplies the text shown under a header whose section has no rows; returning null keeps that
     * footer hidden.
     */
    protected abstract  CharSequence getFooterText();

    /**
     * Clears every section, including empty ones added by addSections, and rebuilds under the
     * lock; the rebuild also drops the loading-more marker. expandedSections is kept, so a section
     * re-added with the same name returns in its earlier toggled state.
     */
    public void clearItems() {
        synchronized (LOCK) {
            sectionItems.clear();
            rebuildDisplayedItems();
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every current section as expanded. This changes the rows only when expandable is true,
     * and an expanded section is rebuilt with no items.
     */
    public void expandAll() {
        expandedSections.clear();
        expandedSections.addAll(getSectionNames());

        rebuildDisplayedItems();
        notifyDataSetChanged();
    }

    private RecyclerView.ViewHolder createLoadingViewHolder(View view) {
        return new LoadingViewHolder(view);
    }

    private void bindLoadingMore(int position, RecyclerView.ViewHolder holder) {
    }

    /**
     * Rebuilds displayedItems from scratch in sectionItems order. A section that counts as
     * expanded gets a fresh empty list. Any other section reuses its backing list directly, or the
     * result of filterItems when a filter exists. Clearing the map also removes the loading-more
     * marker.
     */
    protected void rebuildDisplayedItems() {
        synchronized (LOCK) {
            if (getFilter() == null) {
                displayedItems.clear();
                if (expandable) {
                    ArrayList<T> filteredItems;
                    for (String section : sectionItems.keySet()) {
                        if (isExpanded(section)) {
                            filteredItems = new ArrayList<>();
                        } else {
                            filteredItems = sectionItems.get(section);
                        }
                        displayedItems.put(section, filteredItems);
                    }
                } else {
                    displayedItems.putAll(sectionItems);
                }
            } else {
                displayedItems.clear();
                ArrayList<T> filteredItems;
                for (String section : sectionItems.keySet()) {
                    if (isExpanded(section)) {
                        filteredItems = new ArrayList<>();
                    } else {
                        filteredItems = filterItems(sectionItems.get(section));
                    }

                    displayedItems.put(section, filteredItems);
                }
            }
        }
    }

    /**
     * By default this keeps every item and returns the same list object.
     */
    protected ArrayList<T> filterItems(ArrayList<T> allItems) {
        return allItems;
    }

    /**
     * For item rows this class passes TYPE_OTHER as the view type.
     */
    abstract protected int getItemLayout(int itemViewType);

    protected abstract void bindItem(int position, RecyclerView.ViewHolder holder, int itemViewType);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(int viewType, View view);

    protected HeaderViewHolder createHeaderViewHolder(View view) {
        return new HeaderedListAdapter.HeaderViewHolder(view);
    }

    protected RecyclerView.ViewHolder createEmptyFooterViewHolder(View view) {
        return new EmptyFooterViewHolder(view);
    }

    public Context getContext() {
        return context;
    }

    @LayoutRes
    protected int getEmptyFooterLayoutId() {
        return R.layout.view_empty_footer;
    }

    protected int getHeaderLayoutId() {
        return headerLayoutId;
    }

    protected int getHeaderTextId() {
        return headerTextId;
    }

    public interface ItemClickListener<T> {
        /**
         * Click listener to be notified when an item is selected
         *
         * @param itemData the object associated with the row that was clicked
         */
        void onItemClick(T itemData);

        /**
         * Click listener to be notified when a section header is clicked
         *
         * @param sectionName the section name of the header
         * @return True if the section is handled separately, meaning the default section behavior will be prevented
         */
        boolean onSectionClick(String sectionName);
    }

    /**
     * Maps an item to the name of the section it belongs in; it must not return NULL_HEADER.
     */
    public interface SectionNamer<T> {
        String getSectionName(T o);
    }

    /**
     * The header holder is an inner class because it reads the adapter's fields and callbacks,
     * which ties each holder to one adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView footerText;

        public HeaderViewHolder(View view) {
            super(view);
            // The title view is looked up by headerTextId and is used unguarded, so the header
            // layout must contain it. The text2 view is optional; when it is missing footerText is
            // null, which bindFooter checks.
            titleText = (TextView) view.findViewById(getHeaderTextId());
            footerText = (TextView) view.findViewById(android.R.id.text2);
            view.setOnClickListener(this::onHeaderClick);
        }

        /**
         * The section is identified by its title text, which bindHeader sets to the section name.
         * If the listener returns true from onSectionClick, it takes over and nothing else
         * happens. Otherwise, in expandable mode, the section's item count is read before the
         * toggle and the map is rebuilt. That many rows after the header are then reported removed
         * when expanding, since an expanded section shows no items, or inserted when collapsing.
         * For example, a header at position 3 with 4 items removes rows 4 to 7 when expanding.
         */
        private void onHeaderClick(View view) {
            final String title = titleText.getText().toString();
            if (itemListener == null || !itemListener.onSectionClick(title)) {
                if (expandable) {
                    ArrayList<T> items = sectionItems.get(title);
                    int numItemsInSection = items.size();
                    boolean isExpanding = toggleSection(titleText.getText().toString());
                    rebuildDisplayedItems();
                    int position = getAdapterPosition();
                    if (isExpanding) {
                        notifyItemRangeRemoved(position + 1, numItemsInSection);
                    } else {
                        notifyItemRangeInserted(position + 1, numItemsInSection);
                    }

                    updateHeaderDescription(title, isExpanding, titleText);
                }
            }
        }

        /**
         * Returns true if the section is now expanded. The icon from getIconView is animated in
         * the matching direction; with the default null icon only the state changes.
         */
        private boolean toggleSection(String title) {
            View rightIcon = getIconView();
            if (isExpanded(title)) {
                expandedSections.remove(title);
                animateCollapse(rightIcon);
                return false;
            } else {
                expandedSections.add(title);
                animateExpand(rightIcon);
                return true;
            }
        }

        /**
         * Shows the drawable that the next toggle will animate: ic_plus_to_minus for an expanded
         * section, ic_minus_to_plus otherwise. Nothing happens when getIconView returns null, as
         * it does by default.
         */
        public void updateIcon(boolean expanded) {
            final View icon = getIconView();
            if (icon != null) {
                ((ImageView) icon).setImageDrawable(expanded ?
                        AppCompatResources.getDrawable(context, R.drawable.ic_plus_to_minus) :
                        AppCompatResources.getDrawable(context, R.drawable.ic_minus_to_plus));
                icon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Starts the icon's current animated drawable, whether it is the AndroidX compat class or
         * the platform class; any other drawable type is left still. When the animation ends, the
         * icon gets a fresh ic_plus_to_minus, which is the drawable the next collapse starts.
         */
        public void animateExpand(final View view) {
            if (view != null) {
                final Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable instanceof AnimatedVectorDrawableCompat) {
                    final AnimatedVectorDrawableCompat animation = (AnimatedVectorDrawableCompat) drawable;
                    animation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            ((ImageView) view).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_plus_to_minus));
                        }
                    });
                    animation.start();
                } else if (drawable instanceof AnimatedVectorDrawable) {
                    final AnimatedVectorDrawable animation = (AnimatedVectorDrawable) drawable;
                    animation.registerAnimationCallback(new Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            ((ImageView) view).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_plus_to_minus));
                        }
                    });
                    animation.start();
                }
            }
        }

        /**
         * A subclass returns the header's toggle icon here. updateIcon and the animate methods
         * cast it to ImageView.
         */
        protected View getIconView() {
            return null;
        }

        /**
         * Mirrors animateExpand. When the animation ends, a fresh ic_minus_to_plus is loaded,
         * ready for the next expand.
         */
        public void animateCollapse(final View view) {
            if (view != null) {
                final Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable instanceof AnimatedVectorDrawableCompat) {
                    final AnimatedVectorDrawableCompat animation = (AnimatedVectorDrawableCompat) drawable;
                    animation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            ((ImageView) view).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_minus_to_plus));
                        }
                    });
                    animation.start();
                } else if (drawable instanceof AnimatedVectorDrawable) {
                    final AnimatedVectorDrawable animation = (AnimatedVectorDrawable) drawable;
                    animation.registerAnimationCallback(new Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            super.onAnimationEnd(drawable);
                            ((ImageView) view).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_minus_to_plus));
                        }
                    });
                    animation.start();
                }
            }
        }

        /**
         * The footer text is visible only when the section shows no items, is not expanded, and
         * getFooterText is non-null. Its text is set in every case.
         */
        public void bindFooter(boolean noItemsPresent, boolean expanded) {
            if (footerText != null) {
                if (noItemsPresent && getFooterText() != null && !expanded) {
                    footerText.setVisibility(View.VISIBLE);
                } else {
                    footerText.setVisibility(View.GONE);
                }
                footerText.setText(getFooterText());
            }
        }
    }

    /**
     * Clicks are wired only if a listener is already set when the holder is created. Holders made
     * before setItemListener stay unclickable.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemViewHolder(View view) {
            super(view);
            if (itemListener != null) {
                view.setClickable(true);
                view.setFocusable(true);
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Uses the layout position and checks isSelectable first. getItem's result is cast to
            // T without a check, which holds for item rows.
            if (itemListener != null && isSelectable(getLayoutPosition())) {
                itemListener.onItemClick((T) getItem(getLayoutPosition()));
            }
        }
    }

    /**
     * Holds the progress bar of the loading-more row, looked up by getLoadingId.
     */
    protected class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(getLoadingId());
        }
    }

    /**
     * Holder for the trailing footer row; bindEmptyFooter does nothing with it by default.
     */
    private class EmptyFooterViewHolder extends RecyclerView.ViewHolder {

        public EmptyFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
