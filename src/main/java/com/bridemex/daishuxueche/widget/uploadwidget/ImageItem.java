/*
 * One image's ids and paths; Serializable so item lists can travel in intent extras.
 */
package com.bridemex.daishuxueche.widget.uploadwidget;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imageId;
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;
}
