/*
 * Drives a RecyclerView of searchable gallery rows. Each GalleryItem becomes a photo/video
 * section, a question or a group row, and each media section or group gets its own nested
 * GalleryAdapter, kept in one of two maps. updateItems rebuilds those nested adapters from the
 * items and answers, can gather answers that belong to no listed item into an uncategorized
 * section, and then re-runs the current filter. The Filter narrows allItems into displayedItems by
 * matching item names or child names against the query, and every bind reads query, falling back
 * to defaultQuery, to highlight text. Row clicks go to the caller through ItemListener or open a
 * question directly, and log a search event when a query is active.
 */
package app.search;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswer;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswerItem;
import com.ralvevex.vision.views.GridLayoutManagerWrapper;

import app.analytics.Analytics;
import app.analytics.AnswerConverter;
import app.analytics.AppConstants;
import app.analytics.BrandHelper;
import app.gallery.MediaItem;
import app.data.GalleryItem;
import app.upload.AppUtils;
import databinding.GroupListItemBinding;
import databinding.PhotoListItemBinding;
import databinding.QuestionListItemBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * View types are ItemType ordinals, and IMAGE, PHOTO and VIDEO rows share one holder class.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Receives photo-section and group clicks; question rows open their question directly instead
     * of calling it.
     */
    private final ItemListener listener;
    /**
     * Supplies the brand color that tints the required badges, the add backgrounds and the
     * empty-state launch icons in every holder.
     */
    private final BrandHelper theme;
    /**
     * When true, holders drop their background, padding and bottom margin, group rows hide their
     * nested grid, photo grids use 3 columns instead of 6, and section adapters get false as their
     * third argument.
     */
    private final boolean compactLayout;
    /**
     * Handed unchanged to every nested GalleryAdapter this class creates.
     */
    private final GalleryAdapter.OnItemClickListener callbacks;
    /**
     * Held weakly, but every get() in the holders is dereferenced directly, so binding and clicks
     * assume the activity is still reachable.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Keyed by item id, with key 0 reserved for the uncategorized section; bindImage looks
     * adapters up here by item.id.
     */
    private final HashMap<Integer, GalleryAdapter> sectionAdapters;
    /**
     * Keyed by groupKey; updateItems only puts into this map and never clears it, so entries from
     * earlier updates stay until their key is overwritten.
     */
    private final HashMap<String, GalleryAdapter> groupAdapters;
    /**
     * Reused list that backs the key-0 adapter, refilled on each buildUncategorized call that has
     * answers.
     */
    private final List<MediaItem> uncategorizedAnswers;
    /**
     * Shared by every nested grid so media item views can be recycled between sections and groups.
     */
    private final RecyclerView.RecycledViewPool recycledPool;

    /**
     * Controls whether rows are clickable and whether empty rows show a finished subtext instead
     * of hiding it.
     */
    private boolean editable;
    /**
     * Last filter text; the filter sets it to "" for an empty search, and it stays null until the
     * first filter runs.
     */
    private String query;
    /**
     * Highlight text used by the holders whenever query is empty.
     */
    private String defaultQuery;
    /**
     * Rows currently shown, as published by the filter; this is either allItems itself or a
     * filtered copy.
     */
    private List<GalleryItem> displayedItems;
    private List<GalleryItem> allItems;

    public SearchResultsAdapter(Activity activity, boolean editable, GalleryAdapter.OnItemClickListener callbacks, ItemListener itemListener, boolean compactLayout ) {
        this.theme = new BrandHelper();
        // Both fields start as the same empty list, so getItemCount is 0 until updateItems and a
        // filter pass have run.
        this.displayedItems = allItems = new ArrayList<>();
        this.activityRef = new WeakReference<>( activity );
        this.sectionAdapters = new HashMap<>();
        this.groupAdapters = new HashMap<>();
        this.recycledPool = new RecyclerView.RecycledViewPool();
        this.editable = editable;
        this.uncategorizedAnswers = new ArrayList<>();
        this.listener = itemListener;
        this.callbacks = callbacks;
        this.compactLayout = compactLayout;
    }

    /**
     * Used with removeIf to drop the uncategorized entry once no orphaned answers remain.
     */
    private static boolean isUncategorized( GalleryItem item ) {
        return item.id == 0;
    }

    /**
     * The parameter allItems shadows the field. Membership is tested against the passed list, but
     * the uncategorized entry is added to or removed from this.allItems.
     */
    private void buildUncategorized(List<GalleryItem> allItems, List<MediaItem> answerItems) {
        // With no answers, the method returns early, so the previous uncategorized list, key-0
        // adapter and entry are left as they were.
        if( answerItems == null || answerItems.isEmpty() )
            return;
        uncategorizedAnswers.clear();
        for( MediaItem answer : answerItems ) {
            // An answer with group id 0 is uncategorized.
            if( answer.getGroupId() == 0 )
                uncategorizedAnswers.add( answer );

            else {
                // An answer with any other group id is orphaned when no item in the passed list
                // has that id; for example, group id 7 against ids {3, 5} lands in the
                // uncategorized list.
                boolean inGroup = false;
                for( GalleryItem group : allItems )
                    if( answer.getGroupId() == group.id ) {
                        inGroup = true;
                        break;
                    }
                if( !inGroup )
                    uncategorizedAnswers.add( answer );
            }
        }
        if( !uncategorizedAnswers.isEmpty() ) {
            boolean found = false;
            // Looks for an existing id-0 entry so repeated updates do not add a second
            // uncategorized row.
            for( GalleryItem item : this.allItems ) {
                if( item.id == 0) {
                    found = true;
                    break;
                }
            }
            // This adds to the list that updateItems received as items, because allItems is that
            // same reference.
            if( !found )
                this.allItems.add( new GalleryItem( "", "Uncategorized Items", null, null, null, 0, false, false, AppConstants.maxImages, null, null, null, null ));
            // The key-0 adapter is recreated on each call, wrapping the shared
            // uncategorizedAnswers list.
            sectionAdapters.put( 0, new GalleryAdapter( uncategorizedAnswers, callbacks, !compactLayout ));
        } else
            this.allItems.removeIf( SearchResultsAdapter::isUncategorized );
    }

    /**
     * Returns true only when no section or group adapter reports any image or video; empty maps
     * therefore count as empty, and items without media are ignored.
     */
    public boolean isEmpty2() {
        if( !sectionAdapters.isEmpty() ) {
            for (GalleryAdapter sectionAdapter : sectionAdapters.values()) {
                if (sectionAdapter.getImageCount() > 0 || sectionAdapter.getVideoCount() > 0)
                    return false;
            }
        }
        if( !groupAdapters.isEmpty() ) {
            for( GalleryAdapter groupAdapter : groupAdapters.values() ) {
                if( groupAdapter.getImageCount() > 0 || groupAdapter.getVideoCount() > 0 )
                    return false;
            }
        }
        return true;
    }

    /**
     * Rebinds every row, because clickability, launch icons and subtexts all depend on editable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the nested adapters for a new item list, then re-applies the current query so
     * displayedItems reflects the new data.
     */
    public void updateItems(List<GalleryItem> items, List<GalleryItem> groups, List<MediaItem> answers, boolean editable, boolean noUncategorized, String defaultMediaQuestionText ) {
        defaultQuery = defaultMediaQuestionText;
        this.editable = editable;
        // Section adapters are rebuilt from scratch, while group adapters are only overwritten per
        // key.
        sectionAdapters.clear();
        // The caller's list is kept by reference, so buildUncategorized and later filters act on
        // it directly.
        this.allItems = items;
        for( GalleryItem item : this.allItems ) {
            // Id-0 items are skipped here because buildUncategorized owns the key-0 adapter.
            if( item.id == 0 )
                continue;
            // Items with a group key and a photo list become groups backed by their own photos,
            // always in the non-compact style.
            if( !AppUtils.isEmpty( item.groupKey ) && item.photos != null )
                groupAdapters.put( item.groupKey, new GalleryAdapter( item.photos, this.callbacks, true ));
            else {
                // Other items collect the answers whose group id equals the item id. This loop
                // needs answers to be non-null; a null list throws here.
                List<MediaItem> itemPhotos = new ArrayList<>();
                for( MediaItem itemAnswer : answers ) {
                    if( itemAnswer.getGroupId() == item.id )
                        itemPhotos.add( itemAnswer );
                }
                sectionAdapters.put( item.id, new GalleryAdapter( itemPhotos, this.callbacks, !compactLayout ));
            }
        }
        // Orphaned answers are gathered only when the caller allows an uncategorized section.
        if( !noUncategorized )
            buildUncategorized( groups, answers );
        // Runs the filter asynchronously; displayedItems changes only when publishResults runs.
        getFilter().filter( query );
    }

    /**
     * Offers the status change to each nested adapter, section adapters before group adapters, and
     * stops at the first one whose updateItemStatus returns true.
     */
    public void selectItem( String itemName, int position ) {
        for( GalleryAdapter adapter : sectionAdapters.values() ) {
            if( adapter.updateItemStatus( itemName, position ))
                return;
        }
        for( GalleryAdapter adapter : groupAdapters.values() ) {
            if( adapter.updateItemStatus( itemName, position ))
                return;
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. The filter writes the shared query field, which the
        // holders and click handlers read later.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence search) {
                List<GalleryItem> filteredList = new ArrayList<>();
                // An empty search clears query and shows allItems itself, not a copy.
                if( AppUtils.isEmpty( search )) {
                    query = "";
                    filteredList = allItems;
                } else {
                    query = search.toString();
                    // An item is kept when its own name matches, or else when any child name
                    // matches; the match test is AppUtils.containsIgnoreCase with the query first.
                    for( GalleryItem item : allItems ) {
                        if( AppUtils.containsIgnoreCase( query, item.name ))
                            filteredList.add( item );
                        else if( item.children != null ) {
                            // The break adds a parent at most once, even when several children
                            // match.
                            for( GalleryItem child : item.children ) {
                                if( AppUtils.containsIgnoreCase( query, child.name )) {
                                    filteredList.add( item );
                                    break;
                                }
                            }
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, as android.widget.Filter does, and swaps in the
                // filtered list before notifying a full rebind.
                displayedItems = (ArrayList<GalleryItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Ordinals serve as view type ids, so onCreateViewHolder can map a view type back through
     * values().
     */
    private enum ItemType {
        IMAGE, QUESTION, PHOTO, VIDEO, GROUP
    }

    @Override
    public int getItemViewType(int position) {
        GalleryItem item = displayedItems.get( position );
        // Matching is case-insensitive. For example, "video" gives VIDEO (ordinal 3), a missing or
        // empty type counts as IMAGE, and any unrecognized type becomes QUESTION.
        if( AppUtils.isEmpty( item.type ))
            return ItemType.IMAGE.ordinal();
        if( item.type.equalsIgnoreCase( "IMAGE" ))
            return ItemType.IMAGE.ordinal();
        if( item.type.equalsIgnoreCase( "PHOTO" ))
            return ItemType.PHOTO.ordinal();
        if( item.type.equalsIgnoreCase( "VIDEO" ))
            return ItemType.VIDEO.ordinal();
        if( item.type.equalsIgnoreCase( "GROUP" ))
            return ItemType.GROUP.ordinal();
        return ItemType.QUESTION.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position ) {
        GalleryItem item = displayedItems.get( position );
        // The exact media type is passed on so the shared image holder can choose the video or
        // photo camera icon.
        ItemType type = ItemType.values()[getItemViewType(position)];
        switch( ItemType.values()[getItemViewType(position)]) {
            case IMAGE:
            case PHOTO:
            case VIDEO: ImageViewHolder.bind( (ImageViewHolder)holder, item, type); break;
            case QUESTION: QuestionViewHolder.bind( (QuestionViewHolder)holder, item); break;
            case GROUP: GroupViewHolder.bind( (GroupViewHolder)holder, item); break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType; each of the five values inflates its own binding with
        // attachToRoot false.
        ItemType type = ItemType.values()[viewType];
        switch( type) {
            case IMAGE:
            case PHOTO:
            case VIDEO: {
                PhotoListItemBinding binding = PhotoListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ImageViewHolder( binding );
            }
            case QUESTION: {
                QuestionListItemBinding binding = QuestionListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new QuestionViewHolder( binding );
            }
            case GROUP: {
                GroupListItemBinding binding = GroupListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new GroupViewHolder( binding );
            }
        }
        return null;
    }

    /**
     * Row for a group of items: it shows required and matching counts, a media/answer summary and,
     * outside compact layout, a nested grid fed from groupAdapters.
     */
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private final GroupListItemBinding binding;

        GroupViewHolder(GroupListItemBinding binding ) {
            super(binding.getRoot());
            this.binding = binding;
            // Tinting is applied once per holder, because the brand color does not change between
            // binds.
            this.binding.groupItemRequired.setBackgroundTintList( ColorStateList.valueOf( theme.getBrandColor() ));
            this.binding.groupItemRequired.setTextColor( theme.getBrandColor() );
            TextViewCompat.setCompoundDrawableTintList( this.binding.groupItemRequired, ColorStateList.valueOf( theme.getBrandColor() ));
            // In compact layout the nested grid is hidden for good and the arrow is turned around.
            // The layout-params cast below depends on the view having been inflated against the
            // RecyclerView parent.
            if( compactLayout ) {
                binding.getRoot().setBackground( null );
                binding.getRoot().setPadding( 0, 0, 0, 0 );
                binding.arrow.setRotation( 180f );
                ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).bottomMargin = 0;
                binding.recyclerView.setVisibility( View.GONE );
            } else {
                // The group grid uses 6 columns, no item animations, and the shared view pool.
                GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(activityRef.get(), 6);
                binding.recyclerView.setLayoutManager(layoutManager);
                binding.recyclerView.setItemAnimator(null);
                binding.recyclerView.setRecycledViewPool(recycledPool);
            }
        }

        static void bind( GroupViewHolder holder, GalleryItem item ) {
            holder.bindGroup( item );
        }

        /**
         * Needs an adapter in groupAdapters for item.groupKey and a non-null children list; both
         * are dereferenced without checks.
         */
        private void bindGroup( GalleryItem item ) {
            GalleryAdapter groupAdapter = groupAdapters.get(item.groupKey);
            StringBuilder photoContentDesc = new StringBuilder();

            photoContentDesc.append(item.name);
            photoContentDesc.append("\n");

            // The required count drives both the badge and the first line of the content
            // description after the name.
            GalleryItem.ItemStats stats = item.getStats();

            if( stats.requiredCount > 0 ) {
                photoContentDesc.append( activityRef.get().getResources().getQuantityString(R.plurals.group_item_content_desc_required, stats.requiredCount, stats.requiredCount));
                binding.groupItemRequired.setText(String.valueOf(stats.requiredCount));
                binding.groupItemRequired.setVisibility( View.VISIBLE );
            } else
                binding.groupItemRequired.setVisibility( View.GONE );

            // Falls back to defaultQuery so the highlight and match count still work when no
            // search is active.
            final String localQuery = AppUtils.isEmpty(query) ? defaultQuery : query;
            // Counts the children whose names match the effective query.
            int matches = (int) item.children.stream().filter( u -> matchesQuery( localQuery, u )).count();

            // With a query and matches, the matching plural shows the match count; otherwise the
            // totals plural shows the child count. For example, 5 children with 2 matches show 2
            // matching, while 0 matches show a total of 5.
            binding.groupItemTotals.setText( binding.groupItemTotals.getResources().getQuantityString(
                    !AppUtils.isEmpty( localQuery ) && matches != 0 ? R.plurals.group_item_matching : R.plurals.group_item_totals,
                    matches == 0 ? item.children.size() : matches, matches == 0 ? item.children.size() : matches ));

            binding.groupItemName.setText( AppUtils.highlightText( binding.groupItemName.getContext(),
                    item.name, localQuery ));

            // Decides, outside compact layout, whether the nested grid is visible and whether a
            // summary line is built.
            boolean hasItems = groupAdapter.getItemCount() > 0;

            if( !compactLayout ) {
                binding.recyclerView.setAdapter(groupAdapter);
                binding.recyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
            }

            // The summary joins the photo, video and answer counts with ", ", skipping zero
            // counts; for example, 2 photos and 3 answers give the photo text, then ", ", then the
            // answer text.
            if( hasItems || stats.answerCount > 0 ) {
                int answerCount = stats.answerCount;
                int photoCount = groupAdapter.getImageCount();
                int videoCount = groupAdapter.getVideoCount();
                StringBuilder subtext = new StringBuilder();

                if( photoCount > 0 )
                    subtext.append( binding.groupItemSubtext.getResources().getQuantityString(R.plurals.photo_list_item_photos_count, photoCount, photoCount ));
                if( photoCount > 0 && videoCount > 0 )
                    subtext.append( ", ");
                if( videoCount > 0 )
                    subtext.append( binding.groupItemSubtext.getResources().getQuantityString(R.plurals.photo_list_item_video_count, videoCount, videoCount ));
                if( ( photoCount > 0 || videoCount > 0 ) && answerCount > 0 )
                    subtext.append( ", " );
                if( answerCount > 0 )
                    subtext.append( binding.groupItemSubtext.getResources().getQuantityString(R.plurals.photo_list_item_answer_count, answerCount, answerCount ));
                binding.groupItemSubtext.setText(subtext);
                photoContentDesc.append(subtext);
                binding.groupItemSubtext.setVisibility(View.VISIBLE);
            } else {
                // An empty group shows a finished message when not editable and hides the line
                // when editable; only the filled-in summary is added to the content description.
                if (!editable) {
                    binding.groupItemSubtext.setVisibility(View.VISIBLE);
                    binding.groupItemSubtext.setText( R.string.photo_list_item_finished_subtext );
                } else
                    binding.groupItemSubtext.setVisibility(View.GONE);
            }
            binding.groupItemBox.setContentDescription(photoContentDesc);
            // The listener is recreated on each bind so the lambda captures the item currently
            // shown.
            binding.groupItemBox.setOnClickListener( v -> onGroupClick( item, v ));
            binding.groupItemBox.setClickable(true);
        }

        /**
         * Matches on the child's own name only, using the same test as the filter.
         */
        private static boolean matchesQuery( String query, GalleryItem item ) {
            return AppUtils.containsIgnoreCase( query, item.name );
        }

        /**
         * Passes the live query, which may be empty, rather than the defaultQuery fallback used
         * for display.
         */
        private void onGroupClick( GalleryItem item, View v ) {
            listener.onGroupClick( item.groupKey, query );
        }
    }

    /**
     * Row for a question item: it shows the answer summary and opens the question on tap while the
     * adapter is editable.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        private final QuestionListItemBinding binding;
        private final View.OnClickListener clickListener;

        QuestionViewHolder(QuestionListItemBinding binding ) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.questionItemAddBg.setColorFilter(theme.getBrandColor());
            binding.questionItemRequired.setBackgroundTintList(ColorStateList.valueOf(theme.getBrandColor()));
            binding.questionItemRequired.setImageTintList(ColorStateList.valueOf(theme.getBrandColor()));
            if( compactLayout) {
                binding.getRoot().setBackground(null);
                binding.getRoot().setPadding(0, 0, 0, 0);
                ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).bottomMargin = 0;
            }
            // Created once per holder; it reads the clicked row's position at click time, so it
            // stays correct after recycling.
            clickListener = v -> QuestionViewHolder.this.onClick( binding,  v);
        }

        static void bind( QuestionViewHolder holder, GalleryItem item ) {
            holder.bindQuestion( item );
        }

        /**
         * Resets every enabled flag and color on each bind, because onClick disables the views and
         * a recycled holder would otherwise stay disabled.
         */
        private void bindQuestion( GalleryItem item ) {
            StringBuilder galleryTextToSpeechText = new StringBuilder();

            galleryTextToSpeechText.append( activityRef.get().getString(R.string.question_content_desc_label, item.name ));
            if( item.required )
                galleryTextToSpeechText.append( activityRef.get().getString(R.string.item_content_desc_required ));
            binding.questionItemName.setText(AppUtils.highlightText(binding.questionItemName.getContext(),
                    item.name,
                    AppUtils.isEmpty(query) ? defaultQuery : query));
            // Parsed before hasAnswer is checked, but used only for multiple-choice answers.
            CreateEventAnswer answer = AnswerConverter.parseAnswer(item.answer);
            boolean hasItems = item.hasAnswer();
            // The uncategorized entry (id 0) never gets a launch icon, even when editable.
            boolean isActive = editable && item.id != 0;
            binding.questionItemLaunch.setVisibility(isActive ? View.VISIBLE : View.GONE);
            binding.questionItemLaunch.setEnabled( true );
            binding.questionItemName.setEnabled( true );
            binding.questionItemSubtext.setEnabled( true );
            binding.questionItemSubtext.setTextColor( ContextCompat.getColor( binding.questionItemSubtext.getContext(), R.color.photo_list_count ));
            // The add overlay appears only on answered, active rows; an unanswered row instead
            // gets a brand-tinted launch icon.
            binding.questionItemAddBg.setVisibility(hasItems && isActive ? View.VISIBLE : View.GONE);
            binding.questionItemAddPlus.setVisibility(hasItems && isActive ? View.VISIBLE : View.GONE);

            if( !hasItems )
                binding.questionItemLaunch.setColorFilter(theme.getBrandColor());
            else
                binding.questionItemLaunch.clearColorFilter();

            if( hasItems) {
                // Requires item.question to be set whenever the item has an answer.
                if( item.question.type.equals( "MULTIPLE_CHOICE" )) {
                    // A single choice shows its custom text when present and its name otherwise;
                    // two or more choices show only the count, for example 3.
                    if( answer.answer.size() == 1 ) {
                        CreateEventAnswerItem answerItem = answer.answer.get( 0 );
                        binding.questionItemSubtext.setText(activityRef.get().getString(R.string.answer, AppUtils.isEmpty( answerItem.custom ) ? answerItem.name : answerItem.custom ));
                    } else
                        binding.questionItemSubtext.setText(activityRef.get().getString(R.string.more_answer, answer.answer.size()));
                } else
                    binding.questionItemSubtext.setText(activityRef.get().getString(R.string.answer, item.answer));
                binding.questionItemSubtext.setVisibility(View.VISIBLE);
                galleryTextToSpeechText.append( binding.questionItemSubtext.getText());
            } else {
                // Unanswered rows show a finished message when not editable, and that message also
                // goes into the content description.
                if (!editable) {
                    binding.questionItemSubtext.setVisibility(View.VISIBLE);
                    binding.questionItemSubtext.setText(R.string.photo_list_item_question_finished_subtext);
                    galleryTextToSpeechText.append( binding.questionItemSubtext.getText());
                } else
                    binding.questionItemSubtext.setVisibility(View.GONE);
            }

            binding.questionItemRequired.setVisibility(item.required ? View.VISIBLE : View.GONE);
            binding.getRoot().setContentDescription(galleryTextToSpeechText);
            // Taps are wired only while editable, and the listener is removed again for read-only
            // binds.
            if( editable ) {
                binding.getRoot().setOnClickListener(clickListener);
                binding.getRoot().setClickable(true);
            } else {
                binding.getRoot().setOnClickListener(null);
                binding.getRoot().setClickable(false);
            }
        }

        /**
         * Disables the row's views first so repeated taps cannot open the question twice while it
         * launches.
         */
        private void onClick(QuestionListItemBinding binding, View v) {
            binding.questionItemLaunch.setEnabled( false );
            binding.questionItemName.setEnabled( false );
            binding.questionItemSubtext.setEnabled( false );
            try {
                // Re-enables the views and does nothing when no inspection is active or the row no
                // longer has an adapter position (-1).
                if( !AppUtils.isInspectionActive() || getAdapterPosition() == -1 ) {
                    binding.questionItemLaunch.setEnabled(true);
                    binding.questionItemName.setEnabled(true);
                    binding.questionItemSubtext.setEnabled(true);
                    return;
                }
                GalleryItem item = displayedItems.get( getAdapterPosition() );
                if (!AppUtils.isEmpty(query)) {
                    // A search event is logged only while a query is set; it records the query,
                    // the number of displayed rows and the item's media label.
                    Analytics.logEventWithProperties(
                            "Searched Item",
                            Arrays.asList(
                                    new Pair<>("Search string", query),
                                    new Pair<>("Result Count", getItemCount()),
                                    new Pair<>("Item Type", Analytics.getMediaLabel(item.type))
                            )
                    );
                }
                // On success the views stay disabled until the row is bound again.
                VisionApplication.openQuestion(activityRef.get(), 213, item.id);
            } catch (Exception e) {
                // Any failure during the click is printed, and the views are re-enabled so the row
                // can be tapped again.
                e.printStackTrace();
                binding.questionItemLaunch.setEnabled(true);
                binding.questionItemName.setEnabled(true);
                binding.questionItemSubtext.setEnabled(true);
            }
        }
    }

    /**
     * Row for a photo or video section: it embeds a grid of the section's media and reports the
     * pick limit on tap.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private final PhotoListItemBinding binding;
        private final View.OnClickListener clickListener;
        /**
         * Remembers the adapter last attached to the nested grid so rebinding the same section
         * does not reset it.
         */
        private GalleryAdapter sectionAdapter;

        ImageViewHolder(PhotoListItemBinding binding ) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.photoAddBackground.setColorFilter( theme.getBrandColor() );
            this.binding.photoRequired.setBackgroundTintList( ColorStateList.valueOf( theme.getBrandColor() ));
            this.binding.photoRequired.setImageTintList( ColorStateList.valueOf( theme.getBrandColor() ));
            // The nested grid uses 3 columns in compact layout and 6 otherwise, with no animations
            // and the shared pool.
            GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(activityRef.get(), compactLayout ? 3 : 6 );
            this.binding.photoRecyclerView.setLayoutManager(layoutManager);
            this.binding.photoRecyclerView.setItemAnimator(null);
            this.binding.photoRecyclerView.setRecycledViewPool(recycledPool);
            if( compactLayout) {
                binding.getRoot().setBackground(null);
                binding.getRoot().setPadding(0, 0, 0, 0);
                ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).bottomMargin = 0;
            }
            clickListener = v -> ImageViewHolder.this.onClick( v);
        }

        static void bind( ImageViewHolder holder, GalleryItem item, ItemType type ) {
            holder.bindImage( item, type );
        }

        /**
         * Looks up the nested adapter by item.id; a missing entry is tolerated here but makes the
         * row appear empty.
         */
        private void bindImage( GalleryItem item, ItemType type ) {
            GalleryAdapter sectionAdapter = sectionAdapters.get(item.id);
            StringBuilder galleryTextToSpeechText = new StringBuilder();

            galleryTextToSpeechText.append(item.name);
            galleryTextToSpeechText.append("\n");
            if( item.required )
                galleryTextToSpeechText.append( activityRef.get().getString(R.string.item_content_desc_required ));
            binding.photoName.setText( AppUtils.highlightText( binding.photoName.getContext(), item.name, AppUtils.isEmpty( query ) ? defaultQuery : query ));
            // This first check only asks whether any section adapter exists at all; the per-item
            // check follows after the adapter swap.
            boolean hasItems = sectionAdapters != null && !sectionAdapters.isEmpty();
            if( hasItems )
                if( this.sectionAdapter != sectionAdapter ) {
                    // May attach null when the item has no adapter, which detaches the previous
                    // one.
                    this.sectionAdapter =  sectionAdapter;
                    binding.photoRecyclerView.setAdapter( sectionAdapter );
                }
            // A row has items only when its own adapter exists and holds at least one entry.
            hasItems = hasItems && sectionAdapter != null && sectionAdapter.getItemCount() > 0;
            boolean isActive = editable && item.id != 0;
            // AppConstants.maxFileSize in item.limit means no limit, so such rows are never full.
            // For example, a limit of 3 with 3 items shows the checkmark, and with 2 items shows
            // the plus.
            boolean imageFull = hasItems && item.limit < AppConstants.maxFileSize && sectionAdapter.getItemCount() >= item.limit;
            // VIDEO rows get the video camera icon; IMAGE and PHOTO rows get the photo one.
            if( type == ItemType.VIDEO )
                binding.photoCameraLaunch.setImageDrawable( ContextCompat.getDrawable( activityRef.get(), R.drawable.ic_video_item_camera ));
            else
                binding.photoCameraLaunch.setImageDrawable( ContextCompat.getDrawable( activityRef.get(), R.drawable.ic_photo_item_camera ));

            binding.photoCameraLaunch.setVisibility(isActive ? View.VISIBLE : View.GONE);
            // Unlike question rows, name and subtext are dimmed whenever the row is inactive.
            binding.photoName.setEnabled( isActive );
            binding.photoSubtext.setEnabled( isActive );
            binding.photoSubtext.setTextColor( ContextCompat.getColor( binding.photoSubtext.getContext(), R.color.photo_list_count ));
            binding.photoAddBackground.setVisibility(hasItems && isActive ? View.VISIBLE : View.GONE);
            binding.photoAddPlus.setVisibility(hasItems && isActive ? View.VISIBLE : View.GONE);
            binding.photoAddPlus.setImageResource(imageFull ? R.drawable.checkmark  : R.drawable.plus );
            binding.photoRecyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
            if( !hasItems )
                binding.photoCameraLaunch.setColorFilter(theme.getBrandColor());
            else
                binding.photoCameraLaunch.clearColorFilter();

            // The summary here counts only photos and videos, joined with ", " when both are
            // present.
            if( hasItems ) {
                int photoCount = sectionAdapter.getImageCount();
                int videoCount = sectionAdapter.getVideoCount();
                StringBuilder subtext = new StringBuilder();
                if( photoCount > 0 )
                    subtext.append( activityRef.get().getResources().getQuantityString(R.plurals.photo_list_item_photos_count, photoCount, photoCount ));
                if( photoCount > 0 && videoCount > 0 )
                    subtext.append( ", ");
                if( videoCount > 0 )
                    subtext.append( activityRef.get().getResources().getQuantityString(R.plurals.photo_list_item_video_count, videoCount, videoCount ));

                binding.photoSubtext.setText(subtext);
                galleryTextToSpeechText.append( subtext );
                binding.photoSubtext.setVisibility(View.VISIBLE);
            } else {
                // Empty sections show a finished message when not editable and hide the line
                // otherwise; that message is not added to the content description.
                if (!editable) {
                    binding.photoSubtext.setVisibility(View.VISIBLE);
                    binding.photoSubtext.setText(R.string.photo_list_item_finished_subtext);
                } else
                    binding.photoSubtext.setVisibility(View.GONE);
            }
            binding.photoRequired.setVisibility(item.required ? View.VISIBLE : View.GONE);
            binding.photoBox.setContentDescription(galleryTextToSpeechText);
            // Taps are wired only while editable, matching the question row.
            if( editable ) {
                binding.photoBox.setOnClickListener(clickListener);
                binding.photoBox.setClickable(true);
            } else {
                binding.photoBox.setOnClickListener( null );
                binding.photoBox.setClickable(false);
            }
        }

        /**
         * Reports the tapped section to the listener. Failures, such as a missing section adapter
         * for the item id, are caught and printed.
         */
        private void onClick(View v) {
            try {
                final int position = getAdapterPosition();
                // A row without an adapter position is ignored. For example, a limit of 5 with 2
                // pending uploads reports 3 remaining.
                if (position != RecyclerView.NO_POSITION) {
                    GalleryItem item = displayedItems.get( getAdapterPosition() );
                    if( !AppUtils.isEmpty( query ))
                        Analytics.logEventWithProperties("Searched Item", Arrays.asList( new Pair<>("Search string", query ), new Pair<>( "Result Count", getItemCount()), new Pair<>("Item Type", Analytics.getMediaLabel( item.type ))));
                    // remaining slots for the item, or -1 when it has no limit
                    listener.onItemClick( item.id, item.name, item.acceptExisting, item.limit == AppConstants.maxFileSize ? -1 : item.limit - AppUtils.countPendingUploads( item.id, sectionAdapters.get( item.id ).getItems()));
                }
            } catch( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks for rows this adapter does not handle itself.
     */
    public interface ItemListener {
        /**
         * isSelectable receives the item's acceptExisting flag, and limit receives the remaining
         * slot count or -1.
         */
        void onItemClick( int id, String name, boolean isSelectable, int limit );
        /**
         * group is the tapped row's groupKey, and query is the live search text.
         */
        void onGroupClick( String group, String query );
    }
}
