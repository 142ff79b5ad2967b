// Stand-in for the ST25 SDK's LRi512Tag, written for this project.
package com.st.st25sdk.type5.lri;

public class LRi512Tag extends com.st.st25sdk.type5.STType5Tag {
    public LRi512Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
