/*
 * Runs an image-picking flow for a WebView file chooser. takeImage checks the camera permission,
 * prepares a private JPEG file exposed through a FileProvider, and launches a chooser that
 * combines the page's file-picker intent with a camera capture intent. The pending request lives
 * in currentJob, which is the state shared by all three entry points. takeImageCallback reads
 * currentJob when the launched activity returns, decides between the prepared camera Uri and the
 * chooser's parsed result, and then clears it. cancelTakeImage answers the page with an empty
 * result and deletes the prepared file; every entry point does its work in a coroutine on
 * Dispatchers.IO.
 */
package com.galnomex.tagidconfig.business.hardware

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class HardwareRepositoryImpl(
    private val application: Application,
    private val applicationScope: CoroutineScope,
) : HardwareRepository {

    /**
     * Holds one pending request: the prepared file's path and content Uri, plus the WebView
     * callback and params. The fields are mutable so takeImage can fill them in after the job is
     * created.
     */
    private data class TakeImageJob(
        var path: String?,
        var imageUri: Uri?,
        var filePathCallback: ValueCallback<Array<Uri>>?,
        var fileChooserParams: WebChromeClient.FileChooserParams?,
    )

    /**
     * Null means no request is pending; it is read and written only from coroutines launched on
     * applicationScope.
     */
    private var currentJob: TakeImageJob? = null

    override val takeImageCallback: (ActivityResult) -> Unit =
        { activityResult ->
            @Suppress("BlockingMethodInNonBlockingContext")
            applicationScope.launch(Dispatchers.IO) {
                // With no pending job nothing is delivered, and the job is only cleared.
                currentJob?.let {
                    if (activityResult.resultCode == Activity.RESULT_OK) {
                        // A camera capture writes to EXTRA_OUTPUT and returns neither a data Uri
                        // nor clip data, so only then the prepared imageUri is selected.
                        it.filePathCallback?.onReceiveValue(
                            if (activityResult.data?.data == null && activityResult.data?.clipData == null) {
                                // camera: use image uri created for intent, none if no file was made
                                listOfNotNull(it.imageUri).toTypedArray()
                            } else {
                                // file source: delete unused image file
                                it.path?.let { path -> File(path).delete() }
                                WebChromeClient.FileChooserParams.parseResult(
                                    activityResult.resultCode,
                                    activityResult.data
                                )
                            }
                        )
                    } else {
                        // A non-OK result, such as the user backing out, deletes the prepared file
                        // and sends an empty array so the page's chooser is released.
                        Timber.e("Could not capture image into path ${it.path}.")
                        it.path?.let { path -> File(path).delete() }
                        // indicate cancel file chooser
                        it.filePathCallback?.onReceiveValue(emptyArray())
                    }
                }
                // Cleared in every case so the next takeImage call starts a fresh job.
                currentJob = null
            }
        }

    override fun takeImage(
        cameraPermissionLauncher: ActivityResultLauncher<String>,
        takeImageLauncher: ActivityResultLauncher<Intent>,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        applicationScope.launch(Dispatchers.IO) {
            // An existing job is kept. For example, when takeImage is called again after a
            // permission request, the first call's callback and params stay, and the new arguments
            // are ignored.
            if (currentJob == null) {
                currentJob = TakeImageJob(null, null, filePathCallback, fileChooserParams)
            }

            val imagePermission = Manifest.permission.CAMERA
            if (ContextCompat.checkSelfPermission(application, imagePermission) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Without fileChooserParams no intent is created, nothing is launched and the job
                // stays pending.
                currentJob?.fileChooserParams?.createIntent()?.let { intent ->
                    try {
                        intent.type = "image/*"
                        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // May return null; then imageUri and path stay null and the camera intent
                        // carries no EXTRA_OUTPUT.
                        val file = ImageUtil.createImageFile(application)
                        currentJob?.imageUri =
                            file?.let {
                                // Turns the private file into a content Uri that the camera app
                                // may write to; the authority must match the app's FileProvider
                                // declaration.
                                val uri = FileProvider.getUriForFile(
                                    application,
                                    "com.galnomex.tagidconfig.fileprovider",
                                    it
                                )
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                                uri
                            }
                        currentJob?.path = file?.absolutePath
                        // The page's picker intent is the chooser's main target, and the camera
                        // capture is offered as an extra initial option.
                        val chooserIntent = Intent.createChooser(intent, null)
                            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
                        takeImageLauncher.launch(chooserIntent)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e(e, "Could not start file chooser intent.")
                    }
                }
            } else { // permission not available, request permission
                // Nothing is launched in this call, but the job is kept, so a later takeImage call
                // reuses it.
                cameraPermissionLauncher.launch(imagePermission)
            }

        }
    }

    override fun cancelTakeImage() {
        applicationScope.launch(Dispatchers.IO) {
            currentJob?.path?.let { path -> File(path).delete() }
            currentJob?.filePathCallback?.onReceiveValue(emptyArray())
            currentJob = null
        }
    }

}
