/*
 * Binds CommonAdapter, CloudAdapter and GroupAdapter to their real row layouts, using an inflater
 * from the Robolectric application, and inspects the rows that getView returns. The tests check
 * number formats, the type, valve and fault labels, how a repeated meter is reordered, and the
 * text colours of complete and incomplete group rows. Passing the previous row as convertView
 * checks that a reused row is fully rewritten.
 */
package com.example.hat.bts.Common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.hat.bts.Dao.GroupBean;
import com.example.hat.bts.MRDData.AMRCloudMsg;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three list adapters bound to their real row layouts. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commonAdapterShowsReadingAndMovesARepeatedMeterToTheTop() {
        CommonAdapter adapter = new CommonAdapter();
        adapter.setmInflater(LayoutInflater.from(context));
        // Type 1 should show the gas label; reading 12.3456 should show as "12.346" and voltage
        // 3.6 as "3.60".
        MDUpDataPro gas = new MDUpDataPro(7, "1001", 1, "Li", "Road 1", "123");
        gas.setM_Meter_Reading(12.3456);
        gas.setM_Meter_Voltage(3.6);
        adapter.addNewDatas(new ArrayList<>(Arrays.asList(gas, new MDUpDataPro(8, "1002", 0, "", "", ""))));

        View row = adapter.getView(0, null, null);
        assertEquals("12.346", text(row, R.id.M_Meter_Reading));
        assertEquals("3.60", text(row, R.id.M_Meter_Voltage));
        assertEquals(context.getString(R.string.meter_gas), text(row, R.id.M_Meter_Type));
        // Reusing the gas row for a type-0 meter must clear the label to empty text.
        assertEquals("", text(adapter.getView(1, row, null), R.id.M_Meter_Type));

        // Adding a meter ID that is already listed keeps the count at 2 and puts the new object
        // first; the earlier 1002 is gone and the gas meter moves to second.
        MDUpDataPro again = new MDUpDataPro(8, "1002", 0, "", "", "");
        adapter.addNewData(again);
        assertEquals(2, adapter.getCount());
        assertEquals(again, adapter.getItemData(0));
        assertEquals(gas, adapter.getItemData(1));
        // A new ID is added normally, so the count grows to 3.
        adapter.addNewData(new MDUpDataPro(9, "1003", 0, "", "", ""));
        assertEquals(3, adapter.getCount());
    }

    /**
     * Fields are positional: type, valve fault and valve state are the third to fifth arguments,
     * and the meter ID is the fourteenth.
     */
    private static AMRCloudMsg cloud(String type, String valveFault, String valveState) {
        return new AMRCloudMsg("Li", "Road 1", type, valveFault, valveState, "120", "3.6",
                "c1", "n1", "h1", "a1", "t1", "g1", "1001", "2026-01-01");
    }

    @Test
    public void cloudAdapterShowsValveStateFaultAndGasLabel() {
        CloudAdapter adapter = new CloudAdapter();
        adapter.setmInflater(LayoutInflater.from(context));
        // The first row has type "1", fault "0" and state "0"; the second has type "0", fault "1"
        // and state "2".
        adapter.addNewDatas(new ArrayList<>(Arrays.asList(cloud("1", "0", "0"), cloud("0", "1", "2"))));

        View open = adapter.getView(0, null, null);
        assertEquals(context.getString(R.string.meter_gas), text(open, R.id.S_Meter_Type));
        assertEquals(context.getString(R.string.meter_valve_0), text(open, R.id.S_Meter_ValveState));
        assertEquals(context.getString(R.string.meter_valveFault_0), text(open, R.id.S_User_boffline));
        assertEquals("1001", text(open, R.id.S_Meter_ID));

        View other = adapter.getView(1, open, null);
        assertEquals("", text(other, R.id.S_Meter_Type));
        // Valve state "2" is shown with the meter_valve_1 text.
        assertEquals(context.getString(R.string.meter_valve_1), text(other, R.id.S_Meter_ValveState));
        assertEquals(context.getString(R.string.meter_valveFault_1), text(other, R.id.S_User_boffline));
    }

    /**
     * Sets every field, so the only difference between rows is the reading passed in.
     */
    private static GroupBean group(String reading) {
        GroupBean g = new GroupBean();
        g.setMid("1001");
        g.setBig_group("A");
        g.setDevice_group("A1");
        g.setControl_id("c1");
        g.setAddress("Road 1");
        g.setSuccess("Y");
        g.setReading(reading);
        g.setReadingTime("2026-01-01 08:00:00");
        g.setVoltage("3.60");
        g.setMeterType("gas");
        g.setRssi("-60.00");
        return g;
    }

    @Test
    public void groupAdapterPaintsCompleteRowsBlueAndIncompleteRowsRed() {
        GroupAdapter adapter = new GroupAdapter();
        adapter.setmInflater(LayoutInflater.from(context));
        // The empty reading makes the second row incomplete, so its mid and rssi are red, while
        // the fully filled row is blue.
        adapter.addNewDatas(new ArrayList<>(Arrays.asList(group("12.35"), group(""))));

        View complete = adapter.getView(0, null, null);
        assertEquals("12.35", text(complete, R.id.M_reading));
        assertEquals(Color.BLUE, ((TextView) complete.findViewById(R.id.M_mid)).getCurrentTextColor());
        View incomplete = adapter.getView(1, complete, null);
        assertEquals(Color.RED, ((TextView) incomplete.findViewById(R.id.M_mid)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) incomplete.findViewById(R.id.M_rssi)).getCurrentTextColor());
    }
}
