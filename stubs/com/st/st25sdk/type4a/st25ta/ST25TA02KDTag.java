// Stand-in for the ST25 SDK's ST25TA02KDTag, written for this project.
package com.st.st25sdk.type4a.st25ta;

public class ST25TA02KDTag extends com.st.st25sdk.type4a.Type4Tag {
    public ST25TA02KDTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
