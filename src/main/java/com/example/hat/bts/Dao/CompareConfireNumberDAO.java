/*
 * Keeps a password and device records in a SQLite database reached through DBOpenHelper, and
 * mirrors device records into an .xls spreadsheet. The password check and setup use tb_pwd, while
 * device records live in tb_group keyed by mid, and the distinct big_group and device_group values
 * can be listed for selection. addOrUpdate writes the database row first and then either builds a
 * new workbook with jxl or edits the existing one with POI; delBind deletes from the table and
 * then from the spreadsheet. Every public method fetches the database again into the shared db
 * field, so callers need no separate open step. In the spreadsheet, column 2 holds mid and is the
 * key for finding rows.
 */
package com.example.hat.bts.Dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.hat.bts.Util.DBOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * @Description: 设备表操作类
 */
public class CompareConfireNumberDAO {
    /**
     * Built once from the caller's Context; each method asks it for the database.
     */
    private DBOpenHelper helper;
    /**
     * Overwritten at the start of each database method, so it holds whichever handle was fetched
     * last.
     */
    private SQLiteDatabase db;


    public CompareConfireNumberDAO(Context context) {
        helper = new DBOpenHelper(context);
    }

    /**
     * 登录校验
     *
     * @param pwd
     * @return
     */
    public int configure(String pwd) {
        // Returns 1 when the query finds a tb_pwd row equal to pwd, and 0 when it finds none; the
        // WHERE clause does the matching, so only the first row is examined.
        db = helper.getWritableDatabase();
        int count = 0;
        // pwd is passed as a bound parameter, not spliced into the SQL.
        Cursor cursor = db.rawQuery("select password from tb_pwd where password = ?", new String[]{pwd});
        String password;
        if (cursor.moveToNext()) {
            password = cursor.getString(cursor.getColumnIndex("password"));
            if (password != null || !password.equals("")) {
                count = 1;
            }
        }
        cursor.close();
        return count;
    }

    /**
     * 添加密码
     */
    public void add() {
        // A fixed value is written as the password: insert when the table has no password yet,
        // otherwise update every row, since the UPDATE has no WHERE.
        String pwd = "1234";
        db = helper.getWritableDatabase();
        String sqlInsert = "insert into tb_pwd (password) values (?)";
        String sqlUpdate = "update tb_pwd set password=?";
        if(getCount()==0){
            db.execSQL(sqlInsert, new Object[]{pwd});
        }else{
            db.execSQL(sqlUpdate, new Object[]{pwd});
        }
    }

    public long getCount() {
        db = helper.getWritableDatabase();
        // count(password) counts only non-null passwords; the single result row is read and
        // returned inside the loop, and the trailing return 0 runs only if no row comes back.
        Cursor cursor = db.rawQuery("select count(password) from tb_pwd", null);
        while (cursor.moveToNext()) {
            long count = cursor.getLong(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * Upserts g into tb_group by mid, using getGroupByMid as the existence test, then writes the
     * same record to the spreadsheet. The table write runs first and does not depend on the
     * spreadsheet, whose errors are caught and printed inside the helpers.
     */
    public void addOrUpdate(String path, String fileName,GroupBean g) {
        db = helper.getWritableDatabase();
        String sqlInsert = "insert into tb_group (mid,big_group,device_group,control_id,address) values (?,?,?,?,?)";
        String sqlUpdate = "update tb_group set big_group=?,device_group=?,control_id=?,address=? where mid=?";
        //如果已经存在该mid则更新，否则插入
        if (getGroupByMid(g.getMid())!=null) {
            db.execSQL(sqlUpdate, new Object[]{g.getBig_group(),g.getDevice_group(), g.getControl_id(), g.getAddress(),g.getMid()});
        } else {
            db.execSQL(sqlInsert, new Object[]{g.getMid(), g.getBig_group(),g.getDevice_group(), g.getControl_id(), g.getAddress()});
        }
        if(!path.equals("") || !fileName.equals("")) {
            //获取EXCEL文件属性
            File file = new File(path+fileName);
            //判断要写入的数据文件是否存在，若存在则更新，否则新建
            if (!file.exists()) {
                newGroupExcel(path + fileName, g);
            } else {
                updateGroupExcel(path + fileName, g);
            }
        }
    }

    public void UpdateReading(GroupBean g){
        // Updates only the reading columns of an existing row; an unknown mid changes nothing, and
        // the spreadsheet is not touched.
        db = helper.getWritableDatabase();
        String sqlUpdate = "update tb_group set success=?,reading=?,readingTime=?,voltage=? where mid=?";
        //如果已经存在该mid则更新
        if (getGroupByMid(g.getMid())!=null) {
            db.execSQL(sqlUpdate, new Object[]{g.getSuccess(), g.getReading(), g.getReadingTime(),g.getVoltage(),g.getMid()});
        }
    }

    /**
     * 根据mid查找设备
     * @return
     */
    public GroupBean getGroupByMid(String mid) {
        // Returns null for a null or empty mid, for no matching row, or for a stored mid that is
        // empty; the reading fields are not selected, so they stay null on the result.
        db = helper.getWritableDatabase();
        GroupBean g = null;
        String sqlQuery = "select mid,big_group,device_group,control_id,address from tb_group where mid = ?";
        if (mid == null || mid.equals("")) return null;
        Cursor cursor = db.rawQuery(sqlQuery,new String[]{mid});
        if (cursor.moveToNext()) {
            String device = cursor.getString(cursor.getColumnIndex("mid"));
            if (device != null && !device.equals("")) {
                g = new GroupBean();
                g.setMid(device);
                g.setBig_group(cursor.getString(cursor.getColumnIndex("big_group")));
                g.setDevice_group(cursor.getString(cursor.getColumnIndex("device_group")));
                g.setControl_id(cursor.getString(cursor.getColumnIndex("control_id")));
                g.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                cursor.close();
                return g;
            }
        }
        cursor.close();
        return g;
    }


    /**
     * 删除设备绑定信息，删除数据库中设备
     * @param mid
     */
    public void delBind(String fileName,String mid) {
        // The table row is removed only for a non-empty mid, but deleteGroupExcel is always
        // called; there fileName is used alone, without the path prefix addOrUpdate adds, and a
        // missing file is caught as IOException and printed.
        db = helper.getWritableDatabase();
        String sqlDelete = "delete from tb_group where mid=?";
        if(mid != null && !mid.equals("")){
            db.execSQL(sqlDelete, new Object[]{mid});
        }
        deleteGroupExcel(fileName,mid);
    }



    public ArrayList<String> getBigGroup() {
        db = helper.getWritableDatabase();
        ArrayList<String> bigs = new ArrayList<String>();
        // DISTINCT with ORDER BY yields each big group once, sorted; null and empty values are
        // skipped in the loop.
        String sqlQuery = "select DISTINCT big_group from tb_group order by big_group ";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("big_group")) == null || cursor.getString(cursor.getColumnIndex("big_group")).equals("")) {
                continue;
            }
            bigs.add(cursor.getString(cursor.getColumnIndex("big_group")));
        }
        cursor.close();
        return bigs;
    }

    public ArrayList<String> getDeviceGroup(String bigGroup) {
        db = helper.getWritableDatabase();
        ArrayList<String> deviceGroups = new ArrayList<String>();
        // Same as getBigGroup but limited to the given big group, listing its device groups.
        String sqlQuery = "select DISTINCT device_group from tb_group where big_group=? order by device_group ";
        Cursor cursor = db.rawQuery(sqlQuery, new String[]{bigGroup});
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("device_group")) == null || cursor.getString(cursor.getColumnIndex("device_group")).equals("")) {
                continue;
            }
            deviceGroups.add(cursor.getString(cursor.getColumnIndex("device_group")));
        }
        cursor.close();
        return deviceGroups;
    }


    /**
     * 添加设备到EXCEL
     *
     * @param fileName，文件名称
     * @param g，设备
     */
    public void newGroupExcel(String fileName, GroupBean g) {
        // Creates or overwrites fileName with a single sheet: a header in row 0 and g in row 1,
        // with the column order updateGroupExcel relies on. If the workbook cannot be created, the
        // error is printed and no file content is written.
        WritableWorkbook wwb = null;
        try {
            wwb = Workbook.createWorkbook(new File(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (wwb != null) {
            // 创建一个可写入的工作表
            // Workbook的createSheet方法有两个参数，第一个是工作表的名称，第二个是工作表在工作簿中的位置
            WritableSheet ws = wwb.createSheet("sheet1", 0);
            try {
                ws.addCell(new Label(0, 0, "big Group"));
                ws.addCell(new Label(1, 0, "group"));
                ws.addCell(new Label(2, 0, "module ID"));
                ws.addCell(new Label(3, 0, "controlID"));
                ws.addCell(new Label(4, 0, "address"));
                ws.addCell(new Label(5, 0, "success"));
                ws.addCell(new Label(6, 0, "reading(mV)"));
                ws.addCell(new Label(7, 0, "read time"));
                ws.addCell(new Label(8, 0, "voltage"));

                // toString turns null fields into empty strings for the Label text.
                ws.addCell(new Label(0, 1, toString(g.getBig_group())));//大组
                ws.addCell(new Label(1, 1, toString(g.getDevice_group())));//设备组
                ws.addCell(new Label(2, 1, toString(g.getMid())));//mid
                ws.addCell(new Label(3, 1, toString(g.getControl_id())));//controlID
                ws.addCell(new Label(4, 1, toString(g.getAddress())));//地址
                ws.addCell(new Label(5, 1, toString(g.getSuccess())));//成功与否
                ws.addCell(new Label(6, 1, toString(g.getReading())));//读数
                ws.addCell(new Label(7, 1, toString(g.getReadingTime())));//读取时间
                ws.addCell(new Label(8, 1, toString(g.getVoltage())));//电压

            } catch (RowsExceededException e1) {
                e1.printStackTrace();
            } catch (WriteException e1) {
                e1.printStackTrace();
            }
            try {
                // The content must be written before close, which finishes the file.
                wwb.write();
                wwb.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新设备信息到EXCEL
     */
    private static void updateGroupExcel(String fileName, GroupBean g) {
        // Reads the whole workbook into memory, updates the row whose column 2 matches g's mid or
        // adds a new row, then rewrites the same file.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fileName);
            HSSFWorkbook workbook = new HSSFWorkbook(fis);
            HSSFSheet sheet = workbook.getSheetAt(0);
            // Stays 0 unless a row with an empty column 2 is found before a match.
            int lineAt = 0;
            //Boolean 判断表格中是否已存在该表号的数据
            boolean isExist = false;
            if (sheet != null) {
                // Scans from row 0, including the header, and stops at the first row whose mid
                // cell is empty, which becomes the slot for a new record.
                for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                    //遇到第一条空行即停止查找，新数据写入该行
                    if(sheet.getRow(i).getCell(2)==null||sheet.getRow(i).getCell(2).toString().equals("")){
                        lineAt=i;
                        break;
                    }
                    // POI renders numeric cells with a decimal part, so toInt trims it before
                    // comparing; for example, a numeric mid 12 reads as "12.0" and becomes "12".
                    // On a match only columns 0, 1, 3 and 4 are rewritten, so the reading columns
                    // keep their values.
                    if (!toInt(sheet.getRow(i).getCell(2).toString()).equals(g.getMid())) {
                        continue;
                    } else {
                        sheet.getRow(i).createCell(0).setCellValue(g.getBig_group());//大组
                        sheet.getRow(i).createCell(1).setCellValue(g.getDevice_group());//设备组
                        sheet.getRow(i).createCell(3).setCellValue(g.getControl_id());//controlID
                        sheet.getRow(i).createCell(4).setCellValue(g.getAddress());//地址
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    // The header in row 0 is never the blank slot, so 0 means none was found and
                    // the record is appended; for example, with getLastRowNum() at 4 the new row
                    // is 5.
                    if (lineAt == 0) {
                        lineAt = sheet.getLastRowNum() + 1;
                    }
                    HSSFRow lineOfExcel = sheet.createRow((short) lineAt);
                    lineOfExcel.createCell(0).setCellValue(g.getBig_group());//大组
                    lineOfExcel.createCell(1).setCellValue(g.getDevice_group());//设备组
                    lineOfExcel.createCell(2).setCellValue(g.getMid());//mid
                    lineOfExcel.createCell(3).setCellValue(g.getControl_id());//controlID
                    lineOfExcel.createCell(4).setCellValue(g.getAddress());//地址
                    lineOfExcel.createCell(5).setCellValue(g.getSuccess());//成功与否
                    lineOfExcel.createCell(6).setCellValue(g.getReading());//读数
                    lineOfExcel.createCell(7).setCellValue(g.getReadingTime());//读取时间
                    lineOfExcel.createCell(8).setCellValue(g.getVoltage());//电压

                }
            }
            // The output stream opens only after the input has been fully parsed, so the file can
            // be overwritten in place.
            fos = new FileOutputStream(fileName);
            workbook.write(fos);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    private static void deleteGroupExcel(String fileName, String mid) {
        // Removes the first row whose column 2 matches mid and moves the rows below it up, so the
        // data stays contiguous for updateGroupExcel's scan for the first blank row.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fileName);
            HSSFWorkbook workbook = new HSSFWorkbook(fis);
            HSSFSheet sheet = workbook.getSheetAt(0);
            if (sheet != null) {
                for (int x = 0; x <= sheet.getLastRowNum(); x++) {
                    HSSFRow row = sheet.getRow(x);
                    if (row != null) {
                        // Uses the same toInt trimming as updateGroupExcel, so a numeric cell such
                        // as "12.0" matches mid "12".
                        if (toInt(row.getCell(2).toString()).equals(mid)) {
                            sheet.removeRow(row);
                            //将被删除行之后的行上移一行
                            if (sheet.getLastRowNum() >= x + 1)
                                sheet.shiftRows(x + 1, sheet.getLastRowNum(), -1);
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }
            fos = new FileOutputStream(fileName);
            workbook.write(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 空值转为空字符串
     *
     * @param s
     * @return
     */
    public String toString(String s) {
        // Returns "" for null and otherwise returns s unchanged.
        if ("".equals(s) || s == null) return "";
        return s;
    }

    /**
     * 转成整型
     *
     * @param d
     * @return
     */
    public static String toInt(String d) {
        // null and "" both become "0"; a string containing ".0" is cut at its first dot, so "12.0"
        // becomes "12", and anything else is returned as is.
        if (d == null) return "0";
        if ("".equals(d)) return "0";
        if (d.contains(".0")) {
            d = d.substring(0, d.indexOf("."));
            return d;
        }
        return d;
    }
}
