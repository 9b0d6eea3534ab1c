// Stands in for com.rishabhharit.roundedimageview.RoundedImageView (RoundedImageView library): a plain ImageView, as only ImageView members are used.
package com.rishabhharit.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
