/*
 * Creates uniquely named JPEG files in an "images" folder under the app's private files directory
 * and resolves file names inside that folder.
 */
package com.galnomex.tagidconfig.business.hardware

import android.app.Application

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

object ImageUtil {

    private fun getStorageDir(application: Application): File {
        // A single-level mkdir suffices because filesDir is the direct parent.
        val storageDir = File(application.filesDir, "images")
        storageDir.let {
            if (!it.exists()) {
                it.mkdir()
            }
        }
        return storageDir
    }

    fun createImageFile(application: Application): File? {
        try {
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss_", Locale.getDefault()).format(Date())
            // Create an image file name
            val imageFileName: String = "JPEG_${timeStamp}"
            // createTempFile inserts a random number between the "JPEG_<timestamp>_" prefix and
            // ".jpg", so two calls within the same second still get distinct names.
            return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                getStorageDir(application) /* directory */
            )
        } catch (e: IOException) {
            // The IOException is logged and null is returned, so callers must handle a missing
            // file.
            Timber.e("Error occurred while creating image file.")
        }
        return null
    }

    fun getImage(application: Application, fileName: String): File {
        // Only builds the path; the file is not checked for existence.
        return File(getStorageDir(application), fileName)
    }

}
