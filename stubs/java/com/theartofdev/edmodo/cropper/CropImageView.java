// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper.CropImageView):
// only its option types are used; the stand-in crop activity does not crop.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {ON}

    public enum CropShape {RECTANGLE, OVAL}
}
