/*
 * Lists cities from the Citys singleton and reads getPositions and getSelectPos on every call, so
 * changes to the shared list or selection show after notifyDataSetChanged without rebuilding the
 * adapter. Each row stores its single TextView directly as the view tag.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.Citys;

/**
 * City list of the home screen's city popup, read from the shared Citys list; the selected city
 * is drawn in the theme colour.
 */
public class PopAdapter extends AbsAdapter {

    private Citys mCitys;

    public PopAdapter(Context context) {
        super(context);
        mCitys = Citys.getIntance();
    }

    @Override
    public int getCount() {
        // A null city list counts as empty.
        return mCitys.getPositions() != null ? mCitys.getPositions().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCitys.getPositions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvCity;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_pop_city, parent, false);
            tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(tvCity);
        } else {
            tvCity = (TextView) convertView.getTag();
        }
        // Adds the city suffix for display, so "广州" shows as "广州市".
        tvCity.setText(mCitys.getPositions().get(position).getCity() + "市");
        // The colour is set on every bind because a recycled row may have shown the selected city;
        // only the row whose position equals getSelectPos gets the theme colour.
        tvCity.setTextColor(ContextCompat.getColor(mContext,
                position == mCitys.getSelectPos() ? R.color.app_theme_color : R.color.nomal_font_color));
        return convertView;
    }
}
