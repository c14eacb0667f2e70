/*
 * Models the inspection's photo list as flat items plus group entries whose children hold items,
 * and answers queries over such lists by id. Items are built from the event's questions and
 * conditions, while groups are built from only a type, a name and a key. The static helpers search
 * a list linearly by id and return null or -1 when nothing matches. The extract helpers turn a
 * list into parallel lists of titles, limits, ids and types, in the list's order.
 */
package app.data;

import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventCondition;
import com.ralvevex.vision.data.GSON.CreateEvent.CreateEventQuestion;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnswerConverter;
import app.analytics.AppConstants;
import app.gallery.MediaItem;
import app.upload.AppUtils;

/**
 * One item of the inspection's photo list: a photo to take or a question to answer, in a group.
 */
public class GalleryItem {
    public String type;
    public String name;
    public CreateEventQuestion question;
    public List<CreateEventCondition> conditions;
    /**
     * The id under which this question's answer is known to the conditions of other items.
     */
    public String answerKey;
    public int id;
    public boolean required;
    public boolean acceptExisting;
    public int maxImages;
    public Integer captureMax;
    public String groupKey;
    public String groupName;
    public String examplePhoto;
    public String answer;
    /**
     * Filled by the caller; getStats counts only these direct children.
     */
    public ArrayList<GalleryItem> children = new ArrayList<>();
    /**
     * The media of a group entry; null for the items themselves.
     */
    public ArrayList<MediaItem> photos;
    /**
     * How many media the item takes; AppConstants.maxFileSize when it sets no limit.
     */
    public int limit;

    /**
     * A group entry holding the items of one group; its id is -1, as 0 marks the uncategorized row.
     */
    public GalleryItem(String type, String name, String groupKey) {
        // Leaves limit at 0, captureMax null, required false and question null; only photos is
        // created.
        this.type = type;
        this.name = name;
        this.groupKey = groupKey;
        this.id = -1;
        this.photos = new ArrayList<>();
    }

    public GalleryItem(String type, String name, CreateEventQuestion question, List<CreateEventCondition> conditions,
                       String conditionId, Integer id, Boolean required, boolean acceptExisting, int maxImages,
                       Integer captureMax, String groupId, String groupName, String examplePhoto) {
        this.type = type;
        this.name = name;
        this.question = question;
        this.conditions = conditions;
        this.answerKey = conditionId;
        // A missing id becomes 0, the id of the uncategorized row.
        this.id = id == null ? 0 : id;
        // A null required flag counts as not required.
        this.required = required != null && required;
        this.acceptExisting = acceptExisting;
        this.maxImages = maxImages;
        this.captureMax = captureMax;
        // Example: captureMax 3 gives limit 3, and a null captureMax gives
        // AppConstants.maxFileSize.
        this.limit = captureMax == null ? AppConstants.maxFileSize : captureMax;
        this.groupKey = groupId;
        this.groupName = groupName;
        this.examplePhoto = examplePhoto;
    }

    /**
     * Shown only when one of its conditions is met by another question's answer.
     */
    public boolean isRequired() {
        return conditions != null && !conditions.isEmpty();
    }

    /**
     * A question, answered by filling it in, rather than a photo, a video or a group.
     */
    public boolean isFilled() {
        // The type is compared ignoring case: "text" counts as a question, "Photo" and "group" do
        // not, and a null or empty type is never a question.
        return !AppUtils.isEmpty(type) && !type.equalsIgnoreCase("IMAGE") && !type.equalsIgnoreCase("PHOTO")
                && !type.equalsIgnoreCase("VIDEO") && !type.equalsIgnoreCase("GROUP");
    }

    /**
     * An empty choice, stored as AnswerConverter writes it ({"answer":null}), is no answer.
     */
    public boolean hasAnswer() {
        return !AppUtils.isEmpty(answer) && !answer.equals(AnswerConverter.toJson(new ArrayList<>()));
    }

    /**
     * Whether any of the items is a question.
     */
    public static boolean hasQuestions(List<GalleryItem> items) {
        // A null list gives false.
        return items != null && items.stream().anyMatch(GalleryItem::isFilled);
    }

    /**
     * How many items of a group are required and how many of its questions hold an answer.
     */
    public static class ItemStats {
        public int requiredCount;
        public int answerCount;
    }

    public ItemStats getStats() {
        ItemStats stats = new ItemStats();
        // A child that is both required and answered adds to both counts. Grandchildren are not
        // counted, and a group with no children gives 0 and 0.
        for (GalleryItem child : children) {
            if (child.required) stats.requiredCount++;
            if (child.hasAnswer()) stats.answerCount++;
        }
        return stats;
    }

    /**
     * The group name of the item with this id, or null when the list has no such item.
     */
    public static String getCategory(int id, List<GalleryItem> items) {
        int index = getIndex(id, items);
        return index < 0 ? null : items.get(index).groupName;
    }

    /**
     * Returns the item's name, or null when no item has this id.
     */
    public static String getText(int id, List<GalleryItem> items) {
        int index = getIndex(id, items);
        return index < 0 ? null : items.get(index).name;
    }

    public static CreateEventQuestion getQuestion(int id, List<GalleryItem> items) {
        int index = getIndex(id, items);
        return index < 0 ? null : items.get(index).question;
    }

    /**
     * The position of the item with this id in the list, or -1.
     */
    public static int getIndex(int id, List<GalleryItem> items) {
        // With duplicate ids, such as several items left at 0, the first one wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A question or a group: no media can be moved to it.
     */
    public boolean isHidden() {
        // Items of type image, photo or video, and items with an empty type, are not hidden.
        return isFilled() || "GROUP".equalsIgnoreCase(type);
    }

    /**
     * The names of the items, required ones marked with "* ".
     */
    public static ArrayList<String> extractTitlesFromPhotoList(List<GalleryItem> list) {
        ArrayList<String> titles = new ArrayList<>();
        // Example: a required item named Front gives "* Front", and an optional one gives just
        // "Front".
        list.forEach(item -> titles.add((item.required ? "* " : "") + item.name));
        return titles;
    }

    /**
     * How many media each item takes: its capture maximum, else maxImages.
     */
    public static ArrayList<Integer> extractMaxFromPhotoList(List<GalleryItem> list) {
        ArrayList<Integer> maxs = new ArrayList<>();
        // Unlike limit, a null captureMax falls back to maxImages rather than maxFileSize:
        // captureMax null with maxImages 5 gives 5.
        list.forEach(item -> maxs.add(item.captureMax != null ? item.captureMax : item.maxImages));
        return maxs;
    }

    public static ArrayList<Integer> extractIdsFromPhotoList(List<GalleryItem> list) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Parallel to the other extract lists: position i of each list describes item i.
        list.forEach(item -> ids.add(item.id));
        return ids;
    }

    public static ArrayList<String> extractTypesFromPhotoList(List<GalleryItem> list) {
        ArrayList<String> types = new ArrayList<>();
        list.forEach(item -> types.add(item.type));
        return types;
    }
}
