/*
 * IOException subtype with no message, so any IOException handler also catches it.
 */
package com.galnomex.tagidconfig.errors.custom

import java.io.IOException

class OfflineException: IOException()
