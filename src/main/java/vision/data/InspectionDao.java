/*
 * Contract for storing, reading, updating and deleting inspection rows by integer id.
 * updateInspection takes every field except status, which has its own updateStatus method.
 */
package vision.data;

import java.util.Date;
import java.util.List;

public interface InspectionDao {
    void clear();

    long insert(Inspection payload);

    List<Inspection> getAll();

    void deleteById(final int id);

    void updateStatus(final int id, final String status);

    Inspection getById(int id);

    void updateDate(final int id, final Date date);

    void updateInspection(final int id, final String token, final String reflink, final String name, final Date date, final String email, final String phone, final String clientName, final String customerId);

    List<Integer> getAllIds();
}
