/*
 * Runs a guide of three images in a ViewPager with a circle indicator and an enter button that
 * animates in on the last page and out when the user leaves it. Tapping enter saves the app
 * version name, clears mAcache and the cache directory, opens HomeActivity and finishes. onCreate
 * builds both animation sets and a SoundPool before the pages are bound, and onDestroy releases
 * the pool.
 */
package com.bridemex.daishuxueche.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.adapter.ViewPagerAdapter;
import com.bridemex.daishuxueche.util.AppUtils;
import com.bridemex.daishuxueche.util.DataCleanManager;
import com.bridemex.daishuxueche.util.StatusBarUtils;
import com.bridemex.daishuxueche.util.UserUtil;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * 描述：欢迎页
 */
public class WelcomeActivity extends AbsActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private PageIndicator mIndicator;
    private ImageButton mIbtnEnter;
    /**
     * Page images in display order; their count decides which page is last and therefore shows the
     * enter button.
     */
    private int[] imgs = { R.mipmap.welcome_01,
            R.mipmap.welcome_02, R.mipmap.welcome_03};
    private AnimationSet mHiddenAnimations;
    private AnimationSet mShowAnimations;
    private SoundPool mSoundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), true);//将状态栏图标和字体置黑
        StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_welcome);
        initAnimation();
        initSoudPool();
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIbtnEnter = (ImageButton) findViewById(R.id.ibtnEnter);
    }

    @Override
    protected void bindData() {
        mAdapter = new ViewPagerAdapter(mActivity,imgs);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mIbtnEnter.setOnClickListener(this);

        // Indicator sizes are given in dp and multiplied by density to get pixels; for example, a
        // radius of 6 on a density-2 screen becomes 12 px.
        final float density = getResources().getDisplayMetrics().density;
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator = indicator;
        indicator.setViewPager(mViewPager);

        indicator.setRadius(6 * density);
        // A fully transparent page colour, with fill and stroke set to the same value, means
        // unselected pages show only the stroke ring and the current page a filled dot.
        indicator.setPageColor(0x00000000);
        indicator.setFillColor(0xFFF7932F);
        indicator.setStrokeColor(0xFFF7932F);
        indicator.setStrokeWidth(2 * density);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the last index is 2, and landing there plays the show set and makes
        // the button visible.
        if(position == mAdapter.getCount() - 1){
            mIbtnEnter.startAnimation(mShowAnimations);
            mIbtnEnter.setVisibility(View.VISIBLE);
        }else{
            // The hide set plays only when the button is currently visible, so moving between
            // pages 0 and 1 leaves it untouched.
            if(mIbtnEnter.getVisibility() == View.VISIBLE){
                mIbtnEnter.startAnimation(mHiddenAnimations);
                mIbtnEnter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onEventMainThread(Object evt) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnEnter:
                try {
                    // A failure while saving the version is only printed, and entry to the home
                    // screen goes on.
                    UserUtil.with().saveVersion(mActivity, AppUtils.getVersionName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAcache.clear();
                DataCleanManager.deleteDir(mActivity.getCacheDir());
                Intent intent = new Intent(mActivity,HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // The true argument makes the children share the set's interpolator, so the
        // OvershootInterpolator drives alpha, scale and slide together over 600 ms. The button
        // rises from two of its own heights below while growing from 20% about its centre.
        mShowAnimations = new AnimationSet(true);
        //位移
        TranslateAnimation TranslateShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 2.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        //缩放
        ScaleAnimation ScaleShow = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //透明度
        AlphaAnimation AlphaShow = new AlphaAnimation(0.1f,1.0f);
        mShowAnimations.addAnimation(AlphaShow);
        mShowAnimations.addAnimation(ScaleShow);
        mShowAnimations.addAnimation(TranslateShow);
        mShowAnimations.setInterpolator(new OvershootInterpolator());
        mShowAnimations.setDuration(600);

        // The hide set reverses this over 300 ms with no interpolator set here: it slides down two
        // heights, shrinks to 20% and fades to 0.1 alpha.
        mHiddenAnimations = new AnimationSet(true);
        //位移
        TranslateAnimation TranslateHidden = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 2.0f);
        //缩放
        ScaleAnimation ScaleHidden = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //透明度
        AlphaAnimation AlphaHidden = new AlphaAnimation(1.0f,0.1f);
        mHiddenAnimations.addAnimation(AlphaHidden);
        mHiddenAnimations.addAnimation(ScaleHidden);
        mHiddenAnimations.addAnimation(TranslateHidden);
        mHiddenAnimations.setDuration(300);
    }

    /**
     * 初始化音效
     */
    private void initSoudPool() {
        // Allows up to 10 simultaneous streams on the system audio stream; the last argument is
        // the sample-rate converter quality.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 8);
        mSoundPool.load(this, R.raw.hi, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources; mSoundPool was created in onCreate through
        // initSoudPool.
        mSoundPool.release();
    }
}
