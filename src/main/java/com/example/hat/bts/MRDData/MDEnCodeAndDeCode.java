/*
 * Builds the scrambled downlink frames used to upgrade a remote unit's firmware, and reads the
 * firmware file those frames carry. Each frame builder lays out a plain packet ending in an 8-bit
 * sum and scrambles it with EnCode. It then wraps the result as header byte 0x26, a big-endian
 * 16-bit length of the scrambled payload, the payload, and a second 8-bit sum over everything
 * before it. GetMR_FrimwareStatusForRFK fills the static MRDFirmwareStatus fields that
 * SendFirmwareData_OneMR slices into 512-byte chunks guarded by CRC16, and DeCode reverses EnCode.
 */
package com.example.hat.bts.MRDData;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 升级功能的加解密代码
 * @FileName: MDEnCodeAndDeCode
 */
public class MDEnCodeAndDeCode {
    private static final String TAG ="MDEnCodeAndDeCode";
    /**
     * First byte of every frame built below; each frame's final sum includes it.
     */
    public  final static int MR_DOWNLINK_FRAME_HEADER= 0x26;
    public  final static int  MR_DOWNLINK_RFU_FRAME = 0x01;
    /**
     * Generator polynomial XORed in by CRC16.
     */
    public final static int CRC16_POLY = 0x1021;

    //加密算法 返回指定加密的列表数据
    public static List<Byte> EnCode(List<Byte> uStr, int iLen) {

        // The output has iLen+1 bytes. Byte 0 holds the starting key in its high nibble and the
        // start slot in its low nibble. Slots 1..iLen hold the input rotated so that input byte 0
        // lands at the start slot, with later bytes wrapping from slot iLen back to 1. Each low
        // nibble goes through ENCODE, the high nibble is kept, and the result is XORed with the
        // previous output byte (the random key for the first byte), so the same input encodes
        // differently on each call.
        int cEncyLoc ;//用于记录加密的数据位置
        int cEncyKey;//用于记录当前加密数据时的用的加密密码
        byte iTmp ;//用于对数据进行加密 及 保存对数据加密结果

        List<Byte> EnStr = new ArrayList<Byte>();

        byte[] ENCODE ={0x09,0x0A,0x0F,0x04, 0x07,0x0C,0x05,0x00,
                        0x0D,0x0B,0x01,0x06, 0x0E,0x02,0x08,0x03} ;
        //变换表

        //入参错误
        if (iLen == 0 || iLen > 600)
        {
            // Callers here use the result directly, so their packets must stay within 1..600
            // bytes.
            return null;
        }
        //随机产生加密数据的位置
        cEncyLoc = (int)(Math.random() * 256);
        // Four bits are kept because the position must fit the low nibble of the header byte.
        cEncyLoc &= 0xf;

        // Brings the position below iLen; for example, 13 with iLen 9 becomes 4.
        while(cEncyLoc >= iLen)
        {
            cEncyLoc -= iLen;
        }

        // Slot 0 is the header, so the start slot must be at least 1.
        if (cEncyLoc == 0)
        {
            cEncyLoc ++;
        }
        //随机产生加密密码
        cEncyKey = (int)(Math.random() * 256) & 0xf;
        // Placeholders size the list so that set() can reach any slot; the loop below overwrites
        // every one of them.
        for(int i=0; i< iLen+1; i++){
            EnStr.add((byte)i);
        }
        //保存加密密码 与 加密起始位置
        EnStr.set(0,(byte)(cEncyKey << 4 | cEncyLoc));//放在第一位
        //遍历依次加密
        for(int i = 0; i < iLen; i++)
        {
            iTmp = (byte) (ENCODE[uStr.get(i)& 0xf] | (uStr.get(i) & 0xf0));//将密文交替
            // After the first round the key is the previous output byte held as an int, possibly
            // negative, but casting it to byte keeps only the 8 bits that matter.
            iTmp ^= (byte)cEncyKey; //加密
            EnStr.set(cEncyLoc++,iTmp);//结果保存
            cEncyKey = iTmp;//密码动态更新

            // Wrapping past slot iLen goes to slot 1, skipping the header.
            if (cEncyLoc >= iLen +1)
            {
                cEncyLoc = 1;
            }
        }

        return EnStr;
    }

    //RX解密算法
    public  List<Byte> DeCode(List<Byte> uStr, int iLen) {

        // Here iLen counts the header, so the method expects EnCode's full output and returns
        // iLen-1 bytes, walking the slots in the same wrapped order that EnCode used.
        int cEncyLoc ;//用于记录加密的数据位置
        int cEncyKey;//用于记录当前加密数据时的用的加密密码
        byte iTmp ;//用于对数据进行解密 及 保存解密结果
        List<Byte> DeStr = new ArrayList<Byte>();
        // DECODE inverts ENCODE: DECODE[ENCODE[n]] == n for every nibble n.
        byte[] DECODE = {0x07, 0x0A, 0x0D, 0x0F, 0x03, 0x06, 0x0B, 0x04,
                0x0E, 0x00, 0x01, 0x09, 0x05, 0x08, 0x0C, 0x02} ;


        // With fewer than two bytes there is no payload after the header.
        if (iLen < 2)
        {
            return null;
        }

        cEncyLoc = uStr.get(0) & 0xf;
        cEncyKey = (uStr.get(0) & 0xf0) >> 4;
        for(int i = 1; i < iLen; i++)
        {
            iTmp = (byte)(uStr.get(cEncyLoc) ^ cEncyKey);

            DeStr.add((byte)(DECODE[iTmp & 0xf] | (iTmp & 0xf0)));//还原密码

            // The next key is the scrambled byte just read, which mirrors EnCode chaining on its
            // own output bytes.
            cEncyKey = uStr.get(cEncyLoc++);
            // The wrap point is iLen, not iLen+1, because iLen here already includes the header.
            if (cEncyLoc >= iLen)
            {
                cEncyLoc = 1;
            }
        }

        return DeStr;
    }
    //CRC校验算法
    public int CRC16(List<Byte> chMes, int iLen)
    {
        // Bits are taken most significant first. Each step shifts the register left, XORs in the
        // polynomial if bit 15 was set, then XORs it again if the message bit is set. Higher bits
        // never feed back into bit 15 or below, so the final mask yields the correct 16 bits.
        // Example: the single byte 0x01 leaves CRC at 0 for seven bits, and the last bit gives
        // 0x1021; an empty list gives 0.
        int iTmp = 0;
        int j;
        long CRC = 0;
        while(iLen != 0)
        {
            iLen--;
            for(j = 0x0080; j != 0; j /= 2)
            {
                if((CRC & 0x8000) != 0)
                {
                    CRC *= 2;
                    CRC ^= CRC16_POLY;
                }
                else
                {
                    CRC *= 2;
                }

                // The Byte is sign-extended, but j never exceeds 0x80, so only the intended bit is
                // tested.
                if((chMes.get(iTmp) & j) != 0)
                {
                    CRC ^= CRC16_POLY;
                }
            }
            iTmp++;
        }


        return (int)(CRC & 0xffff);
    }

    //开始升级,构造发送命令，使单个RHU进入升级状态
    public byte[] StartUpgrade_OneRHU_MD(int MR_PID)
    {
        Log.i(TAG, "=== 开始升级，发送命令使RHU进入升级状态 ===");
        // Example: MR_PID 0x0102 gives 01 02 00 00 01 00 01 01 with sum 0x06. EnCode turns these 9
        // bytes into 10, and the frame is 26 00 0A, those 10 bytes and a final sum: 14 bytes in
        // total.
        List<Byte> strSend = new ArrayList<Byte>();
        int encrypt_len;

        //命令码
        int CommandCode = 1;
        //封装数据包
        strSend.add((byte)((MR_PID >> 8) & 0xff));
        strSend.add((byte)(MR_PID & 0xff));
        strSend.add((byte)0);
        strSend.add((byte)0);
        strSend.add((byte)1);
        strSend.add((byte)0);
        strSend.add((byte)CommandCode);
        strSend.add((byte)1);

        //校验和
        int sum = 0;
        for(int i = 0;i < strSend.size(); i++)
        {
            // Summing signed bytes still gives the correct low 8 bits once masked, because the
            // mask drops only multiples of 256.
            sum += strSend.get(i) ;
        }
        sum &= 0xff;
        strSend.add((byte)sum);

        List<Byte> strSend_encrypt = EnCode(strSend,strSend.size());

        //载荷
        encrypt_len = strSend_encrypt.size();
        // The length was taken before the header was inserted, so it counts only the scrambled
        // payload.
        strSend_encrypt.add(0, (byte)(MR_DOWNLINK_FRAME_HEADER)); //帧头
        strSend_encrypt.add(1, (byte)(encrypt_len >> 8)); //长度高八位
        strSend_encrypt.add(2, (byte)(encrypt_len)); //长度低八位

        //校验和
        sum = 0;
        for(int i = 0;i < strSend_encrypt.size(); i++)
        {
            sum += strSend_encrypt.get(i) ;
        }
        sum &= 0xff;
        strSend_encrypt.add((byte)sum);

        //构造返回的byte数组
        byte[] CallBackArray = new byte[strSend_encrypt.size()];
        for (int i=0;i<strSend_encrypt.size();i++){
            CallBackArray[i]=strSend_encrypt.get(i);
        }
        return CallBackArray;
    }

    //发送固件包大小
    public byte[] SendFirmwareInfo_OneMR(int MR_PID,long PacketSize){

        Log.i(TAG, "=== 回复升级包大小 ===" + PacketSize);
        // Same framing as StartUpgrade_OneRHU_MD, with fixed bytes 5 and 2 and the size as four
        // big-endian bytes. The 12 plain bytes plus the sum scramble to 14 bytes, giving an
        // 18-byte frame.
        List<Byte> strSend = new ArrayList<Byte>();
        int encrypt_len;

        //封装数据包
        strSend.add((byte)((MR_PID >> 8) & 0xff));
        strSend.add((byte)(MR_PID & 0xff));
        strSend.add((byte)0);
        strSend.add((byte)0);
        strSend.add((byte)1);
        strSend.add((byte)0);
        strSend.add((byte)5);
        strSend.add((byte)2);
        //发送固件包大小 - 4字节
        strSend.add((byte)(PacketSize >> 24 & 0xff));
        strSend.add((byte)(PacketSize >> 16 & 0xff));
        strSend.add((byte)(PacketSize >> 8 & 0xff));
        strSend.add((byte)(PacketSize & 0xff));
        //校验和
        int sum = 0;
        for(int i = 0;i < strSend.size(); i++)
        {
            sum += strSend.get(i) ;
        }
        sum &= 0xff;
        strSend.add((byte)sum);

        List<Byte> strSend_encrypt = EnCode(strSend,strSend.size());

        //载荷
        encrypt_len = strSend_encrypt.size();
        strSend_encrypt.add(0, (byte)(MR_DOWNLINK_FRAME_HEADER)); //帧头
        strSend_encrypt.add(1, (byte)(encrypt_len >> 8)); //长度高八位
        strSend_encrypt.add(2, (byte)(encrypt_len)); //长度低八位

        //校验和
        sum = 0;
        for(int i = 0;i < strSend_encrypt.size(); i++)
        {
            sum += strSend_encrypt.get(i) ;
        }
        sum &= 0xff;
        strSend_encrypt.add((byte)sum);

        //构造返回的byte数组
        byte[] CallBackArray = new byte[strSend_encrypt.size()];
        for (int i=0;i<strSend_encrypt.size();i++){
            CallBackArray[i]=strSend_encrypt.get(i);
        }
        return CallBackArray;
    }

    //获取RFK文件的信息并存入类中
    public int GetMR_FrimwareStatusForRFK(Context context)
    {
        // Expected layout: a 57-byte header with the version at offset 23 and the payload size
        // little-endian at 53..56, then the payload, then a 2-byte little-endian checksum. The
        // method returns 1 after storing these values in MRDFirmwareStatus, or 0 on a length
        // mismatch or any exception.
        String fileName = "HAC-RHU-B21A V1.07.RFK";

        try
        {
            InputStream mInputStream = context.getResources().getAssets().open(fileName);
            int length = mInputStream.available();
            byte[] data = new byte[length];
            mInputStream.read(data);
            mInputStream.close();

            //版本
            MRDFirmwareStatus.setiVer(data[23] & 0xff);
            Log.i(TAG, "=== RFK Version ===" + MRDFirmwareStatus.getiVer());
            //包大小
            MRDFirmwareStatus.setPacketSize(((data[56] & 0xff)<<24 | (data[55] & 0xff)<<16 | (data[54] & 0xff) <<8 |(data[53] & 0xff)));
            Log.i(TAG, "=== RFK PackSize ===" + MRDFirmwareStatus.getPacketSize());
            Log.i(TAG, "=== 读取的RFK的总长度buffer.length ===" + data.length);
            //判断获取的包长度是否正确
            if (data.length != (59 + MRDFirmwareStatus.getPacketSize()))
            {
                // Example: a size of 1024 requires a 1083-byte file, with the payload at 57..1080
                // and the checksum at 1081..1082.
                Log.i(TAG, "=== 读取的RFK的长度错误 ===");
                return 0;
            }
            //数据包
            for (int k=0,i=57 ;k<MRDFirmwareStatus.getPacketSize();i++,k++)
            {
                    // Payload bytes are appended to the list from getDataPacket, which
                    // SendFirmwareData_OneMR later slices.
                    MRDFirmwareStatus.getDataPacket().add(data[i]);
            }

            //总校验
            MRDFirmwareStatus.setPacketCRC(((data[data.length-1] & 0xff)<<8) |( data[data.length-2] & 0xff) );
            // The packet count set next uses integer division, so a trailing part shorter than 512
            // bytes is not counted: 1300 bytes gives 2.
            Log.i(TAG, "=== RFK总校验 ===" + MRDFirmwareStatus.getPacketCRC());
            //包个数
            MRDFirmwareStatus.setPacketTotal( ((int)(MRDFirmwareStatus.getPacketSize() / 512L)));
            Log.i(TAG, "=== RFK PacketTotal ===" + MRDFirmwareStatus.getPacketTotal());

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return 1;
    }

    //回复RHU索要升级固件包的请求，发送升级固件包
    public byte[] SendFirmwareData_OneMR(int PackgeSeq){
        Log.i(TAG, "=== 回复RHU请求包：第" + PackgeSeq + "包 ===");
        // Plain packet: the prefix pID high, pID low, 0, 0, 1, 2, 4; then type 3, the sequence
        // number, 512 firmware bytes, a big-endian CRC16 and a sum. Sizes: 514 bytes go into CRC16
        // and 523 are summed. EnCode turns 524 bytes into 525 (0x020D), and the frame is 529
        // bytes.
        List<Byte> DeCodeBuffer= new ArrayList<Byte>();
        List<Byte> EnCodeBuffer;
        byte[] CallBackArray;

        //每包512字节
        int addr = PackgeSeq * 512;

        DeCodeBuffer.add((byte)3);
        //包序号
        DeCodeBuffer.add((byte)PackgeSeq);
        // subList throws if the chunk runs past the stored payload, so PackgeSeq must be below the
        // count of full 512-byte chunks loaded earlier.
        if (MRDFirmwareStatus.getDataPacket() != null) {
            //数据包
            DeCodeBuffer.addAll(MRDFirmwareStatus.getDataPacket().subList(addr,addr+512));
        }else{
            return null;
        }

        //校验
        int iCheck=CRC16(DeCodeBuffer , DeCodeBuffer.size());
        // The CRC is taken before the prefix is inserted, so it covers only the type, sequence and
        // firmware bytes.
        DeCodeBuffer.add((byte) ((iCheck >> 8) & 0xff));
        DeCodeBuffer.add((byte) (iCheck & 0xff));

        // The pID is read from MRDFirmwareStatus rather than passed in.
        DeCodeBuffer.add(0, (byte) (MRDFirmwareStatus.getpID() >> 8 &0xff));
        DeCodeBuffer.add(1,(byte) (MRDFirmwareStatus.getpID() & 0xff));
        DeCodeBuffer.add(2,(byte) 0);
        DeCodeBuffer.add(3,(byte) 0);
        DeCodeBuffer.add(4, (byte) 1);
        DeCodeBuffer.add(5,(byte) 2);
        DeCodeBuffer.add(6,(byte) 4);

        int sum = 0;
        for(int i = 0; i < DeCodeBuffer.size(); i++)
        {
            sum +=  DeCodeBuffer.get(i) ;
        }
        sum &= 0xff;

        DeCodeBuffer.add((byte) sum);

        //加密
        EnCodeBuffer = EnCode(DeCodeBuffer,DeCodeBuffer.size());

        int iLen = EnCodeBuffer.size();
        EnCodeBuffer.add(0,(byte)MR_DOWNLINK_FRAME_HEADER); //帧头
        EnCodeBuffer.add(1,(byte)((iLen >> 8) & 0xff)); //长度高八位
        EnCodeBuffer.add(2,(byte)(iLen & 0xff)); //长度低八位

        sum = 0;
        for(int i = 0; i < EnCodeBuffer.size(); i++)
        {
            sum += EnCodeBuffer.get(i) ;
        }
        sum &= 0xff;
        //添加校验和
        EnCodeBuffer.add((byte) sum);
        //构造返回的byte数组
        CallBackArray = new byte[EnCodeBuffer.size()];
        for (int i=0;i<EnCodeBuffer.size();i++){
            CallBackArray[i]=EnCodeBuffer.get(i);
        }
        return CallBackArray;
    }

    //构造发送命令，获取单个RHU的版本
    public byte[] ReadVer_OneRHU(int pPID) {
        Log.i(TAG, "=== 发送获取RHU版本命令 ===");
        // Plain packet: the PID big-endian, then 17 fixed bytes that are zero except 0x0C at
        // offset 6 and 0x08 at offset 12, then their sum. The 20 plain bytes scramble to 21, and
        // the frame is 25 bytes.
        List<Byte> strSend = new ArrayList<Byte>();
        int encrypt_len;

        //封装数据包
        strSend.add((byte)((pPID >> 8) & 0xff));
        strSend.add((byte)(pPID & 0xff));
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x0C);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x08);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);
        strSend.add((byte)0x00);

        //校验和
        int sum = 0;
        for(int i = 0;i < strSend.size(); i++)
        {
            sum += strSend.get(i) ;
        }
        sum &= 0xff;
        strSend.add((byte)sum);

        List<Byte> strSend_encrypt = EnCode(strSend,strSend.size());

        //载荷
        encrypt_len = strSend_encrypt.size();
        strSend_encrypt.add(0, (byte)(MR_DOWNLINK_FRAME_HEADER)); //帧头
        strSend_encrypt.add(1, (byte)(encrypt_len >> 8)); //长度高八位
        strSend_encrypt.add(2, (byte)(encrypt_len)); //长度低八位

        //校验和
        sum = 0;
        for(int i = 0;i < strSend_encrypt.size(); i++)
        {
            sum += strSend_encrypt.get(i) ;
        }
        sum &= 0xff;
        strSend_encrypt.add((byte)sum);

        //构造返回的byte数组
        byte[] CallBackArray = new byte[strSend_encrypt.size()];
        for (int i=0;i<strSend_encrypt.size();i++){
            CallBackArray[i]=strSend_encrypt.get(i);
        }
        return CallBackArray;
    }
}
