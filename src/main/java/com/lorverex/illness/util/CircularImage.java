/*
 * An ImageView subclass that adds nothing beyond its base class yet.
 */
package com.lorverex.illness.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImage extends ImageView {

    /**
     * This is the only constructor, so the view can be created by inflating layout XML, which
     * supplies the attributes.
     */
    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
