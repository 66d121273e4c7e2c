// Stand-in for SuperButton of the SuperTextView library (com.allen.library, not served). The app
// uses it as a plain button (text, visibility, clicks); it reads none of the library's XML
// attributes and draws what the layout sets, like any button.
package com.allen.library;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SuperButton extends AppCompatButton {

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
