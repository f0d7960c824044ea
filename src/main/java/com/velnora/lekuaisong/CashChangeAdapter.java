/*
 * Renders one withdrawal record per list row using a CashChangeViewHolder cached in the view's
 * tag. It shows the time, the amount and a status label, and reveals the failure reason only for
 * failed records. Like the balance adapter, it lowers the activity's lastId to the smallest record
 * id drawn.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.bean.HistoryInfo;

import java.util.List;

class CashChangeAdapter extends BaseListAdapter {
    final CashChangeRecordActivity activity;
    public CashChangeAdapter(CashChangeRecordActivity activity,List list) {
        super(list);
        this.activity=activity;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryInfo.HistoryData info = activity.records.get(position);
        // With -1 as the "none yet" value, ids 12, 9 and 15 drawn in that order leave lastId at 9.
        if(activity.lastId==-1||activity.lastId>Integer.parseInt(info.id)){
            activity.lastId = Integer.parseInt(info.id);
        }

        CashChangeViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_cash_record, null);
            holder = new CashChangeViewHolder(activity);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_cash_time);
            holder.sumView = (TextView) convertView.findViewById(R.id.tv_cash_sum);
            holder.resultView = (TextView) convertView.findViewById(R.id.tv_cash_result);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_defeated_reason);
            convertView.setTag(holder);
        } else {
            holder = (CashChangeViewHolder) convertView.getTag();
        }
        holder.timeView.setText("时间：" + info.init_date);
        holder.sumView.setText("提现金额：" + info.value);
        // The reason view is hidden on every bind because a recycled row may still show the reason
        // from a failed record drawn earlier.
        holder.reasonView.setVisibility(View.GONE);
        String cashResult = "";
        // Status "0" means not yet processed and "1" means succeeded. Any other value is treated
        // as a failure and shows the note as the reason.
        if (info.status.equals("0")) {
            cashResult = "未处理";
        } else if (info.status.equals("1")) {
            cashResult = "提现成功";
        } else {
            holder.reasonView.setVisibility(View.VISIBLE);
            holder.reasonView.setText("失败原因：" + info.note);
            cashResult = "提现失败";
        }
        holder.resultView.setText("提现结果：" + cashResult);

        return convertView;
    }
}
