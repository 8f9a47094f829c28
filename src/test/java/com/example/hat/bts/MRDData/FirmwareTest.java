/*
 * Loads the firmware image from the app's assets, checks the static status that MRDFirmwareStatus
 * keeps, and builds upgrade frames that are unpacked with FramesTest.decodeFrame. Payload bytes,
 * including the data packet's CRC16, are compared byte by byte.
 */
package com.example.hat.bts.MRDData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The firmware image in the app's assets and the upgrade frames. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {

    private final MDEnCodeAndDeCode coding = new MDEnCodeAndDeCode();

    @Before
    public void init() {
        // MRDFirmwareStatus is static and shared across tests, so it is reset before each test.
        MRDFirmwareStatus.MRDFirmwareStatusInit();
    }

    @Test
    public void loaderReadsTheImageFromTheAssets() {
        // The loader returns 1 for the bundled image and fills in version, packet size and count,
        // and the data packet.
        assertEquals(1, coding.GetMR_FrimwareStatusForRFK(RuntimeEnvironment.getApplication()));
        assertEquals(7, MRDFirmwareStatus.getiVer());
        assertEquals(1024, MRDFirmwareStatus.getPacketSize());
        assertEquals(2, MRDFirmwareStatus.getPacketTotal());
        assertEquals(1024, MRDFirmwareStatus.getDataPacket().size());
    }

    @Test
    public void packetFrameCarriesTheRequestedHalfOfTheImage() {
        // Fills the packet with a known pattern, so each payload byte can be checked against its
        // index.
        for (int i = 0; i < 1024; i++) {
            MRDFirmwareStatus.getDataPacket().add((byte) (i * 13 + 7));
        }
        MRDFirmwareStatus.setpID(0x2710);
        // Packet 1 is the second 512-byte half, bytes 512 to 1023 of the packet.
        byte[] payload = FramesTest.decodeFrame(coding.SendFirmwareData_OneMR(1));

        // The expected CRC16 covers the bytes 3 and 1 followed by the 512 data bytes.
        List<Byte> data = new ArrayList<Byte>();
        data.add((byte) 3);
        data.add((byte) 1);
        data.addAll(MRDFirmwareStatus.getDataPacket().subList(512, 1024));
        int crc = coding.CRC16(data, data.size());
        // 9 leading bytes, 512 data bytes, then CRC high byte, CRC low byte and the inner sum.
        assertEquals(9 + 512 + 3, payload.length);
        assertArrayEquals(new byte[]{0x27, 0x10, 0, 0, 1, 2, 4, 3, 1}, Arrays.copyOf(payload, 9));
        for (int i = 0; i < 512; i++) {
            assertEquals((byte) ((512 + i) * 13 + 7), payload[9 + i]);
        }
        assertEquals((byte) (crc >> 8), payload[521]);
        assertEquals((byte) crc, payload[522]);
    }

    @Test
    public void upgradeCommandsDecodeToTheirPayloads() {
        byte[] start = FramesTest.decodeFrame(coding.StartUpgrade_OneRHU_MD(0x2710));
        // The last byte is taken from the frame itself, because decodeFrame has already checked
        // that sum.
        assertArrayEquals(new byte[]{0x27, 0x10, 0, 0, 1, 0, 1, 1, start[8]}, start);
        byte[] info = FramesTest.decodeFrame(coding.SendFirmwareInfo_OneMR(0x2710, 0x01020304));
        // The 32-bit info value appears high byte first, as 1, 2, 3, 4.
        assertArrayEquals(new byte[]{0x27, 0x10, 0, 0, 1, 0, 5, 2, 1, 2, 3, 4, info[12]}, info);
        byte[] ver = FramesTest.decodeFrame(coding.ReadVer_OneRHU(0x2710));
        assertArrayEquals(new byte[]{0x27, 0x10, 0, 0, 0, 0, 0x0C, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0, ver[19]}, ver);
    }
}
