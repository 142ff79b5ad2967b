// Stand-in for the ST25 SDK's RFReaderInterface, written for this project: the reader a tag talks through.
package com.st.st25sdk;

public interface RFReaderInterface {
}
