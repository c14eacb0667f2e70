/*
 * Opens a content picker for images when the screen is first created, passes the chosen URIs to
 * the view model and closes with a result. The intent supplies the limit and album id, and the
 * view model gets two callbacks that read a URI's size, type and bytes through the content
 * resolver. The view model's answer decides the ending: a cancel, an error dialog, or an OK.
 */
package com.ralvevex.vision.activities

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.ralvevex.vision.R
import com.ralvevex.vision.views.RalvevexButton
import databinding.PhotoPickerBinding
import app.analytics.BrandHelper
import app.analytics.BrandedDialog
import app.upload.MediaUploader
import viewmodel.PhotoPickerViewModel
import viewmodel.PhotoPickerViewModel.FileInfo
import viewmodel.PhotoPickerViewModel.ImportError
import base.BaseActivity

/**
 * Lets the user pick images with the system photo picker and hands them to the view model.
 */
class PhotoPickerActivity: BaseActivity() {

    companion object {

    }

    /**
     * Registered in onCreate with the single or the multiple contract, chosen from the limit; both
     * take a mime type as input.
     */
    private lateinit var picker: ActivityResultLauncher<String>
    private lateinit var viewModel: PhotoPickerViewModel

    /**
     * setResult comes before finish so the caller receives the code; the zero transition arguments
     * remove the closing animation, and an exception from that call is ignored because the
     * activity is already finishing.
     */
    private fun finishWithResult(resultCode: Int) {
        setResult(resultCode)
        finish()
        try {
            if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
            ) {
                this.overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_CLOSE,
                    0, 0, 0
                )
            } else {
                @Suppress("DEPRECATION")
                this.overridePendingTransition(0, 0)
            }
        } catch (e: Exception) {
            // Do nothing
        }
    }

    /**
     * Size comes from the first row's OpenableColumns.SIZE column; with no cursor, or when reading
     * throws, it stays Long.MAX_VALUE, and a missing mime type becomes unknown.
     */
    private fun queryFileInfo(uri: Uri): FileInfo {
        val contentResolver = this.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)

        var fileSize = Long.MAX_VALUE
        try {
            if (cursor != null) {
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                cursor.moveToFirst()
                fileSize = cursor.getLong(sizeIndex)
            }
        } catch (ex: Exception) {
            MediaUploader.logWarning(PhotoPickerActivity::class.simpleName, "Exception getFileInfo: {" + ex.message)
        } finally {
            cursor?.close()
        }

        val mimeType = contentResolver.getType(uri)

        return FileInfo(mimeType ?: "unknown", fileSize)
    }

    private fun submitUris(selectedUris: List<Uri?>) {
        // A duplicate cancels, reported errors open the dialog, and otherwise the activity
        // finishes with OK.
        viewModel.processSelectedUris(selectedUris) { errors, hasDuplicate ->
            if (hasDuplicate) {
                finishWithResult(Activity.RESULT_CANCELED)
            } else if (errors != null) {
                buildErrorDialog(errors)
            } else {
                // No errors
                finishWithResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Adds one line per error kind with a non-zero count, in the plural form for that count, so
     * size 2 and limit 1 give two lines; areMultipleErrors picks the title.
     */
    private fun buildErrorDialog(errors: ImportError){
        val title: String
        if(errors.areMultipleErrors()){
            title = getString(R.string.picker_error_title_multiple)
        }else{
            title = getString(R.string.picker_error_title_one)
        }
        val message = StringBuilder()
        if(errors.duplicate > 0){
            message.append(resources.getQuantityString(R.plurals.picker_error_duplicate, errors.duplicate, errors.duplicate))
            message.append("\n")
        }
        if(errors.size > 0){
            message.append(resources.getQuantityString(R.plurals.picker_error_size, errors.size, errors.size))
            message.append("\n")
        }
        if(errors.dimension > 0){
            message.append(resources.getQuantityString(R.plurals.picker_error_dimension, errors.dimension, errors.dimension))
            message.append("\n")
        }
        if(errors.limit > 0){
            message.append(resources.getQuantityString(R.plurals.picker_error_limit, errors.limit, errors.limit))
            message.append("\n")
        }

        // The button and any other dismissal both reach the dismiss listener, so the activity
        // finishes with OK once the errors have been seen.
        BrandedDialog.Builder(this)
            .setTitle(title)
            .setMessage(message.toString())
            .addStyledButton(getString(R.string.picker_modal_button), { dialog ->
                dialog.dismiss()
            }, RalvevexButton.ButtonStyle.SECONDARY)
            .setBrandColor(BrandHelper().getBrandColor())
            .setDismissListener { dialog ->
                finishWithResult(Activity.RESULT_OK)
            }
            .setFullWidth()
            .showDialog()

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PhotoPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (!intent.hasExtra("extraListId")) {
            finish() // Didn't receive an album id, this is required
            return
        }

        viewModel = ViewModelProvider(this).get(PhotoPickerViewModel::class.java)
        // A missing extra gives -1, which is not 1, so it opens the multiple picker.
        viewModel.limit = intent.getIntExtra("extraMaxImages", -1)
        viewModel.albumId = intent.getIntExtra("extraListId", -1)
        // The view model calls these for each URI's size and type and for a stream of its bytes;
        // opening the stream may give null.
        viewModel.fileInfoCallback = { uri ->
            queryFileInfo(uri)
        }

        viewModel.fileDataCallback = { uri ->
            contentResolver.openTypedAssetFileDescriptor(uri, "*/*", null)?.createInputStream()
        }

        val multiMediaHandler =
            ActivityResultCallback<List<Uri>> { uris ->
                this.submitUris(uris)
            }

        // GetContent gives null when the user backs out, so the list may hold a single null.
        val mediaHandler =
            ActivityResultCallback<Uri?> { uri ->
                // Wrap the single pick in a list
                this.submitUris(listOf(uri))
            }

        // A limit of exactly 1 uses the single picker, anything else the multi-picker; picks past
        // the limit are counted as limit errors by the view model.
        picker = if (viewModel.limit == 1) {
            registerForActivityResult(
                ActivityResultContracts.GetContent(),
                mediaHandler
            )
        } else {
            // Show multiple photo picker
            registerForActivityResult(
                ActivityResultContracts.GetMultipleContents(),
                multiMediaHandler
            )
        }

        // The mime type limits the picker to images, whichever contract was registered.
        if (savedInstanceState == null) {
            // Launching only on first creation stops a recreated activity, for example after
            // rotation, from opening a second picker.
            picker.launch("image/*")
        }
    }


}
