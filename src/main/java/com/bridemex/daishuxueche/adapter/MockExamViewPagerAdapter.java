/*
 * Builds the pages of a mock exam pager, one inflated question view per entry of the question
 * list, and records answers into a map keyed by exam id that the caller hands in. instantiateItem
 * fills a ViewHolder, then either attaches click listeners to an unanswered question through
 * initQuestion or draws the stored choice of an answered one with its rows disabled. Each answer
 * click writes an AnswerData into the map, calls errCount when the answer is wrong, and then calls
 * nextItem so the hosting activity can move on. errCount tallies mistakes and, once they reach
 * passNum, pauses the activity's timer and asks whether to submit or keep going. The context must
 * be a MockExamActivity, because several methods cast it to that type.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import com.bridemex.daishuxueche.activity.MockExamActivity;
import com.bridemex.daishuxueche.activity.ViewPagerActivity;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.customInterface.BooleanCallback;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.ShowDialog;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 模拟考试ViewPagerAdapter
 */
public class MockExamViewPagerAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Question entries in page order; each pager position indexes this list directly.
     */
    private List<ExamQuestionData.ResDataEntity> mData;
    private Context mContext;

    /**
     * Reports every mistake errCount has tallied, including those made after the fail prompt was
     * answered.
     */
    public int getErrNum() {
        return errNum;
    }

    /**
     * Wrong answers tallied by errCount for this adapter instance, starting at zero.
     */
    private int errNum;
    /**
     * 错几道题不通过
     */
    private int passNum;
    private int maxSize;
    /**
     * Set once the fail dialog is answered with either button, after which errCount no longer
     * shows the prompt.
     */
    private boolean isContinue;
    /**
     * Answer records keyed by exam id, shared with the code that passed the map in. Handlers put
     * each updated record back, so a page rebuilt later takes the answered path in
     * instantiateItem.
     */
    HashMap<String, AnswerData> mAnswerDatas;

    public MockExamViewPagerAdapter(Context context, List<ExamQuestionData.ResDataEntity> data, HashMap<String, AnswerData> answerDatas) {
        // The fail threshold is 11 mistakes unless setPassNum changes it.
        this.passNum = 11;
        this.isContinue = false;
        this.mContext = context;
        this.mData = data;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mAnswerDatas = answerDatas;
        this.errNum = 0;
    }

    /**
     * Only later errCount calls see the new value. Because the check is errNum >= passNum,
     * lowering it below the current tally prompts on the next wrong answer, unless the dialog was
     * already answered.
     */
    public void setPassNum(int passNum) {
        this.passNum = passNum;

    }

    /**
     * Runs after each recorded answer and hands control to the activity's countDown1. The cast
     * throws ClassCastException if the context is not a MockExamActivity.
     */
    public void nextItem() {
        ((MockExamActivity)mContext).countDown1();
    }

    /**
     * Example with passNum 11: the eleventh wrong answer makes errNum 11, meets the threshold,
     * pauses mTimer and shows the dialog. Further wrong answers only raise errNum, unless the
     * dialog was closed through cancel.
     */
    public void errCount() {
        this.errNum++;
        if(!isContinue && errNum >= passNum) {
            ((MockExamActivity)mContext).mTimer.pause();
            // The message reports passNum rather than the current errNum. yes submits the exam and
            // no resumes the timer, and both set isContinue so the prompt is not repeated.
            ShowDialog.getInstance().confirm(mContext, "温馨提示", "您已做错" + passNum + "道题,考试不及格\n是否继续答题？", "交卷", "继续答题", new BooleanCallback() {
                @Override
                public void yes() {
                    isContinue = true;
                    ((MockExamActivity)mContext).submitExam();
                }

                @Override
                public void no() {
                    isContinue = true;
                    ((MockExamActivity)mContext).mTimer.resume();
                }

                // Cancel leaves isContinue false and the timer paused, so the next wrong answer
                // brings the prompt up again.
                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * A null list gives zero pages, so the pager shows nothing instead of failing.
     */
    @Override
    public int getCount() {
        int size = 0;
        if (null != mData) {
            size = mData.size();
            maxSize = mData.size();
            // 返回页面的个数
        }
        return size;
    }

    /**
     * instantiateItem returns the page view itself as the page key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // 来判断显示是否过来的对象和返回的ids对象是否相同
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

    /**
     * 创建对应页面要显示的内容
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent and is attached to the container only at the end
        // of this method.
        View view = mLayoutInflater.inflate(R.layout.item_exam_viewpager, null);
        final ViewHolder holder = new ViewHolder();

        holder.assignView(view, position);


        // A page counts as unanswered when Api.isNullOrEmpty rejects the stored record for its
        // exam id, or when the record's isAnswer is false. Only then are answer listeners
        // attached; otherwise the saved choice is drawn and the rows are disabled.
        if(Api.isNullOrEmpty(mAnswerDatas.get(mData.get(position).getExam_id())) || !mAnswerDatas.get(mData.get(position).getExam_id()).isAnswer()){
            initQuestion(holder, position);
        } else {
            initRemindQuestion(holder, position, mAnswerDatas.get(mData.get(position).getExam_id()));
        }

        if (!Api.isNullOrEmpty(mData.get(position).getImg())) {
            // A case-insensitive search for .gif anywhere in the image URL sends the image to the
            // GIF view.
            if (mData.get(position).getImg().toLowerCase().indexOf(".gif") != -1) {
                // The local name is the exam id plus the extension from the last dot. For example,
                // id 105 with an image ending in q.gif gives 105.gif.
                String fileName = mData.get(position).getExam_id() + mData.get(position).getImg().substring(mData.get(position).getImg().lastIndexOf("."), mData.get(position).getImg().length());
                final File file = new File(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images", fileName);
                // Either way the GIF view loads the image's own URL.
                if (file.exists()) {
                    Ion.with(holder.gifContent).deepZoom().load(mData.get(position).getImg());

                } else {
                        Ion.with(holder.gifContent).deepZoom().load(mData.get(position).getImg());
                }
                holder.gifContent.setVisibility(View.VISIBLE);
            } else {

                String fileName = mData.get(position).getExam_id() + mData.get(position).getImg().substring(mData.get(position).getImg().lastIndexOf("."), mData.get(position).getImg().length());
                final File file = new File(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images", fileName);
                if (file.exists()) {

                    Ion.with(holder.imgContent).deepZoom().load("file://" + Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images/" + fileName);
                    // Tapping the locally loaded image opens ViewPagerActivity with a one-entry
                    // urls list that holds the local file path.
                    holder.imgContent.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Recomputes the same local name on each tap from the entry at this
                            // position.
                            String fileName = mData.get(position).getExam_id() + mData.get(position).getImg().substring(mData.get(position).getImg().lastIndexOf("."), mData.get(position).getImg().length());
                            List<String> list = new ArrayList<String>();
                            list.add(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images/" + fileName);
                            Intent intent = new Intent(mContext,
                                    ViewPagerActivity.class);
                            // The cast holds because list was created as an ArrayList.
                            intent.putStringArrayListExtra("urls", (ArrayList<String>) list);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // If there is no local copy, the image is loaded from its URL, and a tap
                    // passes that URL to the viewer instead.
                    Ion.with(holder.imgContent).deepZoom().load(mData.get(position).getImg());
                    holder.imgContent.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            List<String> list = new ArrayList<String>();
                            list.add(mData.get(position).getImg());
                            Intent intent = new Intent(mContext,
                                    ViewPagerActivity.class);
                            intent.putStringArrayListExtra("urls", (ArrayList<String>) list);
                            mContext.startActivity(intent);
                        }
                    });
                }
                holder.imgContent.setVisibility(View.VISIBLE);
            }
        }
        // The type label is set here for every page, because initRemindQuestion does not set it on
        // answered pages.
        if (!Api.isNullOrEmpty(mData.get(position).getName())) {
            holder.mQuestionType.setText(mData.get(position).getName());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getQuestion())) {
            // The leading full-width spaces indent the question text.
            holder.mQuestion.setText("　　　" + mData.get(position).getQuestion());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getA())) {
            holder.mContentA.setText(mData.get(position).getA());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getB())) {
            holder.mContentB.setText(mData.get(position).getB());
        }
        // Option C, option D and their divider lines are made visible only when the entry has text
        // for them; otherwise they keep whatever visibility the layout gives them.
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

        // Adding the view to the container and returning the same view is what isViewFromObject
        // and destroyItem rely on.
        container.addView(view);
        return view;
    }

    /**
     * Does nothing when the entry has no type name, which leaves the page with no answer
     * listeners.
     */
    public void initQuestion(ViewHolder holder, int position){
        String ans = null;
        String quesId = null;

        if (!Api.isNullOrEmpty(mData.get(position).getName())) {
            holder.mQuestionType.setText(mData.get(position).getName());

            if (!Api.isNullOrEmpty(mData.get(position).getAnswer())) {
                // Converts the stored answer into letters by removing commas and mapping digits 1
                // to 4 onto A to D; for example, "1,3" becomes "AC". The result is shown as the
                // right choice.
                ans = mData.get(position).getAnswer().trim().replace(",", "").replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
                holder.mRightSelect.setText(ans);
            }
            if (!Api.isNullOrEmpty(mData.get(position).getExam_id())) {
                quesId = mData.get(position).getExam_id();
            }

            // True/false and single-choice pages parse the raw answer as one integer, such as "2",
            // and Integer.parseInt throws NumberFormatException for anything else. A type name
            // matching none of the three branches gets no listeners.
            if("判断".equals(mData.get(position).getName())) {
                holder.judgementListener(Integer.parseInt(mData.get(position).getAnswer()), quesId, position);

            } else if("单选".equals(mData.get(position).getName())) {
                holder.radioListener(Integer.parseInt(mData.get(position).getAnswer()), quesId, position);
            } else if("多选".equals(mData.get(position).getName())) {
                // Passes the letter form, which multiSelectLinstener maps back to digits before
                // comparing.
                holder.multiSelectLinstener(ans,quesId, position);
            }
        }
    }

    /**
     * Each digit of the stored choice lights its option with the selected icon; for example, "1,3"
     * lights A and C. Commas and other characters match no case and are skipped.
     */
    public void initRemindQuestion(ViewHolder holder, int position, AnswerData answerData){
        for (int i = 0; i < answerData.getChoiceAnswer().length(); i++) {
            switch (answerData.getChoiceAnswer().charAt(i)) {
                case '1':
                    holder.ivA.setImageResource(R.mipmap.icon_a_s);
                    break;
                case '2':
                    holder.ivB.setImageResource(R.mipmap.icon_b_s);
                    break;
                case '3':
                    holder.ivC.setImageResource(R.mipmap.icon_c_s);
                    break;
                case '4':
                    holder.ivD.setImageResource(R.mipmap.icon_d_s);
                    break;
            }
        }

        // All four rows are made non-clickable and no listeners are attached on this path, so the
        // saved answer stays as recorded.
        holder.mLlA.setClickable(false);
        holder.mLlB.setClickable(false);
        holder.mLlC.setClickable(false);
        holder.mLlD.setClickable(false);
    }

    /**
     * Applies the correct-mark icon to each option named by a digit 1 to 4 in answer, using the
     * same coding as the stored choices. Other characters are ignored.
     */
    public void rightQuestionInit(ViewHolder holder, String answer) {
        for (int i = 0; i < answer.length(); i++) {
            switch (answer.charAt(i)) {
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
     * Same digit coding as rightQuestionInit, but sets the error icon on each named option.
     */
    public void errQuestionInit(ViewHolder holder, String answer) {
        for (int i = 0; i < answer.length(); i++) {
            switch (answer.charAt(i)) {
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

    /**
     * Holds one page's views. As an inner class, its listeners can reach the adapter's
     * mAnswerDatas, errCount and nextItem.
     */
    public class ViewHolder{

        private ImageView ivA;
        private ImageView ivB;
        private ImageView ivC;
        private ImageView ivD;
        private LinearLayout mLlExplain;
        private Button mBtnMultiSelect;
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
        private ImageView imgContent;
        private LinearLayout mLlA;
        private LinearLayout mLlB;
        private LinearLayout mLlC;
        private LinearLayout mLlD;
        private GifImageView gifContent;

        /**
         * Must run before any of the listener methods, because they dereference these fields.
         */
        public void assignView(View view, int positon) {
            imgContent = (ImageView) view.findViewById(R.id.img_content);
            gifContent = (GifImageView) view.findViewById(R.id.gifContent);

            ivA = (ImageView) view.findViewById(R.id.icon_a);
            ivB = (ImageView) view.findViewById(R.id.icon_b);
            ivC = (ImageView) view.findViewById(R.id.icon_c);
            ivD = (ImageView) view.findViewById(R.id.icon_d);
            // Clearing the selected flags matters because multiple choice uses isSelected as its
            // tick state.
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
        }

        /**
         * 判断题 的点击事件
         * @param answer
         * @param questionId
         * @param position
         */
        public void judgementListener(final int answer, final String questionId,  final int position)
        {
            // Only rows A and B are wired: A records choice 1 and B records choice 2, each
            // compared with the numeric answer.
            mLlA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling both rows first stops a second tap from recording another answer
                    // or counting another error.
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);

                    AnswerData answerData;
                    // Reuses an existing record for this id if there is one, so the map keeps a
                    // single record per question; otherwise a new one is created.
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    ivA.setImageResource(R.mipmap.icon_a_s);
                    answerData.setChoiceAnswer("1");
                    if(answer ==1) {
                        answerData.setRight(true);
                    } else {
                        answerData.setRight(false);
                        // A wrong answer is counted before the record is stored, so the fail
                        // prompt may appear while this click is still being handled.
                        errCount();
                    }
                    // Storing the record under the exam id lets a rebuilt page for this question
                    // take the answered path in instantiateItem.
                    mAnswerDatas.put(questionId, answerData);
                    nextItem();
                }
            });
            mLlB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);

                    AnswerData answerData;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    ivB.setImageResource(R.mipmap.icon_b_s);
                    answerData.setChoiceAnswer("2");
                    if(answer ==2) {
                        answerData.setRight(true);
                    } else {
                        answerData.setRight(false);
                        errCount();
                    }
                    mAnswerDatas.put(questionId, answerData);
                    nextItem();
                }
            });
        }
        /**
         * Same pattern as judgementListener across four rows. Each row's switch marks the answer
         * right only when answer equals that row's number.
         */
        public void radioListener(final int answer, final String questionId, final int position)
        {
            mLlA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);

                    AnswerData answerData;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    answerData.setChoiceAnswer("1");
                    ivA.setImageResource(R.mipmap.icon_a_s);
                    // An answer outside 1 to 4 matches no case, so setRight is not called and
                    // errCount is skipped for that tap.
                    switch (answer) {
                        case 1:
                            // right
                            answerData.setRight(true);
                            break;
                        case 2:
                        case 3:
                        case 4:
                            answerData.setRight(false);
                            errCount();
                            break;
                    }
                    mAnswerDatas.put(questionId, answerData);
                    nextItem();
                }
            });
            mLlB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);

                    AnswerData answerData;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    answerData.setChoiceAnswer("2");
                    ivB.setImageResource(R.mipmap.icon_b_s);
                    switch (answer) {
                        case 1:
                        case 3:
                        case 4:
                            answerData.setRight(false);
                            errCount();
                            break;
                        case 2:
                            answerData.setRight(true);
                            break;
                    }
                    mAnswerDatas.put(questionId, answerData);
                    nextItem();
                }
            });
            mLlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);

                    AnswerData answerData;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    answerData.setChoiceAnswer("3");
                    ivC.setImageResource(R.mipmap.icon_c_s);
                    switch (answer) {
                        case 1:
                        case 2:
                        case 4:
                            answerData.setRight(false);
                            errCount();
                            break;
                        case 3:
                            answerData.setRight(true);
                            break;
                    }
                    mAnswerDatas.put(questionId, answerData);
                    nextItem();
                }
            });
            mLlD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);

                    AnswerData answerData;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    answerData.setChoiceAnswer("4");
                    ivD.setImageResource(R.mipmap.icon_d_s);
                    switch (answer) {
                        case 1:
                        case 2:
                        case 3:
                            answerData.setRight(false);
                            errCount();
                            break;
                        case 4:
                            answerData.setRight(true);
                            break;
                    }
                    mAnswerDatas.put(questionId, answerData);
                    nextItem();
                }
            });
        }

        /**
         * Rows toggle ticks instead of answering. For example, ticking A and C makes choiceNum 2
         * and enables the submit button; unticking C drops it to 1 and disables the button again.
         */
        public void multiSelectLinstener(final String answer, String questionId, final int position)
        {
            // The submit button starts unselected and disabled, and is made visible only on
            // multiple-choice pages.
            mBtnMultiSelect.setSelected(false);
            mBtnMultiSelect.setClickable(false);
            mBtnMultiSelect.setVisibility(View.VISIBLE);
            mLlA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // choiceNum counts this row after its toggle plus each other row that is still
                    // ticked.
                    int choiceNum = 0;
                    ivA.setSelected(!ivA.isSelected());
                    if(ivA.isSelected()) {
                        choiceNum++;
                        ivA.setImageResource(R.mipmap.icon_a_s);
                    } else {
                        ivA.setImageResource(R.mipmap.icon_a);
                    }

                    if(ivB.isSelected()) {
                        choiceNum++;
                    }
                    if(ivC.isSelected()) {
                        choiceNum++;
                    }
                    if(ivD.isSelected()) {
                        choiceNum++;
                    }
                    if( choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);

                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });
            mLlB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int choiceNum = 0;
                    ivB.setSelected(!ivB.isSelected());
                    if(ivB.isSelected()) {
                        choiceNum++;
                        ivB.setImageResource(R.mipmap.icon_b_s);
                    } else {
                        ivB.setImageResource(R.mipmap.icon_b);
                    }
                    if(ivA.isSelected()) {
                        choiceNum++;
                    }
                    if(ivC.isSelected()) {
                        choiceNum++;
                    }
                    if(ivD.isSelected()) {
                        choiceNum++;
                    }
                    if( choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);

                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });
            mLlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int choiceNum = 0;
                    ivC.setSelected(!ivC.isSelected());
                    if(ivC.isSelected()) {
                        choiceNum++;
                        ivC.setImageResource(R.mipmap.icon_c_s);
                    } else {
                        ivC.setImageResource(R.mipmap.icon_c);
                    }
                    if(ivB.isSelected()) {
                        choiceNum++;
                    }
                    if(ivA.isSelected()) {
                        choiceNum++;
                    }
                    if(ivD.isSelected()) {
                        choiceNum++;
                    }
                    if( choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);

                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });

            mLlD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int choiceNum = 0;
                    ivD.setSelected(!ivD.isSelected());
                    if(ivD.isSelected()) {
                        choiceNum++;
                        ivD.setImageResource(R.mipmap.icon_d_s);
                    } else {
                        ivD.setImageResource(R.mipmap.icon_d);
                    }
                    if(ivB.isSelected()) {
                        choiceNum++;
                    }
                    if(ivC.isSelected()) {
                        choiceNum++;
                    }
                    if(ivA.isSelected()) {
                        choiceNum++;
                    }
                    if( choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);

                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });

            // Maps the letter answer back to digits, for example "AC" to "13", so
            // compareMultiQuestion can search it for each option's digit.
            final String ans = answer.replace("A","1").replace("B","2").replace("C","3").replace("D","4");
            final String quesId = questionId;
            mBtnMultiSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locks every row once the answer is submitted, so the ticks can no longer
                    // change.
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);

                    AnswerData answerData;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(quesId))) {
                        answerData = mAnswerDatas.get(quesId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    // Stored as comma-separated digits, the same format that initRemindQuestion
                    // reads when the page is redrawn.
                    answerData.setChoiceAnswer(choiceQuestion());
                    boolean right = compareMultiQuestion(ans);
                    answerData.setRight(right);

                    if (!right) {
                        errCount();
                    }
                    mAnswerDatas.put(quesId, answerData);
                    // Hiding the button stops a second submission for this question.
                    mBtnMultiSelect.setVisibility(View.GONE);
                    nextItem();
                }
            });
            // Setting a listener makes the button clickable; it stays so only once two rows are picked.
            mBtnMultiSelect.setClickable(mBtnMultiSelect.isSelected());
        }

        /**
         * Appends the digits of the ticked rows in A-to-D order. For example, A and C give "1,3,",
         * which is cut at the last comma to "1,3". At least one row must be ticked, because with
         * none lastIndexOf returns -1 and substring throws.
         */
        private String choiceQuestion()
        {
            String choice = "";
            if(ivA.isSelected())
            {
                choice += "1,";
            }
            if(ivB.isSelected())
            {
                choice += "2,";
            }
            if(ivC.isSelected())
            {
                choice += "3,";
            }
            if(ivD.isSelected())
            {
                choice += "4,";
            }
            return choice.substring(0, choice.lastIndexOf(","));
        }

        /**
         * True only when the ticked set equals the answer's digits: every ticked row's digit must
         * appear, and every unticked row's digit must be absent. For example, answer "13" passes
         * with A and C ticked and fails with A alone, because 3 is missing.
         */
        private boolean compareMultiQuestion(String answer) {
            boolean isTure = true;
            if(ivA.isSelected()) {
                if(answer.indexOf("1") == -1) {
                    isTure = false;
                }
            } else {
                if(answer.indexOf("1") != -1) {
                    isTure = false;

                }
            }
            if(ivB.isSelected()) {
                if(answer.indexOf("2") == -1) {
                    isTure = false;
                }
            } else {
                if(answer.indexOf("2") != -1) {
                    isTure = false;

                }
            }
            if(ivC.isSelected()) {
                if(answer.indexOf("3") == -1) {
                    isTure = false;
                }
            } else {
                if(answer.indexOf("3") != -1) {
                    isTure = false;

                }
            }
            if(ivD.isSelected()) {
                if(answer.indexOf("4") == -1) {
                    isTure = false;
                }
            } else {
                if(answer.indexOf("4") != -1) {
                    isTure = false;

                }
            }
            return isTure;
        }
    }

    /**
     * The pager update hooks are left empty, so this adapter does no per-batch work.
     */
    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * saveState returns null, so there is no adapter state to restore here.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * POSITION_NONE makes the pager discard and re-instantiate every page on notifyDataSetChanged,
     * so answered pages are redrawn from mAnswerDatas.
     */
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }
}
