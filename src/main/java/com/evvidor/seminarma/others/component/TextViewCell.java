package com.evvidor.seminarma.others.component;

import android.content.Context;
import android.widget.TextView;

/**
 * Text line built in code for the message of the offline and progress dialogs; the caller sets
 * colour, typeface, size, gravity and padding.
 */
public class TextViewCell extends TextView {

    public TextViewCell(Context context) {
        super(context);
    }
}
