/*
 * Checks MDEnCodeAndDeCode's coding round trip, its refused lengths and its CRC16. It also unpacks
 * frames built by MDDownDataPro with decodeFrame to check their payload bytes, and checks the
 * exact upload text of MDUpDataPro. Plain JUnit is enough here, with no Android runtime.
 */
package com.example.hat.bts.MRDData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The radio frames, their coding and the upload text. */
public class FramesTest {

    private static List<Byte> list(byte... bytes) {
        List<Byte> out = new ArrayList<Byte>();
        for (byte b : bytes) {
            out.add(b);
        }
        return out;
    }

    private static byte[] array(List<Byte> list) {
        byte[] out = new byte[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /**
     * Adds signed bytes and keeps the low eight bits; 0x80 and 0x90 give -128 + -112 = -240, and
     * -240 & 0xff is 0x10.
     */
    private static int sum(byte[] bytes, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += bytes[i];
        }
        return sum & 0xff;
    }

    /**
     * Checks the outer frame (header 0x26, the coded length high byte first, the outer sum last)
     * and returns the decoded payload after checking its inner sum.
     */
    static byte[] decodeFrame(byte[] frame) {
        assertEquals(0x26, frame[0]);
        // The coded length excludes the header, both length bytes and the outer sum; a 24-byte
        // frame must carry 20.
        assertEquals(frame.length - 4, (frame[1] & 0xff) << 8 | frame[2] & 0xff);
        assertEquals(sum(frame, 0, frame.length - 1), frame[frame.length - 1] & 0xff);
        List<Byte> coded = new ArrayList<Byte>();
        for (int i = 3; i < frame.length - 1; i++) {
            coded.add(frame[i]);
        }
        // The decoded payload ends with its own sum over the bytes before it.
        byte[] payload = array(new MDEnCodeAndDeCode().DeCode(coded, coded.size()));
        assertEquals(sum(payload, 0, payload.length - 1), payload[payload.length - 1] & 0xff);
        return payload;
    }

    @Test
    public void codingRoundTripsRefusesBadLengthsAndChecksWithCrc16() {
        MDEnCodeAndDeCode coding = new MDEnCodeAndDeCode();
        // Each length must code to exactly one byte more and decode back unchanged.
        for (int len : new int[]{1, 9, 20}) {
            byte[] plain = new byte[len];
            for (int i = 0; i < len; i++) {
                plain[i] = (byte) (i * 37 + 0xA5);
            }
            // the start position and the key are random: try many of them
            for (int run = 0; run < 200; run++) {
                List<Byte> coded = MDEnCodeAndDeCode.EnCode(list(plain), len);
                assertEquals(len + 1, coded.size());
                assertArrayEquals(plain, array(coding.DeCode(coded, coded.size())));
            }
        }
        // Zero bytes and 601 bytes are both refused with null, and so is a single byte given to
        // DeCode.
        assertNull(MDEnCodeAndDeCode.EnCode(list(), 0));
        assertNull(MDEnCodeAndDeCode.EnCode(list(new byte[601]), 601));
        assertNull(coding.DeCode(list((byte) 1), 1));
        // The checksum of the ASCII check string "123456789" must be 0x31C3.
        assertEquals(0x31C3, coding.CRC16(list("123456789".getBytes()), 9));
    }

    @Test
    public void openValveFrameCarriesPidMeterTypeAndCommand() {
        // The PID 0x12345678 must appear in payload bytes 7 to 10, high byte first.
        byte[] payload = decodeFrame(new MDDownDataPro().PDA_OpenValve(0x12345678L, (byte) 2));
        assertArrayEquals(new byte[]{0x27, 0x10, 0, 0, 0, 0, 12, 0x12, 0x34, 0x56, 0x78, (byte) 0x80, 0, 0x01,
                0, 0, 0, 0, 0, payload[19]}, payload);
    }

    @Test
    public void powerOnScalesTheReadingByPnAndKeepsTheCommandBitsChosen() {
        // The fourth argument is the scale: 12.5 with scale 3 becomes 12500 (0x30D4), and the
        // scale also shows in byte 18 as 0x80 | 3 << 2.
        byte[] pn3 = decodeFrame(new MDDownDataPro().PDA_Set_MDData_PowerOn(1001, 12.5, (byte) 3, (byte) 3, (byte) 1, (byte) 1));
        assertEquals(0x43, pn3[11]);
        assertArrayEquals(new byte[]{0, 0, 0x30, (byte) 0xD4}, new byte[]{pn3[14], pn3[15], pn3[16], pn3[17]});
        assertEquals((byte) (0x80 | 3 << 2), pn3[18]);
        // With scale 0, 1234.9 is cut to 1234 (0x04D2), not rounded to 1235.
        byte[] pn0 = decodeFrame(new MDDownDataPro().PDA_Set_MDData_PowerOn(1001, 1234.9, (byte) 3, (byte) 0, (byte) 1, (byte) 0));
        assertArrayEquals(new byte[]{0, 0, 0x04, (byte) 0xD2}, new byte[]{pn0[14], pn0[15], pn0[16], pn0[17]});
        assertEquals(0x01, pn0[13]);
    }

    @Test
    public void uploadTextQuotesEveryFieldInOrderAndWritesUnsetStringsEmpty() {
        // Group, second group, success flag and control ID come out as "" before they are set, not
        // as "null".
        MDUpDataPro md = new MDUpDataPro(5, "1001", 1, "Li", "Road 1", "555");
        assertTrue(md.setProtoString().contains("\"m_meter_group\":\"\",\"m_meter_second_group\":\"\","
                + "\"successFlag\":\"\",\"controlID\":\"\","));
        md.setM_meter_group("A");
        md.setM_meter_second_group("A1");
        md.setSuccessFlag("1");
        md.setControlID("c1");
        md.setM_Meter_MDRSSI((byte) -60);
        md.setM_Meter_Reading(12.5);
        // All 26 keys in a fixed order, each value quoted: the unset read time reads "1000-01-01
        // 00:00:00", voltage 0 reads "0.0" and the RSSI byte -60 stays signed.
        assertEquals("{\"m_Meter_PID\":\"5\",\"m_Meter_ReadTime\":\"1000-01-01 00:00:00\",\"m_Meter_ID\":\"1001\","
                + "\"m_Meter_Type\":\"1\",\"m_Meter_PN\":\"0\",\"m_Meter_MDRSSI\":\"-60\",\"m_Meter_RPR\":\"0\","
                + "\"m_Meter_DER\":\"0\",\"m_Meter_Voltage\":\"0.0\",\"m_Meter_Reading\":\"12.5\","
                + "\"m_Meter_valveFault\":\"0\",\"m_Meter_MeasureFail\":\"0\",\"m_Meter_powerFail\":\"0\","
                + "\"m_Meter_DataDirection\":\"0\",\"m_Meter_MeasurementMode\":\"0\",\"m_Meter_bAttack\":\"0\","
                + "\"m_Meter_ValveState\":\"0\",\"m_meter_group\":\"A\",\"m_meter_second_group\":\"A1\","
                + "\"successFlag\":\"1\",\"controlID\":\"c1\",\"m_RHU_Battery\":\"0\",\"m_Meter_RPDID\":\"0\","
                + "\"m_Meter_UserName\":\"Li\",\"m_Meter_UserAddr\":\"Road 1\",\"m_Meter_UserPhone\":\"555\"}",
                md.setProtoString());
    }
}
