// Stand-in for the ST25 SDK's NFCTag, written for this project: only what the app calls.
package com.st.st25sdk;

public class NFCTag {
    public enum NfcTagTypes { NFC_TAG_TYPE_2, NFC_TAG_TYPE_4A, NFC_TAG_TYPE_4B, NFC_TAG_TYPE_V }

    private String mName = getClass().getSimpleName();
    protected String mManufacturerName = "Unknown";

    public NFCTag(RFReaderInterface reader, byte[] uid) {
    }

    public String getName() { return mName; }

    public void setName(String name) { mName = name; }

    public String getManufacturerName() throws STException { return mManufacturerName; }
}
