/*
 * Caches the question and answer widgets of one item view in public fields, each found by ID in
 * assignViews and null before it runs.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.RoundedImageView;

public class QAViewHolder {

    public RoundedImageView aAvatar;    //回答人头像
    public RoundedImageView qAvatar;    //提问人头像
    public TextView         aName;      //回答人名字
    public TextView         qName;      //提问人名字
    public TextView         qTime;      //提问时间
    public TextView         question;   //问题内容
    public TextView         answer;     //解答内容

    public void assignViews(View view) {
        // The answerer avatar uses the plain avatar ID, while the asker avatar uses q_avatar.
        aAvatar = (RoundedImageView) view.findViewById(R.id.avatar);
        qAvatar = (RoundedImageView) view.findViewById(R.id.q_avatar);
        aName = (TextView) view.findViewById(R.id.tv_a_name);
        qName = (TextView) view.findViewById(R.id.tv_name);
        qTime = (TextView) view.findViewById(R.id.tv_q_time);
        question = (TextView) view.findViewById(R.id.tv_q_content);
        answer = (TextView) view.findViewById(R.id.tv_a_content);
        // Makes v_under visible on each call without keeping a reference to it.
        view.findViewById(R.id.v_under).setVisibility(View.VISIBLE);
    }
}
