/*
 * Contract for inserting, looking up, counting and deleting answer rows by list id or event id.
 */
package vision.data;

import java.util.List;

public interface VisionAnswerDao {
    void clear();

    List<VisionAnswer> findAnswersByEventId(String eventId);

    void deleteByEventId(String eventId);

    long insert(VisionAnswer payload);

    String findAnswer(int listId);

    int countAnswers();
}
