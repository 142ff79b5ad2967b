// Stand-in for the ST25 SDK's ST25TA512Tag, written for this project.
package com.st.st25sdk.type4a.st25ta;

public class ST25TA512Tag extends com.st.st25sdk.type4a.Type4Tag {
    public ST25TA512Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
