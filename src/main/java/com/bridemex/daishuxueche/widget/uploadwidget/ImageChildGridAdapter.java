/*
 * Backs the grid of one album folder and keeps the selection in three places. Each ImageItem's
 * isSelected flag drives the mark on its cell. selectedPaths records the chosen paths in the order
 * they were selected. selectTotal counts them. The constructor seeds the map and the counter from
 * items already flagged. Every tap then updates all three together and reports the new count
 * through TextCallback. The limit check adds Bimp.pickedPaths, which holds pictures picked
 * earlier, to this grid's count, and a tap past the limit goes to the handler instead.
 */
package com.bridemex.daishuxueche.widget.uploadwidget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bridemex.daishuxueche.R;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures of one album folder. Tapping a picture selects or unselects it (a mark shows on the
 * selected ones); selections stop at ImageBucketActivity.MAXPIC together with the paths already
 * in Bimp.pickedPaths, and a further tap sends message 0 to the handler instead.
 */
public class ImageChildGridAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ImageItem> mData;
    private Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private TextCallback textCallback;
    private int mImageSize;
    /**
     * Number of pictures selected in this grid.
     */
    private int selectTotal = 0;
    /**
     * Selected pictures, path by path, in the order they were selected.
     */
    public Map<String, String> selectedPaths = new LinkedHashMap<String, String>();

    /**
     * Told the number selected in this grid after every change.
     */
    public interface TextCallback {
        void onListen(int count);
    }

    public ImageChildGridAdapter(Activity activity, List<ImageItem> data, Handler handler) {
        this.mActivity = activity;
        this.mData = data;
        this.mHandler = handler;
        this.mLayoutInflater = LayoutInflater.from(activity);
        // 100 dp in pixels, e.g. 300 at density 3.0; Ion decodes thumbnails at this size.
        this.mImageSize = (int) (100 * activity.getResources().getDisplayMetrics().density);
        // Items flagged earlier keep isSelected on the ImageItem objects, so a grid built over
        // them starts with those counted and marked.
        if (mData != null) {
            for (ImageItem item : mData) {
                if (item.isSelected) {
                    // The path is both key and value; the LinkedHashMap keeps the order of
                    // selection for whoever reads selectedPaths.
                    selectedPaths.put(item.imagePath, item.imagePath);
                    selectTotal++;
                }
            }
        }
    }

    /**
     * Optional; with no callback set, taps still select but report nothing.
     */
    public void setTextCallback(TextCallback listener) {
        textCallback = listener;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_image_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem item = mData.get(position);
        if (ImageBucketActivity.placeholderBitmap != null) {
            Ion.with(holder.image)
                    .placeholder(new BitmapDrawable(mActivity.getResources(), ImageBucketActivity.placeholderBitmap))
                    .resize(mImageSize, mImageSize)
                    .centerCrop()
                    .load(Uri.fromFile(new File(item.imagePath)).toString());
        } else {
            Ion.with(holder.image)
                    .placeholder(R.mipmap.placeholder)
                    .resize(mImageSize, mImageSize)
                    .centerCrop()
                    .load(Uri.fromFile(new File(item.imagePath)).toString());
        }
        // Set on every bind because a recycled cell still shows the mark of the item it held
        // before.
        holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);

        // A new listener per bind replaces the recycled view's old one, so a tap always acts on
        // the item now at this position and its holder.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselecting is always allowed, even when the limit is reached.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedPaths.remove(item.imagePath);
                    selectTotal--;
                } else if (Bimp.pickedPaths.size() + selectTotal < ImageBucketActivity.MAXPIC) {
                    item.isSelected = true;
                    selectedPaths.put(item.imagePath, item.imagePath);
                    selectTotal++;
                } else {
                    // The limit is reached: the activity shows why.
                    mHandler.sendEmptyMessage(0);
                    // Returning here skips the mark and the callback, since nothing changed.
                    return;
                }
                // Only this cell is redrawn; no notifyDataSetChanged is needed for one mark.
                holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
                if (textCallback != null) {
                    // The count reported covers this grid only, without Bimp.pickedPaths.
                    textCallback.onListen(selectTotal);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView image;
        private ImageView selected;
    }
}
