// Stand-in for the ST25 SDK's ST25TVCTag, written for this project.
package com.st.st25sdk.type5.st25tvc;

public class ST25TVCTag extends com.st.st25sdk.type5.STType5Tag {
    public ST25TVCTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
