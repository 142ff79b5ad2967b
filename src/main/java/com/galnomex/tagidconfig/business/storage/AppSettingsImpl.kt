/*
 * Backs AppSettings with the injected SharedPreferences, writing each change through apply so it
 * is committed in the background.
 */
package com.galnomex.tagidconfig.business.storage

import android.content.SharedPreferences

class AppSettingsImpl(
    private val sharedPreferences: SharedPreferences
) : AppSettings {
    /**
     * Reads -1 when no id has been stored.
     */
    override var userId: Int
        get() = sharedPreferences.getInt(KEY_USER_ID, -1)
        set(userId) { sharedPreferences.edit().putInt(KEY_USER_ID, userId).apply() }

    /**
     * Wipes every key in these preferences, not only the user id.
     */
    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    companion object {
        private const val KEY_USER_ID = "userId"
    }
}
