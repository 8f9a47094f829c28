/*
 * Parses an XML stream with MRDUserHandler and returns the single user it built, with defaults
 * filled in. It returns null when creating the factory or parser, or the parse itself, throws; the
 * exception is printed.
 */
package com.example.hat.bts.FileHanding;

import com.example.hat.bts.MRDData.MRDAPPUser;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MRDUserSaxService {

    public static MRDAPPUser ReadXML(InputStream uri){
        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // MRDUserHandler matches elements by localName, which SAX may leave empty without
            // namespace processing.
            parserFactory.setNamespaceAware(true);
            // keep external entities out of the parsed file where the parser allows it
            try {
                parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // parser does not support these features
            }
            SAXParser parser = parserFactory.newSAXParser();
            MRDUserHandler iMRDUserHandler = new MRDUserHandler();
            parser.parse(uri, iMRDUserHandler);
            // getUserList runs only after the parse finishes, so any elements missing from the
            // document receive their defaults at this point.
            return iMRDUserHandler.getUserList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
