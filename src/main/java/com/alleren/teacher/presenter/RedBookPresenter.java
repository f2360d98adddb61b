package com.alleren.teacher.presenter;

import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * 图片选择器的界面提供者；选择界面由系统选择器绘制，不向它要任何内容
 */
public class RedBookPresenter implements IPickerPresenter {
}
