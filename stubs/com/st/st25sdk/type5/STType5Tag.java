// Stand-in for the ST25 SDK's STType5Tag, written for this project.
package com.st.st25sdk.type5;

public class STType5Tag extends Type5Tag {
    public STType5Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) {
        super(reader, uid);
        mManufacturerName = "STMicroelectronics";
    }
}
