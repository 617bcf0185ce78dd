/*
 * Masks edit-text input by showing every character as an asterisk while keeping the source length,
 * so the shown text is as long as the input.
 */
package app.dialog2;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * 文件名：MaskTransformation
 * 功能：编辑框输入*<br/>
 */
public class MaskTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    public static class MaskedCharSequence implements CharSequence {

        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the source's own sub-sequence, so range checks come from the source.
            return new MaskedCharSequence(source.subSequence(start, end));
        }
    }
}
