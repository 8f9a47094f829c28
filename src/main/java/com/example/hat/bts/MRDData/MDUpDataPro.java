/*
 * Holds one meter's reading in a mutable record: identity, type and two signed byte values,
 * voltage and reading, fault and valve flags, group tags, a command ID, battery level and the
 * user's contact details. Callers fill it through the setters or one of two constructors, which
 * differ in whether the read time starts null or as a fixed placeholder. setProtoString then walks
 * the runtime class's declared fields by reflection and flattens them into a JSON-style object
 * whose values are all quoted strings. The field names themselves, underscores included, become
 * the output keys.
 */
package com.example.hat.bts.MRDData;

import java.lang.reflect.Field;
import java.util.Objects;

public class MDUpDataPro {
    private int m_Meter_PID;
    private String m_Meter_ReadTime;
    private String m_Meter_ID;
    private int m_Meter_Type;
    private int m_Meter_PN;
    /**
     * Held as a signed byte, like the next field, so a raw value of 200 cast to byte is stored and
     * later serialized as -56.
     */
    private byte m_Meter_MDRSSI;
    private byte m_Meter_RPR;
    private int m_Meter_DER;
    /**
     * A double is serialized through Double.toString, so 12.5 becomes "12.5" and 10000000 becomes
     * "1.0E7" in setProtoString output.
     */
    private double m_Meter_Voltage;
    private double m_Meter_Reading;
    private int m_Meter_valveFault;
    private int m_Meter_MeasureFail;
    private int m_Meter_powerFail;
    private int m_Meter_DataDirection;      //数据流向
    private int m_Meter_MeasurementMode;    //抄表模式
    private int m_Meter_bAttack;            //开关阀
    private int m_Meter_ValveState;         //阀门状态
    private String m_meter_group;           //阀控组标识
    private String m_meter_second_group;    //阀控二级组标识
    private String successFlag; //1:成功    0:异常

    private String controlID;   //APP主动控制命令的命令ID
    private int m_RHU_Battery;//电池电量
    private int m_Meter_RPDID;
    private String m_Meter_UserName;
    private String m_Meter_UserAddr;
    private String m_Meter_UserPhone;

    public int getM_RHU_Battery() {
        return m_RHU_Battery;
    }

    public void setM_RHU_Battery(int m_RHU_Battery) {
        this.m_RHU_Battery = m_RHU_Battery;
    }

    /**
     * Builds a record from the meter identity and user details only. The read time is set to a
     * fixed placeholder so it is never null.
     */
    public MDUpDataPro (int m_Meter_PID,String m_Meter_ID,int m_Meter_Type,
                        String m_Meter_UserName,String m_Meter_UserAddr,String m_Meter_UserPhone){
        // Fields not passed here keep Java defaults: numeric ones read 0 or 0.0, while the group
        // tags, controlID and successFlag stay null.
        setM_Meter_PID(m_Meter_PID);
        setM_Meter_ID(m_Meter_ID);
        setM_Meter_Type(m_Meter_Type);
        setM_Meter_UserName(m_Meter_UserName);
        setM_Meter_UserAddr(m_Meter_UserAddr);
        setM_Meter_UserPhone(m_Meter_UserPhone);
        setM_Meter_ReadTime("1000-01-01 00:00:00");
    }

    public int getM_Meter_RPDID() {
        return m_Meter_RPDID;
    }

    public void setM_Meter_RPDID(int m_Meter_RPDID) {
        this.m_Meter_RPDID = m_Meter_RPDID;
    }

    /**
     * Resets the three user fields to empty strings; setProtoString writes these and null alike as
     * "", so its output does not tell the two apart.
     */
    public void InitM_Meter_UserMsg (){
        setM_Meter_UserMsg("","","");
    }

    public void setM_Meter_UserMsg(String m_Meter_UserName, String m_Meter_UserAddr, String m_Meter_UserPhone) {
        setM_Meter_UserName(m_Meter_UserName);
        setM_Meter_UserAddr(m_Meter_UserAddr);
        setM_Meter_UserPhone(m_Meter_UserPhone);
    }

    public String getM_Meter_UserName() {
        return m_Meter_UserName;
    }

    public void setM_Meter_UserName(String m_Meter_UserName) {
        this.m_Meter_UserName = m_Meter_UserName;
    }

    public String getM_Meter_UserAddr() {
        return m_Meter_UserAddr;
    }

    public void setM_Meter_UserAddr(String m_Meter_UserAddr) {
        this.m_Meter_UserAddr = m_Meter_UserAddr;
    }

    public String getM_Meter_UserPhone() {
        return m_Meter_UserPhone;
    }

    public void setM_Meter_UserPhone(String m_Meter_UserPhone) {
        this.m_Meter_UserPhone = m_Meter_UserPhone;
    }

    /**
     * Unlike the six-argument constructor, this leaves the read time and every other String field
     * null until a setter runs.
     */
    public MDUpDataPro() {}

    public int getM_Meter_valveFault() {
        return m_Meter_valveFault;
    }

    public void setM_Meter_valveFault(int m_Meter_valveFault) {
        this.m_Meter_valveFault = m_Meter_valveFault;
    }

    public int getM_Meter_MeasureFail() {
        return m_Meter_MeasureFail;
    }

    public void setM_Meter_MeasureFail(int m_Meter_MeasureFail) {
        this.m_Meter_MeasureFail = m_Meter_MeasureFail;
    }

    public int getM_Meter_powerFail() {
        return m_Meter_powerFail;
    }

    public void setM_Meter_powerFail(int m_Meter_powerFail) {
        this.m_Meter_powerFail = m_Meter_powerFail;
    }

    public int getM_Meter_DataDirection() {
        return m_Meter_DataDirection;
    }

    public void setM_Meter_DataDirection(int m_Meter_DataDirection) {
        this.m_Meter_DataDirection = m_Meter_DataDirection;
    }

    public int getM_Meter_MeasurementMode() {
        return m_Meter_MeasurementMode;
    }

    public void setM_Meter_MeasurementMode(int m_Meter_MeasurementMode) {
        this.m_Meter_MeasurementMode = m_Meter_MeasurementMode;
    }

    public int getM_Meter_bAttack() {
        return m_Meter_bAttack;
    }

    public void setM_Meter_bAttack(int m_Meter_bAttack) {
        this.m_Meter_bAttack = m_Meter_bAttack;
    }

    public int getM_Meter_ValveState() {
        return m_Meter_ValveState;
    }

    public void setM_Meter_ValveState(int m_Meter_ValveState) {
        this.m_Meter_ValveState = m_Meter_ValveState;
    }

    public int getM_Meter_PID() {
        return m_Meter_PID;
    }

    public void setM_Meter_PID(int m_Meter_PID) {
        this.m_Meter_PID = m_Meter_PID;
    }

    public String getM_Meter_ReadTime() {
        return m_Meter_ReadTime;
    }

    public void setM_Meter_ReadTime(String m_Meter_ReadTime) {
        this.m_Meter_ReadTime = m_Meter_ReadTime;
    }

    public String getM_Meter_ID() {
        return m_Meter_ID;
    }

    public void setM_Meter_ID(String m_Meter_ID) {
        this.m_Meter_ID = m_Meter_ID;
    }

    public int getM_Meter_Type() {
        return m_Meter_Type;
    }

    public void setM_Meter_Type(int m_Meter_Type) {
        this.m_Meter_Type = m_Meter_Type;
    }

    public int getM_Meter_PN() {
        return m_Meter_PN;
    }

    public void setM_Meter_PN(int m_Meter_PN) {
        this.m_Meter_PN = m_Meter_PN;
    }

    public byte getM_Meter_MDRSSI() {
        return m_Meter_MDRSSI;
    }

    public void setM_Meter_MDRSSI(byte m_Meter_MDRSSI) {
        this.m_Meter_MDRSSI = m_Meter_MDRSSI;
    }

    public byte getM_Meter_RPR() {
        return m_Meter_RPR;
    }

    public void setM_Meter_RPR(byte m_Meter_RPR) {
        this.m_Meter_RPR = m_Meter_RPR;
    }

    public int getM_Meter_DER() {
        return m_Meter_DER;
    }

    public void setM_Meter_DER(int m_Meter_DER) {
        this.m_Meter_DER = m_Meter_DER;
    }

    public double getM_Meter_Voltage() {
        return m_Meter_Voltage;
    }

    public void setM_Meter_Voltage(double m_Meter_Voltage) {
        this.m_Meter_Voltage = m_Meter_Voltage;
    }

    public double getM_Meter_Reading() {
        return m_Meter_Reading;
    }

    public void setM_Meter_Reading(double m_Meter_Reading) {
        this.m_Meter_Reading = m_Meter_Reading;
    }

    public String getM_meter_group() {
        return m_meter_group;
    }

    public void setM_meter_group(String m_meter_group) {
        this.m_meter_group = m_meter_group;
    }

    public String getM_meter_second_group() {
        return m_meter_second_group;
    }

    public void setM_meter_second_group(String m_meter_second_group) {
        this.m_meter_second_group = m_meter_second_group;
    }

    public String getControlID() {
        return controlID;
    }

    public void setControlID(String controlID) {
        this.controlID = controlID;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    /**
     * Builds a JSON-like object from every declared field, in the order getDeclaredFields returns
     * them. Every value is written as a quoted string, so numbers come out as "5" and doubles as
     * "3.0", with quotes and backslashes inside values escaped. A field still null, such as group
     * or controlID on a fresh record, is written as "".
     */
    public String setProtoString(){
        String iTmpBuffer = "{";
        try{
            // getClass returns the runtime class, so on a subclass only the subclass's own
            // declared fields would be listed; getDeclaredFields also promises no particular
            // order, so keys may not follow declaration order.
            Class<? extends MDUpDataPro> t = getClass();
            Field[] fields = t.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                // The fields are private; without this call f.get throws IllegalAccessException,
                // which the catch below turns into a null result.
                f.setAccessible(true);

                iTmpBuffer = iTmpBuffer + "\"";
                iTmpBuffer = iTmpBuffer + f.getName();
                iTmpBuffer = iTmpBuffer + "\":\"";
                // Objects.toString maps null to "" and boxes primitives, so byte -56 prints as
                // "-56". Backslashes are escaped before quotes so that the backslash added for a
                // quote is not doubled again: a"b becomes a\"b, whereas the reverse order would
                // give a\\"b. Other characters, newlines included, are copied unchanged.
                iTmpBuffer = iTmpBuffer + Objects.toString(f.get(this), "").replace("\\", "\\\\").replace("\"", "\\\"");
                iTmpBuffer = iTmpBuffer + "\"";
                // A comma follows every pair except the last, so n fields give n-1 commas and an
                // empty field array gives just {}.
                if (i != fields.length - 1) {
                    iTmpBuffer = iTmpBuffer + ",";
                }
            }
            iTmpBuffer = iTmpBuffer + "}";
        }catch (Exception e)
        {
            // Any reflection failure discards the partial text and returns null, so callers must
            // check for null rather than expect a string.
            e.printStackTrace();
            return null;
        }

        return iTmpBuffer;
    }
}
