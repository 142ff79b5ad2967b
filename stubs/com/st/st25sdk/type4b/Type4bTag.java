// Stand-in for the ST25 SDK's Type4bTag, written for this project.
package com.st.st25sdk.type4b;

public class Type4bTag extends com.st.st25sdk.NFCTag {
    public Type4bTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
