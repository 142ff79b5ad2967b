// Stand-in for the ST25 SDK's Iso14443bTag, written for this project.
package com.st.st25sdk.iso14443b;

public class Iso14443bTag extends com.st.st25sdk.NFCTag {
    public Iso14443bTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
