/*
 * Turns inline [font ...]...[/font] markup into styled text. setMultText walks each tag match and
 * copies the untagged text and the tag bodies into one plain string. For each tag it records the
 * start and end offsets in that string plus any color and size attributes. It then applies an
 * AbsoluteSizeSpan and a ForegroundColorSpan over each recorded range. The constructor runs this
 * once on the initial text and also attaches a MultTextWatcher.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lanveria.texaspoker.base.config.ScreenScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多格式的textView.
 */
public class MultTextView extends TextView {
    public static final String TAG = "MultTextView";

    /**
     * The group-1 attributes and group-2 body are lazy, and '.' does not cross line breaks, so a
     * tag whose body spans lines is not matched.
     */
    private Pattern fontTagPattern = Pattern
            .compile("\\[font(.*?)\\](.*?)\\[/font\\]");

    /**
     * The value runs up to the next whitespace or ']', so "color=#FF0000 size=20]" yields
     * "color=#FF0000".
     */
    private Pattern colorPattern = Pattern.compile("color\\s*=\\s*[^\\s\\]]*");

    private Pattern sizePattern = Pattern.compile("size\\s*=\\s*[^\\s\\]]*");

    public MultTextView(Context context) {
        this(context, null);
    }

    public MultTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The initial text comes from getText(), which includes any text set through the layout
        // attributes.
        setMultText(getText());
        addTextWatcher();
    }

    private void addTextWatcher() {
        this.addTextChangedListener(new MultTextWatcher(this));
    }

    /**
     * 设置多样式文本
     * 
     * @param text
     */
    public void setMultText(CharSequence text) {
        // text must be non-null, because toString() is called on it here, before any other check.
        Log.d(TAG, text.toString());
        Matcher matcherFontTag = fontTagPattern.matcher(text);

        List<Map<String, String>> fontInfoList = new ArrayList<Map<String, String>>();
        StringBuilder textBuilder = new StringBuilder();
        // preEndIndex is the offset in the source text just after the last matched tag; begin is
        // the length of the output text built so far.
        int preEndIndex = 0;
        int begin = 0;
        while (matcherFontTag.find()) {

            Map<String, String> fontInfo = new HashMap<String, String>();

            String fontText = matcherFontTag.group();

            int startIndex = matcherFontTag.start();
            int endIndex = matcherFontTag.end();
            CharSequence temp = null;

            // Copies the untagged text between the previous tag and this one, and advances begin
            // by its length so the span offsets stay aligned.
            if (preEndIndex < startIndex) {

                textBuilder.append(temp = text.subSequence(preEndIndex,
                        startIndex));

                begin = begin + temp.length();
            }

            Matcher colorMatcher = colorPattern.matcher(fontText);
            if (colorMatcher.find()) {
                String colorXML = colorMatcher.group();
                colorXML = colorXML.replaceAll("color\\s*=\\s*", "");
                fontInfo.put("color", colorXML);
            }

            Matcher sizeMatcher = sizePattern.matcher(fontText);
            if (sizeMatcher.find()) {
                String sizeXML = sizeMatcher.group();
                sizeXML = sizeXML.replaceAll("size\\s*=\\s*", "");
                fontInfo.put("size", sizeXML);
            }

            // Strips the opening and closing tags so only the body remains. For "ab[font
            // color=#FF0000 size=20]cd[/font]e" the body is "cd", giving start 2 and end 4.
            fontText = fontText.replaceAll("\\[font(.*?)\\]", "");
            fontText = fontText.replaceAll("\\[/font\\]", "");
            fontInfo.put("start", begin + "");
            begin += fontText.length();
            fontInfo.put("end", begin + "");

            textBuilder.append(fontText);
            preEndIndex = endIndex;
            fontInfoList.add(fontInfo);
        }

        // When no tag matched, the builder is empty and the method returns without calling
        // setText, so untagged text keeps whatever is already shown.
        if (textBuilder == null || textBuilder.length() == 0) {
            return;
        }

        // Appends the text after the last tag. In the example this adds "e", for a final string of
        // "abcde".
        if (preEndIndex < text.length()) {
            textBuilder.append(text.subSequence(preEndIndex, text.length()));
        }

        try {
            SpannableString sstr = new SpannableString(
                    textBuilder.toString());
            for (Map<String, String> map : fontInfoList) {
                int start = Integer.parseInt(map.get("start"));
                int end = Integer.parseInt(map.get("end"));
                // Without a color attribute, the span uses the view's current default text color.
                int colorTemp = getTextColors() != null ? getTextColors()
                        .getDefaultColor() : 0;

                String tempColor = map.get("color");
                if (tempColor != null) {
                    // Color.parseColor throws on an unrecognised color string; the catch below
                    // then leaves the displayed text unchanged.
                    colorTemp = Color.parseColor(tempColor);
                }

                int sizeHexTemp = (int) getTextSize();

                String tempSize = map.get("size");
                if (tempSize != null) {
                    // The size attribute must be an integer. It is scaled through ScreenScale and
                    // used as an absolute pixel size; without it, the view's current text size is
                    // used.
                    sizeHexTemp = ScreenScale.scaleTextSize(Integer.parseInt(tempSize));
                }

                sstr.setSpan(new AbsoluteSizeSpan(sizeHexTemp), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sstr.setSpan(new ForegroundColorSpan(colorTemp), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            super.setText(sstr);
        } catch (Exception e) {
            // Any parse failure aborts the whole styling pass, so no span from this call is
            // applied.
            Log.w(TAG, e.getMessage());
        }
    }

}
