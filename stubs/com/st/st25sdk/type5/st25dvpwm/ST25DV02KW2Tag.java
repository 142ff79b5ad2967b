// Stand-in for the ST25 SDK's ST25DV02KW2Tag, written for this project.
package com.st.st25sdk.type5.st25dvpwm;

public class ST25DV02KW2Tag extends com.st.st25sdk.type5.STType5Tag {
    public ST25DV02KW2Tag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
