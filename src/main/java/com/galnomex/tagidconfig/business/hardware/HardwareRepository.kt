package com.galnomex.tagidconfig.business.hardware

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher

/**
 * Entry point for capturing or picking an image on behalf of a webview file chooser; at most one
 * request is pending at a time.
 */
interface HardwareRepository {

    /**
     * Result handler to register with the launcher passed as takeImageLauncher; it answers and
     * clears the pending request.
     */
    val takeImageCallback: (ActivityResult) -> Unit

    /**
     * Initiates a job to take an image. Permissions will be asked if the according permissions are not granted yet.
     * If any parameter of the webview is used, make sure to provide the filePathCallback and fileChooserParams as
     * non-null values.
     *
     * @param cameraPermissionLauncher launcher to request camera permissions.
     * @param takeImageLauncher launcher to start a file chooser intent.
     * @param filePathCallback the corresponding callback to be invoked with the images as response.
     * @param fileChooserParams the params that are used to create the file chooser intent.
     */
    fun takeImage(
        cameraPermissionLauncher: ActivityResultLauncher<String>,
        takeImageLauncher: ActivityResultLauncher<Intent>,
        filePathCallback: ValueCallback<Array<Uri>>? = null,
        fileChooserParams: WebChromeClient.FileChooserParams? = null
    )

    /**
     * Answers any pending request with an empty array, as a cancelled chooser, and drops it.
     */
    fun cancelTakeImage()
}
