// Stand-in for the ST25 SDK's Type5Tag, written for this project.
package com.st.st25sdk.type5;

public class Type5Tag extends com.st.st25sdk.NFCTag {
    public Type5Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
