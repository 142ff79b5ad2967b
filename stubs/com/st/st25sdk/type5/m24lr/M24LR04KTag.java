// Stand-in for the ST25 SDK's M24LR04KTag, written for this project.
package com.st.st25sdk.type5.m24lr;

public class M24LR04KTag extends com.st.st25sdk.type5.STType5Tag {
    public M24LR04KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
