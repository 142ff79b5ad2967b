// Stand-in for the ST25 SDK's ST25TV04KPTag, written for this project.
package com.st.st25sdk.type5.st25dv;

public class ST25TV04KPTag extends com.st.st25sdk.type5.STType5Tag {
    public ST25TV04KPTag(com.st.st25sdk.RFReaderInterface reader, byte[] uid) { super(reader, uid); }
}
