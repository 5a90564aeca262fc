package com.bridemex.daishuxueche.bean;

/**
 * A picture: img is its URL and img_url the page it links to, if any. It is the same as
 * HomeData.DataEntity.ImageEntity.
 */
public class HeaderImageEntity extends HomeData.DataEntity.ImageEntity {
}
