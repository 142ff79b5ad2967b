// Stand-in for the ST25 SDK's LRi2KTag, written for this project.
package com.st.st25sdk.type5.lri;

public class LRi2KTag extends com.st.st25sdk.type5.STType5Tag {
    public LRi2KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
