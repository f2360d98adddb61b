// Stand-in for YImagePicker's PickerError (com.ypx.imagepicker.bean.PickerError): why a pick failed.
package com.ypx.imagepicker.bean;

public enum PickerError {
    /** The user backed out, or no app can pick images. */
    CANCEL,
    /** A picked image could not be read. */
    READ_FAILED
}
