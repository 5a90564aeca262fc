/*
 * Shows question-and-answer pairs from QAEntity items in rows inflated from item_learn_qa. The
 * asker's avatar, nickname, question and time fill one half of the row. The answer's school image,
 * title and answer text fill the other half. Every field is either set or reset to a default
 * (empty text or the icon_user image). A recycled row therefore never shows data from the item it
 * held before.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.QAEntity;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.viewholder.QAViewHolder;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * 问答
 */
public class QAListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<QAEntity> mData;
    private Context mContext;
    /**
     * Reassigned on each getView call; only the row currently being bound uses it.
     */
    private QAViewHolder holder;

    public QAListAdapter(List<QAEntity> data, Context context) {
        mData = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count equals the list size; an empty list yields zero rows.
        return !mData.isEmpty() ? mData.size() : 0;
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
        if (convertView != null && convertView.getTag() != null) {
            holder = (QAViewHolder) convertView.getTag();
        } else {
            holder = new QAViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_learn_qa, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }

        // The asker's avatar loads through Ion with icon_user on failure; with no address the
        // default icon is set directly, clearing any image a recycled row held.
        if (!Api.isNullOrEmpty(mData.get(position).getHead_img())) {
            Ion.with(holder.qAvatar).error(R.mipmap.icon_user).load(mData.get(position).getHead_img());
        } else {
            holder.qAvatar.setImageResource(R.mipmap.icon_user);
        }
        // An empty nickname, question or time sets an empty string rather than skipping, which
        // wipes text left by the previous item.
        if (!Api.isNullOrEmpty(mData.get(position).getNickname())) {
            holder.qName.setText(mData.get(position).getNickname());
        } else {
            holder.qName.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getQuestion())) {
            holder.question.setText(mData.get(position).getQuestion());
        } else {
            holder.question.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getCreate_time())) {
            holder.qTime.setText(mData.get(position).getCreate_time());
        } else {
            holder.qTime.setText("");
        }

        // The answer side uses the school image and title as its avatar and name, with the same
        // fallback to icon_user and empty text.
        if (!Api.isNullOrEmpty(mData.get(position).getSchool_img())) {
            Ion.with(holder.aAvatar).error(R.mipmap.icon_user).load(mData.get(position).getSchool_img());
        } else {
            holder.aAvatar.setImageResource(R.mipmap.icon_user);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getTitle())) {
            holder.aName.setText(mData.get(position).getTitle());
        } else {
            holder.aName.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAnswer())) {
            holder.answer.setText(mData.get(position).getAnswer());
        } else {
            holder.answer.setText("");
        }
        return convertView;
    }
}
