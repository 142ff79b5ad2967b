// Stand-in for the ST25 SDK's ST25TA02KTag, written for this project.
package com.st.st25sdk.type4a.st25ta;

public class ST25TA02KTag extends com.st.st25sdk.type4a.Type4Tag {
    public ST25TA02KTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
