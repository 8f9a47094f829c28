/*
 * Drives MRDMainActivity through Start's launch, login, pick, press and layout helpers under
 * Robolectric, feeding it XML and xls files built in a temporary folder. Each test follows one
 * user job from start to finish: login, readings import, group read, unbinding and export. Results
 * are checked in list rows, toasts, the tb_group table read through DBOpenHelper, and sheets read
 * back with the activity's own readExcel. Group sheets and exports land in the MRD folder of the
 * emulated external storage.
 */
package com.example.hat.bts.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hat.bts.Common.GroupAdapter;
import com.example.hat.bts.Dao.GroupBean;
import com.example.hat.bts.FileHanding.MDDataSaveXML;
import com.example.hat.bts.FileHanding.MRDDataSaxService;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.R;
import com.example.hat.bts.Start;
import com.example.hat.bts.Util.DBOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs through MRDMainActivity, driven as Start drives it, on files written here. */
@RunWith(RobolectricTestRunner.class)
public class MRDMainActivityTest {

    /**
     * Gives each test new files and deletes them after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MRDMainActivity activity;

    @Before
    public void launch() {
        // A new activity for each test, so list contents and toasts from one test do not reach the
        // next.
        activity = Start.launch();
    }

    /** A readings document with one meter per ID, each read at 08:00 with reading 12.5. */
    private File readingsXml(String... ids) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><MDReadingDatas>");
        for (int i = 0; i < ids.length; i++) {
            xml.append("<MDReadingData Meter_PID=\"").append(i + 1).append("\" Meter_ID=\"").append(ids[i])
                    .append("\" Meter_ReadTime=\"2026-12-01 08:00:00\"><Meter_Type>1</Meter_Type>")
                    .append("<Meter_Reading>12.5</Meter_Reading><Meter_Voltage>3.6</Meter_Voltage>")
                    .append("<Meter_UserName>Li</Meter_UserName><Meter_UserPhone>555</Meter_UserPhone>")
                    .append("<Meter_UserAddr>Road 1</Meter_UserAddr></MDReadingData>");
        }
        File file = tmp.newFile("readings" + ids.length + ".xml");
        try (FileWriter out = new FileWriter(file)) {
            out.write(xml.append("</MDReadingDatas>").toString());
        }
        return file;
    }

    /** A one-sheet workbook: a header row as wide as the given width, then the rows. */
    private File sheet(String name, int width, String[]... rows) throws Exception {
        File file = tmp.newFile(name);
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet ws = book.createSheet("sheet1", 0);
        for (int c = 0; c < width; c++) {
            ws.addCell(new Label(c, 0, "h" + c));
        }
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                ws.addCell(new Label(c, r + 1, rows[r][c]));
            }
        }
        // jxl writes the cells to the file on write; close then releases the workbook.
        book.write();
        book.close();
        return file;
    }

    /**
     * A nine-column sheet that lists 1002 before 1001 in the mid column; after import the group
     * test finds 1001 first.
     */
    private File groupSheet() throws Exception {
        return sheet("groups.xls", 9, new String[]{"A", "A1", "1002", "c2", "Road 2"},
                new String[]{"A", "A1", "1001", "c1", "Road 1"});
    }

    /**
     * Read back from the ListView, so the test sees the adapter the activity actually bound.
     */
    private GroupAdapter groups() {
        return (GroupAdapter) ((ListView) activity.findViewById(R.id.groups_list)).getAdapter();
    }

    private File groupExcel() {
        // The same location the activity writes to, external storage plus MRD/group.xls.
        return new File(Environment.getExternalStorageDirectory(), "MRD/" + MRDMainActivity.GROUP_EXCEL);
    }

    /**
     * Returns reading, readingTime and success for one mid; callers close the cursor with
     * try-with-resources.
     */
    private Cursor group(String mid) {
        return new DBOpenHelper(activity).getReadableDatabase().rawQuery(
                "select reading, readingTime, success from tb_group where mid = ?", new String[]{mid});
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordsAndAcceptsTheStoredOne() {
        View workArea = activity.findViewById(R.id.work_area);
        // The toast record is reset before each attempt, so the check sees that attempt's toast
        // and not an earlier one.
        for (String wrong : new String[]{"", "4321"}) {
            ShadowToast.reset();
            Start.login(activity, wrong);
            assertFalse(workArea.isShown());
            assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        }
        // The password that the seeded configuration row accepts.
        Start.login(activity, "1234");
        assertTrue(workArea.isShown());
        assertFalse(activity.findViewById(R.id.login_row).isShown());
    }

    @Test
    public void readingsImportFromXmlAndFromASeventeenColumnSheet() throws Exception {
        Start.login(activity, "1234");
        Start.pick(activity, R.id.import_readings, readingsXml("1001"));
        // A 17-wide row in which only PID, ID, the type text in column 9 and the date in column 13
        // are filled.
        String[] row = new String[17];
        Arrays.fill(row, "");
        row[0] = "2";
        row[1] = "2002";
        row[9] = "燃气表";
        row[13] = "2026-12-02";
        Start.pick(activity, R.id.import_readings, sheet("meters.xls", 17, row));

        ListView list = activity.findViewById(R.id.readings_list);
        // Layout must run before getChildAt, or the ListView has created no child rows.
        Start.layout(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("1001", ((TextView) list.getChildAt(0).findViewById(R.id.M_Meter_ID)).getText().toString());
        // The XML reading 12.5 is shown with three decimals.
        assertEquals("12.500", ((TextView) list.getChildAt(0).findViewById(R.id.M_Meter_Reading)).getText().toString());
        assertEquals("2002", ((TextView) list.getChildAt(1).findViewById(R.id.M_Meter_ID)).getText().toString());
        assertEquals(activity.getString(R.string.meter_gas),
                ((TextView) list.getChildAt(1).findViewById(R.id.M_Meter_Type)).getText().toString());
        // Neither successful import shows a toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A reading element with no user elements yields an empty user name, not null.
        assertEquals("", MRDDataSaxService.ReadXML(new ByteArrayInputStream(
                "<MDReadingDatas><MDReadingData Meter_PID=\"1\" Meter_ID=\"9\"/></MDReadingDatas>".getBytes())).get(0).getM_Meter_UserName());

        // With a 16-column sheet the import fails: the failure toast shows and the list keeps its
        // two rows.
        Start.pick(activity, R.id.import_readings, sheet("narrow.xls", 16, new String[]{"3", "3003"}));
        assertEquals(activity.getString(R.string.import_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void groupReadUpdatesTheRowStoresItAndWritesTheGroupSheet() throws Exception {
        Start.login(activity, "1234");
        Start.pick(activity, R.id.import_groups, groupSheet());
        assertEquals("1001", groups().getDatas().get(0).getMid());
        Start.pick(activity, R.id.import_readings, readingsXml("1001"));
        Start.press(activity, R.id.group_read);

        // Both imported groups stay listed, although only 1001 got a reading.
        assertEquals(2, groups().getCount());
        GroupBean read = groups().getDatas().get(0);
        assertEquals("1001", read.getMid());
        assertEquals("Y", read.getSuccess());
        // The list holds the reading as two-decimal text, while the table below holds it as the
        // number 12.5.
        assertEquals("12.50", read.getReading());
        try (Cursor stored = group("1001")) {
            assertTrue(stored.moveToFirst());
            assertEquals(12.5, stored.getDouble(0), 0);
            assertEquals("2026-12-01 08:00:00", stored.getString(1));
            assertEquals("Y", stored.getString(2));
        }
        // readExcel takes row then column, with row 0 being the header.
        assertEquals("1001", activity.readExcel(groupExcel().getPath(), 1, 2));
        assertEquals("12.50", activity.readExcel(groupExcel().getPath(), 1, 6));
        assertEquals("2026-12-01 08:00:00", activity.readExcel(groupExcel().getPath(), 1, 7));
    }

    @Test
    public void longPressUnbindsTheDeviceFromListTableAndSheet() throws Exception {
        Start.login(activity, "1234");
        Start.pick(activity, R.id.import_groups, groupSheet());
        // Readings for both meters make group read write both groups to the sheet, with 1002 in
        // row 2.
        Start.pick(activity, R.id.import_readings, readingsXml("1001", "1002"));
        Start.press(activity, R.id.group_read);
        assertEquals("1002", activity.readExcel(groupExcel().getPath(), 2, 2));

        ListView list = activity.findViewById(R.id.groups_list);
        Start.layout(activity);
        GroupBean pressed = groups().getDatas().get(0);
        // The listener is called directly for position 0, which is the 1001 group.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);

        assertEquals(1, groups().getCount());
        assertFalse(groups().getDatas().contains(pressed));
        try (Cursor stored = group("1001")) {
            assertFalse(stored.moveToFirst());
        }
        // After the unbinding, 1002 sits in row 1, so the unbound device's row was removed rather
        // than blanked.
        assertEquals("1002", activity.readExcel(groupExcel().getPath(), 1, 2));
    }

    @Test
    public void exportWritesSheetAndXmlAndNeedsTheCard() throws Exception {
        Start.login(activity, "1234");
        Start.pick(activity, R.id.import_readings, readingsXml("1001", "1002"));
        Start.press(activity, R.id.export);

        File dir = new File(Environment.getExternalStorageDirectory(), "MRD");
        File[] xls = dir.listFiles((d, n) -> n.endsWith(".xls"));
        File[] xml = dir.listFiles((d, n) -> n.endsWith(".xml"));
        // One press gives exactly one sheet and one XML file in the folder.
        assertEquals(1, xls.length);
        assertEquals(1, xml.length);
        // The success toast names the export folder.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(dir.getPath()));
        // The 16 header titles expected, in column order.
        int[] header = {R.string.customerID, R.string.meterID, R.string.meterReading, R.string.SetStyle,
                R.string.PowerState, R.string.ValveState, R.string.ValveFault, R.string.bAttack, R.string.MDREISSI,
                R.string.MDTYPE, R.string.Metername, R.string.MeterMChmetho, R.string.timestamp, R.string.UserName,
                R.string.UserAddr, R.string.UserPhone};
        for (int c = 0; c < header.length; c++) {
            assertEquals(activity.getString(header[c]), activity.readExcel(xls[0].getPath(), 0, c));
        }
        // Row 2, column 1 holds the second reading's meter ID.
        assertEquals("1002", activity.readExcel(xls[0].getPath(), 2, 1));
        ArrayList<MDUpDataPro> back = MRDDataSaxService.ReadXML(new FileInputStream(xml[0]));
        assertEquals(2, back.size());
        assertEquals("1001", back.get(0).getM_Meter_ID());
        assertEquals("1002", back.get(1).getM_Meter_ID());
        assertEquals(12.5, back.get(1).getM_Meter_Reading(), 0);
        // Writing the same name again replaces the file; reading it back still gives two readings,
        // not four.
        MDDataSaveXML saveXML = new MDDataSaveXML();
        saveXML.writeToPublicXml(null, saveXML.writeMDUpDataProToString(back), MRDMainActivity.MRD_PATH, xml[0].getName());
        assertEquals(2, MRDDataSaxService.ReadXML(new FileInputStream(xml[0])).size());

        // With the card reported as removed, a second export shows export_no_sdcard.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Start.press(activity, R.id.export);
        assertEquals(activity.getString(R.string.export_no_sdcard), ShadowToast.getTextOfLatestToast());
    }
}
