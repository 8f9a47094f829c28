/*
 * Holds one meter and customer record as plain strings: the user name, meter type, valve state,
 * valve fault, reading, voltage and address, plus customer, concentrator, handheld and
 * last-reading identifiers. Values are set through the fifteen-argument constructor or the setters
 * and read back unchanged through the getters. There is no parsing, validation or default, so null
 * and empty strings are stored exactly as given.
 */
package com.example.hat.bts.MRDData;

public class AMRCloudMsg {

    private String UserName;    //用户名
    private String MeterType; //水表类型
    private String MeterValveState;   //表阀状态
    private String MetervalveFault;   //表阀故障
    private String MeterReading; //当前读数
    private String MeterVoltage; //电压
    private String UserAddr;    //用户地址

    private String customerNo;    // 客户编号
    private String customerName;   // 表户号
    private String commName;      // 手持机唯一码
    private String commAddr;      // 集中器地址
    private String proTel;        // 承建商电话
    private String gatewayID;     // 集中器通讯号
    private String meterno;       // 表号
    private String recvDate;    //上次抄表时间


    /**
     * Leaves every field null until the setters are called.
     */
    public AMRCloudMsg() {
    }

    /**
     * The parameter order differs from the field order: the address comes second, and valve fault
     * comes before valve state. A caller passing values in field order would therefore swap those
     * two pairs. Every argument is stored through its setter.
     */
    public AMRCloudMsg(String UserName,
                       String UserAddr,
                       String MeterType,
                       String MetervalveFault,
                       String MeterValveState,
                       String MeterReading,
                       String MeterVoltage,
                       String customerNo,
                       String customerName,
                       String commName,
                       String commAddr,
                       String proTel,
                       String gatewayID,
                       String meterno,
                       String recvDate) {
        // The order of these setter calls does not matter, because each setter assigns only its
        // own field.
        this.setMeterType(MeterType);
        this.setUserName(UserName);
        this.setUserAddr(UserAddr);
        this.setMetervalveFault(MetervalveFault);
        this.setMeterReading(MeterReading);
        this.setMeterValveState(MeterValveState);
        this.setMeterVoltage(MeterVoltage);

        this.setCustomerNo(customerNo);
        this.setCustomerName(customerName);
        this.setCommName(commName);
        this.setCommAddr(commAddr);
        this.setProTel(proTel);
        this.setGatewayID(gatewayID);
        this.setMeterno(meterno);
        this.setRecvDate(recvDate);

    }

    /**
     * Each getter and setter below pairs with exactly one field and does a plain read or
     * assignment, with no trimming or conversion.
     */
    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getCommAddr() {
        return commAddr;
    }

    public void setCommAddr(String commAddr) {
        this.commAddr = commAddr;
    }

    public String getProTel() {
        return proTel;
    }

    public void setProTel(String proTel) {
        this.proTel = proTel;
    }

    public String getGatewayID() {
        return gatewayID;
    }

    public void setGatewayID(String gatewayID) {
        this.gatewayID = gatewayID;
    }

    public String getMeterno() {
        return meterno;
    }

    public void setMeterno(String meterno) {
        this.meterno = meterno;
    }

    public String getRecvDate() {
        return recvDate;
    }

    public void setRecvDate(String recvDate) {
        this.recvDate = recvDate;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * The field keeps its capitalised name, so it differs in case from the parameter userName, and
     * the assignment needs no this qualifier.
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMeterType() {
        return MeterType;
    }

    public void setMeterType(String meterType) {
        MeterType = meterType;
    }

    public String getMeterValveState() {
        return MeterValveState;
    }

    public void setMeterValveState(String meterValveState) {
        MeterValveState = meterValveState;
    }

    public String getMetervalveFault() {
        return MetervalveFault;
    }

    public void setMetervalveFault(String metervalveFault) {
        MetervalveFault = metervalveFault;
    }

    public String getMeterReading() {
        return MeterReading;
    }

    public void setMeterReading(String meterReading) {
        MeterReading = meterReading;
    }

    public String getMeterVoltage() {
        return MeterVoltage;
    }

    public void setMeterVoltage(String meterVoltage) {
        MeterVoltage = meterVoltage;
    }

    public String getUserAddr() {
        return UserAddr;
    }

    public void setUserAddr(String userAddr) {
        UserAddr = userAddr;
    }

}
