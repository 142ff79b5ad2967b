// Stand-in for the ST25 SDK's ST25TVTag, written for this project.
package com.st.st25sdk.type5.st25tv;

public class ST25TVTag extends com.st.st25sdk.type5.STType5Tag {
    public ST25TVTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
