// Stand-in for YImagePicker's IPickerPresenter (com.ypx.imagepicker.presenter.IPickerPresenter). The
// stand-in picker hands the choice to the system's own picker, which draws its own screen, so the
// presenter is asked for nothing.
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
