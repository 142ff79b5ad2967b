// Stand-in for the ST25 SDK's ST25TNTag, written for this project.
package com.st.st25sdk.type2.st25tn;

public class ST25TNTag extends com.st.st25sdk.type2.Type2Tag {
    public ST25TNTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
