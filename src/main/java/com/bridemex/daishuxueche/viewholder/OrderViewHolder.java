/*
 * Looks up the order item's widgets by ID once in assignViews and keeps them in public fields;
 * they stay null until that call.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;

public class OrderViewHolder {

    public TextView mTvCreateTime; //下单时间
    public TextView mTvSubject;  //预约科目
    public TextView mTvYuyueTime;  //预约时间
    public TextView mTvName;    //教练or驾校
    public TextView mTvPlaceName;  //培训场地名称
    public TextView mTvOrderId;  // 订单编号
    public TextView mTvStatus;  //订单状态
    public Button   mBtnOrder;
    public View     mBottom;

    public void assignViews(View view) {
        mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        mTvSubject = (TextView) view.findViewById(R.id.tv_subject);
        // This field takes the view with ID tv_time_num, so the field name and the ID do not
        // match.
        mTvYuyueTime = (TextView) view.findViewById(R.id.tv_time_num);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvPlaceName = (TextView) view.findViewById(R.id.tv_place_name);
        mTvOrderId = (TextView) view.findViewById(R.id.tv_order_id);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        // The button is found under the btn_evaluate ID.
        mBtnOrder = (Button) view.findViewById(R.id.btn_evaluate);
        mBottom = view.findViewById(R.id.v_bottom);
    }
}
