// Stand-in for the ST25 SDK's AndroidReaderInterface, written for this project: the reader for an
// android.nfc.Tag, typed from its tech list, with the simulated device registered under its id.
package com.st.st25android;

import android.nfc.Tag;
import com.st.st25sdk.NFCTag.NfcTagTypes;
import com.st.st25sdk.RFReaderInterface;
import java.util.Arrays;
import java.util.List;

public class AndroidReaderInterface implements RFReaderInterface {
    public NfcTagTypes mTagType;
    final SimulatedST25DV mDevice;

    private AndroidReaderInterface(NfcTagTypes tagType, SimulatedST25DV device) {
        mTagType = tagType;
        mDevice = device;
    }

    /** Returns null for a tag of no technology that the SDK reads. */
    public static AndroidReaderInterface newInstance(Tag tag) {
        List<String> techs = Arrays.asList(tag.getTechList());
        String tech = "android.nfc.tech.";
        NfcTagTypes type = techs.contains(tech + "NfcV") ? NfcTagTypes.NFC_TAG_TYPE_V
                : techs.contains(tech + "IsoDep") ? (techs.contains(tech + "NfcB") ? NfcTagTypes.NFC_TAG_TYPE_4B : NfcTagTypes.NFC_TAG_TYPE_4A)
                : techs.contains(tech + "NfcA") ? NfcTagTypes.NFC_TAG_TYPE_2 : null;
        return type == null ? null : new AndroidReaderInterface(type, SimulatedST25DV.find(tag.getId()));
    }
}
