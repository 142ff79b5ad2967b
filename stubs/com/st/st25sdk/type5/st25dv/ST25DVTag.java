// Stand-in for the ST25 SDK's ST25DVTag, written for this project: reads, writes and passwords go to
// the simulated device behind the reader (com.st.st25android.SimulatedST25DV).
package com.st.st25sdk.type5.st25dv;

import com.st.st25android.SimulatedST25DV;
import com.st.st25sdk.RFReaderInterface;
import com.st.st25sdk.STException;
import com.st.st25sdk.type5.STType5Tag;

public class ST25DVTag extends STType5Tag {
    private final SimulatedST25DV mDevice;

    public ST25DVTag(RFReaderInterface reader, byte[] uid) {
        super(reader, uid);
        mDevice = SimulatedST25DV.of(reader);
    }

    public byte[] readBytes(int byteAddress, int sizeInBytes) throws STException {
        return mDevice.read(byteAddress, sizeInBytes);
    }

    public void writeBytes(int byteAddress, byte[] data) throws STException {
        mDevice.write(byteAddress, data);
    }

    public void presentPassword(int passwordNumber, byte[] password) throws STException {
        mDevice.presentPassword(passwordNumber, password);
    }
}
