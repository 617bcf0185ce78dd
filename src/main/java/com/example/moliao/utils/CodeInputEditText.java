package com.example.moliao.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for the SMS code: digits only, at most {@link #getMaxLength()} of them, optionally
 * masked, reporting each change of the text.
 */
public class CodeInputEditText extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    /**
     * Both the length filter and getMaxLength use this, so one change sets both.
     */
    private static final int CODE_LENGTH = 6;
    private OnTextChangeListener listener;

    public CodeInputEditText(Context context) {
        this(context, null);
    }

    public CodeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set from XML, such as a maxLength. Pasted or set text
        // longer than six digits is cut to six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    /** true masks the digits shown; the text itself stays the raw digits. */
    public void setShowPassword(boolean showPassword) {
        setTransformationMethod(showPassword ? PasswordTransformationMethod.getInstance() : null);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.listener = listener;
    }

    public int getMaxLength() {
        return CODE_LENGTH;
    }

    /** The raw digits typed, whether or not they are masked. */
    public String getTextPassword() {
        // Never null: an absent text gives an empty string.
        return getText() == null ? "" : getText().toString();
    }
}
