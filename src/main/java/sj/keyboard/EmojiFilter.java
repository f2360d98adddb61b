/*
 * Re-renders emoji in an EditText after its text changes. It removes EmojiSpans from the changed
 * position to the end of the text, then finds each emoji match in that range and has EmojiDisplay
 * apply a span at its absolute position, sized to the field's font height.
 */
package sj.keyboard;

import android.text.Spannable;
import android.widget.EditText;

import com.sj.emoji.EmojiDisplay;
import com.sj.emoji.EmojiSpan;

import java.util.regex.Matcher;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class EmojiFilter extends EmoticonFilter {
    private int emojiSize = -1;
    @Override
    public void filter(EditText editText, CharSequence text, int start,
                       int lengthBefore, int lengthAfter) {
        // -1 means the font height is not yet measured; later calls reuse the first measurement.
        emojiSize =
                emojiSize == -1 ? EmoticonsKeyboardUtils.getFontHeight(editText)
                        : emojiSize;

        clearSpan(editText.getText(), start, text.toString().length());
        // The matcher runs on the substring from start, so match offsets are relative and start is
        // added back below.
        Matcher localMatcher = EmojiDisplay.getMatcher(text.toString().substring(start, text.toString().length()));
        String emojiStr;
        if (localMatcher != null) {
            while (localMatcher.find()) {
                // Lowercase hex of the match's first code point, e.g. U+1F600 gives "1f600".
                emojiStr = Integer.toHexString(Character.codePointAt(localMatcher.group(), 0));
                EmojiDisplay.emojiDisplay(editText.getContext(), editText.getText(), emojiStr, emojiSize, start + localMatcher.start(), start + localMatcher.end());
            }
        }
    }

    /**
     * 清除已有的span
     */
    private void clearSpan(Spannable spannable, int start, int end) {
        // An empty range has no spans to remove.
        if (start == end) {
            return;
        }
        EmojiSpan[] spans = spannable.getSpans(start, end, EmojiSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
    }
}
