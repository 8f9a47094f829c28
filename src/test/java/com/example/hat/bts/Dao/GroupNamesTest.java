/*
 * Stores six devices through CompareConfireNumberDAO.addOrUpdate and checks the big-group and
 * device-group name lists it derives. The list of names is distinct and sorted, and empty names
 * are left out.
 */
package com.example.hat.bts.Dao;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group names that the stored devices give. */
@RunWith(RobolectricTestRunner.class)
public class GroupNamesTest {

    @Test
    public void groupNamesAreDistinctSortedAndNonEmpty() {
        CompareConfireNumberDAO dao = new CompareConfireNumberDAO(RuntimeEnvironment.getApplication());
        // B1 appears twice, device 5 has an empty big group and device 6 has an empty device
        // group.
        String[][] devices = {{"1", "B", "B2"}, {"2", "A", "A2"}, {"3", "B", "B1"}, {"4", "B", "B1"},
                {"5", "", "X"}, {"6", "B", ""}};
        for (String[] device : devices) {
            GroupBean g = new GroupBean();
            g.setMid(device[0]);
            g.setBig_group(device[1]);
            g.setDevice_group(device[2]);
            dao.addOrUpdate("", "", g);
        }
        // A and B once each; the empty big group of device 5 is left out.
        assertEquals(Arrays.asList("A", "B"), dao.getBigGroup());
        // B's device groups, with B1 listed once and device 6's empty name left out.
        assertEquals(Arrays.asList("B1", "B2"), dao.getDeviceGroup("B"));
    }
}
