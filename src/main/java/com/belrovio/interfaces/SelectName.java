/*
 * Parcelable list entry exposing a display name and a selected flag.
 */
package com.belrovio.interfaces;

import android.os.Parcelable;

/**
 * 选择列表
 */
public interface SelectName extends Parcelable {

    //选择列表展示
    String getStringName();

    boolean isSelected();
}
