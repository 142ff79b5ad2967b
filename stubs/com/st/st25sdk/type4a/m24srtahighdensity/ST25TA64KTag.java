// Stand-in for the ST25 SDK's ST25TA64KTag, written for this project.
package com.st.st25sdk.type4a.m24srtahighdensity;

public class ST25TA64KTag extends com.st.st25sdk.type4a.Type4Tag {
    public ST25TA64KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
