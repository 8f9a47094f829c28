/*
 * Mutable holder for one device record, passed between CompareConfireNumberDAO, the tb_group table
 * and the spreadsheet rows. Each field is a String with a plain getter and setter, and each starts
 * as null until set.
 */
package com.example.hat.bts.Dao;

/**
 * 设备类
 */

public class GroupBean {
    /**
     * mid is the key in tb_group and in spreadsheet column 2; success, reading, readingTime and
     * voltage are written only by UpdateReading and by new spreadsheet rows, and meterType and
     * rssi are not read or written by CompareConfireNumberDAO.
     */
    private String mid,big_group,device_group,control_id,address,success,reading,readingTime,voltage,meterType,rssi;


    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBig_group() {
        return big_group;
    }

    public void setBig_group(String big_group) {
        this.big_group = big_group;
    }

    public String getDevice_group() {
        return device_group;
    }

    public void setDevice_group(String device_group) {
        this.device_group = device_group;
    }

    public String getControl_id() {
        return control_id;
    }

    public void setControl_id(String control_id) {
        this.control_id = control_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public void setReadingTime(String readingTime) {
        this.readingTime = readingTime;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }
}
