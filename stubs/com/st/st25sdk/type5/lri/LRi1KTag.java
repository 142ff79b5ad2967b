// Stand-in for the ST25 SDK's LRi1KTag, written for this project.
package com.st.st25sdk.type5.lri;

public class LRi1KTag extends com.st.st25sdk.type5.STType5Tag {
    public LRi1KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
