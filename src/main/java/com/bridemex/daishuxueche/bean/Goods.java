/*
 * Declares Goods, an empty class with no fields or methods.
 */
package com.bridemex.daishuxueche.bean;

public class Goods {
}
