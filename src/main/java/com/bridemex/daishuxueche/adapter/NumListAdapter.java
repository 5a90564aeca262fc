/*
 * Shows the question index of an exam as rows of six numbered cells; row i covers questions i*6 to
 * i*6+5. Each cell's background and selected state show whether its question is the current page
 * or, once answered, whether it was answered right. Tapping a cell asks the hosting activity
 * (ExamActivity, MockExamActivity or LookExamActivity) to jump its ViewPager to that question. The
 * screen width is read once in the constructor and used to space the six fixed-size cells. After
 * setCureentPage or setmData the caller must call notifyDataSetChanged so the cells redraw.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.ExamActivity;
import com.bridemex.daishuxueche.activity.LookExamActivity;
import com.bridemex.daishuxueche.activity.MockExamActivity;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NumListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamQuestionData.ResDataEntity> mData;
    /**
     * Answer records keyed by exam_id, shared with the hosting activity; they decide each answered
     * cell's look.
     */
    private HashMap<String, AnswerData> mAnswerDatas;
    /**
     * Shared field reassigned on every getView; it holds only the row being bound.
     */
    private ViewHolder holder;
    private LayoutInflater mLayoutInflater;
    /**
     * Zero-based index of the question on screen; it starts at 0 until setCureentPage is called.
     */
    private int currentPage;
    /**
     * Display width in pixels, read once in the constructor.
     */
    private int width;

    public NumListAdapter(Context mContext, List<ExamQuestionData.ResDataEntity> mData, HashMap<String, AnswerData> mAnswerDatas) {
        this.mData = mData;
        this.mAnswerDatas = mAnswerDatas;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        width = point.x;
    }

    public void setmData(List<ExamQuestionData.ResDataEntity> mData) {
        this.mData = mData;
    }

    public void setCureentPage(int page) {
        this.currentPage = page;
    }

    @Override
    public int getCount() {
        // Ceiling division by six: 100 questions give 100/6 = 16 with remainder 4, so 17 rows; 96
        // questions give exactly 16.
        return mData != null ? mData.size()%6!=0?mData.size() / 6+1 : mData.size() / 6: 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the questions for row i; the last row may be short, e.g. with 100 questions row
        // 16 holds indices 96–99, four items.
        List<ExamQuestionData.ResDataEntity> datas = new ArrayList<>();
        for(int k=0;k<6;k++){
            if(i*6+k<mData.size()){
                datas.add(mData.get(i*6+k));
            }else break;
        }
        return datas;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_num_list, null);
            holder.assignViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All six cells are hidden first so that, in a recycled row, cells past the end of the
        // list don't keep stale numbers.
        for (int i = 0; i < 6; i++) {
            holder.tvs.get(i).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < 6; i++) {
            if (position * 6 + i < mData.size()) {
                // The label is one-based while the index is zero-based, e.g. row 2, cell 3 is
                // question index 15, labeled "16".
                holder.tvs.get(i).setText((position * 6 + i+1)+"");
                holder.tvs.get(i).setVisibility(View.VISIBLE);
                // The background is reset on every bind, because a recycled cell may still carry
                // the answered background.
                holder.tvs.get(i).setBackgroundResource(R.drawable.num_list_select1);
                if (currentPage == position*6+i) {
                    holder.tvs.get(i).setSelected(true);
                }else {
                    holder.tvs.get(i).setSelected(false);
                }
                AnswerData answerData = mAnswerDatas.get(mData.get(position * 6 + i).getExam_id());
                // For an answered question the answered background replaces the plain one, and the
                // selected state is overwritten to mean "answered right". This overrides the
                // current-page highlight set just above.
                if (!Api.isNullOrEmpty(answerData) && answerData.isAnswer()) {
                    holder.tvs.get(i).setBackgroundResource(R.drawable.num_list_select2);
                    if (answerData.getRight()) {
                        holder.tvs.get(i).setSelected(true);
                    } else {
                        holder.tvs.get(i).setSelected(false);
                    }
                }
            }else break;
        }
        // Listeners are reattached on every bind because they capture the row position; a recycled
        // row would otherwise jump to its old questions.
        setListener(holder,position);
        return view;
    }

    /**
     * Cell k of row pos jumps to question pos*6+k, e.g. row 3, cell 0 goes to index 18. If the
     * context is none of the three activities, a tap does nothing.
     */
    private void setListener(ViewHolder holder, final int pos) {
        holder.tvs.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext instanceof ExamActivity) {
                    ((ExamActivity)mContext).viewPagerJump(pos*6);
                }else if(mContext instanceof MockExamActivity){
                    ((MockExamActivity)mContext).viewPagerJump(pos*6);
                }else if(mContext instanceof LookExamActivity){
                    ((LookExamActivity)mContext).viewPagerJump(pos*6);
                }
            }
        });
        holder.tvs.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext instanceof ExamActivity) {
                    ((ExamActivity)mContext).viewPagerJump(pos * 6 + 1);
                }else if(mContext instanceof MockExamActivity){
                    ((MockExamActivity)mContext).viewPagerJump(pos*6+1);
                }else if(mContext instanceof LookExamActivity){
                    ((LookExamActivity)mContext).viewPagerJump(pos * 6+1);
                }
            }
        });
        holder.tvs.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext instanceof ExamActivity) {
                    ((ExamActivity)mContext).viewPagerJump(pos * 6 + 2);
                }else if(mContext instanceof MockExamActivity){
                    ((MockExamActivity)mContext).viewPagerJump(pos*6+2);
                }else if(mContext instanceof LookExamActivity){
                    ((LookExamActivity)mContext).viewPagerJump(pos * 6+2);
                }
            }
        });
        holder.tvs.get(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext instanceof ExamActivity) {
                    ((ExamActivity)mContext).viewPagerJump(pos * 6 + 3);
                }else if(mContext instanceof MockExamActivity){
                    ((MockExamActivity)mContext).viewPagerJump(pos*6+3);
                }else if(mContext instanceof LookExamActivity){
                    ((LookExamActivity)mContext).viewPagerJump(pos * 6+3);
                }
            }
        });
        holder.tvs.get(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext instanceof ExamActivity) {
                    ((ExamActivity)mContext).viewPagerJump(pos * 6 + 4);
                }else if(mContext instanceof MockExamActivity){
                    ((MockExamActivity)mContext).viewPagerJump(pos*6+4);
                }else if(mContext instanceof LookExamActivity){
                    ((LookExamActivity)mContext).viewPagerJump(pos * 6+4);
                }
            }
        });
        holder.tvs.get(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContext instanceof ExamActivity) {
                    ((ExamActivity)mContext).viewPagerJump(pos * 6 + 5);
                }else if(mContext instanceof MockExamActivity){
                    ((MockExamActivity)mContext).viewPagerJump(pos*6+5);
                }else if(mContext instanceof LookExamActivity){
                    ((LookExamActivity)mContext).viewPagerJump(pos * 6+5);
                }
            }
        });
    }

    class ViewHolder {
        private List<TextView> tvs;

        private void assignViews(View view) {
            tvs = new ArrayList<>();
            tvs.add((TextView) view.findViewById(R.id.tv1));
            tvs.add((TextView) view.findViewById(R.id.tv2));
            tvs.add((TextView) view.findViewById(R.id.tv3));
            tvs.add((TextView) view.findViewById(R.id.tv4));
            tvs.add((TextView) view.findViewById(R.id.tv5));
            tvs.add((TextView) view.findViewById(R.id.tv6));
            LinearLayout.LayoutParams lp;
            // Fixed 90×90 size in raw pixels, not density-independent units.
            lp = new LinearLayout.LayoutParams(90, 90);

            // Six 90-pixel cells take 540 px; the rest of the width is split into twelve margins,
            // two per cell. For example, a width of 1080 gives (1080-540)/12 = 45 px on each side.
            int sideMargin = (width-540)/12;
            lp.setMargins(sideMargin,0,sideMargin,0);
            for(int i=0;i<6;i++){
                // One LayoutParams object is shared by all six cells, so they all get the same
                // size and margins.
                tvs.get(i).setLayoutParams(lp);
            }
        }
    }
}
