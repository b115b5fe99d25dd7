/*
 * Replaces emoji in a string with a given text. It first decodes the UTF-16 chars into a list of
 * code points. It then walks that list and recognises keycap sequences, regional-indicator flag
 * pairs, and listed symbols that may carry one following skin-tone modifier or variation selector.
 * Each recognised unit becomes one copy of the replacement, and every other code point is copied
 * through. Zero-width joiners are dropped, and an emoji that comes right after a joiner following
 * another emoji adds nothing, so a joined sequence yields one replacement.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class EmojiSplitter {
    public static String replaceEmojis(String str, String replacement) {
        StringBuilder result = new StringBuilder();
        char[] chars = str.toCharArray();
        int len = chars.length;
        List<Integer> cps = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            int c = chars[i];
            if (c >= 0xD800 && c <= 0xDBFF && i + 1 < len) {
                // Combines a high surrogate with the next char, e.g. D83D DE00 gives 0x3D*0x400 +
                // 0x10000 + 0x200 = 0x1F600; a high surrogate in the last position is kept as its
                // own value.
                c = ((c - 0xD800) * 0x400) + 0x10000 + chars[i + 1] - 0xDC00;
                i++;
            }
            cps.add(c);
        }
        boolean lastWasEmoji = false;
        boolean afterZWJ = false;
        for (int i = 0; i < cps.size(); i++) {
            int cp = cps.get(i);
            // The joiner is never written out, even when it sits between non-emoji code points.
            if (cp == 0x200D) {
                afterZWJ = true;
                continue;
            }
            boolean isEmoji = false;
            // Keycaps are tried before flags, and flags before single symbols, so a digit that
            // starts a keycap is not copied as plain text.
            if (i + 2 < cps.size() && isKeycapSequence(cps.get(i), cps.get(i + 1), cps.get(i + 2))) {
                isEmoji = true;
                i += 2;
            } else if (i + 1 < cps.size() && isFlagPair(cps.get(i), cps.get(i + 1))) {
                isEmoji = true;
                i += 1;
            } else if (isEmojiSymbol(cp)) {
                isEmoji = true;
                // Only one trailing unit is consumed, e.g. 0x1F44D followed by 0x1F3FD yields a
                // single replacement.
                if (i + 1 < cps.size() && (isSkinToneModifier(cps.get(i + 1)) || cps.get(i + 1) == 0xFE0F)) {
                    i += 1;
                }
            }
            if (isEmoji) {
                // emojis joined by a ZWJ are replaced only once
                if (!(lastWasEmoji && afterZWJ)) result.append(replacement);
            } else {
                result.appendCodePoint(cp);
            }
            // afterZWJ is cleared at every non-joiner, so it holds only for the code point right
            // after a joiner.
            lastWasEmoji = isEmoji;
            afterZWJ = false;
        }
        return result.toString();
    }

    /**
     * Only these ranges count. A lone regional indicator is outside them and is copied unchanged,
     * while the skin-tone range lies inside 0x1F300 to 0x1F64F and so counts as an emoji on its
     * own.
     */
    private static boolean isEmojiSymbol(int cp) {
        return cp == 0xA9 || cp == 0xAE || cp == 0x203C || cp == 0x2049
                || cp == 0x2122 || cp == 0x2139 || (0x2194 <= cp && cp <= 0x2199)
                || (0x21A9 <= cp && cp <= 0x21AA) || (0x231A <= cp && cp <= 0x231B)
                || cp == 0x2328 || cp == 0x23CF || (0x23E9 <= cp && cp <= 0x23F3)
                || (0x23F8 <= cp && cp <= 0x23FA) || cp == 0x24C2
                || (0x25AA <= cp && cp <= 0x25AB) || cp == 0x25B6 || cp == 0x25C0
                || (0x25FB <= cp && cp <= 0x2604) || (0x260E <= cp && cp <= 0x2618)
                || (0x261D <= cp && cp <= 0x2626) || cp == 0x262A
                || (0x262E <= cp && cp <= 0x262F) || (0x2638 <= cp && cp <= 0x263A)
                || (0x2640 <= cp && cp <= 0x2642) || (0x2648 <= cp && cp <= 0x2653)
                || (0x265F <= cp && cp <= 0x2668) || (0x267B <= cp && cp <= 0x267F)
                || (0x2692 <= cp && cp <= 0x269C) || (0x26A0 <= cp && cp <= 0x26A1)
                || (0x26A7 <= cp && cp <= 0x26AB) || (0x26B0 <= cp && cp <= 0x26B1)
                || (0x26BD <= cp && cp <= 0x26BE) || (0x26C4 <= cp && cp <= 0x26C8)
                || (0x26CE <= cp && cp <= 0x26D4) || (0x26E9 <= cp && cp <= 0x26EA)
                || (0x26F0 <= cp && cp <= 0x26FD) || (0x2702 <= cp && cp <= 0x2716)
                || cp == 0x271D || cp == 0x2721 || cp == 0x2728
                || (0x2733 <= cp && cp <= 0x2734) || (0x2744 <= cp && cp <= 0x2747)
                || (0x274C <= cp && cp <= 0x274E) || (0x2753 <= cp && cp <= 0x2757)
                || (0x2763 <= cp && cp <= 0x2764) || (0x2795 <= cp && cp <= 0x2797)
                || cp == 0x27A1 || cp == 0x27B0 || cp == 0x27BF
                || (0x2934 <= cp && cp <= 0x2935) || (0x2B05 <= cp && cp <= 0x2B07)
                || (0x2B1B <= cp && cp <= 0x2B1C) || cp == 0x2B50 || cp == 0x2B55
                || cp == 0x3030 || cp == 0x303D || (0x3297 <= cp && cp <= 0x3299)
                || cp == 0x1F004 || cp == 0x1F0CF || (0x1F170 <= cp && cp <= 0x1F19A)
                || (0x1F201 <= cp && cp <= 0x1F202) || cp == 0x1F21A
                || (0x1F22F <= cp && cp <= 0x1F23A) || (0x1F250 <= cp && cp <= 0x1F251)
                || (0x1F300 <= cp && cp <= 0x1F64F) || (0x1F680 <= cp && cp <= 0x1F6FC)
                || (0x1F7E0 <= cp && cp <= 0x1F7F0) || (0x1F90C <= cp && cp <= 0x1F9FF)
                || (0x1FA70 <= cp && cp <= 0x1FAF8);
    }

    private static boolean isSkinToneModifier(int cp) {
        return 0x1F3FB <= cp && cp <= 0x1F3FF;
    }

    private static boolean isKeycapSequence(int c1, int c2, int c3) {
        // Matches a digit, '#' or '*' followed by 0xFE0F and then 0x20E3; without the 0xFE0F the
        // three are not matched.
        return c2 == 0xFE0F && c3 == 0x20E3 && (c1 == 0x0023 || c1 == 0x002A || (0x0030 <= c1 && c1 <= 0x0039));
    }

    private static boolean isFlagPair(int c1, int c2) {
        return 0x1F1E6 <= c1 && c1 <= 0x1F1FF && 0x1F1E6 <= c2 && c2 <= 0x1F1FF;
    }
}
