// Stand-in for the ST25 SDK's Type2Tag, written for this project.
package com.st.st25sdk.type2;

public class Type2Tag extends com.st.st25sdk.NFCTag {
    public Type2Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
