/*
 * Builds one exam page per question for a ViewPager and records the user's answers to those
 * questions. instantiateItem inflates a page and fills in the question, options and optional
 * picture through a ViewHolder. It then does one of three things: it shows the answer outright in
 * learn mode, replays a stored answer from the shared answer map, or attaches click listeners by
 * question type through initQuestion. Those listeners mark options with right or error icons,
 * write an AnswerData into the map keyed by exam id, and report the result to ExamActivity through
 * submitRight or submitError. On a right answer they also call nextItem. Because getItemPosition
 * returns POSITION_NONE, a data refresh rebuilds every page from the map, so answered pages come
 * back locked and marked.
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
import com.bridemex.daishuxueche.activity.ExamActivity;
import com.bridemex.daishuxueche.activity.ViewPagerActivity;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Pages are plain Views with no recycling. Each instantiateItem call inflates a fresh layout and a
 * fresh ViewHolder, so per-page UI state lives in that holder and state shared across pages lives
 * in mAnswerDatas.
 */
public class ExamViewPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Questions in page order; the pager position indexes straight into this list, so valid
     * positions run from 0 to size minus one.
     */
    private List<ExamQuestionData.ResDataEntity> mData;
    /**
     * Answer records keyed by exam id. The constructor keeps the caller's map object itself, so
     * records written by the listeners are seen by whoever passed it in, and they decide how a
     * revisited page is drawn.
     */
    private HashMap<String, AnswerData> mAnswerDatas;
    /**
     * When true, a correct answer calls into the activity through nextItem; when false, the user
     * stays on the page after answering.
     */
    private boolean autoNext=true;
    /**
     * When true, every page shows its correct options and explanation at once, and no answer
     * listeners are attached.
     */
    private boolean learnModel=false;


    /**
     * Called only from answer handlers after a correct answer.
     */
    public void nextItem(){
        // The context is cast to ExamActivity without a check, so while autoNext is on the adapter
        // must be hosted by an ExamActivity.
        if (autoNext){
            ((ExamActivity)mContext).countDown();
        }
    }

    /**
     * Position of the most recently answered page, or -1 if nothing has been answered since this
     * adapter was built.
     */
    public int getLastAnswerIndex() {
        return lastAnswerIndex;
    }

    /**
     * Overwritten by every answer handler with its page position; it stays -1 until the first
     * answer.
     */
    private int lastAnswerIndex = -1;
    /**
     * Mirrors the list size as of the last getCount call.
     */
    private int maxSize;

    /**
     * Only stores references; no view work happens until the pager asks for pages. The inflater is
     * taken from the given context, so inflated pages follow that context's theme.
     */
    public ExamViewPagerAdapter(Context context, List<ExamQuestionData.ResDataEntity> data, HashMap<String, AnswerData> answerDatas) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mAnswerDatas = answerDatas;
    }

    /**
     * Reports a correct answer only when the host is an ExamActivity and a user id exists for this
     * context; otherwise the result stays only in mAnswerDatas.
     */
    public void submitRight(String rightExamId) {
        if (mContext instanceof ExamActivity){
            // A missing or empty user id skips the request, so answering still works without a
            // signed-in user.
            if(!Api.isNullOrEmpty(UserUtil.with().getID(mContext)))
            ((ExamActivity)mContext).requestCountExam("1032",rightExamId);
        }
    }

    /**
     * Same gate as submitRight, but it passes its own code string to the same activity request
     * method.
     */
    public void submitError(String errorExamId) {
        if (mContext instanceof ExamActivity){
            if(!Api.isNullOrEmpty(UserUtil.with().getID(mContext)))
            ((ExamActivity)mContext).requestCountExam("1033",errorExamId);
        }
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public boolean isLearnModel() {
        return learnModel;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setLearnModel(boolean learnModel) {
        this.learnModel = learnModel;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception, so an adapter built before data
        // arrives shows nothing.
        if (mData != null) {
            int size = mData.size();
            maxSize = size;
            return size;
        }
        return 0;
    }

    /**
     * Steps run in a fixed order: fill static content, reset the option icons, then pick a mode.
     * Learn mode paints the correct answer; an answered stored record is replayed and locked;
     * otherwise listeners wait for an answer. The view itself is added to the container and
     * returned, which is what isViewFromObject compares against.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with a null parent means the root layout params from XML are not applied; the
        // view is attached to the container by hand further down.
        View view = mLayoutInflater.inflate(R.layout.item_exam_viewpager, null);
        ViewHolder holder = new ViewHolder();
        // Looks up every child view and resets the option icons and selected flags, so each page
        // starts with nothing picked.
        holder.assignView(view, position);

        // Picture handling runs only when the question has an image URL; otherwise both image
        // views are left as the layout sets them.
        if (!Api.isNullOrEmpty(mData.get(position).getImg())) {
            // Any URL containing ".gif" anywhere, in any letter case, goes to the GIF view; every
            // other URL goes to the plain image view.
            if (mData.get(position).getImg().toLowerCase().indexOf(".gif")!=-1){  //如果包含GIF动图;
                // The local file name is the exam id plus the URL's extension from its last dot,
                // e.g. exam id "42" with ".../pic.jpg" gives "42.jpg".
                String imgName = mData.get(position).getExam_id() + mData.get(position).getImg().substring(mData.get(position).getImg().lastIndexOf("."), mData.get(position).getImg().length());
                File file = new File(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images", imgName);
                // Whether or not that local file exists, the GIF view is loaded from the remote
                // URL, and no tap-to-enlarge listener is attached to it.
                if (file.exists()) {
                    Ion.with(holder.gifContent).deepZoom().load(mData.get(position).getImg());
                } else {
                    Ion.with(holder.gifContent).deepZoom().load(mData.get(position).getImg());
                }
                holder.gifContent.setVisibility(View.VISIBLE);
            }else {
                // Same naming rule as for GIFs; the name decides where a saved copy is looked for
                // under the external storage images folder.
                String imgName = mData.get(position).getExam_id() + mData.get(position).getImg().substring(mData.get(position).getImg().lastIndexOf("."), mData.get(position).getImg().length());
                File file = new File(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images", imgName);
                if (file.exists()) {
                    Ion.with(holder.imgContent).deepZoom().load("file://" + Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images/" + imgName);
                    holder.imgContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name is rebuilt from mData inside the click handler, so it
                            // reflects whatever the list holds at this position when tapped, not
                            // when the page was built.
                            String name = mData.get(position).getExam_id() + mData.get(position).getImg().substring(mData.get(position).getImg().lastIndexOf("."), mData.get(position).getImg().length());
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images/" + name);
                            // Opens the full-screen viewer with a one-element "urls" list; the
                            // extra key has to match what ViewPagerActivity reads.
                            Intent intent = new Intent(mContext, ViewPagerActivity.class);
                            intent.putStringArrayListExtra("urls", urls);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // With no saved copy, the image loads straight from the network, and the
                    // viewer is handed the remote URL instead of a path.
                    Ion.with(holder.imgContent).deepZoom().load(mData.get(position).getImg());
                    holder.imgContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(mData.get(position).getImg());
                            Intent intent = new Intent(mContext, ViewPagerActivity.class);
                            intent.putStringArrayListExtra("urls", urls);
                            mContext.startActivity(intent);
                        }
                    });
                }
                // Shown only after loading is set up; a question without an image keeps this view
                // as the layout leaves it.
                holder.imgContent.setVisibility(View.VISIBLE);
            }
        }
        // Each text field is set only when its value is non-empty, so an absent field keeps the
        // layout's default text.
        if (!Api.isNullOrEmpty(mData.get(position).getName())) {
            holder.mQuestionType.setText(mData.get(position).getName());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAnswer())){
            // Answers are stored as digits 1 to 4 with commas; stripping commas and mapping digits
            // to letters turns "1,3" into "AC".
            holder.mRightSelect.setText(mData.get(position).getAnswer().trim().replace(",","").replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D"));
        }
        if (!Api.isNullOrEmpty(mData.get(position).getQuestion())) {
            // Three U+3000 ideographic spaces indent the question's first line by three full-width
            // characters.
            holder.mQuestion.setText("\u3000\u3000\u3000" + mData.get(position).getQuestion());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getA())) {
            holder.mContentA.setText(mData.get(position).getA());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getB())) {
            holder.mContentB.setText(mData.get(position).getB());
        }
        // Rows C and D and their divider lines are made visible only when they have text, so
        // two-option questions show just A and B.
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
        // Icons are reset again before the mode is chosen, so the right and error markings below
        // always sit on top of plain letter icons.
        holder.ivA.setImageResource(R.mipmap.icon_a);
        holder.ivB.setImageResource(R.mipmap.icon_b);
        holder.ivC.setImageResource(R.mipmap.icon_c);
        holder.ivD.setImageResource(R.mipmap.icon_d);
        if (learnModel){
            // Learn mode needs a non-null answer string, since replace is called on it directly.
            rightQuestionInit(holder,mData.get(position).getAnswer().replace(",",""));
            holder.mLlExplain.setVisibility(View.VISIBLE);
        }else {
            // A stored record counts only when its answered flag is set; a record that exists but
            // was never answered gets fresh listeners like an unseen question.
            if (!Api.isNullOrEmpty(mAnswerDatas.get(mData.get(position).getExam_id())) && mAnswerDatas.get(mData.get(position).getExam_id()).isAnswer()) {
                initRemindQuestion(holder, position, mAnswerDatas.get(mData.get(position).getExam_id()));
            } else {
                // Unanswered pages are the only ones that get interactive listeners.
                initQuestion(holder, position);
            }
        }
        container.addView(view);
        return view;
    }

    /**
     * Dispatches on the question type name: "判断" (true/false) gets two-row listeners, "单选" (single
     * choice) gets four-row listeners, and "多选" (multiple choice) gets toggle-and-submit
     * listeners. Any other name, or an empty one, leaves the page without answer listeners. For
     * the first two types, the cleaned answer goes through Integer.parseInt, so it must be a
     * single digit string such as "2".
     */
    public void initQuestion(ViewHolder holder, int position) {
        String ans = null;
        String quesId = null;
        if (!Api.isNullOrEmpty(mData.get(position).getName())) {
            holder.mQuestionType.setText(mData.get(position).getName());
            if (!Api.isNullOrEmpty(mData.get(position).getAnswer())) {
                // Trims and removes commas, so "1,2" becomes "12" for the multiple-choice
                // comparison, while a single answer such as "2" is unchanged.
                ans = mData.get(position).getAnswer().trim().replace(",", "");
                holder.mRightSelect.setText(ans.replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D"));
            }
            if (!Api.isNullOrEmpty(mData.get(position).getExam_id())) {
                quesId = mData.get(position).getExam_id();
            }
            if ("判断".equals(mData.get(position).getName())) {
                holder.judgementListener(Integer.parseInt(ans), quesId, position);
            } else if ("单选".equals(mData.get(position).getName())) {
                holder.radioListener(Integer.parseInt(ans), quesId, position);
            } else if ("多选".equals(mData.get(position).getName())) {
                holder.multiSelectLinstener(ans, quesId, position);
            }
        }
    }


    /**
     * Replays an answered page: it marks the stored choice, locks all four rows and reveals the
     * explanation. When the answer was wrong, error icons are drawn first and correct icons
     * second, so an option that was both chosen and correct ends with the right icon. Example:
     * correct "13" with stored choice "1,2" gives A error then A right, B error, C right; A and C
     * show right, B shows error, and the comma falls through the default branch.
     */
    public void initRemindQuestion(ViewHolder holder, int position, AnswerData answerData) {
        // The right flag stored by the answer handler decides whether any error icons are drawn.
        if (answerData.getRight()) { //正确
            rightQuestionInit(holder,mData.get(position).getAnswer().replace(",",""));
        } else {
            //先显示错误答案
            errQuestionInit(holder,answerData.getChoiceAnswer());
            //再显示正确答案
            rightQuestionInit(holder,mData.get(position).getAnswer().replace(",",""));
        }
        // Locking the rows keeps an already answered page from being graded again when the user
        // swipes back.
        holder.mLlA.setClickable(false);
        holder.mLlB.setClickable(false);
        holder.mLlC.setClickable(false);
        holder.mLlD.setClickable(false);
        // The explanation is revealed for every replayed page, right or wrong.
        holder.mLlExplain.setVisibility(View.VISIBLE);
    }


    /**
     * Walks the answer string one character at a time and puts the right icon on each option whose
     * digit 1 to 4 appears. Any other character, such as a comma or space, is skipped, so "1,4"
     * and "14" both mark A and D.
     */
    public void rightQuestionInit(ViewHolder holder, String rightAnswer){
        for (int i=0;i<rightAnswer.length();i++){
            switch (rightAnswer.charAt(i)){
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
                default:
                    break;
            }
        }
    }

    /**
     * Same walk as rightQuestionInit but with the error icon; callers draw it before the right
     * icons so that correct options end up marked right.
     */
    public void errQuestionInit(ViewHolder holder, String errorAnswer){
        for (int i=0;i<errorAnswer.length();i++){
            switch (errorAnswer.charAt(i)){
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
                default:
                    break;
            }
        }
    }

    /**
     * Each page object is its own View, so comparing identity is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Removes the page view; its holder and listeners go with it, and only what the listeners
     * wrote into mAnswerDatas survives.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Empty update hook; all page setup happens in instantiateItem.
     */
    @Override
    public void startUpdate(View view) {

    }

    @Override
    public void finishUpdate(View view) {

    }

    /**
     * Nothing is restored here; pages are rebuilt from mData and mAnswerDatas instead.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null means the pager saves no adapter state with its instance state; answer state
     * lives only in the shared map.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-create every page on notifyDataSetChanged,
     * so pages pick up changes to the answer map or to learn mode.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Holds one page's views and the listeners that grade its answers. As a non-static inner
     * class, its listeners can reach the adapter's answer map, lastAnswerIndex, nextItem and the
     * submit methods. In multiple-choice mode, each option icon's selected flag also records
     * whether that option is picked.
     */
    public class ViewHolder {
        private ImageView imgContent;
        private GifImageView gifContent;

        /**
         * Must run before any listener setup, since every other holder method reads the fields it
         * assigns. Clearing the selected flags matters for multiple choice, where picks are
         * counted and graded from those flags.
         */
        public void assignView(View view, final int positon) {
            imgContent = (ImageView) view.findViewById(R.id.img_content);
            gifContent = (GifImageView) view.findViewById(R.id.gifContent);
            ivA = ((ImageView) view.findViewById(R.id.icon_a));
            ivB = ((ImageView) view.findViewById(R.id.icon_b));
            ivC = ((ImageView) view.findViewById(R.id.icon_c));
            ivD = ((ImageView) view.findViewById(R.id.icon_d));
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
            mContentB = ((TextView) view.findViewById(R.id.tv_content_b));
            mContentC = ((TextView) view.findViewById(R.id.tv_content_c));
            mContentD = ((TextView) view.findViewById(R.id.tv_content_d));
            mLineC = view.findViewById(R.id.v_under_c);
            mLineD = view.findViewById(R.id.v_under_d);
            mRightSelect = ((TextView) view.findViewById(R.id.tv_right_select));
            mRightContent = (TextView) view.findViewById(R.id.tv_content_right_answer);
            mLlA = (LinearLayout) view.findViewById(R.id.ll_a);
            mLlB = (LinearLayout) view.findViewById(R.id.ll_b);
            mLlC = (LinearLayout) view.findViewById(R.id.ll_c);
            mLlD = (LinearLayout) view.findViewById(R.id.ll_d);
            mBtnMultiSelect = (Button) view.findViewById(R.id.btn_multi_select);
            mLlExplain = (LinearLayout) view.findViewById(R.id.ll_explain);
        }

        /**
         * Two-row grading, where answer 1 or 2 names the correct row. A tap locks both rows,
         * reuses this id's stored AnswerData or creates one, marks it answered, records the tapped
         * digit, and paints icons. It then reports the result, saves the record, stores the
         * position and reveals the explanation.
         */
        public void judgementListener(final int answer, final String questionId, final int position) {
            mLlA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locking comes first so that a second tap cannot grade the question again.
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    AnswerData answerData = null;
                    // An existing record for this id is updated in place rather than replaced.
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    // On a correct answer, nextItem runs before the result is submitted and before
                    // the record is put into the map.
                    if (answer == 1) {
                        ivA.setImageResource(R.mipmap.icon_allright);
                        answerData.setChoiceAnswer("1");
                        answerData.setRight(true);

                        //答对了，直接下一题
                        nextItem();
                    } else {
                        // On a wrong answer the tapped row shows error and B, the only other row,
                        // shows right; any answer value other than 1 lands here. Example: answer
                        // 2, tap A gives A error and B right.
                        ivA.setImageResource(R.mipmap.icon_error);
                        ivB.setImageResource(R.mipmap.icon_allright);
                        answerData.setChoiceAnswer("1");
                        answerData.setRight(false);
                    }
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    // Written back even when the record already existed, so the map always holds
                    // an entry for every answered id.
                    mAnswerDatas.put(questionId, answerData);
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);

                }
            });

            // Mirror of row A with the digits swapped; any answer value other than 2 takes the
            // wrong branch and marks A right.
            mLlB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    AnswerData answerData = null;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    if (answer == 2) {
                        ivB.setImageResource(R.mipmap.icon_allright);
                        answerData.setChoiceAnswer("2");
                        answerData.setRight(true);

                        //答对了，直接下一题
                        nextItem();

                    } else {
                        ivB.setImageResource(R.mipmap.icon_error);
                        ivA.setImageResource(R.mipmap.icon_allright);
                        answerData.setChoiceAnswer("2");
                        answerData.setRight(false);
                    }
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    mAnswerDatas.put(questionId, answerData);
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Four-row grading. Each row's listener locks all four rows and records its own digit as
         * the choice. A switch on the correct answer (1 to 4) then paints either the row's own
         * right icon, or its error icon plus the correct row's right icon. Example: correct answer
         * 3 and a tap on B gives B error, C right, choice "2", and a submitError call.
         */
        public void radioListener(final int answer, final String questionId, final int position) {
            mLlA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);
                    AnswerData answerData = null;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    // An answer outside 1 to 4 hits the default branch: no icons change, and the
                    // record's right flag keeps its prior value.
                    switch (answer) {
                        case 1:
                            ivA.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("1");
                            answerData.setRight(true);

                            //答对了，直接下一题
                            nextItem();

                            break;
                        case 2:
                            ivA.setImageResource(R.mipmap.icon_error);
                            ivB.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("1");
                            answerData.setRight(false);
                            break;
                        case 3:
                            ivA.setImageResource(R.mipmap.icon_error);
                            ivC.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("1");
                            answerData.setRight(false);
                            break;
                        case 4:
                            ivA.setImageResource(R.mipmap.icon_error);
                            ivD.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("1");
                            answerData.setRight(false);
                            break;
                        default:
                            break;
                    }
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    mAnswerDatas.put(questionId, answerData);
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);
                }
            });
            // Row B listener: same steps as row A, with "2" recorded as the choice and case 2 as
            // the correct case.
            mLlB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);
                    AnswerData answerData = null;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    switch (answer) {
                        case 1:
                            ivB.setImageResource(R.mipmap.icon_error);
                            ivA.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("2");
                            answerData.setRight(false);
                            break;
                        case 2:
                            ivB.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("2");
                            answerData.setRight(true);

                            //答对了，直接下一题
                            nextItem();

                            break;
                        case 3:
                            ivB.setImageResource(R.mipmap.icon_error);
                            ivC.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("2");
                            answerData.setRight(false);
                            break;
                        case 4:
                            ivB.setImageResource(R.mipmap.icon_error);
                            ivD.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("2");
                            answerData.setRight(false);
                            break;
                        default:
                            break;
                    }
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    mAnswerDatas.put(questionId, answerData);
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);
                }
            });
            // Row C listener: same steps, with "3" recorded and case 3 as the correct case.
            mLlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);
                    AnswerData answerData = null;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    switch (answer) {
                        case 1:
                            ivC.setImageResource(R.mipmap.icon_error);
                            ivA.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("3");
                            answerData.setRight(false);
                            break;
                        case 2:
                            ivC.setImageResource(R.mipmap.icon_error);
                            ivB.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("3");
                            answerData.setRight(false);
                            break;
                        case 3:
                            ivC.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("3");
                            answerData.setRight(true);

                            //答对了，直接下一题
                            nextItem();

                            break;
                        case 4:
                            ivD.setImageResource(R.mipmap.icon_allright);
                            ivC.setImageResource(R.mipmap.icon_error);
                            answerData.setChoiceAnswer("3");
                            answerData.setRight(false);
                            break;
                        default:
                            break;
                    }
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    mAnswerDatas.put(questionId, answerData);
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);
                }
            });
            // Row D listener: same steps, with "4" recorded and case 4 as the correct case.
            mLlD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);
                    AnswerData answerData = null;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    switch (answer) {
                        case 1:
                            ivD.setImageResource(R.mipmap.icon_error);
                            ivA.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("4");
                            answerData.setRight(false);
                            break;
                        case 2:
                            ivD.setImageResource(R.mipmap.icon_error);
                            ivB.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("4");
                            answerData.setRight(false);
                            break;
                        case 3:
                            ivD.setImageResource(R.mipmap.icon_error);
                            ivC.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("4");
                            answerData.setRight(false);
                            break;
                        case 4:
                            ivD.setImageResource(R.mipmap.icon_allright);
                            answerData.setChoiceAnswer("4");
                            answerData.setRight(true);

                            //答对了，直接下一题
                            nextItem();

                            break;
                        default:
                            break;
                    }
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    mAnswerDatas.put(questionId, answerData);
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Multiple choice: tapping a row toggles a pick instead of grading, and grading waits for
         * the submit button. The button starts unselected, unclickable and visible. Every toggle
         * recounts the picks from all four icons and enables the button only when two or more are
         * picked. answer is the comma-free digit string from initQuestion.
         */
        public void multiSelectLinstener(final String answer, final String questionId, final int position) {
            // Resets the button for this page, since its look follows its selected state.
            mBtnMultiSelect.setSelected(false);
            mBtnMultiSelect.setClickable(false);
            mBtnMultiSelect.setVisibility(View.VISIBLE);
            mLlA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count starts at zero on each tap and is rebuilt from the four selected
                    // flags, so no running counter can drift.
                    int choiceNum = 0;
                    ivA.setSelected(!ivA.isSelected());
                    if (ivA.isSelected()) {
                        choiceNum++;
                        ivA.setImageResource(R.mipmap.icon_a_s);
                    } else {
                        ivA.setImageResource(R.mipmap.icon_a);
                    }
                    if (ivB.isSelected()) {
                        choiceNum++;
                    }
                    if (ivC.isSelected()) {
                        choiceNum++;
                    }
                    if (ivD.isSelected()) {
                        choiceNum++;
                    }
                    // At least two picks enable submit. Example: pick A, then C, gives 2 and
                    // enables it; untapping C drops the count to 1 and disables it again.
                    if (choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);
                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });

            // Row B toggle; same recount across all four options.
            mLlB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int choiceNum = 0;
                    // The selected flag is flipped before counting, so the count includes this
                    // tap's new state.
                    ivB.setSelected(!ivB.isSelected());
                    if (ivB.isSelected()) {
                        choiceNum++;
                        ivB.setImageResource(R.mipmap.icon_b_s);
                    } else {
                        ivB.setImageResource(R.mipmap.icon_b);
                    }
                    if (ivA.isSelected()) {
                        choiceNum++;
                    }
                    if (ivC.isSelected()) {
                        choiceNum++;
                    }
                    if (ivD.isSelected()) {
                        choiceNum++;
                    }
                    if (choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);
                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });
            // Row C toggle; same recount across all four options.
            mLlC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int choiceNum = 0;
                    ivC.setSelected(!ivC.isSelected());
                    if (ivC.isSelected()) {
                        choiceNum++;
                        ivC.setImageResource(R.mipmap.icon_c_s);
                    } else {
                        ivC.setImageResource(R.mipmap.icon_c);
                    }
                    if (ivB.isSelected()) {
                        choiceNum++;
                    }
                    if (ivA.isSelected()) {
                        choiceNum++;
                    }
                    if (ivD.isSelected()) {
                        choiceNum++;
                    }
                    if (choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);
                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });
            // Row D toggle; same recount across all four options.
            mLlD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int choiceNum = 0;
                    ivD.setSelected(!ivD.isSelected());
                    if (ivD.isSelected()) {
                        choiceNum++;
                        ivD.setImageResource(R.mipmap.icon_d_s);
                    } else {
                        ivD.setImageResource(R.mipmap.icon_d);
                    }
                    if (ivB.isSelected()) {
                        choiceNum++;
                    }
                    if (ivC.isSelected()) {
                        choiceNum++;
                    }
                    if (ivA.isSelected()) {
                        choiceNum++;
                    }
                    if (choiceNum >= 2) {
                        mBtnMultiSelect.setSelected(true);
                        mBtnMultiSelect.setClickable(true);
                    } else {
                        mBtnMultiSelect.setSelected(false);
                        mBtnMultiSelect.setClickable(false);
                    }
                }
            });
            // Letters become digits so that an answer in either form can be searched digit by
            // digit: "AB" becomes "12", and "12" is left unchanged.
            final String ans = answer.replace("A", "1").replace("B", "2").replace("C", "3").replace("D", "4");
            // Submit: locks the rows, stores the picks as a "1,3"-style string, grades with
            // compareMultiQuestion (which also paints the icons), reports the result, saves the
            // record and hides the button. Unlike the single-answer flows, nextItem runs here
            // after the record is stored.
            mBtnMultiSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlA.setClickable(false);
                    mLlB.setClickable(false);
                    mLlC.setClickable(false);
                    mLlD.setClickable(false);
                    AnswerData answerData = null;
                    if (!Api.isNullOrEmpty(mAnswerDatas.get(questionId))) {
                        answerData = mAnswerDatas.get(questionId);
                    } else {
                        answerData = new AnswerData();
                    }
                    answerData.setAnswer(true);
                    answerData.setChoiceAnswer(choiceQuestion());
                    answerData.setRight(compareMultiQuestion(ans));
                    if (answerData.getRight()) {
                        submitRight(questionId);
                    } else {
                        submitError(questionId);
                    }
                    mAnswerDatas.put(questionId, answerData);
                    // Hiding the button keeps the same answer from being submitted twice.
                    mBtnMultiSelect.setVisibility(View.GONE);
                    if (answerData.getRight()) {   //如果答对了，直接下一题
                        nextItem();
                    }
                    lastAnswerIndex = position;
                    mLlExplain.setVisibility(View.VISIBLE);
                }
            });
            // Setting a listener makes the button clickable; it stays so only once two rows are picked.
            mBtnMultiSelect.setClickable(mBtnMultiSelect.isSelected());
        }

        /**
         * Appends the digits of the picked options in A-to-D order, each followed by a comma, then
         * cuts at the last comma: A and C picked gives "1,3," trimmed to "1,3". It is reached only
         * from submit, which is clickable only with two or more picks, so there is always a comma
         * to cut at.
         */
        private String choiceQuestion() {
            String choice = "";
            if (ivA.isSelected()) {
                choice = choice + "1,";
            }
            if (ivB.isSelected()) {
                choice = choice + "2,";
            }
            if (ivC.isSelected()) {
                choice = choice + "3,";
            }
            if (ivD.isSelected()) {
                choice = choice + "4,";
            }
            // Cutting at the last comma drops the trailing separator.
            choice = choice.substring(0, choice.lastIndexOf(","));
            return choice;
        }

        /**
         * Compares each option with the answer digits and paints the icons as it goes. A picked
         * correct option gets the right icon. A picked wrong option gets the error icon and makes
         * the result false. A missed correct option gets the right icon and also makes the result
         * false. An unpicked wrong option is left alone. The result is true only when the picks
         * exactly match the answer digits. Example: answer "124" with A, B and C picked gives A
         * right, B right, C error, D right, and false.
         */
        private boolean compareMultiQuestion(String answer) {
            boolean isTure = true;
            if (ivA.isSelected()) {
                if (answer.indexOf("1") != -1) {
                    ivA.setImageResource(R.mipmap.icon_allright);
                } else {
                    ivA.setImageResource(R.mipmap.icon_error);
                    isTure = false;
                }
            } else {
                // A correct option that was not picked is still shown as right so the user sees
                // what they missed, but the answer counts as wrong.
                if (answer.indexOf("1") != -1) {
                    ivA.setImageResource(R.mipmap.icon_allright);
                    isTure = false;
                }
            }
            if (ivB.isSelected()) {
                if (answer.indexOf("2") != -1) {
                    ivB.setImageResource(R.mipmap.icon_allright);
                } else {
                    ivB.setImageResource(R.mipmap.icon_error);
                    isTure = false;
                }
            } else {
                if (answer.indexOf("2") != -1) {
                    ivB.setImageResource(R.mipmap.icon_allright);
                    isTure = false;
                }
            }
            if (ivC.isSelected()) {
                if (answer.indexOf("3") != -1) {
                    ivC.setImageResource(R.mipmap.icon_allright);
                } else {
                    ivC.setImageResource(R.mipmap.icon_error);
                    isTure = false;
                }
            } else {
                if (answer.indexOf("3") != -1) {
                    ivC.setImageResource(R.mipmap.icon_allright);
                    isTure = false;
                }
            }
            if (ivD.isSelected()) {
                if (answer.indexOf("4") != -1) {
                    ivD.setImageResource(R.mipmap.icon_allright);
                } else {
                    ivD.setImageResource(R.mipmap.icon_error);
                    isTure = false;
                }
            } else {
                if (answer.indexOf("4") != -1) {
                    ivD.setImageResource(R.mipmap.icon_allright);
                    isTure = false;
                }
            }
            return isTure;
        }

        /**
         * Views of one page, filled by assignView. mLlA to mLlD are the tappable option rows and
         * ivA to ivD their icons. mLlExplain is the explanation block revealed after answering,
         * mRightSelect shows the correct letters, and mBtnMultiSelect is the submit button used
         * only for multiple choice.
         */
        private TextView mQuestionType;
        private TextView mQuestion;
        private TextView mContentA;
        private TextView mContentB;
        private TextView mContentC;
        private TextView mContentD;
        private View mLineC;
        private View mLineD;
        private LinearLayout mLlA;
        private LinearLayout mLlB;
        private LinearLayout mLlC;
        private LinearLayout mLlD;
        private LinearLayout mLlExplain;
        private ImageView ivA;
        private ImageView ivB;
        private ImageView ivC;
        private ImageView ivD;
        private TextView mRightContent;
        private TextView mRightSelect;
        private Button mBtnMultiSelect;
    }
}
