/*
 * One album: its name, its image items, and a count field.
 */
package com.bridemex.daishuxueche.widget.uploadwidget;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
