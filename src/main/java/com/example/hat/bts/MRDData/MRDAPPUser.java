/*
 * Holds one set of app login and connection settings as strings, plus the time they were set. The
 * six-argument constructor stamps that time itself, but the setters never update it, so changing a
 * field later leaves the old stamp in place. Implementing Serializable lets the whole object be
 * written and read back as a unit.
 */
package com.example.hat.bts.MRDData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming a field makes previously serialized copies fail to load.
 */
public class MRDAPPUser implements Serializable {
    private String UserName;
    private String PassWord;
    private String IPAddr;
    private String InternetPort;
    private String NetworkEnable;
    private String B11BEnable;
    private String ChangeTime;

    public MRDAPPUser(){}

    public MRDAPPUser(String username,String pasword,String iPAddr,String internetPort,String networkEnable,String b11bEnable){

        // Formats the current moment in the device's default time zone as 24-hour, zero-padded
        // text; the no-argument constructor leaves this field null.
        setChangeTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"). format(new Date()));
        setUserName(username);
        setPassWord(pasword);
        setIPAddr(iPAddr);
        setInternetPort(internetPort);
        setNetworkEnable(networkEnable);
        setB11BEnable(b11bEnable);
    }

    public String getB11BEnable() {
        return B11BEnable;
    }

    public void setB11BEnable(String b11BEnable) {
        B11BEnable = b11BEnable;
    }

    public String getNetworkEnable() {
        return NetworkEnable;
    }

    public void setNetworkEnable(String networkEnable) {
        NetworkEnable = networkEnable;
    }

    public String getIPAddr() {
        return IPAddr;
    }

    public void setIPAddr(String IPAddr) {
        this.IPAddr = IPAddr;
    }

    public String getInternetPort() {
        return InternetPort;
    }

    public void setInternetPort(String internetPort) {
        InternetPort = internetPort;
    }

    public String getChangeTime() {
        return ChangeTime;
    }

    public void setChangeTime(String changeTime) {
        ChangeTime = changeTime;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }
}
