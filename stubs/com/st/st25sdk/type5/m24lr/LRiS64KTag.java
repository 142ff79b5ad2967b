// Stand-in for the ST25 SDK's LRiS64KTag, written for this project.
package com.st.st25sdk.type5.m24lr;

public class LRiS64KTag extends com.st.st25sdk.type5.STType5Tag {
    public LRiS64KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
