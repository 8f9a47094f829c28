/*
 * Feeds a ListView with MDUpDataPro meter uploads, one list_item row each. addNewData moves a
 * meter's newest upload to the top, replacing an earlier row for the same meter ID and PID, while
 * addData and addNewDatas append without checking. Every mutator calls notifyDataSetChanged, and
 * getView refills recycled rows through a ViewHolder kept as the view's tag. The inflater must be
 * set before the first row is drawn.
 */
package com.example.hat.bts.Common;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hat.bts.Activity.MRDMainActivity;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.R;

import java.util.ArrayList;

public class CommonAdapter extends BaseAdapter {
	
	public final class ViewHolder{  
		private TextView M_Big_Group;
		private TextView M_Device_Group;
		private TextView M_Meter_ID;
		private TextView M_Meter_Reading;
		private TextView M_Meter_ReadTime;
		private TextView M_Meter_Voltage;
		private  TextView M_Meter_Type;
	}

	ArrayList<MDUpDataPro> datas = new ArrayList<MDUpDataPro>();
	
	
	 private LayoutInflater mInflater;

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	@Override
	public int getCount() {
		if(datas == null)
        	return 0;
		return datas.size();
	}

	/**
	 * Every position gives a null item and id 0; callers read rows with getItemData.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	public void addNewDatas(ArrayList<MDUpDataPro> addDatas){
		if(addDatas == null)
			return ;
		for(MDUpDataPro imd : addDatas){
			datas.add(imd);
		}
		
		this.notifyDataSetChanged();
	}
	
	/**添加新数据到列表头部，已有的同一表计先移除*/
	public void addNewData(MDUpDataPro iMDUpData){
		// index lives outside the loop because the check after it uses its final value to tell
		// whether a match was found.
		int index = 0;
		for(index = 0;index < datas.size(); index++){
			// A row matches when its meter ID is equal and its PID compares equal with ==; only
			// the first match is replaced.
			if(datas.get(index).getM_Meter_ID().equals(iMDUpData.getM_Meter_ID()) && datas.get(index).getM_Meter_PID() == iMDUpData.getM_Meter_PID()){
				// Removing then inserting keeps the size unchanged, so after break index stays
				// below size and the check below is skipped: with 3 rows and a match at row 2,
				// index stays 2.
				datas.remove(index);
				datas.add(0, iMDUpData);
				break;
			}
		}
		
		// index equals size only when no row matched, including an empty list where both are 0;
		// the upload is then prepended. With 3 rows and no match, index ends at 3.
		if(index >= datas.size())
			datas.add(0, iMDUpData);
		this.notifyDataSetChanged();
	}
	
	/**在列表尾部添加数据*/
	public void addData(MDUpDataPro iMDUpData){
		datas.add(iMDUpData);
		
		this.notifyDataSetChanged();
	}
	
	
	/**删除全部*/
	public void removeAllDatas(){
		datas.removeAll(datas);
		this.notifyDataSetChanged();
	}
	
	/**删除部分*/
	public void removeData(int index){
		// Throws IndexOutOfBoundsException for an index outside the list.
		datas.remove(index);
		this.notifyDataSetChanged();
		
	}
	
	public Object getItemData(int position){
		if((position >= 0) && (position < getCount())){
			return datas.get(position);
		}
		
		return null;
	}
	
	public Object setItemData(int position,MDUpDataPro iObject){
		if((position >= 0) && (position < getCount())){
			// Returns the upload that was replaced, or null for an out-of-range position.
			return datas.set(position, iObject);
		}
		
		return null;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
        if (convertView == null) {  
              
            holder = new ViewHolder();    
              
            convertView = mInflater.inflate(R.layout.list_item, null); 
            holder.M_Big_Group = convertView.findViewById(R.id.M_Big_Group); 
            holder.M_Device_Group = convertView.findViewById(R.id.M_Device_Group);
            holder.M_Meter_ID = convertView.findViewById(R.id.M_Meter_ID);
            holder.M_Meter_ReadTime = convertView.findViewById(R.id.M_Meter_ReadTime);
            holder.M_Meter_Reading = convertView.findViewById(R.id.M_Meter_Reading);
            holder.M_Meter_Voltage = convertView.findViewById(R.id.M_Meter_Voltage);
            holder.M_Meter_Type = convertView.findViewById(R.id.M_Meter_Type);
            convertView.setTag(holder);
        }else {  
              
            holder = (ViewHolder)convertView.getTag();  
        }
        
        
        
        MDUpDataPro assetDetail = datas.get(position);

        Boolean M_Meter_ID_Red = false;

        if (assetDetail != null) {  
        	holder.M_Big_Group.setText(assetDetail.getM_meter_group()); 
        	holder.M_Device_Group.setText(assetDetail.getM_meter_second_group());  
        	holder.M_Meter_ID.setText(assetDetail.getM_Meter_ID()); 
        	holder.M_Meter_ReadTime.setText(assetDetail.getM_Meter_ReadTime());
        	// The reading uses formateRate3 and the voltage formateRate from MRDMainActivity.
        	holder.M_Meter_Reading.setText(MRDMainActivity.formateRate3(assetDetail.getM_Meter_Reading()));

            holder.M_Meter_Voltage.setText(MRDMainActivity.formateRate(assetDetail.getM_Meter_Voltage()));
            // Type 1 shows the gas label; any other type clears it, so a recycled row doesn't keep
            // an old label.
            if (assetDetail.getM_Meter_Type() == 1) {
                holder.M_Meter_Type.setText(R.string.meter_gas);
            } else {
                holder.M_Meter_Type.setText("");
            }

            // The ID color is set on every bind, so a recycled row never keeps the color of the
            // record it showed before.
            if (M_Meter_ID_Red)
                holder.M_Meter_ID.setTextColor(Color.RED);
            else
                holder.M_Meter_ID.setTextColor(Color.BLUE);



        } 
		return convertView;
	}

}
