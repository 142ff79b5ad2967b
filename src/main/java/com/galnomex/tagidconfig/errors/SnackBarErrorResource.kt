package com.galnomex.tagidconfig.errors

/**
 * Short error content: a title only.
 */
class SnackBarErrorResource(val title: String) : ErrorResource
