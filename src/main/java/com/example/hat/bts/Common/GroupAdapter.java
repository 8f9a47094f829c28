/*
 * Lists GroupBean rows for a collective reading run, each showing a meter's groups, mid, control
 * id, address, success flag, reading, time, voltage, type and RSSI. Rows are added through
 * addNewDatas or addNewData; as uploads arrive, UpdateData finds the row by mid and replaces it
 * with a bean that merges the upload's values with the dao's stored record. Every mutator calls
 * notifyDataSetChanged, and getView colors a whole row blue once all reading fields are filled and
 * red otherwise. The inflater must be set before the first row is drawn.
 */
package com.example.hat.bts.Common;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hat.bts.Activity.MRDMainActivity;
import com.example.hat.bts.Dao.CompareConfireNumberDAO;
import com.example.hat.bts.Dao.GroupBean;
import com.example.hat.bts.MRDData.MDUpDataPro;
import com.example.hat.bts.R;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {

    /**
     * 列表项布局加载器
     */
    private LayoutInflater mInflater;

    /**
     * 数据源
     */
    protected ArrayList<GroupBean> datas;

    /**
     * 获取数据源
     */
    public ArrayList<GroupBean> getDatas() {
        // Returns the adapter's own list, not a copy, so a caller that changes it must call
        // notifyDataSetChanged itself for the list to redraw.
        return datas;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    public void setmInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * 内部类
     */
    public final class ViewHolder {
        private TextView S_Big_group;
        private TextView S_Device_Group;
        private TextView S_Mid;
        private TextView S_Control_id;
        private TextView S_Address;
        private TextView S_Success;
        private TextView S_Reading;
        private TextView S_Reading_time;
        private TextView S_Voltage;
        private TextView s_MeterType;
        private TextView S_RSSI;
    }

    public GroupAdapter() {
        // Starts empty; getCount still returns 0 if a subclass sets the list to null.
        datas = new ArrayList<GroupBean>();
    }

    @Override
    public int getCount() {
        if (datas == null)
            return 0;
        return datas.size();
    }

    /**
     * Every position gives a null item and id 0; rows are reached through getDatas.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * 添加新的dao
     */
    public void addNewDatas(ArrayList<GroupBean> addDatas) {
        if (addDatas == null)
            return;
        for (GroupBean imd : addDatas) {
            datas.add(imd);
        }

        this.notifyDataSetChanged();
    }

    /**
     * 添加新的dao
     */
    public void addNewData(GroupBean gBean) {
        // Prepends, so the newest bean is shown first.
        datas.add(0, gBean);
        this.notifyDataSetChanged();
    }

    /**
     * 集抄时，设置本次数据到列表中 更新dao
     */
    public int UpdateData(MDUpDataPro md_up_data, CompareConfireNumberDAO dao) {
        // Finds the first row whose mid equals the uploaded meter ID and replaces it with a new
        // bean built from the upload and the dao record. Returns the matched row's index, or -1
        // when no row matches.
        boolean found = false;
        int index = 0;
        for (index = 0; index < datas.size(); index++) {
            // Calls equals on the row's mid, so every row's mid must be non-null.
            if (datas.get(index).getMid().equals(md_up_data.getM_Meter_ID())) {
                // A new bean is built rather than editing the row in place, so the old row's
                // object is left unchanged for anyone still holding it.
                GroupBean gBean = new GroupBean();
                gBean.setReading(MRDMainActivity.formateRate(md_up_data
                        .getM_Meter_Reading()));
                gBean.setReadingTime(md_up_data.getM_Meter_ReadTime());
                // Success is set to "Y" for any matched upload, whatever its reading.
                gBean.setSuccess("Y");
                gBean.setVoltage(MRDMainActivity.formateRate(md_up_data
                        .getM_Meter_Voltage()));
                // Type 0 becomes "water", 1 "gas", anything else an empty string, which later
                // turns the row red in getView.
                switch (md_up_data.getM_Meter_Type()) {
                    case 0:
                        // 水表
                        gBean.setMeterType("water");
                        break;
                    case 1:
                        // 气表
                        gBean.setMeterType("gas");
                        break;
                    default:
                        gBean.setMeterType("");
                }
                gBean.setRssi(MRDMainActivity.formateRate(md_up_data
                        .getM_Meter_MDRSSI()));

                // Group, device group, control id, address and mid come from the dao's stored
                // record for this meter, not from the old row, so the row shows what the dao holds
                // at this moment.
                GroupBean storedGroup = dao.getGroupByMid(md_up_data.getM_Meter_ID());
                gBean.setBig_group(storedGroup.getBig_group());
                gBean.setDevice_group(storedGroup.getDevice_group());
                gBean.setControl_id(storedGroup.getControl_id());
                gBean.setAddress(storedGroup.getAddress());
                gBean.setMid(storedGroup.getMid());
                datas.set(index, gBean);
                found = true;
                break;
            }

        }
        // found records a match. With 2 rows and a match at row 1, 1 is returned. With no match,
        // index ends at 2 and -1 is returned.
        if (!found)
            index = -1;
        // Runs even when nothing matched, which redraws the list unchanged.
        this.notifyDataSetChanged();
        return index;
    }

    /**
     * 删除部分dao
     */
    public void removeData(GroupBean groupBean) {
        // Removes only the first row whose mid equals the given bean's; later rows with the same
        // mid stay.
        for (int index = 0; index < datas.size(); index++) {
            if (datas.get(index).getMid().equals(groupBean.getMid())) {
                datas.remove(index);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 删除全部
     */
    public void removeAllDatas() {
        // Removing the list from itself empties it.
        datas.removeAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * 删除部分
     */
    public void removeDataObject(GroupBean groupBean) {
        // Unlike removeData, this removes the first element equal to the bean by its equals
        // method, not by mid.
        datas.remove(groupBean);
        this.notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();

            // With no view to recycle, the row layout is inflated with a null parent and the
            // holder is stored as its tag.
            convertView = mInflater.inflate(
                    R.layout.md_tap_group_read_list_item, null);
            holder.S_Big_group = convertView
                    .findViewById(R.id.M_big_group);
            holder.S_Device_Group = convertView
                    .findViewById(R.id.M_device_group);
            holder.S_Mid = convertView.findViewById(R.id.M_mid);
            holder.S_Control_id = convertView
                    .findViewById(R.id.M_control_id2);
            holder.S_Address = convertView
                    .findViewById(R.id.M_address);
            holder.S_Success = convertView
                    .findViewById(R.id.M_success);
            holder.S_Reading = convertView
                    .findViewById(R.id.M_reading);
            holder.S_Reading_time = convertView
                    .findViewById(R.id.M_readTime);
            holder.S_Voltage = convertView
                    .findViewById(R.id.M_voltage);
            holder.s_MeterType = convertView.findViewById(R.id.M_type);
            holder.S_RSSI = convertView.findViewById(R.id.M_rssi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupBean assetDetail = datas.get(position);

        // A null bean leaves a recycled row's old text and colors in place.
        if (assetDetail != null) {
            holder.S_Big_group.setText(assetDetail.getBig_group());
            holder.S_Device_Group.setText(assetDetail.getDevice_group());
            holder.S_Mid.setText(assetDetail.getMid());
            holder.S_Control_id.setText(assetDetail.getControl_id());
            holder.S_Address.setText(assetDetail.getAddress());
            holder.S_Success.setText(assetDetail.getSuccess());
            holder.S_Reading.setText(assetDetail.getReading());
            holder.S_Reading_time.setText(assetDetail.getReadingTime());
            holder.S_Voltage.setText(assetDetail.getVoltage());
            holder.s_MeterType.setText(assetDetail.getMeterType());
            holder.S_RSSI.setText(assetDetail.getRssi());

            // Blue needs all five of reading, reading time, voltage, meter type and RSSI to be
            // non-empty, and each getter must return non-null since equals is called on it. A bean
            // from UpdateData with meter type 2 gets type "", so its row is red although success
            // is "Y".
            if (!(assetDetail.getReading().equals(""))
                    && !(assetDetail.getReadingTime().equals(""))
                    && !(assetDetail.getVoltage().equals(""))
                    && !(assetDetail.getMeterType().equals(""))
                    && !(assetDetail.getRssi().equals(""))) {

                // All eleven views get the same color, set on every bind so a recycled row drops
                // the color of its previous bean.
                holder.S_Big_group.setTextColor(Color.BLUE);
                holder.S_Device_Group.setTextColor(Color.BLUE);
                holder.S_Mid.setTextColor(Color.BLUE);
                holder.S_Control_id.setTextColor(Color.BLUE);
                holder.S_Address.setTextColor(Color.BLUE);
                holder.S_Success.setTextColor(Color.BLUE);
                holder.S_Reading.setTextColor(Color.BLUE);
                holder.S_Reading_time.setTextColor(Color.BLUE);
                holder.S_Voltage.setTextColor(Color.BLUE);
                holder.s_MeterType.setTextColor(Color.BLUE);
                holder.S_RSSI.setTextColor(Color.BLUE);
            } else {
                holder.S_Big_group.setTextColor(Color.RED);
                holder.S_Device_Group.setTextColor(Color.RED);
                holder.S_Mid.setTextColor(Color.RED);
                holder.S_Control_id.setTextColor(Color.RED);
                holder.S_Address.setTextColor(Color.RED);
                holder.S_Success.setTextColor(Color.RED);
                holder.S_Reading.setTextColor(Color.RED);
                holder.S_Reading_time.setTextColor(Color.RED);
                holder.S_Voltage.setTextColor(Color.RED);
                holder.s_MeterType.setTextColor(Color.RED);
                holder.S_RSSI.setTextColor(Color.RED);
            }
        }
        return convertView;
    }

}
