package com.bridemex.daishuxueche.bean;

/**
 * The title and starting price of one group of classes.
 */
public class PackageTypeEntity {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
