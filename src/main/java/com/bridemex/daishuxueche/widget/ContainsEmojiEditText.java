package com.bridemex.daishuxueche.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that refuses emoji: typed or pasted emoji are dropped, the rest of the input is kept,
 * and a short toast says why. Filters set in the layout (such as maxLength) stay in force.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(end - start);
                        kept.append(source, start, i);
                    }
                } else if (kept != null) {
                    kept.append(source, i, Math.min(i + length, end));
                }
                i += length;
            }
            if (kept == null) {
                // Nothing to drop: accept the input unchanged.
                return null;
            }
            Toast.makeText(getContext(), "不支持输入表情符号", Toast.LENGTH_SHORT).show();
            return kept;
        }
    }

    /**
     * Emoji blocks of Unicode, plus the joiners and selectors that combine them.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)    // pictographs, emoticons, flags
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F) // tag characters
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // symbols and dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)   // technical (watch, hourglass)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows and stars
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // variation selectors
                || codePoint == 0x200D                            // zero width joiner
                || codePoint == 0x20E3                            // keycap
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299
                || (codePoint >= 0xD800 && codePoint <= 0xDFFF);  // a lone surrogate half
    }
}
