/*
 * Imports user-picked images into the upload queue. Each selected uri is screened in turn against
 * a count limit, a byte-size cap, a pixel-count cap and an existing gallery row. It is then
 * classified by signature bytes read from the file itself. JPEG and PNG files that pass the byte
 * checks are copied to a cache file unchanged. GIF, HEIC and WEBP files, and JPEG-typed files
 * whose trailing bytes fail the check, are copied, rotated per Exif and re-encoded as JPEG. All
 * file access goes through the two callbacks, which must be set before processing starts, and
 * every check opens its own stream. Rejections are tallied in ImportError and reported on the main
 * thread.
 */
package viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.AppConstants
import app.analytics.PreferenceManager
import app.gallery.ImageMeta
import app.core.AppManager
import app.imageupload.UploadJob
import app.upload.AppUtils
import app.upload.MediaUploader.logError
import com.ralvevex.camera.RalvevexCamera
import com.ralvevex.camera.data.GalleryRepository
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoPickerViewModel : ViewModel() {
    /**
     * type is looked up as a MIME type to get the extension, and size is compared in bytes against
     * the cap.
     */
    data class FileInfo(val type: String, val size: Long)
    /**
     * One counter per rejection reason, mutated in place by the processing loop.
     */
    data class ImportError(var size: Int, var dimension: Int, var duplicate: Int, var limit: Int) {
        fun areMultipleErrors(): Boolean {
            // True when at least two counters are positive. For example, size=1 and duplicate=2
            // gives true, while size=3 with the others at 0 gives false.
            return (size > 0 && dimension > 0) || (size > 0 && duplicate > 0) || (size > 0 && limit > 0) ||
                    (dimension > 0 && duplicate > 0) || (dimension > 0 && limit > 0) || (duplicate > 0 && limit > 0)
        }

        /**
         * Only rejections are summed. Null uris, failed copies and unknown formats add nothing, so
         * they can leave the total at 0.
         */
        val total: Int get() {
            return size + dimension + duplicate + limit
        }
    }

    companion object {
        private val TAG = PhotoPickerViewModel::class.simpleName
    }

    /**
     * Both callbacks are lateinit, so any check run before they are assigned throws
     * UninitializedPropertyAccessException. A null FileInfo makes the file count as too large.
     */
    lateinit var fileInfoCallback: (Uri) -> FileInfo?
    lateinit var fileDataCallback: (Uri) -> InputStream?
    var albumId = -1
    /**
     * -1 disables the cap. Otherwise every index at or above limit is counted as a limit error
     * without being opened.
     */
    var limit = -1
    /**
     * Processing is launched on this dispatcher, keeping stream reads and decoding off the main
     * thread.
     */
    private var dispatcher = Dispatchers.Default

    /**
     * Uploads a file by recording its metadata and queueing it on
     * the job manager for upload
     *
     * @param uri the file uri
     * @param file the file
     */
    private fun uploadFile(uri: Uri, file: File) {
        // The capture record is tied to the current albumId as an IMAGE before the job is queued.
        val fileMeta: ImageMeta = RalvevexCamera.createCaptureRecord(file, albumId, AppConstants.MediaType.IMAGE, 0, null)
        // The job gets both the original uri string and the path of the cached copy, plus the
        // event id read from preferences at queue time.
        AppManager.getInstance().addJob(
            UploadJob(
                10, PreferenceManager.getInstance().getEventIdInt(),
                uri.toString(), fileMeta, file.absolutePath
            )
        )
    }

    /**
     * Checks whether the image dimensions are too large.
     *
     * @param uri the image uri
     * @return true if the dimensions exceed 128 million pixels
     */
    private fun hasOversizedDimensions(uri: Uri?): Boolean {
        // A null uri is reported as oversized, so the caller rejects it.
        if (uri == null) {
            return true
        }
        try {
            val o: BitmapFactory.Options = BitmapFactory.Options()
            // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
            // pixel memory.
            o.inJustDecodeBounds = true
            fileDataCallback(uri).use { BitmapFactory.decodeStream(
                it, null, o
            ) }

            val w: Int = o.outWidth
            val h: Int = o.outHeight
            // Widening h to Long keeps the product from overflowing Int. For 50000×50000 the
            // product is 2,500,000,000, above Int's maximum, but it compares correctly as a Long.
            // For 12000×11000 the product is 132,000,000, which is over the cap, so the file is
            // rejected.
            if (w * h.toLong() > 128000000) { //128 mil pixels
                logError(TAG, "Large image dimensions detected: ${w}x$h")
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal Image Dimensions Check Error: " + e.message
            )
            // Any exception, including a failure to open the stream, counts as oversized.
            return true
        }
    }

    /**
     * Rotates an image as per Exif, if possible, and compresses
     * using the JPEG format
     *
     * @param file the input file
     * @return the converted file
     */
    private fun rotateAndCompressFile(file: File): File? {
        try {
            // Starts as normal so that an unreadable Exif block still lets the image convert,
            // using whatever angle getRotationDegrees gives for normal.
            var orientation: Int = ExifInterface.ORIENTATION_NORMAL
            try {
                //normalize the image orientation
                val exif: ExifInterface = ExifInterface(file)
                orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            } catch (ignore: java.lang.Exception) {
            }

            val bitmap: Bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val w: Int = bitmap.width
            val h: Int = bitmap.height
            val matrix: Matrix = Matrix()
            matrix.postRotate(AppUtils.getRotationDegrees(orientation).toFloat())
            // The whole bitmap is redrawn through the rotation matrix with filtering, so width and
            // height swap for quarter turns.
            val output: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)

            // The JPEG is written back over the input file, so the returned File is the same
            // object that was passed in.
            val out: FileOutputStream = FileOutputStream(file)
            output.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.close()
            // Both bitmaps are recycled only after compression has finished writing.
            bitmap.recycle()
            output.recycle()

            return file
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal Conversion Error: " + e.message
            )
            // A null result tells the caller to skip the upload.
            return null
        }
    }

    /**
     * Copies a file's input stream to a new cached file
     *
     * @param uri the input uri
     * @return the new cached file
     */
    private fun copyStreamToFile(uri: Uri, ext: String): File? {
        val df: InputStream? = fileDataCallback(uri)
        if (df == null){
            // No stream means no cache file is created.
            return null
        }
        // Random UUID names keep repeated imports of one uri from overwriting each other's copies.
        val newFile: File = AppUtils.createMediaFile(
            UUID.randomUUID(),
            ext.lowercase(Locale.ROOT)
        )

        val inputStream: InputStream = BufferedInputStream(df)
        val outputStream: OutputStream = BufferedOutputStream(FileOutputStream(newFile))
        // The data is copied in 4096-byte chunks, and only len bytes are written each pass, so a
        // short final chunk is not padded.
        val buffer: ByteArray = ByteArray(4096)
        var len: Int
        while ((inputStream.read(buffer).also { len = it }) != -1) {
            outputStream.write(buffer, 0, len)
        }
        outputStream.flush()
        outputStream.close()
        inputStream.close()

        return newFile
    }

    /**
     * Checks whether a given file exceeds the max allowable limit
     *
     * @param fileInfo the file info
     * @return true if the file exceeds the limit
     */
    private fun isFileTooLarge(fileInfo: FileInfo?): Boolean {
        if (fileInfo == null) {
            return true
        }
        //check file size
        if (fileInfo.size > 99999999) { //100 mb
            logError(TAG, "Large file detected: " + fileInfo.size)
            return true
        } else {
            return false
        }
    }

    /**
     * Reads the full stream signature (head and tail) of a media file
     *
     * @param inputStream the file's input stream
     * @return the head and tail byte pair
     */
    private fun readFullSignature(inputStream: InputStream): Pair<ByteArray, ByteArray>? {
        try {
            val bis: BufferedInputStream = BufferedInputStream(inputStream)
            val buffer: ByteArray = ByteArray(16)
            // Starting at 16 guarantees the loop body runs at least once.
            var read: Int = 16
            //take the last 16 bytes of the file
            val last16Bytes: LinkedList<Byte> = LinkedList<Byte>()
            //keep the first 16 bytes of the file
            var first16Bytes: ByteArray? = null
            while (read != -1) {
                read = bis.read(buffer, 0, 16)
                // The header is copied after the first read whatever its count. For an empty
                // stream that copy is the zero-filled buffer.
                if (first16Bytes == null) {
                    first16Bytes = Arrays.copyOf(buffer, 16)
                }
                if (read > 0) {
                    for (i in 0..<read) {
                        // A 16-entry sliding window. For a 40-byte stream the pair's second array
                        // ends up holding bytes 24 through 39.
                        if (last16Bytes.size == 16) {
                            last16Bytes.removeFirst()
                        }
                        last16Bytes.addLast(buffer[i])
                    }
                }
            }
            // The caller's stream is closed here, so it cannot be reused after this call.
            bis.close()
            inputStream.close()
            return Pair<ByteArray, ByteArray>(
                first16Bytes ?: ByteArray(16),
                last16Bytes.toByteArray()
            )
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal Read Full Signature Error: " + e.message
            )
            return null
        }
    }

    /**
     * Reads the first 16 bytes of a media file
     *
     * @param inputStream the file's input stream
     * @return the header byte array
     */
    private fun readSignature(inputStream: InputStream): ByteArray? {
        try {
            val bis: BufferedInputStream = BufferedInputStream(inputStream)
            val buffer: ByteArray = ByteArray(16)
            // A single read may return fewer than 16 bytes, and any unread positions stay zero.
            bis.read(buffer, 0, 16)
            bis.close()
            inputStream.close()
            return buffer
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal Read Signature Error: " + e.message
            )
            return null
        }
    }

    /**
     * Applies only to jpg or jpeg extensions. It returns true when the first two bytes match the
     * expected header but the last two bytes do not match the expected trailer, which is the
     * trailer test of isJpegOrPng negated. Every other extension returns false.
     */
    fun isCorruptedJpeg(uri: Uri, type: String): Boolean {
        val inputStream: InputStream? = fileDataCallback(uri)
        if (inputStream == null) {
            return false
        }

        try {
            if (type.endsWith("jpg", true) || type.endsWith("jpeg", true)) {
                // JPEG
                val signatures: Pair<ByteArray, ByteArray>? = readFullSignature(
                    inputStream
                )
                return signatures != null && (signatures.first[0].toInt() == -1 && signatures.first[1].toInt() == -40) &&
                        !(signatures.second[signatures.second.size - 1].toInt() == -39 &&
                                signatures.second[signatures.second.size - 2].toInt() == -1)
            }
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal Corrupted Jpeg Error: " + e.message
            )
        }

        // Reached for non-JPEG types or after an exception. On the success path readFullSignature
        // has already closed the stream.
        inputStream.close()
        return false
    }

    /**
     * JPEG requires both header and trailer bytes to match after reading the whole stream, while
     * PNG checks only the first two bytes.
     */
    fun isJpegOrPng(uri: Uri, type: String): Boolean {
        val inputStream: InputStream? = fileDataCallback(uri)
        if (inputStream == null) {
            return false
        }
        try {
            if (type.endsWith("jpg", true) || type.endsWith("jpeg", true)) {
                // JPEG
                val signatures: Pair<ByteArray, ByteArray>? = readFullSignature(
                    inputStream
                )
                return signatures != null && (signatures.first[0].toInt() == -1 && signatures.first[1].toInt() == -40) &&
                        (signatures.second[signatures.second.size - 1].toInt() == -39 &&
                                signatures.second[signatures.second.size - 2].toInt() == -1)
            } else if (type.endsWith("png", true)) {
                // PNG
                val signature: ByteArray? = readSignature(
                    inputStream
                )
                return signature != null && (signature[0].toInt() == -119 && signature[1] == 80.toByte())
            }
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal JPG/PNG Check Error: " + e.message
            )
        }

        inputStream.close()
        return false
    }

    /**
     * The extension picks which bytes are compared. HEIC is tested at positions 4 and 5, the
     * others at positions 0 and 1.
     */
    fun isOtherImageFormat(uri: Uri, type: String): Boolean {
        val inputStream: InputStream? = fileDataCallback(uri)
        if (inputStream == null) {
            return false
        }
        try {
            if (type.endsWith("gif", true)) {
                // GIF
                val signature: ByteArray? = readSignature(
                    inputStream
                )
                return signature != null && (signature[0].toInt() == 71 && signature[1].toInt() == 73)
            } else if (type.endsWith("heic", true)) {
                // HEIC
                val signature: ByteArray? = readSignature(
                    inputStream
                )
                return signature != null && (signature[4].toInt() == 102 && signature[5].toInt() == 116)
            } else if (type.endsWith("webp", true)) {
                // WEBP
                val signature: ByteArray? = readSignature(
                    inputStream
                )
                return signature != null && (signature[0].toInt() == 82 && signature[1].toInt() == 73)
            }
        } catch (e: Exception) {
            Analytics.logEventWithProperty(
                "Non-Ralvevex Photo Import Error", "Error Message",
                "Non-Fatal Other Image Format Error: " + e.message
            )
        }

        inputStream.close()
        return false
    }

    /**
     * Processes all the selected uri's.
     *
     * Filters the user selection for image types,
     * conversions and duplicate entries
     *
     * @param uris the list of selected uri's
     * @param onFinished the callback with either,
     *      an error info if one or more files failed to be uploaded
     *      or file count check condition
     */
    fun processSelectedUris(
        uris: List<Uri?>,
        onFinished: (ImportError?, Boolean) -> Unit
    ) {
        // An empty list calls onFinished(null, true) at once on the caller's thread, and no
        // coroutine is launched.
        val isEmpty = uris.isEmpty()
        if (!isEmpty) {
            val mimeMap: MimeTypeMap = MimeTypeMap.getSingleton()
            // A single counter object is shared by the whole loop and is handed to onFinished.
            val importError: ImportError = ImportError(0, 0, 0, 0)

            logError(TAG, "Number of items selected: " + uris.size)
            viewModelScope.launch(dispatcher) {
                for (index in uris.indices) {
                    // With limit=3 and 5 uris, indices 3 and 4 are counted, giving limit=2. This
                    // test comes before the null check, so null uris past the limit are counted
                    // too.
                    if (limit != -1 && index >= limit) {
                        importError.limit++
                        continue
                    }

                    val uri = uris[index]
                    var fileInfo: FileInfo? = null
                    if (uri != null) {
                        // fileInfoCallback is only called for non-null uris.
                        fileInfo = fileInfoCallback(uri)
                    }
                    // The checks run in a fixed order and the first failure wins, so each uri
                    // raises at most one counter.
                    if (uri == null) {
                        Analytics.logEventWithProperty(
                            "Non-Ralvevex Photo Import Error", "Error Message",
                            "Operating system provided empty URI, skipping"
                        )
                        continue
                    } else if (isFileTooLarge(fileInfo)) {
                        //update the error count
                        importError.size++
                        continue
                    } else if (hasOversizedDimensions(uri)) {
                        //update the error count
                        importError.dimension++
                        continue
                    } else if (GalleryRepository.getInstance().findByTag(PreferenceManager.getInstance().getEventId())
                            .any { it.code == albumId.toString() && it.sourceUri == uri.toString() }
                    ) {
                            // A row with this uri is already recorded for this event and album, so
                            // it is counted as a duplicate and not uploaded again.
                            logError(TAG, "Duplicate file detected $uri")
                            //duplicated too
                            importError.duplicate++
                        continue
                    }

                    //get the mime type extension
                    val mimeType: String? = fileInfo?.type
                    // A null or unknown MIME type gives "", which matches no format test and ends
                    // in the unknown branch.
                    val extension: String =
                        mimeMap.getExtensionFromMimeType(
                            mimeType
                        ) ?: ""
                    logError(TAG, "MimeType: $extension")

                    //check if its a plain jpeg/png file
                    if (isJpegOrPng(uri, extension)) {
                        // .jpg is the default. A png extension switches the cached copy to .png.
                        var ext: String = ".jpg"
                        if (extension.endsWith("png", true)) {
                            ext = ".png"
                        }
                        val file: File? = copyStreamToFile(uri, ext)
                        // A failed copy is skipped silently and is not counted in ImportError.
                        if (file != null) {
                            uploadFile(uri, file)
                        }

                        // This is logged even when the copy returned null.
                        logError(TAG, "File ready to be uploaded")
                    }
                    //check if gif, heic, webp or a corrupted jpeg
                    else if (isOtherImageFormat(uri, extension) || isCorruptedJpeg(uri, extension)) {
                            //convert to jpeg here
                            logError(TAG, "File needs to be converted first")
                            // A jpg whose trailer bytes fail reaches this branch because
                            // isOtherImageFormat returns false for jpg and isCorruptedJpeg returns
                            // true. The copy is named .jpg because rotateAndCompressFile always
                            // writes JPEG.
                            val file: File? = copyStreamToFile(uri, ".jpg")
                        if (file != null) {
                                val outputFile: File? = rotateAndCompressFile(file)
                            if (outputFile != null) {
                                    uploadFile(uri, outputFile)
                            }
                            }
                    }
                    //unknown
                    else {
                        // Unknown files are not counted as errors.
                        logError(TAG, "Unknown file - ignoring")
                    }
                }
                // The callback is switched to the main thread. The error is passed only when total
                // > 0, and the second argument is false because the list was not empty.
                withContext(Dispatchers.Main) {
                    //update the error info
                    onFinished(
                        if (importError.total > 0) importError else null,
                        false
                    )
                }
            }
        } else {
            logError(TAG, "No media selected")
            // The second argument is true only on this path.
            onFinished(null, true)
        }
    }
}
