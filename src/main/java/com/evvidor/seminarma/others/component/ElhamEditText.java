package com.evvidor.seminarma.others.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Labelled text field built in code: a title above an EditText and an error line below it. The
 * keyboard's action key fires the OnClickButtonListener. android:hint from the layout becomes the
 * field's hint.
 */
public class ElhamEditText extends LinearLayout {

    private TextView txt_title, txt_error;
    private EditText editText;
    private OnClickButtonListener listener;

    public ElhamEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        build(context, attrs);
    }

    private void build(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // The title stays hidden until setTitle gives it a text.
        txt_title = new TextView(context);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txt_title.setTextColor(0xFF616161);
        txt_title.setVisibility(GONE);
        addView(txt_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // One line by default, so the keyboard shows an action key instead of a new line.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        txt_error = new TextView(context);
        txt_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txt_error.setTextColor(Color.rgb(0xD3, 0x2F, 0x2F));
        txt_error.setVisibility(GONE);
        addView(txt_error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null)
                editText.setHint(hint);
        }

        // The keyboard's action key (or Enter) reaches the listener. Without a listener it is left
        // to the default handling: Next moves the focus, Done closes the keyboard.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onClick();
                    return true;
                }
                return false;
            }
        });

        // Typing clears an error shown earlier.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_error.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public Editable getText() {
        return editText.getText();
    }

    public int length() {
        return editText.length();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setTitle(CharSequence title) {
        txt_title.setText(title);
        txt_title.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * show puts the message under the field (false hides the error line); requestFocus moves the
     * focus to the field.
     */
    public void setError(CharSequence error, boolean show, boolean requestFocus) {
        txt_error.setText(error);
        txt_error.setVisibility(show ? VISIBLE : GONE);
        if (requestFocus)
            editText.requestFocus();
    }

    public void actionButton(int imeAction) {
        editText.setImeOptions(imeAction);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any earlier limit, so rebinding a recycled row does not stack filters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getEditText() {
        return editText;
    }

    public void setListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    public interface OnClickButtonListener {
        void onClick();
    }
}
