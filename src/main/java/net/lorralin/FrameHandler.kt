/*
 * Defines callbacks for received HTTP/2 frames: DATA payloads, request and response header lists,
 * and GOAWAY. The companion holds one shared handler that ignores them all.
 */
package net.lorralin

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/** Receive callbacks for various Frames  */
interface FrameHandler {
    fun data(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean
    fun requestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean
    fun responseHeaders(streamId: Int, responseHeaders: MutableList<Header>, inFinished: Boolean): Boolean
    fun goAway(lastGoodStreamId: Int, errorCode: ErrorCode)

    companion object Defaults {
        // @JvmField exposes the handler to Java as a plain static field.
        @JvmField
        val noOpListener: FrameHandler = NoOpListener()

        /** A no-op implementation of [FrameHandler].  */
        private class NoOpListener : FrameHandler {
            override fun data(
                streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean
            ): Boolean {
                // Even the no-op handler consumes the byteCount payload bytes, so the source is
                // left at the start of the next frame.
                source.skip(byteCount.toLong())
                return true
            }

            override fun requestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun responseHeaders(
                streamId: Int, responseHeaders: MutableList<Header>, inFinished: Boolean
            ): Boolean {
                return true
            }

            override fun goAway(lastGoodStreamId: Int, errorCode: ErrorCode) {
            }
        }
    }
}
