// Stand-in for the ST25 SDK's M24LR64KTag, written for this project.
package com.st.st25sdk.type5.m24lr;

public class M24LR64KTag extends com.st.st25sdk.type5.STType5Tag {
    public M24LR64KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
