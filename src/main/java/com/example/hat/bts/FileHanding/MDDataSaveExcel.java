/*
 * Exports a list of meter reading records to an .xls workbook on external storage with the jxl
 * library, and reads single cells back. writeToPublicExcel checks that external storage is mounted
 * and builds the target path from its root. It then hands the full path to writeExcel, which
 * writes a header row and one row per record on a single sheet, turning numeric status codes into
 * text labels along the way. readExcel opens a workbook and returns one cell's text from its first
 * sheet.
 */
package com.example.hat.bts.FileHanding;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.hat.bts.Activity.MRDMainActivity;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * writeExcel takes its header captions from this object's own getResources(), inherited from
 * Activity, so those lookups go through this instance's resources.
 */
public class MDDataSaveExcel extends Activity{
    public void writeToPublicExcel(Context context, ArrayList<MDUpDataPro> SaveDatas, String ExcelPath, String ExcelName)
    {
        String iFilePath;

        // Nothing is written unless external storage reports MEDIA_MOUNTED; otherwise the method
        // only logs, and since it returns void the caller gets no failure signal.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            //需要android.permission.WRITE_EXTERNAL_STORAGE和android.permission.READ_EXTERNAL_STORAGE权限
            //创建保存文件储存路径
            iFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + ExcelPath;
            // Path parts are joined by plain string concatenation, so ExcelPath needs a separator
            // at both ends: the storage root plus /MRD/ plus data.xls gives <root>/MRD/data.xls.
            File filePath = new File(iFilePath);
            if(!filePath.exists())
            {
                try {
                    // mkdirs also creates missing parent directories; if it fails, createWorkbook
                    // later throws IOException and writeExcel writes nothing.
                    filePath.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            iFilePath += ExcelName;
            // writeExcel builds a new workbook at this path, so an existing file of the same name
            // is replaced rather than extended.
            writeExcel(iFilePath, SaveDatas);
        }
        else
        {
            Log.i("writeToPublicExcel", "未检测到内存卡，请检查内存卡");
        }
    }

    /**
     * Writes the header in row 0 and record i in row i + 1, so an empty list still produces a
     * workbook holding only the header row. In each Label the first argument is the column and the
     * second the row.
     */
    public void writeExcel(String fileName, ArrayList<MDUpDataPro> iTmpSaveDatas) {
        WritableWorkbook wwb = null;
        try {
            // 第一步：创建一个文件
            wwb = Workbook.createWorkbook(new File(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If createWorkbook threw, wwb stays null and the method returns without writing anything
        // or reporting an error.
        if (wwb != null) {
            //第二步，创建一个Sheet页
            WritableSheet ws = wwb.createSheet("sheet1", 0);

            //第三步，添加信息到sheet
            try {
                //表头标题
                ws.addCell(new Label(0, 0, getResources().getString(R.string.customerID)));
                ws.addCell(new Label(1, 0, getResources().getString(R.string.meterID)));
                ws.addCell(new Label(2, 0, getResources().getString(R.string.meterReading)));
                ws.addCell(new Label(3, 0, getResources().getString(R.string.SetStyle)));
                ws.addCell(new Label(4, 0, getResources().getString(R.string.PowerState)));
                ws.addCell(new Label(5, 0, getResources().getString(R.string.ValveState)));
                ws.addCell(new Label(6, 0, getResources().getString(R.string.ValveFault)));
                ws.addCell(new Label(7, 0, getResources().getString(R.string.bAttack)));
                ws.addCell(new Label(8, 0, getResources().getString(R.string.MDREISSI)));
                ws.addCell(new Label(9, 0, getResources().getString(R.string.MDTYPE)));
                ws.addCell(new Label(10, 0, getResources().getString(R.string.Metername)));
                ws.addCell(new Label(11, 0, getResources().getString(R.string.MeterMChmetho)));
                ws.addCell(new Label(12, 0, getResources().getString(R.string.timestamp)));
                ws.addCell(new Label(13, 0, getResources().getString(R.string.UserName)));
                ws.addCell(new Label(14, 0, getResources().getString(R.string.UserAddr)));
                ws.addCell(new Label(15, 0, getResources().getString(R.string.UserPhone)));
                for (int i = 0; i < iTmpSaveDatas.size(); i++) {
                    MDUpDataPro MDP = iTmpSaveDatas.get(i);

                    //数据内容
                    ws.addCell(new Label(0, i + 1, String.valueOf(MDP.getM_Meter_PID())));
                    ws.addCell(new Label(1, i + 1, MDP.getM_Meter_ID()));
                    ws.addCell(new Label(2, i + 1, MRDMainActivity.formateRate(MDP.getM_Meter_Reading())));
                    ws.addCell(new Label(3, i + 1, MRDMainActivity.formateRate(MDP.getM_Meter_Voltage())));
                    // Each switch maps a status code to a fixed label, and a code with no matching
                    // case leaves that cell empty rather than writing the number: powerFail 1
                    // fills column 4, while powerFail 2 leaves it blank.
                    switch (MDP.getM_Meter_powerFail())
                    {
                        case 0:
                            ws.addCell(new Label(4, i + 1, "正常"));
                            break;
                        case 1:
                            ws.addCell(new Label(4, i + 1, "掉电"));
                            break;
                    }
                    switch (MDP.getM_Meter_ValveState())
                    {
                        case 0:
                            ws.addCell(new Label(5, i + 1, "阀门打开"));
                            break;
                        case 1:
                            ws.addCell(new Label(5, i + 1, "阀门关闭"));
                            break;
                    }
                    switch (MDP.getM_Meter_valveFault())
                    {
                        case 0:
                            ws.addCell(new Label(6, i + 1, "阀门正常"));
                            break;
                        case 1:
                            ws.addCell(new Label(6, i + 1, "阀门故障"));
                            break;
                    }
                    switch (MDP.getM_Meter_bAttack())
                    {
                        case 0:
                            ws.addCell(new Label(7, i + 1, "无磁攻击"));
                            break;
                        case 1:
                            ws.addCell(new Label(7, i + 1, "有磁攻击"));
                            break;
                    }
                    ws.addCell(new Label(8, i + 1, String.valueOf(MDP.getM_Meter_MDRSSI())));
                    // Only type codes 0, 1 and 2 have labels; any other value leaves column 9
                    // blank.
                    switch (MDP.getM_Meter_Type())
                    {
                        case 0:
                            ws.addCell(new Label(9, i + 1, "水表"));
                            break;
                        case 1:
                            ws.addCell(new Label(9, i + 1, "燃气表"));
                            break;
                        case 2:
                            ws.addCell(new Label(9, i + 1, "热量表"));
                            break;
                    }
                    // Code 0 and codes 3 to 6 have labels, the latter running from 1L/P to 1000L/P
                    // with each ten times the previous; 1, 2 and any other code leave column 10
                    // blank.
                    switch (MDP.getM_Meter_PN())
                    {
                        case 0:
                            ws.addCell(new Label(10, i + 1, "直读表"));
                            break;
                        case 3:
                            ws.addCell(new Label(10, i + 1, "1L/P"));
                            break;
                        case 4:
                            ws.addCell(new Label(10, i + 1, "10L/P"));
                            break;
                        case 5:
                            ws.addCell(new Label(10, i + 1, "100L/P"));
                            break;
                        case 6:
                            ws.addCell(new Label(10, i + 1, "1000L/P"));
                            break;
                    }
                    switch (MDP.getM_Meter_MeasurementMode())
                    {
                        case 0:
                            ws.addCell(new Label(11, i + 1, "双干簧管"));
                            break;
                        case 1:
                            ws.addCell(new Label(11, i + 1, "单干簧管"));
                            break;
                    }
                    ws.addCell(new Label(12, i + 1, MDP.getM_Meter_ReadTime()));
                    ws.addCell(new Label(13, i + 1, MDP.getM_Meter_UserName()));
                    // Phone goes to column 15 before the address goes to column 14; each Label
                    // carries its own column, so the call order does not change the sheet.
                    ws.addCell(new Label(15, i + 1, MDP.getM_Meter_UserPhone()));
                    ws.addCell(new Label(14, i + 1, MDP.getM_Meter_UserAddr()));
                }

            } catch (RowsExceededException e) {
                // A failing cell stops the filling loop, but the workbook is still written and
                // closed below, so the file can hold a partial table.
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }

            // write() must come before close(), because the workbook keeps the added cells in
            // memory until write() puts them into the file.
            try {
                // 第四步，写入数据
                wwb.write();
                // 第五步，关闭资源
                wwb.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the text of the cell at row x, column y of the first sheet, or "" if the file cannot
     * be opened or parsed. Indices are zero-based, so readExcel(p, 0, 0) returns the first header
     * caption that writeExcel wrote.
     */
    public String readExcel(String path, int x, int y) {
        String content = "";
        try {
            Workbook book = Workbook.getWorkbook(new File(path));
            // 通过Sheet的下标来获取Sheet对象
            Sheet sheet = book.getSheet(0);

            // getRow returns only the cells of row x, so y must be below that row's cell count.
            Cell cell = sheet.getRow(x)[y];
            content = cell.getContents();
            book.close();
        } catch (BiffException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
}
