/*
 * Backs a grid of album folders from a list of ImageBucket objects, such as the one
 * AlbumHelper.getImagesBucketList returns. Each cell is inflated once and keeps its views in a
 * ViewHolder stored as the view's tag, so recycled cells skip the lookups. The cover comes from
 * the path of the folder's first ImageItem and is turned into a file URI. Ion loads it
 * asynchronously, resized to a square of mCoverSize and centre-cropped. The placeholder shown
 * meanwhile is the shared ImageBucketActivity.placeholderBitmap when that is set, and the mipmap
 * placeholder otherwise.
 */
package com.bridemex.daishuxueche.widget.uploadwidget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.List;

/**
 * Album folders: each cell shows the folder's first (newest) picture, its name and its picture
 * count.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ImageBucket> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Decoded size of the cover pictures, in pixels.
     */
    private int mCoverSize;

    public ImageBucketAdapter(Activity activity, List<ImageBucket> data) {
        this.mActivity = activity;
        this.mData = data;
        this.mLayoutInflater = LayoutInflater.from(activity);
        // Converts 160 dp to pixels, e.g. density 2.0 gives 320, so Ion decodes covers at cell
        // size instead of the full picture.
        this.mCoverSize = (int) (160 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a folder if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag was not built here, so it is inflated anew like a missing
        // one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_image_bucket, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
            holder.name = (TextView) convertView.findViewById(R.id.tv_bucket_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_bucket_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageBucket bucket = mData.get(position);
        holder.name.setText(bucket.bucketName);
        // bucket.count is kept by whoever fills the bucket; AlbumHelper raises it once per item it
        // adds, so it matches imageList.size() for its buckets.
        holder.count.setText(bucket.count + "张");
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            // Index 0 is the newest picture when the list comes from AlbumHelper, whose query
            // sorts by modification date, descending.
            String path = bucket.imageList.get(0).imagePath;
            // A new BitmapDrawable wraps the shared bitmap on each bind; the bitmap itself is
            // owned by ImageBucketActivity.
            if (ImageBucketActivity.placeholderBitmap != null) {
                Ion.with(holder.cover)
                        .placeholder(new BitmapDrawable(mActivity.getResources(), ImageBucketActivity.placeholderBitmap))
                        .resize(mCoverSize, mCoverSize)
                        .centerCrop()
                        .load(Uri.fromFile(new File(path)).toString());
            } else {
                Ion.with(holder.cover)
                        .placeholder(R.mipmap.placeholder)
                        .resize(mCoverSize, mCoverSize)
                        .centerCrop()
                        .load(Uri.fromFile(new File(path)).toString());
            }
        } else {
            // An empty folder still gets an image set, so a recycled cell does not keep another
            // folder's cover.
            holder.cover.setImageResource(R.mipmap.placeholder);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView cover;
        private TextView name;
        private TextView count;
    }
}
