/*
 * Maps a status string to one of five stages, trying the stored constant names first and then the
 * backend codes.
 */
package api

/**
 * Where the consumer is with an inspection. parse() reads both the backend's status codes
 * ("STATUS_...") and the names stored in the inspections table.
 */
enum class ConsumerIdParser {
    NOT_YET_STARTED, IN_PROGRESS, DONE, EXPIRED, CANCELED;

    companion object {
        fun parse(status: String?): ConsumerIdParser {
            // Exact, case-sensitive match: "DONE" gives DONE, while "done", null or an unknown
            // code fall through to NOT_YET_STARTED.
            entries.firstOrNull { it.name == status }?.let { return it }
            return when (status) {
                "STATUS_EXPIRED" -> EXPIRED
                "STATUS_CANCELED" -> CANCELED
                "STATUS_READY_FOR_REVIEW", "STATUS_INSPECTION_CLOSED" -> DONE
                "STATUS_INSPECTION_STARTED", "STATUS_INSPECTION_IN_PROGRESS", "STATUS_WAITING_ON_PHOTOS" -> IN_PROGRESS
                else -> NOT_YET_STARTED
            }
        }
    }
}
