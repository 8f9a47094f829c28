/*
 * Serializes meter reading records and app user settings into XML strings with Android's
 * XmlSerializer, and saves a string either to the app's private storage or to a file on external
 * storage. The builders and the savers are independent. A caller first turns data into text with
 * writeMDUpDataProToString or writeUserToString, then passes that text to writeToPrivateXml or
 * writeToPublicXml. The record XML uses the element and attribute names that MRDDataHandler reads
 * back into MDUpDataPro objects.
 */
package com.example.hat.bts.FileHanding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.example.hat.bts.Activity.MRDMainActivity;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.MRDData.MRDAPPUser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class MDDataSaveXML {
    //XML文件存储
    //定义错误标识
    public static final int SAVEFILE_SUCCESS = 0;
    /**
     * These status codes are returned by writeToPublicXml: SAVEFILE_SUCCESS when the file is
     * written, SDCARD_ERROR when external storage is not mounted, and WRITE_ERROR when opening,
     * writing or closing the file throws.
     */
    public static final int SAVEFILE_FAIL_SDCARD_ERROR = 1;
    public static final int SAVEFILE_FAIL_WRITE_ERROR = 2;
    /*根据一个List<MDUpDataPro>对象生成一个Xml字符串
     */
    public String writeMDUpDataProToString(List<MDUpDataPro> iMDUpDataPro)
    {
        XmlSerializer serializer = Xml.newSerializer();
        // The XML is built in an in-memory StringWriter, and the method returns whatever was
        // written; if serialization throws midway, the caller gets a truncated document with no
        // error indication.
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // <? xml version="1.0" encoding="utf-8" standalone="yes" ?>
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "MDReadingDatas");
            // Each record becomes one MDReadingData element, with PID, ID and read time as
            // attributes and every other field as a child element holding the value's string form.
            // An empty list yields only an empty MDReadingDatas root.
            for(MDUpDataPro MDP : iMDUpDataPro)
            {
                // 一条抄表数据的标签
                serializer.startTag(null, "MDReadingData");
                //ID
                serializer.attribute(null, "Meter_PID", String.valueOf(MDP.getM_Meter_PID()));
                //表号
                serializer.attribute(null, "Meter_ID", MDP.getM_Meter_ID());
                //时间
                serializer.attribute(null, "Meter_ReadTime", String.valueOf(MDP.getM_Meter_ReadTime()));
                //<Meter_Type></Meter_Type>
                serializer.startTag(null, "Meter_Type");
                serializer.text(String.valueOf(MDP.getM_Meter_Type()));
                serializer.endTag(null, "Meter_Type");
                //<Meter_PN></Meter_PN>
                serializer.startTag(null, "Meter_PN");
                serializer.text(String.valueOf(MDP.getM_Meter_PN()));
                serializer.endTag(null, "Meter_PN");
                //<Meter_MDRSSI></Meter_MDRSSI>
                serializer.startTag(null, "Meter_MDRSSI");
                serializer.text(String.valueOf(MDP.getM_Meter_MDRSSI()));
                serializer.endTag(null, "Meter_MDRSSI");
                //<Meter_DataDirection></Meter_DataDirection>
                serializer.startTag(null, "Meter_DataDirection");
                serializer.text(String.valueOf(MDP.getM_Meter_DataDirection()));
                serializer.endTag(null, "Meter_DataDirection");
                //<Meter_MeasurementMode></Meter_MeasurementMode>
                serializer.startTag(null, "Meter_MeasurementMode");
                serializer.text(String.valueOf(MDP.getM_Meter_MeasurementMode()));
                serializer.endTag(null, "Meter_MeasurementMode");
                //<Meter_MeasureFail></Meter_MeasureFail>
                serializer.startTag(null, "Meter_MeasureFail");
                serializer.text(String.valueOf(MDP.getM_Meter_MeasureFail()));
                serializer.endTag(null, "Meter_MeasureFail");
                //<Meter_bAttack></Meter_bAttack>
                serializer.startTag(null, "Meter_bAttack");
                serializer.text(String.valueOf(MDP.getM_Meter_bAttack()));
                serializer.endTag(null, "Meter_bAttack");
                //<Meter_DER></Meter_DER>
                serializer.startTag(null, "Meter_DER");
                serializer.text(String.valueOf(MDP.getM_Meter_DER()));
                serializer.endTag(null, "Meter_DER");
                //<Meter_PowerFail></Meter_PowerFail>
                serializer.startTag(null, "Meter_PowerFail");
                serializer.text(String.valueOf(MDP.getM_Meter_powerFail()));
                serializer.endTag(null, "Meter_PowerFail");
                //<Meter_Voltage></Meter_Voltage>
                serializer.startTag(null, "Meter_Voltage");
                // Voltage and reading pass through MRDMainActivity.formateRate instead of
                // String.valueOf. MRDDataHandler reads them back with Double.parseDouble, so the
                // formatted text must remain a plain decimal number.
                serializer.text(MRDMainActivity.formateRate(MDP.getM_Meter_Voltage()));
                serializer.endTag(null, "Meter_Voltage");
                //<Meter_Reading></Meter_Reading>
                serializer.startTag(null, "Meter_Reading");
                serializer.text(MRDMainActivity.formateRate(MDP.getM_Meter_Reading()));
                serializer.endTag(null, "Meter_Reading");
                //<Meter_UserName></Meter_UserName>
                serializer.startTag(null, "Meter_UserName");
                // The user text fields are passed straight from their getters, unlike the numeric
                // fields, which go through String.valueOf.
                serializer.text(MDP.getM_Meter_UserName());
                serializer.endTag(null, "Meter_UserName");
                //<Meter_UserPhone></Meter_UserPhone>
                serializer.startTag(null, "Meter_UserPhone");
                serializer.text(MDP.getM_Meter_UserPhone());
                serializer.endTag(null, "Meter_UserPhone");
                //<Meter_UserAddr></Meter_UserAddr>
                serializer.startTag(null, "Meter_UserAddr");
                serializer.text(MDP.getM_Meter_UserAddr());
                serializer.endTag(null, "Meter_UserAddr");
                //</MDReadingData> 终止一个标签
                serializer.endTag(null, "MDReadingData");
            }
            //</MDReadingDatas> 终止一个标签
            serializer.endTag(null, "MDReadingDatas");
            // endDocument closes any still-open tags and flushes the serializer into writer; the
            // string is complete only after this call.
            serializer.endDocument();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
    //将MRDAPPUser转化成MRDAPPUserString
    public String writeUserToString(MRDAPPUser iMRDAPPUser)
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // <? xml version="1.0" encoding="utf-8" standalone="yes" ?>
            serializer.startDocument("utf-8", true);
            // 用户信息的标签
            serializer.startTag(null, "MRDAPPUser");
            // ChangeTime is the only attribute; the other six settings each become a child element
            // of MRDAPPUser, with their getter values written as text.
            serializer.attribute(null, "ChangeTime", iMRDAPPUser.getChangeTime());
            //<UserName></UserName>
            serializer.startTag(null, "UserName");
            serializer.text(iMRDAPPUser.getUserName());
            serializer.endTag(null, "UserName");
            //<PassWord></PassWord>
            serializer.startTag(null, "PassWord");
            serializer.text(iMRDAPPUser.getPassWord());
            serializer.endTag(null, "PassWord");
            //<IPAddr></IPAddr>
            serializer.startTag(null, "IPAddr");
            serializer.text(iMRDAPPUser.getIPAddr());
            serializer.endTag(null, "IPAddr");
            //<Port></Port>
            serializer.startTag(null, "Port");
            // The element is named Port although its value comes from getInternetPort, so a reader
            // must look for Port.
            serializer.text(iMRDAPPUser.getInternetPort());
            serializer.endTag(null, "Port");
            //<NetworkEnable></NetworkEnable>
            serializer.startTag(null, "NetworkEnable");
            serializer.text(iMRDAPPUser.getNetworkEnable());
            serializer.endTag(null, "NetworkEnable");
            //<B11BEnable></B11BEnable>
            serializer.startTag(null, "B11BEnable");
            serializer.text(iMRDAPPUser.getB11BEnable());
            serializer.endTag(null, "B11BEnable");
            //</MRDAPPUser> 终止一个标签
            serializer.endTag(null, "MRDAPPUser");
            serializer.endDocument();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // As in the record builder, a serializer exception leaves a partial document in the
        // returned string.
        return writer.toString();
    }
    //直接将XML存入手机内存
    public boolean writeToPrivateXml(Context context, String xmlString, String xmlPathName)
    {
        OutputStream out = null;
        try {
            // With MODE_PRIVATE, openFileOutput creates or replaces the named file in the app's
            // internal files directory. xmlPathName must therefore be a plain file name, because
            // Android rejects names that contain a path separator.
            out = context.openFileOutput(xmlPathName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            // Returning false tells the caller nothing was saved; the exception itself is not
            // logged.
            return false;
        }

        // The writer uses the platform default charset, which is UTF-8 on Android and matches the
        // encoding the serializer declares.
        OutputStreamWriter outw = new OutputStreamWriter(out);//创建OutputStreamWriter对象，该对象负责向底层节点流写入字符
        try {
            outw.write(xmlString); //向缓冲区中写入字符串
            // Closing outw first flushes its buffered characters into out, and closing out
            // afterward releases the file; any IOException along the way makes the method return
            // false.
            outw.close(); //关闭输出扩展流
            out.close(); //关闭底层字节流

        } catch (IOException e) {
            return false;
        }
        return true;
    }
    /*
    根据一个String xmlString生成一个Xml文件插入到path中
     */
    public int writeToPublicXml(DialogInterface.OnClickListener cancel, String xmlString, String xmlPath, String xmlName)
    {
        String iFilePath;

        // As in the Excel export, the path is the storage root plus xmlPath plus xmlName joined as
        // plain strings, so xmlPath needs a separator at both ends.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //需要android.permission.WRITE_EXTERNAL_STORAGE和android.permission.READ_EXTERNAL_STORAGE权限
            //创建保存文件储存路径
            iFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + xmlPath;
            File filePath = new File(iFilePath);
            if(!filePath.exists())
            {
                try {
                    // If mkdirs or the later createNewFile fails, the error is only printed. The
                    // FileWriter below then throws, and the method returns
                    // SAVEFILE_FAIL_WRITE_ERROR.
                    filePath.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String iFileDir = iFilePath + xmlName;

            //文件的绝对路径为iFileDir
            File mFile = new File(iFileDir);
            //文件不存在的情况
            if(!mFile.exists()){
                //如果不存在  就创建一个新的
                try {
                    mFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                //以覆盖方式写入
                fileWriter = new FileWriter(iFileDir, false);
                bufferedWriter = new BufferedWriter(fileWriter);
                // Opening with append=false truncates earlier content, so the file ends up holding
                // exactly xmlString followed by one line separator from newLine.
                bufferedWriter.write(xmlString);
                bufferedWriter.newLine();
                bufferedWriter.flush();

                // Closing the BufferedWriter also closes fileWriter, so the second close has no
                // further effect.
                bufferedWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from opening, writing or closing maps to
                // SAVEFILE_FAIL_WRITE_ERROR; success is returned only after both writers close.
                return MDDataSaveXML.SAVEFILE_FAIL_WRITE_ERROR;
            }
        }
        else
        {
            Log.i("writeToPublicXml", "未检测到内存卡，请检查内存卡");
            return SAVEFILE_FAIL_SDCARD_ERROR;
        }
        return SAVEFILE_SUCCESS;
    }
}
