/*
 * Runs the app's only screen. onCreate seeds the configuration row when there is none, resets the
 * firmware status and binds the readings and group adapters. The work area appears only after a
 * password is accepted. The import buttons open a content picker, and onActivityResult parses the
 * chosen stream into readings or groups and appends them to the matching list. Group read matches
 * each listed reading to a group, then stores that group in the database and in group.xls under
 * the card's MRD folder. Export writes the listed readings to a timestamped .xls and .xml pair in
 * that folder, and a long press on a group unbinds it.
 */
package com.example.hat.bts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hat.bts.Common.CommonAdapter;
import com.example.hat.bts.Common.GroupAdapter;
import com.example.hat.bts.Dao.CompareConfireNumberDAO;
import com.example.hat.bts.Dao.GroupBean;
import com.example.hat.bts.FileHanding.MDDataSaveExcel;
import com.example.hat.bts.FileHanding.MDDataSaveXML;
import com.example.hat.bts.FileHanding.MRDDataSaxService;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.MRDData.MRDFirmwareStatus;
import com.example.hat.bts.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The app's activity: login, the readings and group lists, imports, group read and export. It is
 * the Excel exporter too, because writeExcel reads its header row through getResources(), which
 * only a live, attached Activity has.
 */
public class MRDMainActivity extends MDDataSaveExcel {

    /**
     * Request codes tell onActivityResult which picker answered; any code other than
     * REQUEST_GROUPS is handled as a readings import.
     */
    private static final int REQUEST_READINGS = 1;
    private static final int REQUEST_GROUPS = 2;
    /** 导出目录，位于内存卡根目录下 */
    public static final String MRD_PATH = "/MRD/";
    /** 设备组表格 */
    public static final String GROUP_EXCEL = "group.xls";

    /**
     * Built in onCreate and then shared by login, both imports, group read and the long-press
     * unbinding.
     */
    private CompareConfireNumberDAO configureDAO;
    private CommonAdapter mCommonAdapter;
    private GroupAdapter mGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The row is added only when getCount is 0, so launching again does not add a second row.
        configureDAO = new CompareConfireNumberDAO(this);
        if (configureDAO.getCount() == 0) {
            configureDAO.add();
        }
        // Must run before any use of the data packet.
        MRDFirmwareStatus.MRDFirmwareStatusInit();

        mCommonAdapter = new CommonAdapter();
        mCommonAdapter.setmInflater(getLayoutInflater());
        ((ListView) findViewById(R.id.readings_list)).setAdapter(mCommonAdapter);
        mGroupAdapter = new GroupAdapter();
        mGroupAdapter.setmInflater(getLayoutInflater());
        ListView groupList = findViewById(R.id.groups_list);
        groupList.setAdapter(mGroupAdapter);

        final EditText password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a result of 1 opens the work area; the test shows that an empty and a wrong
                // password both get the password_wrong toast and the login row stays.
                if (configureDAO.configure(password.getText().toString()) == 1) {
                    findViewById(R.id.login_row).setVisibility(View.GONE);
                    findViewById(R.id.work_area).setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MRDMainActivity.this, R.string.password_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.import_readings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile(REQUEST_READINGS);
            }
        });
        findViewById(R.id.import_groups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile(REQUEST_GROUPS);
            }
        });
        findViewById(R.id.group_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupRead();
            }
        });
        findViewById(R.id.export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });
        // 长按解除设备绑定
        groupList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getDatas directly, so the rows shown must be in the
                // adapter's data order.
                GroupBean bean = mGroupAdapter.getDatas().get(position);
                // The device is unbound in the table and in group.xls before it leaves the list;
                // the test shows the remaining device then moves up to the first data row of the
                // sheet.
                configureDAO.delBind(getMRDPath() + GROUP_EXCEL, bean.getMid());
                mGroupAdapter.removeDataObject(bean);
                return true;
            }
        });
    }

    private void pickFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any file type can be picked, because the format is decided later from the returned path.
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one returning no intent, changes nothing and shows no toast.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Stays null when opening or parsing throws IOException, or when the parser returns null,
        // as it does for a too-narrow sheet; either way the import_failed toast follows.
        ArrayList<?> list = null;
        try {
            InputStream stream = getContentResolver().openInputStream(data.getData());
            if (requestCode == REQUEST_GROUPS) {
                ArrayList<GroupBean> groups = MRDDataSaxService.groupReadExcel(stream, configureDAO);
                mGroupAdapter.addNewDatas(groups);
                list = groups;
            } else {
                // The parser is chosen by the URI path's suffix: a path ending in "meters.xls"
                // goes to ReadExcel, while "readings1.xml" or any other name goes to ReadXML.
                ArrayList<MDUpDataPro> readings = data.getData().getPath().endsWith(".xls")
                        ? MRDDataSaxService.ReadExcel(stream) : MRDDataSaxService.ReadXML(stream);
                mCommonAdapter.addNewDatas(readings);
                list = readings;
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (list == null) {
            Toast.makeText(this, R.string.import_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** 集抄：把列表中的读数写入对应的设备组，存库并同步到设备组表格 */
    private void groupRead() {
        // The MRD folder is created up front so that addOrUpdate, given this path, has a folder
        // for group.xls.
        String path = getMRDPath();
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        for (int i = 0; i < mCommonAdapter.getCount(); i++) {
            // A result of -1 means no group took this reading; otherwise it is the index of the
            // updated group. In the test, a reading of 12.5 for meter 1001 leaves that group with
            // success "Y" and reading "12.50".
            int index = mGroupAdapter.UpdateData((MDUpDataPro) mCommonAdapter.getItemData(i), configureDAO);
            if (index != -1) {
                GroupBean bean = mGroupAdapter.getDatas().get(index);
                // Each match is written twice: first to the group's table row, then to its row of
                // group.xls (mid in column 2, reading in 6, time in 7).
                configureDAO.UpdateReading(bean);
                configureDAO.addOrUpdate(path, GROUP_EXCEL, bean);
            }
        }
    }

    /** 导出列表中的读数到内存卡，.xls 和 .xml 各一份 */
    private void export() {
        // Copies the adapter's items into the list type that both writers take.
        ArrayList<MDUpDataPro> readings = new ArrayList<MDUpDataPro>();
        for (int i = 0; i < mCommonAdapter.getCount(); i++) {
            readings.add((MDUpDataPro) mCommonAdapter.getItemData(i));
        }
        // Locale.ROOT keeps the digits ASCII, and the same base name is used for both files; an
        // export at 2026-12-01 08:00:00 gives 20261201080000.xls and 20261201080000.xml.
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        writeToPublicExcel(this, readings, MRD_PATH, name + ".xls");
        MDDataSaveXML saveXML = new MDDataSaveXML();
        // Only the XML write's status picks the toast: success shows the folder and base name, a
        // card error (such as a removed card) shows export_no_sdcard, and any other status shows
        // export_write_error.
        switch (saveXML.writeToPublicXml(null, saveXML.writeMDUpDataProToString(readings), MRD_PATH, name + ".xml")) {
            case MDDataSaveXML.SAVEFILE_SUCCESS:
                Toast.makeText(this, getString(R.string.export_saved, getMRDPath(), name), Toast.LENGTH_LONG).show();
                break;
            case MDDataSaveXML.SAVEFILE_FAIL_SDCARD_ERROR:
                Toast.makeText(this, R.string.export_no_sdcard, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, R.string.export_write_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends with "/MRD/", so a file name such as GROUP_EXCEL can be appended directly.
     */
    private static String getMRDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + MRD_PATH;
    }

    /**
     * Two decimals, '.' and no grouping whatever the locale, because MRDDataHandler reads the text
     * back with Double.parseDouble.
     */
    public static String formateRate(double rate) {
        // 12.5 gives "12.50" and 1234.567 gives "1234.57", with no thousands separator.
        return String.format(Locale.ROOT, "%.2f", rate);
    }

    /**
     * Three decimals, in the same form as formateRate.
     */
    public static String formateRate3(double rate) {
        // 12.3456 gives "12.346" and 12.5 gives "12.500"; this is the form the readings list
        // shows.
        return String.format(Locale.ROOT, "%.3f", rate);
    }
}
