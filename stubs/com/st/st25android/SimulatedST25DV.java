// Simulated ST25DV64K tag, written for this project (not part of the ST25 SDK): 8 KiB of user memory and
// passwords 0..3 (8 bytes each, all zero by default), handed to the app as an android.nfc.Tag. While
// powered (the default), bytes written at 0x1000 or above are cleared after the write, as the device
// clears a command it has taken.
package com.st.st25android;

import android.nfc.Tag;
import android.os.Bundle;
import com.st.st25sdk.Helper;
import com.st.st25sdk.RFReaderInterface;
import com.st.st25sdk.STException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimulatedST25DV {
    public static final int MEMORY_SIZE = 0x2000;
    public static final int COMMAND_AREA = 0x1000;
    /** android.nfc.tech.TagTechnology values for toTag. */
    public static final int NFC_A = 1, NFC_V = 5;
    /** An ST25DV64K UID (E0 02 26 ...) in the byte order Android reports it. */
    public static final byte[] DEFAULT_ID = {1, 2, 3, 4, 5, 0x26, 0x02, (byte) 0xE0};

    private static final Map<String, SimulatedST25DV> DEVICES = new ConcurrentHashMap<>();

    private final byte[] memory = new byte[MEMORY_SIZE];
    private final byte[][] passwords = new byte[4][8];
    private volatile boolean powered = true;

    /** A device whose memory starts with the bytes of hex text (whitespace ignored), zero-padded to 8 KiB. */
    public static SimulatedST25DV fromHex(String hex) {
        SimulatedST25DV device = new SimulatedST25DV();
        byte[] image = Helper.convertHexStringToByteArray(hex.replaceAll("\\s", ""));
        System.arraycopy(image, 0, device.memory, 0, image.length);
        return device;
    }

    public SimulatedST25DV setPassword(int number, byte[] password) {
        passwords[number] = password.clone();
        return this;
    }

    public SimulatedST25DV setPowered(boolean powered) {
        this.powered = powered;
        return this;
    }

    /** Registers this device under id and returns the android.nfc.Tag (mock tag) with that id and those technologies. */
    public Tag toTag(byte[] id, int... techs) {
        DEVICES.put(Arrays.toString(id), this);
        Bundle[] extras = new Bundle[techs.length];
        Arrays.setAll(extras, i -> new Bundle());
        try {
            return (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                    .invoke(null, id, techs, extras, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An NfcV tag with DEFAULT_ID. */
    public Tag toTag() {
        return toTag(DEFAULT_ID, NFC_V);
    }

    static SimulatedST25DV find(byte[] id) {
        return DEVICES.get(Arrays.toString(id));
    }

    /** The device behind a reader, or null if there is none. */
    public static SimulatedST25DV of(RFReaderInterface reader) {
        return reader instanceof AndroidReaderInterface ? ((AndroidReaderInterface) reader).mDevice : null;
    }

    public synchronized byte[] read(int address, int size) throws STException {
        checkRange(address, size);
        return Arrays.copyOfRange(memory, address, address + size);
    }

    public synchronized void write(int address, byte[] data) throws STException {
        checkRange(address, data.length);
        System.arraycopy(data, 0, memory, address, data.length);
        if (powered) {
            for (int i = Math.max(address, COMMAND_AREA); i < address + data.length; i++) memory[i] = 0;
        }
    }

    public synchronized void presentPassword(int number, byte[] password) throws STException {
        if (number < 0 || number >= passwords.length || !Arrays.equals(passwords[number], password)) {
            throw new STException("Wrong password " + number);
        }
    }

    private static void checkRange(int address, int size) throws STException {
        if (address < 0 || size < 0 || address + size > MEMORY_SIZE) {
            throw new STException("Address range " + address + "+" + size + " outside the user memory");
        }
    }
}
