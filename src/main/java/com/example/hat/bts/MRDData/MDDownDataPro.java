/*
 * Builds downlink frames as byte arrays. Each public command method resets the packet fields with
 * DN_Packet_Init, sets the ID, type, flag, command and reserved bytes it needs, then calls
 * setProtoByte. setProtoByte reads the declared fields by reflection into a payload with a running
 * byte sum, passes it through MDEnCodeAndDeCode.EnCode, and wraps the result with a header byte, a
 * two-byte length and a trailing sum. The fields are the only state and are shared by all calls on
 * one instance, so every command starts from DN_Packet_Init to keep values from an earlier command
 * out of the frame.
 */
package com.example.hat.bts.MRDData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MDDownDataPro {
	
	/**
	 * The payload bytes are these fields in the order getDeclaredFields returns them. Adding a
	 * field adds a payload byte. A long, float, double, boolean or reference field makes getInt
	 * throw, so setProtoByte returns null.
	 */
	private byte MD_002_PIDH;			
	private byte MD_003_PIDL;	
	private byte MD_004_CHC;		
	private byte MD_005_RV;		
	private byte MD_006_CTR;		
	private byte MD_007_SDL_H;			
	private byte MD_008_SDL_L;
	/**
	 * The only int field; setProtoByte writes it as four big-endian bytes and every other field as
	 * one byte.
	 */
	private int MD_009_ID;
	//电表信息：D7-6 电表类型，低位 小数位数
	private byte MD_010_TPN;
	//标识位
	private byte MD_011_S;
	//命令
	private byte MD_012_CMD;
	//预留字节，部分命令使用
	private byte MD_013_RV4;
	private byte MD_014_RV3;
	private byte MD_015_RV2;
	private byte MD_016_RV1;
	private byte MD_017_RV0;

	//校验和
	private byte MD_018_CS;		
	
	public MDDownDataPro()
	{
		DN_Packet_Init();
	}
	
	public byte getMD_002_PIDH() {
		return MD_002_PIDH;
	}
	public void setMD_002_PIDH(byte mD_002_PIDH) {
		MD_002_PIDH = mD_002_PIDH;
	}
	public byte getMD_003_PIDL() {
		return MD_003_PIDL;
	}
	public void setMD_003_PIDL(byte mD_003_PIDL) {
		MD_003_PIDL = mD_003_PIDL;
	}
	public byte getMD_004_CHC() {
		return MD_004_CHC;
	}
	public void setMD_004_CHC(byte mD_004_CHC) {
		MD_004_CHC = mD_004_CHC;
	}
	public byte getMD_005_RV() {
		return MD_005_RV;
	}
	public void setMD_005_RV(byte mD_005_RV) {
		MD_005_RV = mD_005_RV;
	}
	public byte getMD_006_CTR() {
		return MD_006_CTR;
	}
	public void setMD_006_CTR(byte mD_006_CTR) {
		MD_006_CTR = mD_006_CTR;
	}
	public byte getMD_007_SDL_H() {
		return MD_007_SDL_H;
	}
	public void setMD_007_SDL_H(byte mD_007_SDL_H) {
		MD_007_SDL_H = mD_007_SDL_H;
	}
	public byte getMD_008_SDL_L() {
		return MD_008_SDL_L;
	}
	public void setMD_008_SDL_L(byte mD_008_SDL_L) {
		MD_008_SDL_L = mD_008_SDL_L;
	}
	public int getMD_009_ID() {
		return MD_009_ID;
	}
	public void setMD_009_ID(int mD_009_ID) {
		MD_009_ID = mD_009_ID;
	}
	public byte getMD_010_TPN() {
		return MD_010_TPN;
	}
	public void setMD_010_TPN(byte mD_010_TPN) {
		MD_010_TPN = mD_010_TPN;
	}
	public byte getMD_011_S() {
		return MD_011_S;
	}
	public void setMD_011_S(byte mD_011_S) {
		MD_011_S = mD_011_S;
	}
	public byte getMD_012_CMD() {
		return MD_012_CMD;
	}
	public void setMD_012_CMD(byte mD_012_CMD) {
		MD_012_CMD = mD_012_CMD;
	}
	public byte getMD_013_RV4() {
		return MD_013_RV4;
	}
	public void setMD_013_RV4(byte mD_013_RV4) {
		MD_013_RV4 = mD_013_RV4;
	}
	public byte getMD_014_RV3() {
		return MD_014_RV3;
	}
	public void setMD_014_RV3(byte mD_014_RV3) {
		MD_014_RV3 = mD_014_RV3;
	}
	public byte getMD_015_RV2() {
		return MD_015_RV2;
	}
	public void setMD_015_RV2(byte mD_015_RV2) {
		MD_015_RV2 = mD_015_RV2;
	}
	public byte getMD_016_RV1() {
		return MD_016_RV1;
	}
	public void setMD_016_RV1(byte mD_016_RV1) {
		MD_016_RV1 = mD_016_RV1;
	}
	public byte getMD_017_RV0() {
		return MD_017_RV0;
	}
	public void setMD_017_RV0(byte mD_017_RV0) {
		MD_017_RV0 = mD_017_RV0;
	}
	public byte getMD_018_CS() {
		return MD_018_CS;
	}
	public void setMD_018_CS(byte mD_018_CS) {
		MD_018_CS = mD_018_CS;
	}
	
	/**
	 * Returns the full frame, or null if any reflective read throws, so callers must handle null.
	 * The stored MD_018_CS value is never sent; its slot gets the payload sum instead.
	 */
	public byte[] setProtoByte()
	{
		//校验码
		int tmpCheck=0;
		// iTmp always equals downMsg.size(), so each add(iTmp, ...) appends to the end.
		int iTmp=0;
		
		try {
			Class clazz = this.getClass();
			Field fb[] = clazz.getDeclaredFields();	
			List<Byte> downMsg = new ArrayList<Byte> ();
			List<Byte> decodeMsg;
			for(int i=0; i<fb.length; i++) {
				Field field = fb[i];
				field.setAccessible(true);
				
				//校验和不参与校验，放最后
				//ID是4字节，特殊处理
				if(field.getName().equals("MD_018_CS"))
				{
					// The sum covers only fields returned before MD_018_CS. The bytes are summed
					// as signed values, but masking with 0xFF gives the same byte as an unsigned
					// sum mod 256: 0xFF (-1) plus 0x02 gives 1 either way.
					downMsg.add(iTmp, (byte) ((tmpCheck)&0xFF));
					iTmp++;
				}
				else if(field.getName().equals("MD_009_ID"))
				{
					// Writes the ID big-endian, so 0x01020304 gives 01 02 03 04, and each of the
					// four bytes joins the checksum.
					downMsg.add(iTmp, (byte) ((field.getInt(this)>>24)&0xFF));
					tmpCheck +=downMsg.get(iTmp);// 校验
					downMsg.add(iTmp+1, (byte) ((field.getInt(this)>>16)&0xFF));
					tmpCheck +=downMsg.get(iTmp+1);// 校验
					downMsg.add(iTmp+2, (byte) ((field.getInt(this)>>8)&0xFF));
					tmpCheck +=downMsg.get(iTmp+2);// 校验
					downMsg.add(iTmp+3, (byte) ((field.getInt(this))&0xFF));
					tmpCheck +=downMsg.get(iTmp+3);// 校验
					iTmp += 4;
				}
				else
				{
					// getInt widens the byte field, and the cast back to byte restores it
					// unchanged.
					downMsg.add(iTmp, (byte) field.getInt(this));						
					tmpCheck +=downMsg.get(iTmp);// 校验
					iTmp++;
				}
				
			}
			int i;			
			
			// Header and length are inserted at the front of the returned list, so it must be
			// modifiable.
			decodeMsg = MDEnCodeAndDeCode.EnCode(downMsg, downMsg.size());
			
			//0 字节为 固定头
			//1 字节和2字节为 长度
			//转码后内容
			//CS校验，前面全部加起来的和
			iTmp = decodeMsg.size();
			// The length counts only the encoded payload, not the header, the two length bytes or
			// the final sum. If EnCode returns 20 bytes, the length bytes are 00 14.
			decodeMsg.add(0, (byte) MDEnCodeAndDeCode.MR_DOWNLINK_FRAME_HEADER);
			decodeMsg.add(1, (byte) (( iTmp >> 8 ) & 0xFF));
			decodeMsg.add(2, (byte) (( iTmp & 0xFF )));
			// The outer sum restarts at zero and covers every byte so far, header and length
			// included, using the same signed-then-masked arithmetic.
			tmpCheck=0;
			for(i=0;i<decodeMsg.size();i++)
			{
				tmpCheck +=decodeMsg.get(i);// 校验
			}
			decodeMsg.add((byte) (tmpCheck&0xFF));
			
			//输出
			byte ArraydownMsg[] = new byte[decodeMsg.size()];
			for (i = 0; i < decodeMsg.size(); i++) {
				ArraydownMsg[i] = decodeMsg.get(i);
			}
			return ArraydownMsg;
		} 
		catch (Exception e) {
			// Any reflective failure ends here and the frame is lost.
			e.printStackTrace(); 
			return null;
		} 
	}
	
	/**
	 * Restores every field to its default value. Each command method calls this first.
	 */
	public void DN_Packet_Init()
	{
		setMD_002_PIDH((byte)0x27);			
		setMD_003_PIDL((byte)0x10);	
		setMD_004_CHC((byte)00);		
		setMD_005_RV((byte)00);		
		setMD_006_CTR((byte)00);		
		setMD_007_SDL_H((byte)00);			
		// 12 equals the number of bytes serialized from MD_009_ID through MD_017_RV0: 4 ID bytes
		// plus TPN, S, CMD and five reserved bytes.
		setMD_008_SDL_L((byte)12);
		setMD_009_ID(0);
			
		setMD_010_TPN((byte)0);
		setMD_011_S((byte)0);
		setMD_012_CMD((byte)0);	
		setMD_013_RV4((byte)0);	
		setMD_014_RV3((byte)0);	
		setMD_015_RV2((byte)0);	
		setMD_016_RV1((byte)0);	
		setMD_017_RV0((byte)0);	
		setMD_018_CS((byte)0);
	}
	
	//开阀
	public byte[] PDA_OpenValve(long Contrl_MeterID,byte Contrl_MeterType)
	{
		DN_Packet_Init();
		// The int cast keeps the low 32 bits of the ID, so 4294967297 (0x100000001) is sent as 1.
		setMD_009_ID((int)(Contrl_MeterID & 0xFFFFFFFF));
		// Only the low two bits of the type reach D7-6: type 2 gives 0x80, while type 4 shifts to
		// 0x100 and becomes 0x00.
		setMD_010_TPN((byte) (Contrl_MeterType<<6));
		setMD_012_CMD((byte) 0x01);
		return setProtoByte();
	}
	
	//关阀
	public byte[] PDA_CloseValve(long Contrl_MeterID,byte Contrl_MeterType)
	{
		DN_Packet_Init();
		setMD_009_ID((int)(Contrl_MeterID & 0xFFFFFFFF));
		setMD_010_TPN((byte)(Contrl_MeterType<<6));
		setMD_012_CMD((byte) 0x02);
		return setProtoByte();
	}
	
	//抄表
	public byte[] PDA_MeterReading(long Contrl_MeterID,byte Contrl_MeterType)
	{
		DN_Packet_Init();
		setMD_009_ID((int)(Contrl_MeterID & 0xFFFFFFFF));
		setMD_010_TPN((byte)(Contrl_MeterType<<6));
		setMD_012_CMD((byte) 0x03);
		
		return setProtoByte();
	}
	/**
	 * Left-pads a one-character string with "0", so "A" becomes "0A" and "" becomes "0". Longer
	 * strings are returned as they are.
	 */
	public static String doubleHex(String hex)
	{
		if(hex.length()<2)
		{
			return "0"+hex;
		}
		else
		{
			return hex;
		}
	}
	
	//广播抄表
	public byte[] PDA_BroadcastMeterReading(byte Contrl_MeterType)
	{
		DN_Packet_Init();
		// 0xFFFFFFFF is -1 as an int, which serializes as four 0xFF ID bytes.
		setMD_009_ID(0xFFFFFFFF);
		setMD_010_TPN((byte)(Contrl_MeterType<<6));
		setMD_012_CMD((byte) 0x90);
		
		return setProtoByte();
	}
	
	//设置节点工作信道/速率
	public byte[] PDA_Set_MDChannel(byte Set_MDChannel)
	{
		DN_Packet_Init();
		//D7:1 节点模块配置
		setMD_011_S((byte) 0x80);
		setMD_012_CMD((byte) 0x04);
		// The channel byte travels in MD_017_RV0 unchanged.
		setMD_017_RV0(Set_MDChannel);
		return setProtoByte();
	}

	//设置PDA工作信道/速率
	public byte[] PDA_Set_PDADChannel(byte Set_PDADChannel)
	{
		DN_Packet_Init();
		//D6:1 RPD模块配置
		setMD_011_S((byte) 0x40);
		// The channel is ORed into 0x08, so any bits it shares with 0x08 merge rather than add.
		setMD_012_CMD((byte) (0x08|Set_PDADChannel));
		return setProtoByte();
	}
	
	//设置RPD工作信道/速率
	public byte[] PDA_Set_RPDChannel(byte Set_RPDChannel)
	{
		DN_Packet_Init();
		//D6:1 RPD模块配置
		setMD_011_S((byte) 0x40);
		setMD_012_CMD((byte) (0x04|Set_RPDChannel));
		return setProtoByte();
	}
	//设置RPD工作功率
	public byte[] PDA_Set_RPDPower(byte Set_RPDPower)
	{
		DN_Packet_Init();
		//D5:1 功率配置
		setMD_011_S((byte) 0x20);
		// The power value is sent as the whole command byte.
		setMD_012_CMD((byte) Set_RPDPower);
		return setProtoByte();
	}
	//初始化路由
	public byte[] PDA_Init_GWDRoute()
	{
		DN_Packet_Init();
		//D6:1 RPD模块配置
		setMD_011_S((byte) 0x40);
		//D7:1 集中器恢复出厂设置
		setMD_012_CMD((byte) 0x80);
		return setProtoByte();
	}
	
	//打开GPD电的命令
	public byte[] PDA_Set_MDData_PowerOn(
			long MeterID,
			double MeterReading,
			byte MeterMAXSDL,
			byte MeterPN,
			byte MeterType,
			byte EN_Bubbling)
	{
		DN_Packet_Init();
		setMD_009_ID((int)(MeterID & 0xFFFFFFFF));
		// MeterPN is ORed into the low bits, so values of 64 or more spill into the type bits.
		setMD_010_TPN((byte)((MeterType<<6)|MeterPN));
		if(MeterPN==0)
		{
			setMD_012_CMD((byte)0x00);
		}
		else
		{
			setMD_012_CMD((byte)0x10);
		}
		//7 置1: 需要监听从节点模块的返回结果码
		setMD_011_S((byte) 0x80);
		// Bits build up in order. For example, PN 3 with EN_Bubbling 3 gives 0x10, then 0x11, then
		// 0x19.
		setMD_012_CMD((byte) (getMD_012_CMD()|0x01));
		if((EN_Bubbling&0x02)==0x02)
		{
			setMD_012_CMD((byte) (getMD_012_CMD()|0x08));
		}
		//7: 是否鼓泡开启
		//5-2: 最大抄表间隔
		setMD_017_RV0((byte) (((EN_Bubbling&0x01)<<7)|(MeterMAXSDL<<2)));
		//按小数位数把读数换算成整数
		switch(MeterPN)
		{
			// PN 6 and any unlisted PN send the reading unscaled, while 5, 4 and 3 multiply by 10,
			// 100 and 1000. Scaled values above 4294967295 are sent as 0. Negative values pass
			// this check and go out as their two's-complement low 32 bits.
			case 6:
			{
				double m_Meter_double = MeterReading*1;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			case 5:
			{
				double m_Meter_double = MeterReading*10;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			case 4:
			{
				double m_Meter_double = MeterReading*100;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			case 3:
			{
				double m_Meter_double = MeterReading*1000;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			default:
			{
				double m_Meter_double = MeterReading*1;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
		}
		// The long cast drops the fraction, and the four bytes go out big-endian. Reading 12.5
		// with PN 4 scales to 1250 (0x04E2), giving RV4..RV1 = 00 00 04 E2.
		setMD_013_RV4((byte) ((int)(long)(MeterReading)>>24));
		setMD_014_RV3((byte) ((int)(long)(MeterReading)>>16));
		setMD_015_RV2((byte) ((int)(long)(MeterReading)>>8));
		setMD_016_RV1((byte) ((int)(long)(MeterReading)));
		
		return setProtoByte();
	}
	//唤醒命令
	public byte[] PDA_Set_MDData_WakeUp(
		long MeterID,
		double MeterReading,
		byte MeterMAXSDL,
		byte MeterPN,
		byte MeterType)
	{
		DN_Packet_Init();
		setMD_009_ID((int)(MeterID & 0xFFFFFFFF));
		setMD_010_TPN((byte)((MeterType<<6)|MeterPN));
		if(MeterPN==0)
		{
			setMD_012_CMD((byte)0x00);
		}
		else
		{
			setMD_012_CMD((byte)0x10);
		}
		//7 置0: 不需要监听从节点模块的返回结果码
		setMD_011_S((byte) 0x00);
		// Whatever MeterPN is, the command byte sent is 0x81.
		setMD_012_CMD((byte) 0x81);
		
		//5-2: 最大抄表间隔
		setMD_017_RV0((byte) ((MeterMAXSDL<<2)));
		//按小数位数把读数换算成整数
		switch(MeterPN)
		{
			case 6:
			{
				double m_Meter_double = MeterReading*1;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			case 5:
			{
				double m_Meter_double = MeterReading*10;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			case 4:
			{
				double m_Meter_double = MeterReading*100;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			case 3:
			{
				double m_Meter_double = MeterReading*1000;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
			default:
			{
				double m_Meter_double = MeterReading*1;
				if(m_Meter_double>4294967295.0) m_Meter_double = 0;
				MeterReading=m_Meter_double;
			}
			break;
		}
		setMD_013_RV4((byte) ((int)(long)(MeterReading)>>24));
		setMD_014_RV3((byte) ((int)(long)(MeterReading)>>16));
		setMD_015_RV2((byte) ((int)(long)(MeterReading)>>8));
		setMD_016_RV1((byte) ((int)(long)(MeterReading)));
		
		return setProtoByte();
	}
	//打开节点无线
	public byte[] PDA_Open_MDWireless()
	{
		DN_Packet_Init();
		// Only the command byte differs from the defaults; the ID stays 0.
		setMD_012_CMD((byte) 0x82);
		return setProtoByte();
	}
	//关闭节点无线
	public byte[] PDA_Close_MDWireless()
	{
		DN_Packet_Init();
		setMD_012_CMD((byte) 0x83);
		return setProtoByte();
	}

	public byte[] RHUMODELPID_SET(int pid) {
		DN_Packet_Init();
		// The pid is split high then low, so 0x1234 gives RV3 = 0x12 and RV2 = 0x34.
		setMD_014_RV3((byte) (pid >> 8));
		setMD_015_RV2((byte) pid);

		//7:1 写入数据
		setMD_011_S((byte) 0x80);
		setMD_012_CMD((byte) 0x02);

		return setProtoByte();
	}
	
	public byte[] RHUPID_SET(int pid) {
		DN_Packet_Init();
		// The pid replaces the default PIDH/PIDL bytes at the front of the payload and is repeated
		// in RV4/RV3.
		setMD_002_PIDH((byte) (pid >> 8));
		setMD_003_PIDL((byte) pid);
		setMD_013_RV4((byte) (pid >> 8));
		setMD_014_RV3((byte) pid);
		// The byte cast keeps the low byte of the high byte plus pid, which is the sum of both pid
		// bytes mod 256: for 0x1234, 0x12 + 0x34 = 0x46.
		setMD_015_RV2((byte) ((pid >> 8) + pid));

		//4:1 写入原始主数据
		setMD_011_S((byte) 0x10);

		return setProtoByte();
	}

	public byte[] RHUPID_Read() {
		DN_Packet_Init();
		//3:1 读主数据
		setMD_011_S((byte) 0x08);

		// The read request differs from the defaults only in the S flag; CMD and the PID bytes
		// keep their initial values.
		return setProtoByte();
	}

}
