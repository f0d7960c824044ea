/*
 * Binds comment entries to list rows: content, customer name, time and a star rating. Only the
 * first row also shows the total comment count. Rows are read from the list passed in, and the
 * activity's pageIndex is adjusted from the ids of the rows drawn.
 */
package com.velnora.lekuaisong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseListAdapter;
import com.velnora.lekuaisong.bean.CommentListBean;

import java.util.List;

public class  CommentAdapter  extends BaseListAdapter {
    final CommentActivity activity;

    public CommentAdapter(CommentActivity activity, List list) {
        super(list);
        this.activity=activity;
        // items is assigned after super returns, so the base constructor cannot use it; it refers
        // to the same list passed to super.
        items = list;
    }

    private List<CommentListBean.CommentInfo> items;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentListBean.CommentInfo info = items.get(position);
        // Drawing a row with a smaller id lowers pageIndex to it.
        if(activity.pageIndex>info.id){
            activity.pageIndex=info.id;
        }

        CommentViewHolder holder=null;
        if(convertView==null){
            // The row is inflated with the activity's application object as context, not with the
            // activity.
            convertView = View.inflate(activity.application,R.layout.itme_comment, null);
            holder = new CommentViewHolder(this);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.ratingView = (RatingBar) convertView.findViewById(R.id.rb_point);
            convertView.setTag(holder);
        }else{
            holder = (CommentViewHolder) convertView.getTag();
        }
        holder.contentView.setText(info.content);
        holder.nameView.setText(info.customer_name);
        holder.timeView.setText(info.init_time);
        holder.ratingView.setRating(info.score);
        // Position 0 sets pageIndex unconditionally. Example: ids 30, 29 and 28 drawn in order end
        // at 28, but drawing the top row again sets it back to 30.
        if(position == 0){
            activity.pageIndex = info.id;
            holder.countView.setText("共有"+activity.totalNum+"条评论");
            holder.countView.setVisibility(View.VISIBLE);
        }else{
            // The count is hidden on every other row because recycled views may come from position
            // 0.
            holder.countView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
