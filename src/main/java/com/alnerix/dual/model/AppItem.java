/*
 * Serializable record of a package name and its description, filled in by AppUtils.parseAppList.
 */
package com.alnerix.dual.model;

import java.io.Serializable;

public class AppItem implements Serializable {
    public String packageName;
    public String description;

}
