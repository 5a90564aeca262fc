/*
 * Lists photo albums from AlbumHelper in a grid, and tapping one opens ImageChildGridActivity with
 * that album's items. When the child comes back with result 1, which it sets only from its finish
 * button, this activity closes too, so the whole picker returns to its caller. Any other result
 * leaves the album list open.
 */
package com.bridemex.daishuxueche.widget.uploadwidget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.StatusBarUtils;

import java.io.Serializable;
import java.util.List;

public class ImageBucketActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    private ImageView mBack;
    private TextView mTitle;
    private GridView mGridView;
    private List<ImageBucket> mImageBucketList;
    private AlbumHelper mAlbumHelper;
    private ImageBucketAdapter mAdapter;
    public static Bitmap placeholderBitmap;
    /**
     * Cap on the total paths in Bimp.pickedPaths, read by ImageChildGridActivity for its title and limit.
     */
    public static int MAXPIC = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebucket);

        mAlbumHelper = AlbumHelper.getHelper();
        // init must run before initData, which reads the album list from this helper.
        mAlbumHelper.init(getApplicationContext());

        StatusBarUtils.setStatusBarViewHeight(this, findViewById(R.id.v_statusbar));

        initView();
        initData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mBack = (ImageView) findViewById(R.id.image_back);
        mGridView = (GridView) findViewById(R.id.gridView);
    }

    private void initData() {
        mTitle.setText("相册");
        mImageBucketList = mAlbumHelper.getImagesBucketList(false);
        mBack.setOnClickListener(this);
        mAdapter = new ImageBucketAdapter(this, mImageBucketList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        // Decoded after the adapter is attached and kept in a static field, so it outlives this
        // activity.
        placeholderBitmap = BitmapFactory.decodeResource(
                getResources(),
                R.mipmap.placeholder);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBack.getId()) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImageChildGridActivity.class);
        // The list is sent under the key the child reads back. The cast requires a Serializable
        // list at runtime, and ImageItem is Serializable.
        intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) mImageBucketList.get(position).imageList);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the launch above, and the child sets 1 only from its finish
        // button.
        if (requestCode == 100 && resultCode == 1) {
            finish();
        }
    }
}
