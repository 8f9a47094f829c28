/*
 * Reads the first sheet of an Excel workbook through the jxl library and turns each row after the
 * header into either an MDUpDataPro meter record or a GroupBean group entry. import_exe fills the
 * meter list and import_group_read_exe fills the group list. Callers then fetch those lists
 * through the two getters on the same instance, so an import call must come first. Both imports
 * return a message string only when the column count is rejected, and null otherwise, including
 * when a caught read error has been printed.
 */
package com.example.hat.bts.FileHanding;

import com.example.hat.bts.Dao.CompareConfireNumberDAO;
import com.example.hat.bts.Dao.GroupBean;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.Util.BaseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class MRDDataHandler_excel
{
	/**
	 * Stays null until import_exe passes the column check, so a rejected or unreadable workbook
	 * leaves getUserList returning null.
	 */
	private ArrayList<MDUpDataPro> list= null;
	private ArrayList<GroupBean> groupList= null;

	public ArrayList<MDUpDataPro> getUserList()
	{
		return list;
	}

	public ArrayList<GroupBean> getGroupList()
	{
		return groupList;
	}
	public String import_exe(InputStream is)
	{
		Workbook wb;Sheet rs;

		try
		{
			wb= Workbook.getWorkbook(is);
			rs= wb.getSheet(0);
			int rows = rs.getRows();
			int cols = rs.getColumns();

			// Only this exact width is accepted, so a sheet with extra trailing columns is
			// rejected as well, and the workbook is closed before returning.
			if(cols!=17)
			{
				wb.close();
				return "格式不对[总列数应是17]";
			}

			list = new ArrayList<MDUpDataPro>();
			// Row 0 is treated as a header and skipped. Only columns 0, 1, 9 and 13 to 16 are
			// read, and every reading, state and fault field is set to zero.
			for (int i = 1; i < rows; i++)
			{
				MDUpDataPro d= new MDUpDataPro();

				// An empty or non-numeric ID cell throws NumberFormatException, which is not
				// caught here and leaves the method with the list partly filled.
				d.setM_Meter_PID(Integer.parseInt(rs.getCell(0, i).getContents())); 	//ID号
				d.setM_Meter_ID(rs.getCell(1, i).getContents());						//表号
				d.setM_Meter_Reading(0);
				d.setM_Meter_Voltage(0);
				d.setM_Meter_powerFail(0);
				d.setM_Meter_ValveState(0);
				d.setM_Meter_valveFault(0);
				d.setM_Meter_bAttack(0);
				d.setM_Meter_RPR((byte)0);
				d.setM_Meter_Type(BaseUtil.meterType(rs.getCell(9, i).getContents()));		//表类型
				d.setM_Meter_PN(0);
				d.setM_Meter_MeasurementMode(0);
				d.setM_Meter_MeasureFail(0);
				d.setM_Meter_ReadTime(rs.getCell(13, i).getContents());	//抄表日期
				d.setM_Meter_UserName(rs.getCell(14, i).getContents());
				d.setM_Meter_UserPhone(rs.getCell(15, i).getContents());
				d.setM_Meter_UserAddr(rs.getCell(16, i).getContents());

				list.add(d);
			}
			wb.close();
		} catch (BiffException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public String import_group_read_exe(InputStream is, CompareConfireNumberDAO configureDAO)
	{
		Workbook wb;Sheet rs;

		try
		{
			wb= Workbook.getWorkbook(is);
			rs= wb.getSheet(0);
			int rows = rs.getRows();
			int cols = rs.getColumns();

			if(cols!=10&&cols!=9)
			{
				wb.close();
				return "格式不对[总列数应是11或是9]";
			}

			groupList = new ArrayList<GroupBean>();
			// Rows whose mid cell is empty are dropped. Each kept row is passed to
			// configureDAO.addOrUpdate before it joins the list, with success set to "N" and all
			// reading fields empty.
			for (int i = 1; i < rows; i++)
			{
				GroupBean d= new GroupBean();
				
				String big_group = rs.getCell(0, i).getContents();
				String device_group = rs.getCell(1, i).getContents();
				String mid = rs.getCell(2, i).getContents();
				String control_id = rs.getCell(3, i).getContents();
				String address = rs.getCell(4, i).getContents();
				
				d.setBig_group(big_group);
				d.setDevice_group(device_group);
				d.setMid(mid);
				d.setControl_id(control_id);
				d.setAddress(address);
				d.setSuccess("N");
				d.setReading("");
				d.setReadingTime("");
				d.setVoltage("");
				d.setMeterType("");
				d.setRssi("");
		
				if(mid!=null&& !mid.equals(""))
				{
					configureDAO.addOrUpdate("", "", d);
					
					groupList.add(d);

				}
			}
			// Sorts ascending by mid parsed as a number, so mids "12", "3" and "007" end up as 3,
			// 7, 12 rather than in string order. A mid that does not parse as a long makes the
			// sort throw.
			Collections.sort(groupList, new Comparator<GroupBean>() {
				@Override
				public int compare(GroupBean arg0, GroupBean arg1) {
					long mid0 = String2Long(arg0.getMid());
					long mid1 = String2Long(arg1.getMid());
					if (mid1 < mid0) {
						return 1;
					} else if (mid1 == mid0) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			wb.close();
		} catch (BiffException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * An empty or null string gives 0. Testing "".equals(s) before s!=null still works for null,
	 * because equals returns false for a null argument.
	 */
	public static long String2Long(String s){
		long num=0;
		if(!"".equals(s)&&s!=null){
			num=Long.parseLong(s);
		}
		return num;
	}

}
