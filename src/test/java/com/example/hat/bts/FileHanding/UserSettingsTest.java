/*
 * Round-trips MRDAPPUser through MDDataSaveXML and MRDUserSaxService, and checks the defaults the
 * parser fills in for missing elements. It also stores readings in the app's private files and
 * parses them back with MRDDataSaxService.
 */
package com.example.hat.bts.FileHanding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.MRDData.MRDAPPUser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User settings as XML, and readings kept in the app's own files. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    private static MRDAPPUser read(String xml) {
        return MRDUserSaxService.ReadXML(new ByteArrayInputStream(xml.getBytes()));
    }

    @Test
    public void userSettingsRoundTripAndMissingElementsGetDefaults() {
        // The '&' in the password must be escaped when written and restored when read.
        MRDAPPUser user = new MRDAPPUser("Li", "se&cret", "127.0.0.1", "9090", "1", "1");
        MRDAPPUser back = read(new MDDataSaveXML().writeUserToString(user));
        assertEquals(user.getChangeTime(), back.getChangeTime());
        assertEquals("Li", back.getUserName());
        assertEquals("se&cret", back.getPassWord());
        assertEquals("127.0.0.1", back.getIPAddr());
        assertEquals("9090", back.getInternetPort());
        assertEquals("1", back.getNetworkEnable());
        assertEquals("1", back.getB11BEnable());

        // Only UserName is given; every other field must take the default asserted below.
        MRDAPPUser partial = read("<MRDAPPUser><UserName>Wang</UserName></MRDAPPUser>");
        assertEquals("Wang", partial.getUserName());
        assertEquals("1000-01-01 00:00:00", partial.getChangeTime());
        assertEquals("YOUR_PASSWORD", partial.getPassWord());
        assertEquals("7070", partial.getInternetPort());
        assertEquals("0", partial.getNetworkEnable());
        assertEquals("0", partial.getB11BEnable());
    }

    @Test
    public void readingsStoredInTheAppsFilesReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty user name is written and must come back as "", not null.
        MDUpDataPro md = new MDUpDataPro(3, "1003", 0, "", "Road 1", "555");
        md.setM_Meter_Voltage(3.6);
        MDDataSaveXML save = new MDDataSaveXML();
        // writeToPrivateXml returns true on success and writes where openFileInput reads.
        assertTrue(save.writeToPrivateXml(context, save.writeMDUpDataProToString(new ArrayList<MDUpDataPro>(Arrays.asList(md))), "readings.xml"));

        ArrayList<MDUpDataPro> back = MRDDataSaxService.ReadXML(context.openFileInput("readings.xml"));
        assertEquals(1, back.size());
        assertEquals("1003", back.get(0).getM_Meter_ID());
        assertEquals(3, back.get(0).getM_Meter_PID());
        assertEquals(3.6, back.get(0).getM_Meter_Voltage(), 0);
        assertEquals("", back.get(0).getM_Meter_UserName());
        assertEquals("Road 1", back.get(0).getM_Meter_UserAddr());
    }
}
