/*
 * Builds the gallery model for the current event and posts it as a sticky EventBus event. onRun
 * first loads answers for filled items and records them by answer key, then keeps only items whose
 * conditions are met, folding members of a known group into one synthetic GROUP item, and finally
 * loads the event's media, attaching each to its group and to a flat photo list. The event is
 * posted in finally, so subscribers get partial results when a step throws. photos and
 * answersByCondition are instance fields, so a second run on the same instance would add to them.
 */
package re;

import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswer;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventAnswerItem;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventCondition;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventGroup;
import com.ralvevex.vision.data.db.VisionRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import events.GalleryItemsEvent;

import app.data.GalleryItem;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

import app.gallery.MediaItem;

import app.analytics.AnswerConverter;
import app.analytics.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

public class GalleryJob extends BaseJob {
    private final ArrayList<MediaItem> photos = new ArrayList<>();

    private final HashMap<String, String> answersByCondition = new HashMap<>();
    /**
     * Read once while the job is constructed, so preference changes made after that are not seen
     * by onRun.
     */
    private final List<GalleryItem> items = PreferenceManager.getInstance().getPhotoList();

    private final EventBus eventBus;
    private final VisionRepository database;
    /**
     * Maps a group key to its definition; an item whose groupKey is absent here is listed on its
     * own instead of inside a group.
     */
    private final Map<String, CreateEventGroup> groupsById;

    public GalleryJob() {
        super(new Params(10).groupBy("GalleryJob"));
        eventBus = EventBus.getDefault();
        database = VisionRepository.getInstance();
        groupsById = PreferenceManager.getInstance().getGroups();
    }

    /**
     * Linear search by groupKey; null means no group with that key has been created yet, which
     * makes onRun create one.
     */
    private GalleryItem findGroup(String str, ArrayList<GalleryItem> list) {
        for (GalleryItem item : list) {
            if (item.groupKey.equals(str)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Items for which isRequired is false always pass. Otherwise an item passes when any condition
     * has a stored answer whose parsed items include one named as the condition's expected answer;
     * e.g. condition c1 expecting "Yes" with stored answer items [No, Yes] passes. Conditions
     * without a stored answer are skipped, and if none match the item is hidden. conditions must
     * be non-null here, or requireNonNull throws and onRun logs a warning.
     */
    private boolean hasMatchingAnswer(GalleryItem galleryItem) {
        if (!galleryItem.isRequired()) {
            return true;
        }

        for (CreateEventCondition condition : Objects.requireNonNull(galleryItem.conditions)) {
            String str = this.answersByCondition.get(condition.id);

            if (AppUtils.isEmpty(str)) {
                continue;
            }

            CreateEventAnswer createEventAnswer = AnswerConverter.parseAnswer(str);
            if (createEventAnswer != null && createEventAnswer.answer != null && createEventAnswer.answer.size() > 0) {
                for (CreateEventAnswerItem createEventAnswerItem : createEventAnswer.answer) {
                    if (createEventAnswerItem.name.equals(condition.question.answer)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A leaf is added as is, and an item with children is replaced by those children, one level
     * deep, so a GROUP shows up in the flat list only through its members.
     */
    private static void addFlattened(ArrayList<GalleryItem> arrayList, GalleryItem galleryItem) {
        if (galleryItem.children == null || galleryItem.children.size() <= 0) {
            arrayList.add(galleryItem);
        } else {
            arrayList.addAll(galleryItem.children);
        }
    }

    private ArrayList<GalleryItem> flatten(List<GalleryItem> list) {
        ArrayList<GalleryItem> arrayList = new ArrayList<>();
        list.forEach(item -> addFlattened(arrayList, item));
        return arrayList;
    }

    @Override
    public void onRun() {
        // arrayListFlatten holds top-level entries in display order, while arrayList holds only
        // the GROUP entries.
        ArrayList<GalleryItem> arrayListFlatten = new ArrayList<>();
        ArrayList<GalleryItem> arrayList = new ArrayList<>();
        int requiredCompleteCount = 0;
        // Links each grouped item's id to the index of its GROUP in arrayList, so media can later
        // be attached by group id.
        Map<Integer, Integer> map = new HashMap<>();

        try {
            for (GalleryItem galleryItem : this.items) {
                if (galleryItem.isFilled()) {
                    // Only filled items get an answer; the repository's getEventId is called with
                    // the item id and its result stored as the answer.
                    galleryItem.answer = database.getEventId(galleryItem.id);
                    if (galleryItem.required && galleryItem.hasAnswer()) {
                        // Counts required questions holding an answer.
                        requiredCompleteCount++;
                    }

                    // answersByCondition is read by hasMatchingAnswer through condition ids, so
                    // this first loop must finish before the filtering loop starts.
                    if (galleryItem.answerKey != null) {
                        this.answersByCondition.put(galleryItem.answerKey, galleryItem.answer);
                    }
                }
            }

            // Items of a known group are collected under one shared GROUP entry
            for (GalleryItem galleryItem2 : this.items) {
                if (hasMatchingAnswer(galleryItem2)) {
                    if (AppUtils.isEmpty(galleryItem2.groupKey) || !this.groupsById.containsKey(galleryItem2.groupKey)) {
                        arrayListFlatten.add(galleryItem2);
                    } else {
                        CreateEventGroup createEventGroup = this.groupsById.get(galleryItem2.groupKey);
                        // containsKey held above, so null here means the key maps to a null value,
                        // and such an item is dropped.
                        if (createEventGroup == null) continue;

                        GalleryItem group = findGroup(galleryItem2.groupKey, arrayList);
                        if (group == null) {
                            // The first member of a group creates it, and adding it to both lists
                            // gives the group the display position of that first member.
                            group = new GalleryItem("GROUP", createEventGroup.name, galleryItem2.groupKey);
                            arrayList.add(group);
                            arrayListFlatten.add(group);
                        }

                        // The index stored is the group's position in arrayList, which is exactly
                        // what the media lookup below reads back.
                        map.put(galleryItem2.id, arrayList.indexOf(group));
                        group.children.add(galleryItem2);
                    }
                }
            }

            // Media records come from the camera gallery repository, filtered by the current event
            // id.
            List<app.gallery.GalleryItem> findByCode = GalleryRepository.getInstance().findByTag(PreferenceManager.getInstance().getEventId());

            if (findByCode != null) {
                for (app.gallery.GalleryItem mediaRecord : findByCode) {
                    // Missing size gives width and height 0 and an empty rotation gives 0; an
                    // unknown status name or a non-numeric rotation or duration throws, which
                    // stops the loop and leaves only the media handled so far.
                    MediaItem mediaItem = new MediaItem(mediaRecord.getFilename(), mediaRecord.getTag(), RalvevexCamera.UploadStatus.valueOf(mediaRecord.getStatus()), mediaRecord.getCode(),
                            mediaRecord.getLabel(), MediaItem.buildPath(mediaRecord.getFilename()), mediaRecord.getSize() != null ? mediaRecord.getSize().width : 0, mediaRecord.getSize() != null ? mediaRecord.getSize().height : 0,
                            !AppUtils.isEmpty(mediaRecord.getRotation()) ? Integer.parseInt(mediaRecord.getRotation()) : 0);
                    mediaItem.setDescription(mediaRecord.getDescription());
                    mediaItem.id = mediaRecord.getMediaId();

                    if (!AppUtils.isEmpty(mediaRecord.getDuration())) {
                        mediaItem.setDuration(Integer.parseInt(mediaRecord.getDuration()));
                    }

                    // -1 means no grouped item has this group id, so the media goes only to the
                    // flat photo list; e.g. group id 7 with item 7 in the group at index 0 also
                    // adds it to that group's photos.
                    int i = map.getOrDefault(mediaItem.getGroupId(), -1);
                    if (i >= 0) {
                        arrayList.get(i).photos.add(mediaItem);

                    }
                    this.photos.add(mediaItem);
                }
            }
        } catch (Exception e) {
            MediaUploader.logWarning(GalleryJob.class.getName(), "Exception: " + e.getMessage());
        } finally {
            // Whatever was collected is published, also after a failure
            GalleryItemsEvent galleryItemsEvent = new GalleryItemsEvent();
            galleryItemsEvent.media = photos;
            // flattenedItems puts each GROUP's members in its place while items keeps the groups;
            // postSticky keeps the last event for subscribers that register later.
            galleryItemsEvent.flattenedItems = flatten(arrayListFlatten);
            galleryItemsEvent.items = arrayListFlatten;
            galleryItemsEvent.requiredCompleteCount = requiredCompleteCount;
            this.eventBus.postSticky(galleryItemsEvent);
        }
    }
}
