/*
 * Checks BaseUtil's label lookups, which give a code for each known label and 0 for an unknown or
 * null label, and that its main method prints one fixed line to standard output.
 */
package com.example.hat.bts.Util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The label codes of the meter sheets. */
public class BaseUtilTest {

    @Test
    public void labelsMapToCodesAndUnknownOrNullLabelsToZero() {
        assertEquals(1, BaseUtil.meterType("燃气表"));
        assertEquals(2, BaseUtil.meterType("热表"));
        assertEquals(0, BaseUtil.meterType("电表"));
        assertEquals(1, BaseUtil.valveState("关"));
        assertEquals(0, BaseUtil.valveState(null));
        assertEquals(1, BaseUtil.valveFault("故障"));
        assertEquals(1, BaseUtil.attack("有磁攻击"));
        assertEquals(4, BaseUtil.pn("1000L/P"));
        assertEquals(0, BaseUtil.pn("5L/P"));
        assertEquals(0, BaseUtil.pn(null));
        assertEquals(1, BaseUtil.measureMode("单干"));
        assertEquals(1, BaseUtil.measureFail("故障"));
        assertEquals(1, BaseUtil.powerFail("掉电"));
        assertEquals(0, BaseUtil.powerFail(null));
    }

    @Test
    public void mainPrintsTheSignedSum() throws Exception {
        // System.out is swapped for a UTF-8 buffer so the Chinese text can be compared exactly;
        // the finally block restores the real stream even if main throws, so later output is not
        // lost.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            BaseUtil.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // trim drops the line separator that println adds, so the check does not depend on the
        // platform's line ending.
        assertEquals("有符号： 3823", out.toString("UTF-8").trim());
    }
}
