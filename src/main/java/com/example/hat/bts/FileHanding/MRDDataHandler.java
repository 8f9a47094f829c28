/*
 * Parses the record XML written by MDDataSaveXML.writeMDUpDataProToString back into a list of
 * MDUpDataPro objects as a SAX handler. startDocument creates the list, and startElement opens a
 * new record at each MDReadingData and clears the text buffer. characters collects element text,
 * and endElement converts it into the matching field, adding the record to the list when its
 * MDReadingData closes. getUserList is read after the parse; reusing the instance replaces the
 * list at the next startDocument.
 */
package com.example.hat.bts.FileHanding;

import com.example.hat.bts.MRDData.MDUpDataPro;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MRDDataHandler extends DefaultHandler {
    //抄表数据的集合
    private ArrayList<MDUpDataPro> list = null;
    /**
     * MDP is the record being filled between an MDReadingData start tag and its end tag, and
     * content is the text collected since the last start tag.
     */
    private MDUpDataPro MDP = null;
    private String content;
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // getUserList returns null until a parse reaches this point; after that, a document with
        // no MDReadingData elements yields an empty list.
        list = new ArrayList<MDUpDataPro>();
    }
    /**
     * 读到开始标签时
     */

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        content = "";
        // Elements are matched by localName, so the parser must report local names, as a
        // namespace-aware SAX parser does; otherwise localName can be empty and no element is
        // recognised.
        if(localName.equals("MDReadingData"))
        {
            MDP = new MDUpDataPro();
            // A record without user elements keeps "" there, which the XML export can write.
            MDP.InitM_Meter_UserMsg();
            // A missing Meter_PID attribute makes getValue return null, so Integer.parseInt throws
            // NumberFormatException and the parse stops; a missing Meter_ID or Meter_ReadTime is
            // stored as null.
            MDP.setM_Meter_PID(Integer.parseInt(attributes.getValue("Meter_PID")));
            MDP.setM_Meter_ID(attributes.getValue("Meter_ID"));
            MDP.setM_Meter_ReadTime(attributes.getValue("Meter_ReadTime"));
        }
    }

    /**
     * 读到结束标签时
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if( localName.equals("MDReadingData"))
        {
            // The record is added only at its end tag, so a document that stops inside a record
            // leaves that record out of the list.
            list.add(MDP);
        }
        else if (localName.equals("Meter_Type"))
        {
            // content holds the text since the last opening tag, so an empty element gives "". A
            // field element that appears before any MDReadingData throws NullPointerException,
            // because MDP is still null.
            MDP.setM_Meter_Type(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_PN"))
        {
            MDP.setM_Meter_PN(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_MDRSSI"))
        {
            // Meter_MDRSSI is parsed as an int and then narrowed, so values outside -128..127
            // wrap: "200" becomes -56. Meter_RPR below uses Byte.parseByte, which throws
            // NumberFormatException for such values instead.
            MDP.setM_Meter_MDRSSI((byte)Integer.parseInt(content));
        }
        else if (localName.equals("Meter_ValveFault"))
        {
            MDP.setM_Meter_valveFault(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_DataDirection"))
        {
            MDP.setM_Meter_DataDirection(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_MeasurementMode"))
        {
            MDP.setM_Meter_MeasurementMode(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_MeasureMode"))
        {
            //因为xml历史版本原因，加入兼容
            MDP.setM_Meter_MeasurementMode(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_RPR"))
        {
            MDP.setM_Meter_RPR(Byte.parseByte(content));
        }
        else if (localName.equals("Meter_bAttack"))
        {
            MDP.setM_Meter_bAttack(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_PowerFail"))
        {
            MDP.setM_Meter_powerFail(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_DER"))
        {
            MDP.setM_Meter_DER(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_ValveState"))
        {
            MDP.setM_Meter_ValveState(Integer.parseInt(content));
        }
        else if (localName.equals("Meter_Voltage"))
        {
            // The decimal fields accept any text Double.parseDouble can read; other text throws
            // NumberFormatException and stops the parse.
            MDP.setM_Meter_Voltage(Double.parseDouble(content));
        }
        else if (localName.equals("Meter_Reading"))
        {
            MDP.setM_Meter_Reading(Double.parseDouble(content));
        }
        else if (localName.equals("Meter_UserName"))
        {
            MDP.setM_Meter_UserName(content);
        }
        else if (localName.equals("Meter_UserAddr"))
        {
            MDP.setM_Meter_UserAddr(content);
        }
        else if (localName.equals("Meter_UserPhone"))
        {
            MDP.setM_Meter_UserPhone(content);
        }
    }

    /**
     * 读到结文本内容时
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The parser may split one text node into several chunks, so each is appended.
        content = content + new String(ch, start, length);
    }
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }
    /**
     * Returns the list the handler filled, not a copy.
     */
    public ArrayList<MDUpDataPro> getUserList() {
        return list;
    }

}
