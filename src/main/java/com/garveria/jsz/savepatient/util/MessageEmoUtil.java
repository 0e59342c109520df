/*
 * Turns the anchor tags in a chat message into tappable links in a TextView. It scans the text
 * with one regex and copies the text between matches unchanged. Each matched tag is replaced by
 * its inner text, carrying a URLSpan for the href. Other markup and emoticon tags stay as plain
 * text.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字消息的显示：把文字里的 &lt;a href="..."&gt;文字&lt;/a&gt; 标签换成可点的链接后放进文字控件。
 * 表情标签(如 [微笑])原样显示为文字：应用里没有表情图片。
 */
public class MessageEmoUtil {

    /**
     * Group 1 is the href value in single or double quotes, group 2 the link text; the lazy .*?
     * stops at the first </a>, and without DOTALL a tag whose text spans a line break does not
     * match.
     */
    private static final Pattern A_TAG = Pattern.compile("<a\\s+href=[\"']([^\"']*)[\"'][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE);

    /**
     * @param context  上下文
     * @param textView 显示文字的控件(TextView 及其子类)
     * @param value    消息文字
     * @param align    表情的对齐方式(没有表情图片，不用)
     * @param scale    表情的缩放比例(没有表情图片，不用)
     */
    public static void identifyRecentVHFaceExpressionAndTags(Context context, View textView, String value, int align, float scale) {
        // Views that are not TextViews and null text are ignored without error; context, align and
        // scale are not read.
        if (!(textView instanceof TextView) || value == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = A_TAG.matcher(value);
        int last = 0;
        boolean hasLink = false;
        while (matcher.find()) {
            builder.append(value, last, matcher.start());
            // start marks where the link text begins in the builder, so the span covers only that
            // text; for example, "see <a href='u'>here</a>" becomes "see here" with a link on
            // "here".
            int start = builder.length();
            builder.append(matcher.group(2));
            builder.setSpan(new URLSpan(matcher.group(1)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
            hasLink = true;
        }
        builder.append(value, last, value.length());
        TextView view = (TextView) textView;
        // The movement method is set only when a link exists, since URLSpans need it to react to
        // taps; a view given plain text keeps whatever method it had before.
        if (hasLink) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(builder);
    }
}
