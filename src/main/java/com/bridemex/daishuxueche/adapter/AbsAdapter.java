/*
 * Base list adapter that stores the given context and an inflater built once from it, for
 * subclasses to reuse when creating rows.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 自定义一个抽象Adapter用来统一管理上下文
 */
public abstract class AbsAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public AbsAdapter(Context context){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }
}
