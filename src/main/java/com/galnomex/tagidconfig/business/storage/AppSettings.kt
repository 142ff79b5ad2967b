/*
 * Contract for a stored user id that can be read, written and wiped.
 */
package com.galnomex.tagidconfig.business.storage

interface AppSettings {
    var userId: Int
    fun clear()
}
