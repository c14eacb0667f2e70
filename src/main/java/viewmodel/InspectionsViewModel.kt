/*
 * Keeps the state behind a list of inspections: it reconciles each stored inspection's status with
 * its token expiry and captured media, maps the records into display rows, and tracks which rows
 * are selected. load and onDeleteClicked both rebuild the list through buildInspections in
 * viewModelScope and return it to the caller on the main thread. Selection lives in
 * selectedInspections, which setSelected, isSelected, clearSelection and onDeleteClicked all
 * share. Clicks and selection changes reach the screen only through the three listeners, so the
 * screen must register them before those events can reach it.
 */
package viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.ralvevex.camera.data.GalleryRepository
import com.ralvevex.vision.R
import com.ralvevex.vision.data.db.VisionRepository

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.analytics.Analytics
import app.analytics.AppConstants
import app.analytics.PreferenceManager
import app.upload.AppUtils
import app.upload.MediaUploader

import api.ConsumerIdParser

class InspectionsViewModel(
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * Rows are compared by data class equality across all fields, so a row rebuilt with identical
     * values still matches, but one whose status changed does not. Selecting the same row twice
     * stores it twice.
     */
    private val selectedInspections = arrayListOf<Inspection>()
    private val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)

    private var selectionCountListener: ((Int) -> Unit)? = null
    private var expiredInspectionListener: ((Int, String, String, String?, String?, String?) -> Unit)? = null
    private var inspectionOpenListener: ((Int, String?, String?) -> Unit)? = null

    fun clearSelection() = selectedInspections.clear()

    fun load(onLoaded: ((List<Inspection>) -> Unit)?) {
        viewModelScope.launch {
            val inspections = buildInspections()
            withContext(Dispatchers.Main) { onLoaded?.invoke(inspections) }
        }
    }

    /**
     * Returns the launched Job. Deletes every selected inspection, waits AppConstants.mediumDelay
     * as milliseconds, then empties the selection and re-reads the list for the callback.
     */
    fun onDeleteClicked(onDeleted: ((List<Inspection>) -> Unit)?) =
        viewModelScope.launch {
            selectedInspections.forEach { AppUtils.deleteInspection(it.id) }
            delay(AppConstants.mediumDelay.toLong())

            selectedInspections.clear()
            val inspections = buildInspections()
            withContext(Dispatchers.Main) { onDeleted?.invoke(inspections) }
        }

    /**
     * The listener receives the new count after each call, including a remove that found nothing.
     */
    fun setSelected(inspection: Inspection, selected: Boolean) {
        if (selected) selectedInspections.add(inspection)
        else selectedInspections.remove(inspection)
        selectionCountListener?.invoke(selectedInspections.size)
    }

    fun isSelected(inspection: Inspection) = selectedInspections.contains(inspection)

    /**
     * The analytics coroutine runs on its own, so the routing below does not wait for it. Clicking
     * the inspection that is already current is still logged but opens nothing.
     */
    fun onInspectionClicked(inspection: Inspection) {
        viewModelScope.launch {
            // Stays blank if reading or parsing the current event's status throws; the log call
            // still runs.
            var status = ""
            try {
                val eventStatus = VisionRepository.getInstance()
                    .getInspection(PreferenceManager.getInstance().eventIdInt)
                    .status
                status = application.getString(getStatusText(ConsumerIdParser.parse(eventStatus)))
            } catch (_: Exception) {
            }

            Analytics.logSwitchedInspections(
                PreferenceManager.getInstance().eventIdInt,
                status,
                inspection.id,
                application.getString(getStatusText(inspection.status))
            )
        }

        if (PreferenceManager.getInstance().eventIdInt == inspection.id) return
        // Expired inspections go to the expired listener with contact details; every other status
        // goes to the open listener with the reference link.
        if (inspection.status == ConsumerIdParser.EXPIRED) {
            expiredInspectionListener?.invoke(
                inspection.id,
                inspection.token,
                inspection.customerId,
                inspection.clientName,
                inspection.email,
                inspection.phoneNumber
            )
        } else {
            inspectionOpenListener?.invoke(
                inspection.id,
                inspection.token,
                inspection.refLink
            )
        }
    }

    fun setOnSelectionCountChangedListener(listener: ((Int) -> Unit)?) {
        selectionCountListener = listener
    }

    fun setOnExpiredInspectionClickedListener(listener: ((Int, String, String, String?, String?, String?) -> Unit)?) {
        expiredInspectionListener = listener
    }

    fun setOnInspectionOpenListener(listener: ((Int, String?, String?) -> Unit)?) {
        inspectionOpenListener = listener
    }

    /**
     * For each inspection, count is its gallery items tagged with its id plus its saved answers.
     * With an empty status, an expired token gives EXPIRED, a count of 0 gives NOT_YET_STARTED,
     * and anything else gives IN_PROGRESS. With a stored status, an expired token forces EXPIRED,
     * even over DONE. For example, a stored EXPIRED whose token is now valid, with 3 photos and 0
     * answers, becomes IN_PROGRESS. Each continue limits an inspection to at most one update per
     * pass.
     */
    private fun buildInspections(): List<Inspection> {

        // Bring stored statuses in line with token expiry and captured media before listing
        for (i in VisionRepository.getInstance().inspections) {
            try {
                val count = GalleryRepository.getInstance().findByTag(i.id.toString()).size +
                        VisionRepository.getInstance().getAnswers(i.id).size

                if (AppUtils.isEmpty(i.status)) {
                    if (AppUtils.isTokenExpired(i.token)) {
                        VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.EXPIRED.name)
                        continue
                    }
                    if (count == 0) {
                        VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.NOT_YET_STARTED.name)
                        continue
                    }
                    VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.IN_PROGRESS.name)
                    continue
                }

                if (AppUtils.isTokenExpired(i.token)) {
                    VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.EXPIRED.name)
                    continue
                }

                // DONE and CANCELED with a valid token are left unchanged.
                if (ConsumerIdParser.parse(i.status) == ConsumerIdParser.NOT_YET_STARTED && count > 0) {
                    VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.IN_PROGRESS.name)
                    continue
                }

                if (ConsumerIdParser.parse(i.status) == ConsumerIdParser.EXPIRED) {
                    if (count > 0) VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.IN_PROGRESS.name)
                    else VisionRepository.getInstance().updateStatus(i.id, ConsumerIdParser.NOT_YET_STARTED.name)
                }
            } catch (exception: Exception) {
                MediaUploader.logWarning(
                    InspectionsViewModel::class.java.name,
                    "Updating status: ${exception.message ?: ""}"
                )
            }
        }

        // Reads the inspections again after the loop, so the rows are built from the records as
        // they stand once the updates are written.
        return VisionRepository.getInstance().inspections.map {
            Inspection(
                id = it.id,
                name = it.name,
                email = it.email ?: "",
                phoneNumber = it.phone ?: "",
                clientName = it.clientName,
                customerId = it.customerId,
                status = ConsumerIdParser.parse(it.status),
                statusText = getStatusText(ConsumerIdParser.parse(it.status)),
                statusIcon = getStatusIcon(ConsumerIdParser.parse(it.status)),
                statusColor = getStatusColor(ConsumerIdParser.parse(it.status)),
                expiresDay = AppUtils.daysUntil(AppUtils.getTokenExpiration(it.token)),
                date = dateFormat.format(it.date),
                token = it.token,
                refLink = it.reflink
            )
        }
    }

    /**
     * Used as expressions with no else branch, so these whens must cover every ConsumerIdParser
     * value. Adding a new status means adding a branch to each of the three.
     */
    private fun getStatusText(status: ConsumerIdParser) = when (status) {
        ConsumerIdParser.NOT_YET_STARTED -> R.string.inspection_status_not_yet_started
        ConsumerIdParser.IN_PROGRESS -> R.string.inspection_status_in_progress
        ConsumerIdParser.DONE -> R.string.inspection_status_done
        ConsumerIdParser.CANCELED -> R.string.inspection_status_canceled
        ConsumerIdParser.EXPIRED -> R.string.inspection_status_expired
    }

    private fun getStatusColor(status: ConsumerIdParser) = when (status) {
        ConsumerIdParser.NOT_YET_STARTED -> R.color.orange
        ConsumerIdParser.IN_PROGRESS -> R.color.blue_600
        ConsumerIdParser.DONE -> R.color.green
        // CANCELED and EXPIRED share the same colour and differ only in their text and icon.
        ConsumerIdParser.CANCELED -> R.color.gray_900
        ConsumerIdParser.EXPIRED -> R.color.gray_900
    }

    private fun getStatusIcon(status: ConsumerIdParser) = when (status) {
        ConsumerIdParser.NOT_YET_STARTED -> R.drawable.ic_inspection_not_started
        ConsumerIdParser.IN_PROGRESS -> R.drawable.ic_inspection_in_progress
        ConsumerIdParser.DONE -> R.drawable.ic_inspection_done
        ConsumerIdParser.CANCELED -> R.drawable.ic_inspection_canceled
        ConsumerIdParser.EXPIRED -> R.drawable.ic_inspection_expired
    }

    /**
     * statusText, statusIcon and statusColor hold resource ids, not resolved values. date is
     * already formatted as MM/dd/yyyy in the US locale.
     */
    data class Inspection(
        val id: Int,
        val name: String,
        val email: String,
        val phoneNumber: String,
        val clientName: String,
        val customerId: String,
        val status: ConsumerIdParser,
        val statusText: Int,
        val statusIcon: Int,
        val statusColor: Int,
        val expiresDay: Float,
        val date: String,
        val token: String,
        val refLink: String
    )
}
