/*
 * Provides hex conversion helpers and a suspend converter that turns an Android NFC Tag into an
 * ST25 SDK NFCTag. The hex helpers stand alone, and none of the code keeps shared state. The
 * converter runs on the IO dispatcher and wraps the Android tag in an AndroidReaderInterface. It
 * asks TagHelper to identify a product ID from the reader's NFC type and the tag UID, then maps
 * that product ID to a concrete SDK tag class built with the same UID. After that it renames tags
 * whose manufacturer is "STMicroelectronics" to their product ID's string form, and returns null
 * at any point where identification or construction fails.
 */
package com.galnomex.tagidconfig.business.extensions

import android.nfc.Tag
import com.st.st25android.AndroidReaderInterface
import com.st.st25sdk.Helper
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException
import com.st.st25sdk.TagHelper
import com.st.st25sdk.iso14443b.Iso14443bTag
import com.st.st25sdk.type2.Type2Tag
import com.st.st25sdk.type2.st25tn.ST25TNTag
import com.st.st25sdk.type4a.Type4Tag
import com.st.st25sdk.type4a.m24srtahighdensity.M24SR02KTag
import com.st.st25sdk.type4a.m24srtahighdensity.M24SR04KTag
import com.st.st25sdk.type4a.m24srtahighdensity.M24SR16KTag
import com.st.st25sdk.type4a.m24srtahighdensity.M24SR64KTag
import com.st.st25sdk.type4a.m24srtahighdensity.ST25TA16KTag
import com.st.st25sdk.type4a.m24srtahighdensity.ST25TA64KTag
import com.st.st25sdk.type4a.st25ta.ST25TA02KBDTag
import com.st.st25sdk.type4a.st25ta.ST25TA02KBPTag
import com.st.st25sdk.type4a.st25ta.ST25TA02KBTag
import com.st.st25sdk.type4a.st25ta.ST25TA02KDTag
import com.st.st25sdk.type4a.st25ta.ST25TA02KPTag
import com.st.st25sdk.type4a.st25ta.ST25TA02KTag
import com.st.st25sdk.type4a.st25ta.ST25TA512BTag
import com.st.st25sdk.type4a.st25ta.ST25TA512Tag
import com.st.st25sdk.type4b.Type4bTag
import com.st.st25sdk.type5.STType5Tag
import com.st.st25sdk.type5.Type5Tag
import com.st.st25sdk.type5.lri.LRi1KTag
import com.st.st25sdk.type5.lri.LRi2KTag
import com.st.st25sdk.type5.lri.LRi512Tag
import com.st.st25sdk.type5.lri.LRiS2KTag
import com.st.st25sdk.type5.m24lr.LRiS64KTag
import com.st.st25sdk.type5.m24lr.M24LR04KTag
import com.st.st25sdk.type5.m24lr.M24LR16KTag
import com.st.st25sdk.type5.m24lr.M24LR64KTag
import com.st.st25sdk.type5.st25dv.ST25DVCTag
import com.st.st25sdk.type5.st25dv.ST25DVTag
import com.st.st25sdk.type5.st25dv.ST25TV04KPTag
import com.st.st25sdk.type5.st25dv.ST25TV16KTag
import com.st.st25sdk.type5.st25dv.ST25TV64KTag
import com.st.st25sdk.type5.st25dvpwm.ST25DV02KW1Tag
import com.st.st25sdk.type5.st25dvpwm.ST25DV02KW2Tag
import com.st.st25sdk.type5.st25tv.ST25TVTag
import com.st.st25sdk.type5.st25tvc.ST25TVCTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

// Reads a little-endian 32-bit unsigned value starting at idx
fun UByteArray.getUIntAt(idx: Int): UInt =
    ((this[idx + 3].toUInt() and 0xFFu) shl 24).or(
        ((this[idx + 2].toUInt() and 0xFFu) shl 16).or(
            ((this[idx + 1].toUInt() and 0xFFu) shl 8).or(
                (this[idx].toUInt() and 0xFFu)
            )
        )
    )

/**
 * Splits the string into two-character chunks and parses each chunk as base 16; "0aff" gives
 * [0x0A, 0xFF], because toInt(16) yields 255 and the Byte then UByte round trip keeps 255. An
 * odd-length string leaves a one-character final chunk, so "abc" gives [0xAB, 0x0C]. Characters
 * that are not hex make toInt throw NumberFormatException, and an empty string gives an empty
 * array.
 */
fun String.decodeHex() = chunked(2)
    .map { it.toInt(16).toByte().toUByte() }
    .toUByteArray()

/**
 * Formats each byte as two lowercase hex digits with no separator. Java's Formatter treats a
 * negative Byte as unsigned, so -1 becomes "ff". The output therefore parses back with decodeHex
 * to the same values, and an empty array gives "".
 */
fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

/**
 * Create an NFCTag instance from an android.nfc Tag
 * @receiver : android.nfc Tag
 * @return : the correct NFCTag instance, or null if none could be created
 */
suspend fun Tag.toNFCTag(): NFCTag? = withContext(Dispatchers.IO) {
    // newInstance can return null, and then run is skipped and the whole function returns null.
    // The tag@ label lets the final return@tag leave this lambda with its value, which withContext
    // then returns.
    AndroidReaderInterface.newInstance(this@toNFCTag)?.run tag@{
        // The UID starts as the Android tag id. It is a var because the Type V branch replaces it.
        var uid = this@toNFCTag.id
        // mTagType comes from the reader interface and selects which TagHelper identifier runs.
        // Any NFC type not listed falls to PRODUCT_UNKNOWN, which the mapping below turns into
        // null.
        val productID = when (this.mTagType) {
            NFCTag.NfcTagTypes.NFC_TAG_TYPE_V -> {
                // For Type V the UID bytes are reversed first. The reversed array is used both for
                // identification here and for the tag constructor below, so the two stay
                // consistent.
                uid = Helper.reverseByteArray(uid)
                TagHelper.identifyTypeVProduct(this, uid)
            }

            NFCTag.NfcTagTypes.NFC_TAG_TYPE_4A -> {
                TagHelper.identifyType4Product(this, uid)
            }

            // Type 2 tags go through the combined ISO 14443-A Type 2 and Type 4A identifier, so
            // the result may be any product ID handled below.
            NFCTag.NfcTagTypes.NFC_TAG_TYPE_2 -> {
                TagHelper.identifyIso14443aType2Type4aProduct(this, uid)
            }

            NFCTag.NfcTagTypes.NFC_TAG_TYPE_4B -> {
                TagHelper.identifyIso14443BProduct(this, uid)
            }

            else -> TagHelper.ProductID.PRODUCT_UNKNOWN
        }

        // Starts as null so that a constructor throwing STException leaves the result null instead
        // of a half-built tag.
        var tag: NFCTag? = null
        try {
            // Several product IDs can share one class. For example, ST25DV64K_I, ST25DV64K_J and
            // the 16K and 04K variants all build an ST25DVTag, and the C variants build an
            // ST25DVCTag. Each branch passes the reader interface and the possibly reversed UID.
            when (productID) {
                TagHelper.ProductID.PRODUCT_ST_ST25DV64K_I, TagHelper.ProductID.PRODUCT_ST_ST25DV64K_J, TagHelper.ProductID.PRODUCT_ST_ST25DV16K_I, TagHelper.ProductID.PRODUCT_ST_ST25DV16K_J, TagHelper.ProductID.PRODUCT_ST_ST25DV04K_I, TagHelper.ProductID.PRODUCT_ST_ST25DV04K_J -> {
                    tag = ST25DVTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25DV04KC_I, TagHelper.ProductID.PRODUCT_ST_ST25DV04KC_J, TagHelper.ProductID.PRODUCT_ST_ST25DV16KC_I, TagHelper.ProductID.PRODUCT_ST_ST25DV16KC_J, TagHelper.ProductID.PRODUCT_ST_ST25DV64KC_I, TagHelper.ProductID.PRODUCT_ST_ST25DV64KC_J -> {
                    tag = ST25DVCTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_LRi512 -> {
                    tag = LRi512Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_LRi1K -> {
                    tag = LRi1KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_LRi2K -> {
                    tag = LRi2KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_LRiS2K -> {
                    tag = LRiS2KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_LRiS64K -> {
                    tag = LRiS64KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24SR02_Y -> {
                    tag = M24SR02KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24SR04_Y, TagHelper.ProductID.PRODUCT_ST_M24SR04_G -> {
                    tag = M24SR04KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24SR16_Y -> {
                    tag = M24SR16KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24SR64_Y -> {
                    tag = M24SR64KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TV512, TagHelper.ProductID.PRODUCT_ST_ST25TV02K -> {
                    tag = ST25TVTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TV04K_P -> {
                    tag = ST25TV04KPTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TV02KC, TagHelper.ProductID.PRODUCT_ST_ST25TV512C -> {
                    tag = ST25TVCTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TV16K -> {
                    tag = ST25TV16KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TV64K -> {
                    tag = ST25TV64KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25DV02K_W1 -> {
                    tag = ST25DV02KW1Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25DV02K_W2 -> {
                    tag = ST25DV02KW2Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24LR16E_R -> {
                    tag = M24LR16KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24LR64E_R, TagHelper.ProductID.PRODUCT_ST_M24LR64_R -> {
                    tag = M24LR64KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_M24LR04E_R -> {
                    tag = M24LR04KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA02K -> {
                    tag = ST25TA02KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA02KB -> {
                    tag = ST25TA02KBTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA02K_P -> {
                    tag = ST25TA02KPTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA02KB_P -> {
                    tag = ST25TA02KBPTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA02K_D -> {
                    tag = ST25TA02KDTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA02KB_D -> {
                    tag = ST25TA02KBDTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA16K -> {
                    tag = ST25TA16KTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA512_K, TagHelper.ProductID.PRODUCT_ST_ST25TA512 -> {
                    tag = ST25TA512Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA512B -> {
                    tag = ST25TA512BTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_ST_ST25TA64K -> {
                    tag = ST25TA64KTag(this, uid)
                }

                // The generic branches here and below cover tags identified only by protocol or
                // type, not by a specific ST product. Examples are plain Type 4, Type 4B, ISO
                // 14443-B, Type 5 and Type 2 tags.
                TagHelper.ProductID.PRODUCT_GENERIC_TYPE4, TagHelper.ProductID.PRODUCT_GENERIC_TYPE4A -> {
                    tag = Type4Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_GENERIC_TYPE4B -> {
                    tag = Type4bTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_GENERIC_ISO14443B -> {
                    tag = Iso14443bTag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_GENERIC_TYPE5_AND_ISO15693 -> {
                    tag = STType5Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_GENERIC_TYPE5 -> {
                    tag = Type5Tag(this, uid)
                }

                TagHelper.ProductID.PRODUCT_GENERIC_TYPE2 -> {
                    tag = Type2Tag(this, uid)
                }

                // The ST25TN01K and ST25TN512 product IDs both use the same ST25TNTag class.
                TagHelper.ProductID.PRODUCT_ST_ST25TN01K, TagHelper.ProductID.PRODUCT_ST_ST25TN512 -> {
                    tag = ST25TNTag(this, uid)
                }

                else -> {
                    // Any product ID not matched above, including PRODUCT_UNKNOWN, produces null.
                    tag = null
                }
            }
        } catch (e: STException) {
            // Construction errors are logged and swallowed, so the caller sees null instead of an
            // exception.
            Timber.e(e)
        }
        // This uses a separate try, so a failure while reading the manufacturer or setting the
        // name keeps the tag that was already built.
        try {
            // manufacturerName is read inside the try because its getter may throw STException.
            // Only an exact match on this string renames the tag.
            if (tag != null && tag.manufacturerName == "STMicroelectronics") {
                // The tag's name becomes the product ID's toString() value, which is the
                // identified product and not the SDK class's default name.
                tag.name = productID.toString()
            }
        } catch (e: STException) {
            Timber.e(e)
        }

        // Returns the built tag, or null, as the result of the run block and therefore of
        // withContext.
        return@tag tag
    }
}
