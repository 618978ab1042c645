/*
 * Plain serializable holder that pairs a package name with an icon, a title and a description.
 */
package com.alnerix.dual.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppDetail implements Serializable {
    public String packageName;
    public Drawable icon;
    public String title;
    public String description;

}
