/*
 * Builds the gallery screen's navigation drawer entries and queues an automatic photo request.
 * loadMenu counts inspection ids from the repository and stores that count in inspectionCount,
 * which hasInspections then reads. It hands the built list to a callback on the main thread.
 * promptAddPhotos does not depend on the menu and limits itself through a timestamp kept in the
 * shared preferences.
 */
package viewmodel

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.PreferenceManager
import app.jobs.UploadNoteJob
import app.core.AppManager
import app.model.PreviewItem
import app.upload.AppUtils
import com.ralvevex.vision.R
import com.ralvevex.vision.data.db.VisionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryViewModel (private val application: Application) : AndroidViewModel(application) {

    /**
     * Zero until loadMenu has run, so hasInspections returns false before then.
     */
    private var inspectionCount: Int = 0
    private val preferences : PreferenceManager = PreferenceManager.getInstance()

    fun hasInspections(): Boolean {
        // Needs at least two ids, so with a single inspection no inspections entry is added.
        return inspectionCount > 1
    }

    fun loadMenu(callback: ((List<PreviewItem>) -> (Unit))?) {
        viewModelScope.launch {
            val fullList: MutableList<PreviewItem> = ArrayList()
            val drawerTitles = application.resources.getStringArray(R.array.navigation_drawer)
            val drawerIcons = application.resources.obtainTypedArray(R.array.navigation_drawer_icons)

            val responseData = VisionRepository.getInstance().inspectionIds
            inspectionCount = responseData.size
            if (hasInspections()) {
                val drawableItem = ContextCompat.getDrawable(application,
                    R.drawable.icon_drawer_inspections
                )
                val inspections = application.resources.getString(
                    R.string.gallery_drawer_inspections,
                    inspectionCount
                )
                // The inspections entry is the only one flagged true and, when present, always
                // comes first, ahead of the fixed drawer items.
                fullList.add(PreviewItem(inspections, drawableItem, true))
            }


            // Titles and icons are paired by index, so both resource arrays must list entries in
            // the same order.
            for (i in drawerTitles.indices) {
                val title = drawerTitles[i]
                val drawable = drawerIcons.getDrawable(i)
                val item = PreviewItem(title, drawable, false)
                fullList.add(item)
            }

            // Recycled only after the loop, because every icon has to be read from the typed array
            // first.
            drawerIcons.recycle()

            withContext(Dispatchers.Main) {
                // If the callback is null, the list is built and then discarded.
                callback?.invoke(fullList)
            }
        }
    }

    fun promptAddPhotos() {
        if (preferences.appMode != 1) return

        // Queues at most one request per five minutes (300000 ms): with a stored time of 0, a call
        // at 200000 does nothing and a call at 400000 queues a note.
        if (System.currentTimeMillis() - 1000L * 60L * 5L > preferences.autoRequestPhotoTime) {
            // The timestamp is saved before the job is queued, so a second call right after is
            // skipped.
            preferences.autoRequestPhotoTime = System.currentTimeMillis()
            AppManager.getInstance().addJob(
                UploadNoteJob(
                    AppUtils.getUserDisplayName(),
                    application.resources.getString(R.string.request_photos_auto_msg),
                    UploadNoteJob.NoteType.ADD_PHOTOS,
                    preferences.eventId
                )
            )
            Analytics.logEventWithBoolean("Add Photos Request Submitted", "Automated", true)
        }
    }
}
