/*
 * Turns a banner path object into an image. Integers are resource ids, null shows the placeholder,
 * and anything else becomes a URI string that Ion loads, showing the placeholder while loading and
 * on error.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bridemex.daishuxueche.R;
import com.koushikdutta.ion.Ion;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

/**
 * 轮播图的图片加载：资源id直接设置；网址、本地文件或本地绝对路径用Ion加载。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
            return;
        }
        if (path == null) {
            imageView.setImageResource(R.mipmap.placeholder);
            return;
        }
        String uri;
        if (path instanceof File) {
            uri = Uri.fromFile((File) path).toString();
        } else {
            uri = path.toString();
            // A string starting with "/" is treated as a local path and converted to a file URI.
            // Anything else, such as an http URL, goes to Ion unchanged.
            if (uri.startsWith("/")) {
                uri = Uri.fromFile(new File(uri)).toString();
            }
        }
        Ion.with(imageView)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .load(uri);
    }
}
