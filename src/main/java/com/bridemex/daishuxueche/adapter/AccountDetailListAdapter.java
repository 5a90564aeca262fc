/*
 * Binds a list of account entries to item_account_detail rows and reuses rows through a ViewHolder
 * stored in the view tag. A null list counts as empty. setmData only swaps the reference and does
 * not refresh the list itself.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.AccountData;
import com.bridemex.daishuxueche.util.Api;

import java.util.List;

/**
 * 账户明细列表适配器: each row shows what was paid for, when, and the amount.
 */
public class AccountDetailListAdapter extends AbsAdapter {

    private List<AccountData.ResDataEntity> mData;

    public AccountDetailListAdapter(Context context, List<AccountData.ResDataEntity> data) {
        super(context);
        this.mData = data;
    }

    public void setmData(List<AccountData.ResDataEntity> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row while the list is
        // null.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no holder tag is replaced with a freshly inflated row instead
        // of being reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_account_detail, parent, false);
            holder = new ViewHolder();
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position is below getCount, so the list is non-null here.
        AccountData.ResDataEntity entity = mData.get(position);
        holder.title.setText(Api.isNullOrEmpty(entity.getTitle()) ? "" : entity.getTitle());
        holder.time.setText(Api.isNullOrEmpty(entity.getCreate_time()) ? "" : entity.getCreate_time());
        // The unit is appended only when an amount exists: "50" shows as "50元", while null or
        // empty shows as blank.
        holder.amount.setText(Api.isNullOrEmpty(entity.getPayment_amount()) ? "" : entity.getPayment_amount() + "元");
        return convertView;
    }

    /**
     * Keeps the three views found once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView amount;

        private void assignViews(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
            amount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }
}
