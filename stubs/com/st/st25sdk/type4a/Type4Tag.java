// Stand-in for the ST25 SDK's Type4Tag, written for this project.
package com.st.st25sdk.type4a;

public class Type4Tag extends com.st.st25sdk.NFCTag {
    public Type4Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
