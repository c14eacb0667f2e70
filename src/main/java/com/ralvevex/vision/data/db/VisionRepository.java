/*
 * Process-wide facade over the answer and inspection DAOs, built on the first getInstance call
 * from the application's database. Each method forwards straight to a DAO with no threading or
 * caching of its own. markUploadedNow is the one exception: it reads the current event id from
 * PreferenceManager and stamps that inspection with the present time.
 */
package com.ralvevex.vision.data.db;

import com.ralvevex.vision.VisionApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.analytics.PreferenceManager;

import vision.data.Inspection;
import vision.data.InspectionDao;
import vision.data.VisionAnswer;
import vision.data.VisionAnswerDao;

public class VisionRepository {

    private static volatile VisionRepository instance;

    private VisionAnswerDao answerDao;
    private InspectionDao inspectionDao;

    /**
     * The database getter is package-private, which works here because this class shares its
     * package.
     */
    private VisionRepository() {
        RalvevexVisionRoomDatabase db = RalvevexVisionRoomDatabase.getInstance(VisionApplication.getInstance());

        answerDao = db.answerDao();
        inspectionDao = db.inspectionDao();
    }

    /**
     * Double-checked locking on the volatile field, so the first caller builds the repository and
     * every later caller reuses it.
     */
    public static VisionRepository getInstance() {
        if (instance == null) {
            synchronized (VisionRepository.class) {
                if (instance == null) {
                    instance = new VisionRepository();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        answerDao.clear();
        inspectionDao.clear();
    }

    public void deleteAnswer(String listid) {
        answerDao.deleteByEventId(listid);
    }

    public void deleteInspection(int id) {
        inspectionDao.deleteById(id);
    }

    /**
     * The eventid column is TEXT, so the int is turned into its string form before the lookup; 7
     * becomes "7".
     */
    public List<VisionAnswer> getAnswers(int eventid) {
        return answerDao.findAnswersByEventId(String.valueOf(eventid));
    }

    public List<Inspection> getInspections() {
        return inspectionDao.getAll();
    }

    public int getAnswerCount() { return answerDao.countAnswers(); }

    public String getEventId(int listid) { return answerDao.findAnswer(listid); }

    /**
     * Any exception from the DAO is swallowed and an empty list is returned. This includes the one
     * a null id list would raise when copied, so callers never receive null.
     */
    public ArrayList<Integer>getInspectionIds() {

        ArrayList<Integer> arr = new ArrayList<>();
        try {
            List<Integer> ids = inspectionDao.getAllIds();
            arr = new ArrayList<>(ids);
        } catch (Exception ex) {
            // do nothing
        }

        return arr;
    }

    public Inspection getInspection(int id) { return inspectionDao.getById(id); }

    public void saveAnswer(int listid, String eventid, String answer, boolean uplaoded ) {
        answerDao.insert(new VisionAnswer(listid, eventid, answer, uplaoded));
    }

    public void saveInspection(
               int id,
               String token,
               String reflink,
               String name,
               String status,
               Date date,
               String email,
               String phone,
               String clientName,
               String customerId
    ) {
        inspectionDao.insert(new Inspection(id, token, reflink, name, status, date, email, phone, clientName, customerId));
    }

    public void updateInspection(
              int id,
              String token,
              String reflink,
              String name,
              Date date,
              String email,
              String phone,
              String clientName,
              String customerId
    ) {
        // Status is not among the updated fields; it changes only through updateStatus.
        inspectionDao.updateInspection(id, token, reflink, name, date, email, phone, clientName, customerId);
    }

    public void updateStatus(int id, String status) {
        inspectionDao.updateStatus(id, status);
    }

    /**
     * Sets the date of the inspection whose id is the stored current event id to the present
     * moment.
     */
    public void markUploadedNow() { inspectionDao.updateDate(PreferenceManager.getInstance().getEventIdInt(), Calendar.getInstance().getTime()); }
}
