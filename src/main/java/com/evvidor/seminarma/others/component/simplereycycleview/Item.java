/*
 * Holds the display settings for one list row: title, subtitle, an optional icon with tint, text
 * and separator colors, text gravity, a separator flag and an int action. Color and gravity
 * getters return fixed defaults while their field is unset, so the adapter can apply them without
 * null checks; icon and tint stay nullable and mean "no icon" and "no tint".
 */
package com.evvidor.seminarma.others.component.simplereycycleview;

import android.graphics.Color;
import android.view.Gravity;

public class Item {
    private String title;
    private String subTitle;
    /**
     * icon is a drawable resource id handed to setImageResource; a null icon hides the image, and
     * a null iconTintColor leaves it untinted.
     */
    private Integer icon,iconTintColor, separatorColor, subTitleColor, titleColor;
    private Integer subTitleGravity;
    private Integer titleGravity;
    /**
     * Defaults to 0; click listeners receive the whole Item and can read it to decide what the row
     * does.
     */
    private int action;
    private boolean isSeparator;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Integer getSeparatorColor() {
        // Falls back to a fixed color parsed on each call whenever no separator color was set.
        if (separatorColor == null) return Color.parseColor("#ffeeeeee");
        return separatorColor;
    }

    public void setSeparatorColor(Integer separatorColor) {
        this.separatorColor = separatorColor;
    }

    public Integer getTitleColor() {
        if (titleColor == null)
            return Color.parseColor("#ff616161");
        return titleColor;
    }

    public void setTitleColor(Integer titleColor) {
        this.titleColor = titleColor;
    }

    public Integer getSubTitleColor() {
        if (subTitleColor == null)
            return Color.parseColor("#ff9e9e9e");
        return subTitleColor;
    }

    public void setSubTitleColor(Integer subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public Integer getIconTintColor() {
        return iconTintColor;
    }

    public void setIconTintColor(Integer iconTintColor) {
        this.iconTintColor = iconTintColor;
    }

    public Integer getTitleGravity() {
        // Combining both center flags centers the text on both axes, the same value as
        // Gravity.CENTER.
        if (titleGravity==null)return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        return titleGravity;
    }

    public void setTitleGravity(Integer titleGravity) {
        this.titleGravity = titleGravity;
    }

    public Integer getSubTitleGravity() {
        if (subTitleGravity == null) return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        return subTitleGravity;
    }

    public void setSubTitleGravity(Integer subTitleGravity) {
        this.subTitleGravity = subTitleGravity;
    }

    public boolean isSeparator() {
        return isSeparator;
    }

    public void setSeparator(boolean separator) {
        isSeparator = separator;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
