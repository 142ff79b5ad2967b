// Stand-in for the ST25 SDK's ST25DVCTag, written for this project.
package com.st.st25sdk.type5.st25dv;

public class ST25DVCTag extends com.st.st25sdk.type5.STType5Tag {
    public ST25DVCTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
