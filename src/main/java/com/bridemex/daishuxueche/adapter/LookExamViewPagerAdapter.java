/*
 * Builds one ViewPager page per exam question, for reviewing questions. Each page shows the
 * question text, its options, an optional GIF, the correct option letters and the explanation.
 * Option codes are the digits 1–4 for A–D, and answers may be separated by commas. When
 * mAnswerDatas holds an answered record for the question's exam_id, the page marks the wrong
 * choices and the correct options with icons and locks the option rows. Every page is rebuilt on
 * each data change, and no state is saved, so what a page shows depends only on mData and
 * mAnswerDatas at inflation time.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.util.Api;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LookExamViewPagerAdapter extends PagerAdapter {
    /**
     * Questions in page order; the page position is the index into this list.
     */
    private List<ExamQuestionData.ResDataEntity> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Answer records keyed by a question's exam_id; shared with the caller, so updates the caller
     * makes are seen the next time a page is built.
     */
    private HashMap<String, AnswerData> mAnswerDatas;
    /**
     * Last size reported by getCount; updated as a side effect of each count query.
     */
    private int maxSize;

    public LookExamViewPagerAdapter(Context context, List<ExamQuestionData.ResDataEntity> mData, HashMap<String, AnswerData> mAnswerDatas) {
        mContext = context;
        this.mData = mData;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mAnswerDatas = mAnswerDatas;
    }

    /**
     * Replaces the question list; the caller still has to call notifyDataSetChanged for the pager
     * to notice.
     */
    public void setmData(List<ExamQuestionData.ResDataEntity> mData) {
        this.mData = mData;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager stays empty until setmData supplies data.
        if (mData != null) {
            maxSize = mData.size();
            return maxSize;
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so new questions or answer records show up without tracking
        // positions.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and added to the container by hand below, so the root's layout
        // params from the XML are not applied against the container.
        View view = mLayoutInflater.inflate(R.layout.item_exam_viewpager, null);
        // A fresh holder is made per page and used only while filling it; it is not kept as a tag.
        ViewHolder holder = new ViewHolder();
        holder.assignView(view, position);
        // The GIF view is made visible only when the question has an image URL; Ion loads that URL
        // into it.
        if (!Api.isNullOrEmpty(mData.get(position).getImg())) {
            Ion.with(holder.gifContent).load(mData.get(position).getImg());
            holder.gifContent.setVisibility(View.VISIBLE);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getName())) {
            holder.mQuestionType.setText(mData.get(position).getName());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAnswer())) {
            String rightSelect = mData.get(position).getAnswer();
            // Commas are dropped and digits mapped to letters, e.g. " 1,3 " trims to "1,3",
            // becomes "13", then "AC".
            rightSelect = rightSelect.trim().replace(",", "");
            rightSelect = rightSelect.replace("1", "A");
            rightSelect = rightSelect.replace("2", "B");
            rightSelect = rightSelect.replace("3", "C");
            rightSelect = rightSelect.replace("4", "D");
            holder.mRightSelect.setText(rightSelect);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getQuestion())) {
            // The three leading full-width spaces indent the first line of the question text.
            holder.mQuestion.setText("　　　" + mData.get(position).getQuestion());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getA())) {
            holder.mContentA.setText(mData.get(position).getA());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getB())) {
            holder.mContentB.setText(mData.get(position).getB());
        }
        // The C and D rows and their divider lines are shown only when those options have text, so
        // questions with only two options show only A and B.
        if (!Api.isNullOrEmpty(mData.get(position).getC())) {
            holder.mContentC.setText(mData.get(position).getC());
            holder.mLlC.setVisibility(View.VISIBLE);
            holder.mLineC.setVisibility(View.VISIBLE);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getD())) {
            holder.mContentD.setText(mData.get(position).getD());
            holder.mLlD.setVisibility(View.VISIBLE);
            holder.mLineD.setVisibility(View.VISIBLE);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getExplain())) {
            holder.mRightContent.setText(mData.get(position).getExplain());
        }
        // Marks are drawn only when a record exists for this exam_id and reports isAnswer();
        // otherwise the options keep the plain letter icons set in assignView.
        if (!Api.isNullOrEmpty(mAnswerDatas.get(mData.get(position).getExam_id())) && mAnswerDatas.get(mData.get(position).getExam_id()).isAnswer()) {
            initRemindQuestion(holder, position, mAnswerDatas.get(mData.get(position).getExam_id()));
        }
        container.addView(view);
        return view;
    }

    /**
     * Marks the given answer on the page, then makes all four rows non-clickable. Wrong choices
     * are marked first and the correct options second, so an option that was both chosen and
     * correct ends with the right icon. Example: answer "1,3" and choice "12" leave A right, B
     * error and C right.
     */
    public void initRemindQuestion(ViewHolder holder, int position, AnswerData answerData) {
        if (answerData.getRight()) {
            rightQuestionInit(holder, mData.get(position).getAnswer().replace(",", ""));
        } else {
            errQuestionInit(holder, answerData.getChoiceAnswer());
            rightQuestionInit(holder, mData.get(position).getAnswer().replace(",", ""));
        }
        holder.mLlA.setClickable(false);
        holder.mLlB.setClickable(false);
        holder.mLlC.setClickable(false);
        holder.mLlD.setClickable(false);
    }

    /**
     * Walks the answer digits one by one; any character other than '1'–'4' is ignored, so stray
     * separators do no harm.
     */
    public void rightQuestionInit(ViewHolder holder, String right) {
        for (int i = 0; i < right.length(); i++) {
            switch (right.charAt(i)) {
                case '1':
                    holder.ivA.setImageResource(R.mipmap.icon_allright);
                    break;
                case '2':
                    holder.ivB.setImageResource(R.mipmap.icon_allright);
                    break;
                case '3':
                    holder.ivC.setImageResource(R.mipmap.icon_allright);
                    break;
                case '4':
                    holder.ivD.setImageResource(R.mipmap.icon_allright);
                    break;
            }
        }
    }

    /**
     * Reads the chosen answer one character at a time in the same digit form as the correct
     * answer; unmatched characters are skipped.
     */
    public void errQuestionInit(ViewHolder holder, String err) {
        for (int i = 0; i < err.length(); i++) {
            switch (err.charAt(i)) {
                case '1':
                    holder.ivA.setImageResource(R.mipmap.icon_error);
                    break;
                case '2':
                    holder.ivB.setImageResource(R.mipmap.icon_error);
                    break;
                case '3':
                    holder.ivC.setImageResource(R.mipmap.icon_error);
                    break;
                case '4':
                    holder.ivD.setImageResource(R.mipmap.icon_error);
                    break;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, which is also the key object.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null means the pager keeps no adapter state across restore, and restoreState above
     * has nothing to read.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    /**
     * View references for one page; assignView also resets icons and selection, so a newly
     * inflated page always starts from the letter icons A–D.
     */
    public class ViewHolder {
        private ImageView imgContent;
        private GifImageView gifContent;
        private ImageView ivA, ivB, ivC, ivD;
        private TextView mQuestionType;
        private TextView mQuestion;
        private TextView mContentA;
        private TextView mContentB;
        private TextView mContentC;
        private TextView mContentD;
        private TextView mRightSelect;
        private TextView mRightContent;
        private View mLineC;
        private View mLineD;
        private LinearLayout mLlA;
        private LinearLayout mLlB;
        private LinearLayout mLlC;
        private LinearLayout mLlD;
        private LinearLayout mLlExplain;
        private Button mBtnMultiSelect;

        public void assignView(View view, int positon) {
            imgContent = (ImageView) view.findViewById(R.id.img_content);
            gifContent = (GifImageView) view.findViewById(R.id.gifContent);
            ivA = (ImageView) view.findViewById(R.id.icon_a);
            ivB = (ImageView) view.findViewById(R.id.icon_b);
            ivC = (ImageView) view.findViewById(R.id.icon_c);
            ivD = (ImageView) view.findViewById(R.id.icon_d);
            ivA.setImageResource(R.mipmap.icon_a);
            ivB.setImageResource(R.mipmap.icon_b);
            ivC.setImageResource(R.mipmap.icon_c);
            ivD.setImageResource(R.mipmap.icon_d);
            ivA.setSelected(false);
            ivB.setSelected(false);
            ivC.setSelected(false);
            ivD.setSelected(false);
            mQuestionType = (TextView) view.findViewById(R.id.tv_type);
            mQuestion = (TextView) view.findViewById(R.id.tv_question);
            mContentA = (TextView) view.findViewById(R.id.tv_content_a);
            mContentB = (TextView) view.findViewById(R.id.tv_content_b);
            mContentC = (TextView) view.findViewById(R.id.tv_content_c);
            mContentD = (TextView) view.findViewById(R.id.tv_content_d);
            mLineC = view.findViewById(R.id.v_under_c);
            mLineD = view.findViewById(R.id.v_under_d);
            mRightSelect = (TextView) view.findViewById(R.id.tv_right_select);
            mRightContent = (TextView) view.findViewById(R.id.tv_content_right_answer);
            mLlA = (LinearLayout) view.findViewById(R.id.ll_a);
            mLlB = (LinearLayout) view.findViewById(R.id.ll_b);
            mLlC = (LinearLayout) view.findViewById(R.id.ll_c);
            mLlD = (LinearLayout) view.findViewById(R.id.ll_d);
            mBtnMultiSelect = (Button) view.findViewById(R.id.btn_multi_select);
            mLlExplain = (LinearLayout) view.findViewById(R.id.ll_explain);
            // The explanation section is always shown here, since pages in this adapter display
            // the correct answer.
            mLlExplain.setVisibility(View.VISIBLE);
        }
    }
}
