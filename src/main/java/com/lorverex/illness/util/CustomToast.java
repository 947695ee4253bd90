/*
 * Wraps one platform Toast built from either a text string or a string resource id. It can
 * optionally centre the toast on screen before show is called.
 */
package com.lorverex.illness.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CustomToast {

    private final Toast toast;

    public CustomToast(Context context, String msg, int duration) {
        toast = Toast.makeText(context, msg, duration);
    }

    /**
     * The resource-id form lets the toast look up the text itself.
     */
    public CustomToast(Context context, int msg, int duration) {
        toast = Toast.makeText(context, msg, duration);
    }

    /**
     * Centring is offered only for the resource-id form. With false, the platform's default
     * position is kept.
     */
    public CustomToast(Context context, int msg, int duration, boolean center) {
        this(context, msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    public void show() {
        toast.show();
    }
}
