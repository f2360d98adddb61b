// Stand-in for YImagePicker's MimeType (com.ypx.imagepicker.bean.MimeType): the image types.
package com.ypx.imagepicker.bean;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), WEBP("image/webp");

    final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }

    /**
     * All constants; the library's enum also lists video types.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }
}
