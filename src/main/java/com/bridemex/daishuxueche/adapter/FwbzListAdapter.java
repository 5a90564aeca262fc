package com.bridemex.daishuxueche.adapter;

import android.content.Context;

import com.bridemex.daishuxueche.bean.FwbzData;

import java.util.List;

/**
 * 服务保障列表适配器: the same rows as the registration notes (BkxzListAdapter), "N.title" with the
 * text under it opened or closed by tapping the title.
 */
public class FwbzListAdapter extends BkxzListAdapter {

    public FwbzListAdapter(List<FwbzData.DataEntity> data, Context context) {
        super(data, context);
    }
}
