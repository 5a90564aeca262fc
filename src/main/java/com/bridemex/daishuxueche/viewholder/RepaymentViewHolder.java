/*
 * Drives a three-row choice of repayment options. assignViews fills four lists in which index i is
 * row i, marks row 0 selected and makes this holder the click listener of all three rows. Each
 * click changes count, the number of leading rows that are on, and changeUi then repaints: rows 0
 * to count-1 get the selected icon and theme color, and the rest get black. The selection is
 * therefore always a prefix of the rows, never an arbitrary subset.
 */
package com.bridemex.daishuxueche.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;

import java.util.ArrayList;
import java.util.List;

public class RepaymentViewHolder implements View.OnClickListener {

    public List<RelativeLayout> mRlRepayments = new ArrayList<>(); //还款方式item，即整行
    public List<ImageView> mIvRepayments = new ArrayList<>();  //还款方式对应的图片（圆点）
    public List<TextView> mTvTitles = new ArrayList<>();   //还款方式标题
    public List<TextView> mTvFees = new ArrayList<>();     //还款方式对应的费用
    public Button mBtnSure;

    /**
     * Ranges from 1 to 3 and starts at 1, matching the row 0 default set in assignViews.
     */
    public int     count = 1;    //选中的还款方式数量
    public Context context;

    public void assignViews(Context context, View view) {
        this.context = context;
        mRlRepayments.add((RelativeLayout) view.findViewById(R.id.rl_repayment1));
        mRlRepayments.add((RelativeLayout) view.findViewById(R.id.rl_repayment2));
        mRlRepayments.add((RelativeLayout) view.findViewById(R.id.rl_repayment3));
        mIvRepayments.add((ImageView) view.findViewById(R.id.iv_repayment1));
        mIvRepayments.add((ImageView) view.findViewById(R.id.iv_repayment2));
        mIvRepayments.add((ImageView) view.findViewById(R.id.iv_repayment3));
        mIvRepayments.get(0).setSelected(true);  //默认选中第一个还款方式
        mTvTitles.add((TextView) view.findViewById(R.id.tv_repayment_lable1));
        mTvTitles.add((TextView) view.findViewById(R.id.tv_repayment_lable2));
        mTvTitles.add((TextView) view.findViewById(R.id.tv_repayment_lable3));
        mTvFees.add((TextView) view.findViewById(R.id.tv_repayment_fee1));
        mTvFees.add((TextView) view.findViewById(R.id.tv_repayment_fee2));
        mTvFees.add((TextView) view.findViewById(R.id.tv_repayment_fee3));
        mBtnSure = (Button) view.findViewById(R.id.sure);
        mRlRepayments.get(0).setSelected(true);  //默认选中第一个还款方式
        // Row clicks reach onClick here; the ID comparison there needs the three rows to have
        // distinct IDs.
        mRlRepayments.get(0).setOnClickListener(this);
        mRlRepayments.get(1).setOnClickListener(this);
        mRlRepayments.get(2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row 0 always resets count to 1; for example, from count 3 a tap on row 0 leaves only the
        // first option on.
        if (v.getId() == mRlRepayments.get(0).getId()) {  //第一个被点击
            count = 1;
            changeUi();
        } else if (v.getId() == mRlRepayments.get(1).getId()) { //第二个被点击
            // Row 1 toggles count between 1 and 2; a tap while count is 3 also sets 2, which turns
            // off row 2.
            if (count == 2) {
                count = 1;
            } else {
                count = 2;
            }
            changeUi();
        } else if (v.getId() == mRlRepayments.get(2).getId()) { //第三个被点击
            // Row 2 toggles count between 3 and 2; from count 1 a tap jumps straight to 3, so rows
            // 1 and 2 turn on together.
            if (count == 3) {
                count = 2;
            } else {
                count = 3;
            }
            changeUi();
        }
    }

    private void changeUi() {
        // Colors are resolved through ContextCompat on every pass, using the context saved in
        // assignViews.
        for (int i = 0; i < count; i++) {
            mIvRepayments.get(i).setSelected(true);
            mTvTitles.get(i).setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
            mTvFees.get(i).setTextColor(ContextCompat.getColor(context, R.color.app_theme_color));
        }
        // The bound 3 matches the fixed list size; when count is 3 this loop does nothing.
        for (int i = count; i < 3; i++) {
            mIvRepayments.get(i).setSelected(false);
            mTvTitles.get(i).setTextColor(ContextCompat.getColor(context, R.color.black));
            mTvFees.get(i).setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }
}
