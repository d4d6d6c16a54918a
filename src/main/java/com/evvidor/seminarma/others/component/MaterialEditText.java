package com.evvidor.seminarma.others.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Plain editable field of the profile form; it adds nothing to EditText.
 */
public class MaterialEditText extends AppCompatEditText {

    public MaterialEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
