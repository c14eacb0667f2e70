package net.lorralin

/** Http2 connection settings  */
class Settings2 {
    /** Bitfield of which settings are set. */
    private var assignedMask: Int = 0

    /** Flags and values, indexed by setting Id. */
    private val values: IntArray = IntArray(COUNT)

    /**
     * Returns 0 for an id never set, so check isSet first.
     */
    fun valueAt(id: Int): Int {
        return values[id]
    }

    /**
     * Returns -1 when the peer never sent this setting.
     */
    val headerTableSize: Int
        get() = if ((assignedMask and (1 shl HEADER_TABLE_SIZE)) != 0)
            values[HEADER_TABLE_SIZE] else -1

    val initialWindowSize: Int
        get() = if ((assignedMask and (1 shl INITIAL_WINDOW_SIZE)) != 0)
            /**
             * Falls back to 65535 when unset.
             */
            values[INITIAL_WINDOW_SIZE] else 65535

    val maxConcurrentStreams: Int
        get() = if ((assignedMask and (1 shl MAX_CONCURRENT_STREAMS)) != 0)
            /**
             * Unset means no limit, reported as Int.MAX_VALUE.
             */
            values[MAX_CONCURRENT_STREAMS] else Int.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((assignedMask and (1 shl MAX_FRAME_SIZE)) != 0)
            values[MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return (assignedMask and (1 shl id)) != 0
    }

    /** Returns the number of settings with assigned values.  */
    fun size(): Int {
        return assignedMask.countOneBits()
    }

    /** Sets a value of a setting with ID `id`.  */
    operator fun set(id: Int, value: Int): Settings2 {
        // Ids outside 0 until COUNT are silently ignored and leave the mask unchanged, so callers
        // can pass any received id.
        if (id >= 0 && id < values.size) {
            val bit = (1 shl id)
            assignedMask = assignedMask or bit
            values[id] = value
        }
        return this
    }

    /**
     * Copies only the settings assigned in other; values unset there keep their current value.
     */
    fun merge(other: Settings2) {
        for (id in 0 until COUNT) {
            if (other.isSet(id)) set(id, other.valueAt(id))
        }
    }

    companion object {
        // Setting IDs values.
        const val HEADER_TABLE_SIZE = 1
        const val MAX_CONCURRENT_STREAMS = 4
        const val INITIAL_WINDOW_SIZE = 7
        const val MAX_FRAME_SIZE = 5
        private const val COUNT = 10
    }
}
