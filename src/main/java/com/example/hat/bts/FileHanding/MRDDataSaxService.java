/*
 * Static entry points that turn an input stream into data lists. ReadXML runs a SAX parse with
 * MRDDataHandler, while ReadExcel and groupReadExcel delegate to a fresh MRDDataHandler_excel on
 * each call and return whichever list it filled. Failures caught here or in the Excel handler show
 * up to the caller as a null result.
 */
package com.example.hat.bts.FileHanding;

import com.example.hat.bts.Dao.CompareConfireNumberDAO;
import com.example.hat.bts.Dao.GroupBean;
import com.example.hat.bts.MRDData.MDUpDataPro;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MRDDataSaxService {

    public static ArrayList<MDUpDataPro> ReadXML(InputStream uri){
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser hand a filled localName to the handler.
            parserFactory.setNamespaceAware(true);
            // keep external entities out of the parsed file where the parser allows it
            try {
                parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // parser does not support these features
            }
            SAXParser parser = parserFactory.newSAXParser();
            MRDDataHandler iMRDDataHandler = new MRDDataHandler();
            parser.parse(uri, iMRDDataHandler);
            // Any factory, configuration or parse exception is printed, and the method falls
            // through to return null.
            return iMRDDataHandler.getUserList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<MDUpDataPro> ReadExcel(InputStream uri){
        MRDDataHandler_excel excel = new MRDDataHandler_excel();
        // The format message returned by import_exe is discarded here, so a rejected sheet reaches
        // the caller only as a null list.
        excel.import_exe(uri);
        return excel.getUserList();

    }
    
    public static ArrayList<GroupBean> groupReadExcel(InputStream uri,CompareConfireNumberDAO configureDAO){
        MRDDataHandler_excel excel = new MRDDataHandler_excel();
        // The DAO is used during the import itself, once per kept row, before the sorted list is
        // returned.
        excel.import_group_read_exe(uri,configureDAO);
        return excel.getGroupList();

    }
}
