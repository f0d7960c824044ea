/*
 * Renders one balance-change record per list row for the balance history screen, reading each row
 * from the activity's records list and reusing inflated rows through a BalanceViewHolder kept in
 * the view's tag. While it draws rows, it also lowers the activity's lastId to the smallest record
 * id seen so far. The load-more and refresh handlers feed this adapter by changing the same
 * records list.
 */
package com.velnora.lekuaisong;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.bean.BalanceChangeInfo;

import java.util.List;

class BalanceChangeAdapter extends BaseListAdapter {
    final  BalanceChangeRecordActivity activity;
    public BalanceChangeAdapter(BalanceChangeRecordActivity activity,List list) {
        super(list);
        this.activity=activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows come from activity.records, not from the list given to the constructor, so both
        // must be the same list object; both handlers pass that same list.
        BalanceChangeInfo.BalanceChangeData info = activity.records.get(position);
        // lastId of -1 means nothing has been seen since the last refresh; otherwise it only moves
        // down, so it holds the smallest id of any row drawn. A non-numeric id makes parseInt
        // throw NumberFormatException.
        if(activity.lastId==-1||activity.lastId>Integer.parseInt(info.id)){
            activity.lastId = Integer.parseInt(info.id);
        }

        BalanceViewHolder holder=null;
        // A fresh row is inflated and its four text views are looked up once and cached in the
        // tag, so recycled rows skip findViewById.
        if(convertView==null){
            convertView = View.inflate(activity,R.layout.item_balance_info,null);
            holder = new BalanceViewHolder(activity);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_balance_time);
            holder.changeView = (TextView) convertView.findViewById(R.id.tv_balance_change);
            holder.balanceView = (TextView) convertView.findViewById(R.id.tv_balance);
            holder.reasonView = (TextView) convertView.findViewById(R.id.tv_change_reason);
            convertView.setTag(holder);
        }else{
            holder = (BalanceViewHolder) convertView.getTag();
        }
        holder.timeView.setText("时间："+info.change_date);
        // scaled before subtracting to reduce floating-point error
        double  oldBalance = info.old_balance*100000;
        double newBalance = info.new_balance*100000;
        // Example: old 10.5, new 12.0 gives 1050000 and 1200000, a difference of 150000, and
        // 150000/100000 = 1.5, shown in green as "+1.5".
        double changeSum = (newBalance-oldBalance)/100000;
        // A zero change falls into the red branch and is shown without a sign.
        if(newBalance-oldBalance>0){
            holder.changeView.setTextColor(Color.GREEN);
            holder.changeView.setText("余额变化：+"+changeSum);
        }else{
            holder.changeView.setTextColor(Color.RED);
            holder.changeView.setText("余额变化:"+changeSum);
        }
        holder.balanceView.setText("余额：￥"+info.new_balance);
        String changeReason = "";
        // Type "1" is a withdrawal deduction and "2" a failed withdrawal returned to the account.
        // Any other value, including an unknown one, is labelled as income from a completed
        // delivery.
        if(info.change_type.equals("1")){
            changeReason = "提现减少";
        }else if(info.change_type.equals("2")){
            changeReason = "提现失败，退回账户";
        }else{
            changeReason = "成功配送增加";
        }
        holder.reasonView.setText("变化原因："+changeReason);

        return convertView;
    }
}
