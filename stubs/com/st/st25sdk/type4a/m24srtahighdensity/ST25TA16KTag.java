// Stand-in for the ST25 SDK's ST25TA16KTag, written for this project.
package com.st.st25sdk.type4a.m24srtahighdensity;

public class ST25TA16KTag extends com.st.st25sdk.type4a.Type4Tag {
    public ST25TA16KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
