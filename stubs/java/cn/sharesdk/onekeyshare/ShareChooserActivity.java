/*
 * Stand-in for ShareSDK's one-key share (not served by any registry): the dialog-styled screen
 * where the user picks the platform to share to.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;

/**
 * Lists the platforms of {@link OnekeyShare}; a tap shares to that platform, and closing the
 * screen without a choice reports a cancel. Needs a dialog theme in the manifest.
 */
public class ShareChooserActivity extends Activity {
    static final String EXTRA_SHARE_ID = "cn.sharesdk.onekeyshare.SHARE_ID";

    private OnekeyShare mShare;
    private boolean mChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShare = (OnekeyShare) getLastNonConfigurationInstance();
        if (mShare == null) {
            mShare = OnekeyShare.takePending(getIntent().getIntExtra(EXTRA_SHARE_ID, 0));
        }
        if (mShare == null) {
            // Nothing to share (the share was already handled): nothing to show.
            finish();
            return;
        }
        setTitle("分享到");
        setFinishOnTouchOutside(true);

        String[] labels = new String[OnekeyShare.PLATFORMS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = OnekeyShare.PLATFORMS[i][1];
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChosen = true;
                mShare.share(ShareChooserActivity.this, new Platform(OnekeyShare.PLATFORMS[position][0]));
                finish();
            }
        });
        setContentView(listView);
    }

    /** Keeps the pending share across a rotation. */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mShare;
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && !mChosen && mShare != null) {
            mShare.cancel();
        }
        super.onDestroy();
    }
}
