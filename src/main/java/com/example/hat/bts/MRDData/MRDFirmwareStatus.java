/*
 * Keeps firmware-upgrade progress in static fields shared across the whole process: a busy flag,
 * id, version, size, packet count, CRC, sequence number and the accumulated bytes.
 * MRDFirmwareStatusInit must run first, because the byte list starts null and setDataPacketClear
 * would then throw NullPointerException.
 */
package com.example.hat.bts.MRDData;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MRDFirmwareStatus
{
    private static boolean bMRUpgrading;
    private static int pID;
    private static int iVer;
    private static long PacketSize;
    private static int PacketTotal;
    private static int PacketCRC;
    private static int PackgeSeq;
    /**
     * getDataPacket hands out this live list, so bytes a caller adds go straight into the shared
     * state.
     */
    private static List<Byte> DataPacket;

    public static void MRDFirmwareStatusInit(){
        // Replaces the list rather than clearing it, so a reference fetched earlier through
        // getDataPacket no longer sees new data.
        DataPacket = new ArrayList<Byte>();
        setbMRUpgrading(false);
        setpID(0);
        setiVer(0);
        setPacketSize(0);
        setPacketTotal(0);
        setPacketCRC(0);
        setPackgeSeq(0);
    }

    public static int getPackgeSeq() {
        return PackgeSeq;
    }

    public static void setPackgeSeq(int packgeSeq) {
        PackgeSeq = packgeSeq;
    }

    public static int getPacketCRC() {
        return PacketCRC;
    }

    public static void setPacketCRC(int packetCRC) {
        PacketCRC = packetCRC;
    }

    public static int getpID() {
        return pID;
    }

    public static void setpID(int pID) {
        MRDFirmwareStatus.pID = pID;
    }

    public static List<Byte> getDataPacket() {
        return DataPacket;
    }

    public static void setDataPacket(List<Byte> dataPacket) {
        DataPacket = dataPacket;
    }

    /**
     * Resets the list, busy flag, packet count, CRC and sequence, but keeps pID, iVer and
     * PacketSize from before.
     */
    public static void setDataPacketClear(){
        Log.i("", "=== RFK固件包已清除 ===");
        DataPacket.clear();
        setbMRUpgrading(false);
        setPacketTotal(0);
        setPacketCRC(0);
        setPackgeSeq(0);
    }

    public static int getiVer() {
        return iVer;
    }

    public static void setiVer(int iVer) {
        MRDFirmwareStatus.iVer = iVer;
    }

    public static long getPacketSize() {
        return PacketSize;
    }

    public static void setPacketSize(long packetSize) {
        PacketSize = packetSize;
    }

    public static int getPacketTotal() {
        return PacketTotal;
    }

    public static void setPacketTotal(int packetTotal) {
        PacketTotal = packetTotal;
    }

    public static boolean isbMRUpgrading() {
        return bMRUpgrading;
    }

    public static void setbMRUpgrading(boolean bMRUpgrading) {
        MRDFirmwareStatus.bMRUpgrading = bMRUpgrading;
    }
}
