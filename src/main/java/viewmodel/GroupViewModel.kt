/*
 * Delivers one group's part of the gallery, and its upload progress, to a screen through listener
 * callbacks. register subscribes to the EventBus and queues a GalleryJob. The GalleryItemsEvent it
 * receives is filtered by groupId into a header-plus-children list, and upload percentages are
 * passed on as they arrive. The screen sets the listeners, and unregister stops event delivery.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import events.GalleryItemsEvent
import app.gallery.MediaItem
import app.core.AppManager
import app.data.GalleryItem
import events.UploadPercentEvent
import re.GalleryJob
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode

class GroupViewModel (private val groupId: String?, private val groupName: String?, private var active: Boolean) : ViewModel(){

    /**
     * onGalleryEvent reads this when the event arrives, so the gallery listener gets the latest
     * value from setActive.
     */
    val isActive: Boolean
        get() = active
    private var activeListener: ((Boolean) -> Unit)? = null
    var galleryListener: ((List<GalleryItem>, List<MediaItem>, Boolean, String?) -> Unit)? = null
        private set
    private var progressListener: ((String, Int) -> Unit)? = null

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    fun register() {
        // Guarded because EventBus refuses to register the same subscriber twice, while the job is
        // still queued on every call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppManager.getInstance().addJob(GalleryJob())
    }

    fun setActiveListener(listener: ((Boolean) -> Unit)?) {
        this.activeListener = listener
    }

    fun setGalleryListener(listener: ((List<GalleryItem>, List<MediaItem>, Boolean, String?) -> Unit)?) {
        this.galleryListener = listener
    }

    fun setProgressListener(listener: ((String, Int) -> Unit)?) {
        this.progressListener = listener
    }
    fun setActive(active: Boolean) {
        // Stored before notifying, so the listener and isActive report the same value.
        this.active = active
        //TODO check if its always non null
        activeListener?.invoke(active)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    fun onGalleryEvent(event: GalleryItemsEvent) {
        // Sticky delivery lets an event posted before register still arrive, and removing it stops
        // later subscribers from getting the same gallery again.
        EventBus.getDefault().removeStickyEvent(event)
        // With a null groupId, the event is dropped.
        groupId?.let {
            viewModelScope.launch {
                // An event with no combined group matching this id is ignored.
                val combinedGroup = event.items.firstOrNull { it.groupKey == groupId } ?: return@launch
                val reviewHeaders = listOf(combinedGroup)
                // The group itself comes first as the header, then its children, so a group with
                // three children gives four items.
                val data = reviewHeaders + combinedGroup.children
                withContext(Dispatchers.Main) {
                    galleryListener?.invoke(data, event.media, isActive, groupName)

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGalleryImagePercentUploadEvent(event: UploadPercentEvent) {
        progressListener?.let {
            // Passes the media URL and its percent, and the event is dropped while no listener is
            // set.
            it(event.mediaUrl, event.percent)

        }
    }

    class Factory(private val groupId: String?, private val groupName: String?, private val active: Boolean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // Ignores modelClass and always builds a GroupViewModel, so the unchecked cast only
            // holds when that type was requested.
            return GroupViewModel(groupId, groupName, active) as T
        }

    }
}
