/*
 * States of NFC handling: idle, busy, or waiting for a tag.
 */
package com.galnomex.tagidconfig.business.models

enum class NfcStatus {
    IDLE,
    BUSY,
    WAITING_FOR_TAG
}
