// Stand-in for the ST25 SDK's M24SR64KTag, written for this project.
package com.st.st25sdk.type4a.m24srtahighdensity;

public class M24SR64KTag extends com.st.st25sdk.type4a.Type4Tag {
    public M24SR64KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
