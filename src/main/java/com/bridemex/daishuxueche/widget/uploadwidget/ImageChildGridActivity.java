/*
 * Shows one album's images for picking and adds the chosen paths to the shared Bimp.pickedPaths.
 * The adapter gets the handler and a text callback, through which it updates the remaining-count
 * title and can ask for the limit toast. Pressing finish copies the adapter's selected paths into
 * pickedPaths, never past ImageBucketActivity.MAXPIC, and returns result 1. Leaving by back keeps
 * result 0.
 */
package com.bridemex.daishuxueche.widget.uploadwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageChildGridActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_LIST = "imagelist";

    private ImageView mBack;
    private Button mBtnFinish;
    private TextView mTitle;
    private GridView mGridView;
    private List<ImageItem> mData;
    private ImageChildGridAdapter mAdapter;
    private AlbumHelper mAlbumHelper;
    /**
     * Created on the main thread, so messages run there. A message with what 0 shows the MAXPIC
     * limit toast, and every other value is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(ImageChildGridActivity.this, "最多选择" + ImageBucketActivity.MAXPIC + "张图片", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebucketchild);

        StatusBarUtils.setStatusBarViewHeight(this, findViewById(R.id.v_statusbar));

        initView();
        initData();
    }

    private void initView() {
        mBtnFinish = (Button) findViewById(R.id.btnFinish);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mBack = (ImageView) findViewById(R.id.image_back);
        mGridView = (GridView) findViewById(R.id.gridView);
    }

    private void initData() {
        mBtnFinish.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAlbumHelper = AlbumHelper.getHelper();
        mAlbumHelper.init(getApplicationContext());
        // Remaining = MAXPIC minus paths already in Bimp.pickedPaths; with MAXPIC 1 and an empty pickedPaths it
        // reads 1.
        mTitle.setText("还可选择:" + (ImageBucketActivity.MAXPIC - Bimp.pickedPaths.size()) + "张");
        // Read under the same key ImageBucketActivity uses to send the album's items; the cast is
        // unchecked.
        mData = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        mAdapter = new ImageChildGridAdapter(this, mData, mHandler);
        // A transparent selector hides the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setAdapter(mAdapter);
        mAdapter.setTextCallback(new ImageChildGridAdapter.TextCallback() {
            // count is the selection in this grid; MAXPIC 1, pickedPaths 0, count 1 gives 0.
            public void onListen(int count) {
                mTitle.setText("还可选择:" + (ImageBucketActivity.MAXPIC - Bimp.pickedPaths.size() - count) + "张");
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only redraws the grid from the adapter's current state.
                mAdapter.notifyDataSetChanged();
            }
        });

        // Default result, so leaving without finish returns 0 and ImageBucketActivity stays open.
        setResult(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBack.getId()) {
            finish();
        } else if (v.getId() == mBtnFinish.getId()) {
            ArrayList<String> list = new ArrayList<String>();
            // Paths are taken in the iteration order of the adapter's selectedPaths map.
            Iterator<String> it = mAdapter.selectedPaths.values().iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
            for (int i = 0; i < list.size(); i++) {
                // Checked before each add: with MAXPIC 1, an empty pickedPaths and two selected
                // paths, only the first is added.
                if (Bimp.pickedPaths.size() < ImageBucketActivity.MAXPIC) {
                    Bimp.pickedPaths.add(list.get(i));
                }
            }
            // Result 1 makes ImageBucketActivity finish as well.
            setResult(1);
            finish();
        }
    }

}
