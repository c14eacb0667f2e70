/*
 * Drives a media preview screen: it holds the gallery items being paged through, the index of the
 * shown one, and four parallel category lists (titles, ids, types, max counts) that feed a
 * dropdown. Data arrives as EventBus events once registerBus has been called: the gallery items
 * event fills or refreshes the items and lists, and upload, description and delete events update
 * them. User actions check connectivity, log analytics, queue background jobs through AppManager
 * and report outcomes by posting PreviewState values for the screen to act on. restoreState must
 * set mediaPath before the first gallery items event is handled, because that handler opens the
 * item whose path matches it.
 */
package viewmodel

import app.analytics.Analytics
import app.analytics.AppConstants
import app.analytics.PreferenceManager
import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralvevex.camera.RalvevexCamera.MediaType
import com.ralvevex.camera.RalvevexCamera.UploadStatus
import com.ralvevex.camera.data.GalleryRepository
import com.ralvevex.vision.R
import events.DeletePhotoEvent
import events.DescriptionStatusEvent
import events.GalleryItemsEvent
import org.apache.commons.io.FileUtils
import app.gallery.MediaItem
import app.jobs.LensAssignTask
import app.jobs.UpdatePhotoListJob
import app.jobs.UploadCommentJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.AppManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.data.GalleryItem
import events.UploadPercentEvent
import retry.RetryUploadJob
import re.GalleryJob
import app.upload.AppUtils
import app.upload.MediaUploader
import java.io.File
import java.io.IOException

class PreviewViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Selected index is -1 when the current item's groupId is not in the id list; getDropdownTitle
     * then falls back to its default title.
     */
    data class DropdownData(val list: List<String>, val index: Int)
    /**
     * Positions index into galleryItems; statusOnly is true only for upload percent updates.
     */
    data class ItemChangedData(val positions: List<Int>, val statusOnly: Boolean)

    companion object

    private val resources: Resources = application.resources

    /**
     * Private; read when a description status arrives, to choose the image or video wording of the
     * message.
     */
    private val mediaTypeLiveData = MutableLiveData<MediaType>()
    val descriptionLiveData = MutableLiveData<String>()
    val statusLiveData = MutableLiveData<UploadStatus>()
    val dropdownLiveData = MutableLiveData<DropdownData>()
    val stateLiveData = MutableLiveData<PreviewState>()
    val itemChangedLiveData = MutableLiveData<ItemChangedData>()

    /**
     * Starts as the path from the extras, then follows each item that setCurrentItem selects.
     */
    private var mediaPath: String? = null
    var inspectionOpen: Boolean = false
        private set
    var hasPhotoIds: Boolean = false
        private set
    var statusMessage: String? = null
        private set
    var errorMessage: String? = null
        private set

    /**
     * These four lists are index-aligned: the same index describes one category. They are rebuilt
     * together on each gallery items event, and setCurrentItem removes from all four at once.
     */
    private var photoListTitles: ArrayList<String> = ArrayList()
    private var photoListIds: ArrayList<Int> = ArrayList()
    private var photoListTypes: ArrayList<String> = ArrayList()
    private var photoListMaxs: ArrayList<Int> = ArrayList()
    var currentIndex = 0
        private set
    /**
     * Set by shareCurrent and cleared by clearShareFlag; while it is set, clearShareFiles deletes
     * nothing.
     */
    private var shareInProgress = false
    /**
     * The timeout queued by editDescription, kept so that the description status handler can
     * cancel it.
     */
    private var pendingDescriptionTimeout: Runnable? = null
    private var settings: PreferenceManager = PreferenceManager.getInstance()
    /**
     * Bound to the main looper, so the description timeout runs on the main thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    var galleryItems: ArrayList<MediaItem> = ArrayList()
        private set

    /**
     * Throws when galleryItems is empty, because there is no item at currentIndex.
     */
    val currentFile: File
        get() = File(galleryItems[currentIndex].path)

    /**
     * The category type at index i is compared by prefix, ignoring case. A type starting with
     * IMAGE accepts any item, PHOTO accepts only images and VIDEO only videos. For example, "Video
     * clips" with a current image item returns false.
     */
    fun matchesFilter(i: Int): Boolean {
        val filter = photoListTypes[i]
        val type = galleryItems[currentIndex].mediaType
        if (filter.startsWith("IMAGE", true)) return true
        if (filter.startsWith("PHOTO", true) && type == MediaType.Image) return true
        if (filter.startsWith("VIDEO", true) && type == MediaType.Video) return true
        return false
    }

    /**
     * With no extras, or if reading them throws, errorMessage is set and ERROR_FINISH is posted.
     */
    fun restoreState(extras: Bundle?) {
        if (extras != null) {
            try {
                mediaPath = extras.getString("extraMedia", null)
                inspectionOpen = extras.getBoolean("extraInspectionOpen")
                AppManager.getInstance().addJob(GalleryJob())
            } catch (e: Exception) {
                e.printStackTrace()
                errorMessage = resources.getString(R.string.preview_error_failed)
                stateLiveData.postValue(PreviewState.ERROR_FINISH)
            }
        } else {
            errorMessage = resources.getString(R.string.preview_error_parse_failed)
            stateLiveData.postValue(PreviewState.ERROR_FINISH)
        }
    }

    fun clearShareFlag() { shareInProgress = false }

    /**
     * Queues a retry for the current item's path and posts FINISH straight away, without waiting
     * for the result.
     */
    fun retryUpload() {
        if (AppUtils.hasInternetConnection()) {
            Analytics.logEvent("Retry Upload")
            AppManager.getInstance().addJob(RetryUploadJob(galleryItems[currentIndex].path))
            stateLiveData.postValue(PreviewState.FINISH)
        } else {
            Analytics.logEventWithProperty("No Internet Modal Presented", "Action attempted", "Retry upload")
            stateLiveData.postValue(PreviewState.NO_INTERNET)
        }
    }

    /**
     * The analytics event is chosen by comparing the text with the shown description. Empty text
     * where a description existed counts as a delete; any other text counts as a save.
     */
    fun editDescription(commentText: String) {
        if (AppUtils.hasInternetConnection()) {
            if (AppUtils.isEmpty(commentText) && !AppUtils.isEmpty(descriptionLiveData.value)) {
                Analytics.logEvent("Delete Description")
            } else {
                Analytics.logSaveDescription(commentText.length, currentMediaType)
            }
            val timeoutRunnable = Runnable { onDescriptionTimeout() }
            // If no description status event cancels this within 30 seconds, onDescriptionTimeout
            // posts ERROR.
            handler.postDelayed(timeoutRunnable, 30000L)
            pendingDescriptionTimeout = timeoutRunnable
            AppManager.getInstance().addJob(
                UploadCommentJob(
                    AppUtils.getUserDisplayName(), commentText,
                    galleryItems[currentIndex].id, settings.eventId,
                    galleryItems[currentIndex].path
                )
            )
        } else {
            Analytics.logEventWithProperty("No Internet Modal Presented", "Action attempted", "Edit/Delete image description")
            stateLiveData.postValue(PreviewState.NO_INTERNET)
        }
    }

    fun setCurrentItem(i: Int) {
        // -1 is what indexOf returns on a miss, so a failed lookup by the caller selects nothing.
        if (i == -1) return
        // This runs later on the main thread, where the lists are read and changed, so
        // currentIndex can change after the caller returns. Anything that reads it straight after
        // setCurrentItem may still see the old value.
        viewModelScope.launch(Dispatchers.Main) {
            // Past the end there is no item: the pager selects page 0 once the last one is deleted
            if (i >= galleryItems.size) return@launch
            currentIndex = i
            val mediaItem = galleryItems[i]
            // Only when the last gallery items event brought at least one category id. The
            // uncategorized entry removed below stays removed until the next gallery items event
            // rebuilds the lists.
            if (hasPhotoIds) {
                // The 0 entry is an uncategorized slot. Once the current item has a known, nonzero
                // id, or an id that is not listed at all, that slot is dropped from the id, title,
                // type and max lists. The lists are removed from together so they stay aligned.
                var selectedIndex = photoListIds.indexOf(mediaItem.groupId)
                // Example: ids [0, 5, 7] and an item with groupId 9. Slot 0 is dropped, giving [5,
                // 7], and -1 is posted as the selection.
                if (selectedIndex == -1) {
                    val uncatIndex = photoListIds.indexOf(0)
                    if (uncatIndex != -1) {
                        photoListIds.removeAt(uncatIndex)
                        photoListTitles.removeAt(uncatIndex)
                        photoListTypes.removeAt(uncatIndex)
                        photoListMaxs.removeAt(uncatIndex)
                    }
                } else if (photoListIds[selectedIndex] != 0 && photoListIds.contains(0)) {
                    val uncatIndex = photoListIds.indexOf(0)
                    photoListIds.removeAt(uncatIndex)
                    photoListTitles.removeAt(uncatIndex)
                    photoListTypes.removeAt(uncatIndex)
                    photoListMaxs.removeAt(uncatIndex)
                    // Example: ids [0, 5, 7] and groupId 7 give selectedIndex 2. Removing slot 0
                    // shifts the ids to [5, 7], so the index becomes 1.
                    if (uncatIndex < selectedIndex) selectedIndex--
                }
                dropdownLiveData.postValue(DropdownData(photoListTitles, selectedIndex))
            }
            // Runs after currentIndex has been set, because runPrepareVideo reads the item through
            // it.
            if (mediaItem.mediaType == MediaType.Video) {
                runPrepareVideo()
            }
            mediaPath = mediaItem.path
            mediaTypeLiveData.postValue(mediaItem.mediaType)
            // deleteMedia reads this value to decide whether the item can be deleted locally.
            statusLiveData.postValue(mediaItem.uploadStatus)
            descriptionLiveData.postValue(mediaItem.description)
        }
    }

    fun shareCurrent() {
        // With no items there is nothing to share, so no state is posted and the share flag stays
        // unset.
        if (galleryItems.size == 0) return
        Analytics.logEventWithMediaType("Share Photo", "Media type", currentMediaType)
        stateLiveData.postValue(PreviewState.SHARE)
        shareInProgress = true
    }

    fun registerBus() { EventBus.getDefault().register(this) }
    fun unregisterBus() { EventBus.getDefault().unregister(this) }

    /**
     * The sticky event is removed so it is not delivered again at the next registration. On
     * success, three states follow each other one mediumDelay apart; on failure, DELETE_ERROR is
     * posted after one delay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onDeletePhotoEvent(event: DeletePhotoEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        viewModelScope.launch(Dispatchers.Default) {
            if (!event.isSuccessful) {
                Analytics.logEventWithProperty("Delete Photo Outcome", "Delete Successful", "False")
                delay(AppConstants.mediumDelay.toLong())
                stateLiveData.postValue(PreviewState.DELETE_ERROR)
                return@launch
            }
            Analytics.logEventWithProperty("Delete Photo Outcome", "Delete Successful", "True")
            Analytics.logEventWithProperty("Preview Closed", "Method", "Image Deleted")
            stateLiveData.postValue(PreviewState.DELETE_SUCCESS_REMOVE_MEDIA)
            delay(AppConstants.mediumDelay.toLong())
            stateLiveData.postValue(PreviewState.DELETE_SUCCESS_MSG)
            delay(AppConstants.mediumDelay.toLong())
            stateLiveData.postValue(PreviewState.DELETE_SUCCESS)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGalleryImagePercentUploadEvent(event: UploadPercentEvent) {
        // Finds the item equal to a MediaItem built from the event path. Events for paths not in
        // the list are ignored.
        val mediaItem = MediaItem(event.path)
        val indexOf = galleryItems.indexOf(mediaItem)
        if (indexOf != -1) {
            galleryItems[indexOf].percent = event.percent
            itemChangedLiveData.postValue(ItemChangedData(listOf(indexOf), true))
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGalleryItemsEvent(event: GalleryItemsEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        val newItems = ArrayList<MediaItem>(event.media)
        val filtered = ArrayList<GalleryItem>()
        // Hidden entries are dropped first, so the four lists below are all extracted from the
        // same visible entries.
        for (item in event.flattenedItems) {
            if (!item.isHidden) {
                filtered.add(item)
            }
        }
        photoListTitles = GalleryItem.extractTitlesFromPhotoList(filtered)
        photoListMaxs = GalleryItem.extractMaxFromPhotoList(filtered)
        photoListIds = GalleryItem.extractIdsFromPhotoList(filtered)
        photoListTypes = GalleryItem.extractTypesFromPhotoList(filtered)
        hasPhotoIds = !photoListIds.isEmpty()
        // On the main thread, as every other reader and writer of the lists
        viewModelScope.launch(Dispatchers.Main) {
            // The first delivery loads and orders the whole list. Later deliveries only replace
            // items already present: new items are not added and missing ones are not removed.
            if (galleryItems.isEmpty()) {
                galleryItems = newItems
                // Items are ordered by where their groupId sits in the id list, and a groupId not
                // listed sorts first as -1. Example: ids [0, 5, 7] and groups 7, 9, 5 give keys 2,
                // -1, 1, so the order becomes 9, 5, 7.
                galleryItems.sortWith { mediaItem, mediaItem2 ->
                    val i = photoListIds.indexOf(mediaItem.groupId)
                    val i2 = photoListIds.indexOf(mediaItem2.groupId)
                    i.compareTo(i2)
                }
                var i = 0
                // Every item whose path equals mediaPath is selected, and the last launched
                // selection wins. If none matches, currentIndex stays 0 and no selection is
                // posted.
                for (mediaItem in galleryItems) {
                    val counter = i++
                    if (mediaItem.path == mediaPath) {
                        setCurrentItem(counter)
                    }
                }
                stateLiveData.postValue(PreviewState.LOAD_COMPLETE)
            } else {
                val updatedIndices = ArrayList<Int>()
                for (newItem in newItems) {
                    val existingIndex = galleryItems.indexOf(newItem)
                    if (existingIndex != -1) {
                        // Carries over the temporary video copy, so runPrepareVideo does not copy
                        // the file again for the replaced item.
                        newItem.tempPath = galleryItems[existingIndex].tempPath
                        galleryItems[existingIndex] = newItem
                        if (existingIndex == currentIndex) {
                            // Reselecting the shown item refreshes the dropdown and the LiveData
                            // from its new data.
                            setCurrentItem(existingIndex)
                        }
                        updatedIndices.add(existingIndex)
                    }
                }
                itemChangedLiveData.postValue(ItemChangedData(updatedIndices, false))
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUploadDescriptionForPhotoStatusEvent(event: DescriptionStatusEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        // Cancels the editDescription timeout, so a late result does not also post ERROR.
        pendingDescriptionTimeout?.let { handler.removeCallbacks(it) }
        pendingDescriptionTimeout = null
        if (event.isSuccessful) {
            var message = if (mediaTypeLiveData.value == MediaType.Image)
                R.string.preview_description_saved
            else
                R.string.preview_description_video_saved
            if (event.isDeleted) {
                message = if (mediaTypeLiveData.value == MediaType.Image)
                    R.string.preview_description_deleted
                else
                    R.string.preview_description_video_deleted
            }
            // Writes to whichever item is current when the event arrives.
            galleryItems[currentIndex].description = event.description
            descriptionLiveData.postValue(event.description)
            statusMessage = resources.getString(message)
            stateLiveData.postValue(PreviewState.DESCRIPTION_SAVED)
            itemChangedLiveData.postValue(ItemChangedData(listOf(currentIndex), false))
        } else {
            errorMessage = resources.getString(R.string.preview_desc_save_error_no_success)
            stateLiveData.postValue(PreviewState.ERROR)
        }
    }

    /**
     * Logs add or edit depending on whether the shown description is empty, then posts
     * ADD_DESCRIPTION for the screen to collect the text.
     */
    fun addDescription() {
        if (AppUtils.hasInternetConnection()) {
            if (AppUtils.isEmpty(descriptionLiveData.value))
                Analytics.logEvent("Add Description")
            else
                Analytics.logEvent("Edit Description")
            stateLiveData.postValue(PreviewState.ADD_DESCRIPTION)
        } else {
            Analytics.logEventWithProperty("No Internet Modal Presented", "Action attempted", "Add image description")
            stateLiveData.postValue(PreviewState.NO_INTERNET)
        }
    }

    /**
     * Items whose upload failed are removed from the repository locally, with no network request,
     * and the same three delete states are posted. Otherwise a delete job is queued when online,
     * and its outcome arrives as a DeletePhotoEvent.
     */
    fun deleteMedia(): Job = viewModelScope.launch(Dispatchers.Default) {
        Analytics.logDeletePhotoStarted(galleryItems[currentIndex].path, currentMediaType)
        if (statusLiveData.value == UploadStatus.Failed || statusLiveData.value == UploadStatus.Hash_Upload_Failed) {
            Analytics.logEventWithProperty("Delete Photo Outcome", "Delete Successful", "True")
            Analytics.logEventWithProperty("Preview Closed", "Method", "Image Deleted")
            GalleryRepository.getInstance().deleteEntry(galleryItems[currentIndex].path)
            stateLiveData.postValue(PreviewState.DELETE_SUCCESS_REMOVE_MEDIA)
            delay(AppConstants.mediumDelay.toLong())
            stateLiveData.postValue(PreviewState.DELETE_SUCCESS_MSG)
            delay(AppConstants.mediumDelay.toLong())
            stateLiveData.postValue(PreviewState.DELETE_SUCCESS)
        } else {
            if (AppUtils.hasInternetConnection()) {
                sendDeleteRequest()
            } else {
                Analytics.logEventWithProperty("Delete Photo Outcome", "Delete Successful", "No Internet")
                stateLiveData.postValue(PreviewState.NO_INTERNET)
            }
        }
    }

    fun sendDeleteRequest() {
        AppManager.getInstance().addJob(
            LensAssignTask(
                AppUtils.getUserDisplayName(), settings.eventId,
                galleryItems[currentIndex].path, galleryItems[currentIndex].id
            )
        )
    }

    /**
     * Rejects the choice with MAX_ERROR when the category is already full. Example: max 3 with 3
     * counted items fails, while 2 counted items passes.
     */
    fun selectPhotoAt(i: Int) {
        if (AppUtils.hasInternetConnection()) {
            val selectedCount = countUploadedPhotos(i)
            val maxCount = photoListMaxs[i]
            if (selectedCount >= maxCount) {
                stateLiveData.postValue(PreviewState.MAX_ERROR)
                return
            }
            dropdownLiveData.postValue(DropdownData(photoListTitles, i))
            AppManager.getInstance().addJob(
                UpdatePhotoListJob(
                    AppUtils.getUserDisplayName(), photoListIds[i].toString(),
                    galleryItems[currentIndex].id, settings.eventId
                )
            )
            GalleryRepository.getInstance().setCodeByPath(galleryItems[currentIndex].path, photoListIds[i])
            // An index into the category lists, not an id. It is -1 when the old groupId is not
            // listed; the lookups below then throw, and the exception is recorded instead of the
            // label change being logged.
            val oldId = photoListIds.indexOf(galleryItems[currentIndex].groupId)
            galleryItems[currentIndex].code = photoListIds[i].toString()
            try {
                val oldLabel = photoListTitles[oldId]
                val oldSection = Analytics.getMediaLabel(photoListTypes[oldId])
                val newLabel = photoListTitles[i]
                val newSection = Analytics.getMediaLabel(photoListTypes[i])
                Analytics.logPhotoLabelUpdated(oldLabel, oldSection, newLabel, newSection)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            stateLiveData.postValue(PreviewState.NO_INTERNET)
        }
    }

    // Counts items of the given list entry that are uploaded or on their way; on error returns what was counted so far
    private fun countUploadedPhotos(index: Int): Int {
        var count = 0
        try {
            val targetId = photoListIds[index]
            val size = galleryItems.size
            for (i in 0 until size) {
                val item = galleryItems[i]
                if (item.groupId == targetId) {
                    val status = item.uploadStatus
                    // Five statuses count toward the limit; failed and other statuses do not.
                    if (status == UploadStatus.Pending ||
                        status == UploadStatus.Complete ||
                        status == UploadStatus.Image_Processing ||
                        status == UploadStatus.Image_Captured ||
                        status == UploadStatus.Hash_Upload_Success
                    ) {
                        count++
                    }
                }
            }
        } catch (e: Exception) {
        }
        // An exception, such as an index past the list, ends counting early, and the partial count
        // is returned.
        return count
    }

    // Formatted count suffix for the dropdown item at index
    fun getCountSuffix(index: Int): String {
        val count = countUploadedPhotos(index)
        // Example: a count of 2 gives " (2)", and 0 gives an empty suffix.
        return if (count == 0) "" else " ($count)"
    }

    // Dropdown title string for the current selection
    fun getDropdownTitle(): String {
        return try {
            val data = dropdownLiveData.value
            // No dropdown data yet gives an empty title.
            if (data != null) "${data.list[data.index]}${getCountSuffix(data.index)}"
            else ""
        } catch (ignored: Exception) {
            "Uncategorized Items"
        }
    }

    /**
     * Copies the current video to a temporary file once per item, then reuses the stored tempPath.
     * An IOException is only logged and posts no item change.
     */
    private fun runPrepareVideo() {
        try {
            if (AppUtils.isEmpty(galleryItems[currentIndex].tempPath)) {
                val tempFile = AppUtils.createTempVideoFile(
                    getApplication(), System.currentTimeMillis().toString() + ".mp4"
                )
                FileUtils.copyFile(File(galleryItems[currentIndex].path), tempFile)
                galleryItems[currentIndex].tempPath = tempFile.absolutePath
            }
            itemChangedLiveData.postValue(ItemChangedData(listOf(currentIndex), false))
        } catch (e: IOException) {
            MediaUploader.logVerbose("Error while creating temporary video file")
        }
    }

    /**
     * Deletes every .mp4 file in the app's external Movies directory. When that directory is
     * unavailable, the null result becomes an empty array and nothing is deleted.
     */
    fun clearShareFiles() {
        if (!shareInProgress) {
            try {
                val files = getApplication<Application>()
                    .getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.listFiles().orEmpty()
                for (f in files) {
                    if (f.name.endsWith(".mp4")) {
                        f.delete()
                    }
                }
            } catch (e: Exception) {
                MediaUploader.logVerbose("Error while removing share file")
            }
        }
    }

    /**
     * Falls back to Image on any exception, for example when the list is empty.
     */
    val currentMediaType: MediaType
        get() {
            return try {
                galleryItems[currentIndex].mediaType
            } catch (ignored: Exception) {
                MediaType.Image
            }
        }

    // Timeout callback after saving description
    private fun onDescriptionTimeout() {
        errorMessage = resources.getString(R.string.preview_desc_save_error)
        stateLiveData.postValue(PreviewState.ERROR)
    }

    // UI events emitted by the ViewModel
    enum class PreviewState {
        NO_INTERNET,
        ADD_DESCRIPTION,
        LOAD_COMPLETE,
        DESCRIPTION_SAVED,
        ERROR,
        ERROR_FINISH,
        SHARE,
        FINISH,
        DELETE_SUCCESS,
        DELETE_SUCCESS_MSG,
        DELETE_SUCCESS_REMOVE_MEDIA,
        DELETE_ERROR,
        MAX_ERROR,
    }
}
