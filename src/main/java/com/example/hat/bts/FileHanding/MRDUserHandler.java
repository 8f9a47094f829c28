/*
 * SAX handler that builds one MRDAPPUser from an XML document. The MRDAPPUser element creates the
 * object and supplies ChangeTime from its attribute. When child elements such as UserName or Port
 * close, their text is copied into the matching fields. getUserList is meant to be called after
 * the parse and fills any field still null with a fixed default. If the document holds several
 * MRDAPPUser elements, each start tag replaces the object, so only the last one is returned.
 */
package com.example.hat.bts.FileHanding;

import com.example.hat.bts.MRDData.MRDAPPUser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MRDUserHandler extends DefaultHandler {

    private MRDAPPUser user = null;// 初始用户对象为null
    private String content;// 初始用户内容为null

    /**
     * 接收文档的开始的通知
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Clearing at every start tag means the buffer read in endElement holds only the text
        // since the latest start tag, so <UserName>abc</UserName> leaves "abc".
        content = "";
        if (localName.equals("MRDAPPUser")) {
            user = new MRDAPPUser(); // 创建用户

            user.setChangeTime(attributes.getValue("ChangeTime"));
        }
        super.startElement(uri, localName, qName, attributes);
    }
    @Override
    public  void characters(char[] ch, int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        // Text split across several characters() calls is appended chunk by chunk.
        content=content+new String(ch,start,length);
    }
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        // Elements are matched by localName, which is filled because the calling service makes the
        // factory namespace aware. Port maps to the InternetPort field, and unmatched names,
        // including MRDAPPUser itself, change nothing.
        if (localName.equals("UserName")) {
            user.setUserName(content);
        }else if (localName.equals("PassWord")) {
            user.setPassWord(content);
        }else if (localName.equals("IPAddr")) {
            user.setIPAddr(content);
        }else if(localName.equals("Port")) {
            user.setInternetPort(content);
        }else if(localName.equals("NetworkEnable")) {
            user.setNetworkEnable(content);
        }else if (localName.equals("B11BEnable")) {
            user.setB11BEnable(content);
        }


        super.endElement(uri, localName, qName);
    }

    /**
     * 接收文档的结尾的通知
     */
    @Override
    public  void endDocument()
            throws SAXException
    {
        super.endDocument();
    }

    //创建get方法返回user数据，缺少的项填默认值
    public MRDAPPUser getUserList(){
        // Defaults are written in place on the parsed object, so the returned user has none of
        // these seven fields null.
        if(user.getChangeTime()==null){
            user.setChangeTime("1000-01-01 00:00:00");
        }
        if(user.getUserName()==null){
            user.setUserName("example-user");
        }
        if(user.getPassWord()==null){
            user.setPassWord("YOUR_PASSWORD");
        }
        if(user.getIPAddr()==null){
            user.setIPAddr("203.0.113.10");
        }
        if(user.getInternetPort()==null){
            user.setInternetPort("7070");
        }
        if(user.getNetworkEnable()==null){
            user.setNetworkEnable("0");
        }
        if (user.getB11BEnable()==null) {
            user.setB11BEnable("0");
        }

        return user;
    }
}
