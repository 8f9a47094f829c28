/*
 * Feeds a ListView with rows of AMRCloudMsg records held in one list. Callers set the inflater
 * first, then add, replace or remove records; each mutator calls notifyDataSetChanged so the list
 * redraws. getView reuses recycled rows through a ViewHolder kept as the view's tag and fills it
 * from the record at that position.
 */
package com.example.hat.bts.Common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hat.bts.MRDData.AMRCloudMsg;
import com.example.hat.bts.R;

import java.util.ArrayList;

public class CloudAdapter extends BaseAdapter {

	/**
	 * Holds a row's text views once they are found, so a recycled row is refilled without another
	 * findViewById search.
	 */
	public final class ViewHolder {
		private TextView S_User_Name;
		private TextView S_Meter_Type;
		private TextView S_Meter_ID;
		private TextView S_User_Addr;
		private TextView S_Meter_Reading;
		private TextView S_Meter_ValveState;
		private TextView S_Meter_Voltage;
		private TextView S_User_boffline;

	}

	/**
	 * The list is untyped, but getView casts each element to AMRCloudMsg, so only such records, or
	 * null, may be added.
	 */
	protected ArrayList datas = new ArrayList();


	private LayoutInflater mInflater;

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	/**
	 * Must be called before the list asks for its first row, since getView inflates every new row
	 * with this inflater.
	 */
	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	/**
	 * Every position gives a null item and id 0; rows are read through getItemData instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public void addNewDatas(ArrayList addDatas) {
		if (addDatas == null) {
			return;
		}
		for (Object o : addDatas) {
			datas.add(o);
		}

		this.notifyDataSetChanged();
	}

	/**
	 * 在列表头部添加数据
	 * */
	public void addNewData(AMRCloudMsg iAMRCloudMsg) {
		// Inserting at index 0 moves every existing row down one position.
		datas.add(0, iAMRCloudMsg);

		this.notifyDataSetChanged();
	}

	/**
	 * 在列表尾部添加数据
	 * */
	public void addData(AMRCloudMsg iAMRCloudMsg) {
		datas.add(iAMRCloudMsg);

		this.notifyDataSetChanged();
	}

	/**
	 * 删除全部
	 * */
	public void removeAllDatas() {
		datas.removeAll(datas);
		this.notifyDataSetChanged();
	}

	/**
	 * 删除部分
	 * */
	public void removeData(int index) {
		// An index outside 0 to size minus 1 makes ArrayList.remove throw
		// IndexOutOfBoundsException.
		datas.remove(index);
		this.notifyDataSetChanged();

	}

	/**
	 * Out-of-range positions give null instead of throwing: with 3 rows, position 3 or -1 returns
	 * null.
	 */
	public Object getItemData(int position) {
		if ((position >= 0) && (position < getCount())) {
			return datas.get(position);
		}

		return null;
	}

	public Object setItemData(int position, Object iObject) {
		if ((position >= 0) && (position < getCount())) {
			return datas.set(position, iObject);
		}

		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder attached as the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.server_list_item, null);
			holder.S_User_Name = convertView
					.findViewById(R.id.S_User_Name);
			holder.S_Meter_Type = convertView
					.findViewById(R.id.S_Meter_Type);
			holder.S_Meter_ID = convertView
					.findViewById(R.id.S_Meter_ID);
			holder.S_User_Addr = convertView
					.findViewById(R.id.S_User_Addr);
			holder.S_Meter_Reading = convertView
					.findViewById(R.id.S_Meter_Reading);
			holder.S_Meter_ValveState = convertView
					.findViewById(R.id.S_Meter_ValveState);
			holder.S_Meter_Voltage = convertView
					.findViewById(R.id.S_Meter_Voltage);
			holder.S_User_boffline = convertView
					.findViewById(R.id.S_User_boffline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AMRCloudMsg assetDetail = (AMRCloudMsg) datas.get(position);

		// A null element leaves the row's views untouched, so a recycled row keeps the previous
		// record's text.
		if (assetDetail != null) {
			holder.S_User_Name.setText(assetDetail.getUserName());

			// Only type "1" has a type label. Any other value clears the label a recycled row
			// may still show.
			if (assetDetail.getMeterType().equals("1"))
				holder.S_Meter_Type.setText(R.string.meter_gas);
			else
				holder.S_Meter_Type.setText("");

			holder.S_User_Addr.setText(assetDetail.getUserAddr());
			holder.S_Meter_ID.setText(assetDetail.getMeterno());
			holder.S_Meter_Reading.setText(assetDetail.getMeterReading() + " mV");
			// Valve state "0" picks meter_valve_0; any other value, including an empty string,
			// picks meter_valve_1.
			if (assetDetail.getMeterValveState().equals("0")) {
				holder.S_Meter_ValveState.setText(R.string.meter_valve_0);
			} else {
				holder.S_Meter_ValveState.setText(R.string.meter_valve_1);
			}

			holder.S_Meter_Voltage.setText(assetDetail.getMeterVoltage() + " V");

			// Valve fault "0" picks meter_valveFault_0, anything else meter_valveFault_1; the text
			// goes into the S_User_boffline view.
			if (assetDetail.getMetervalveFault().equals("0"))
				holder.S_User_boffline.setText(R.string.meter_valveFault_0);
			else
				holder.S_User_boffline.setText(R.string.meter_valveFault_1);
		}
		return convertView;
	}

}
