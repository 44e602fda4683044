/*
 * Fits the text to the view by shrinking it one pixel at a time, starting from the size the view
 * was built with. Each word must fit on one line of the inner width, and the wrapped text must fit
 * the inner height. Both a new layout and a change of text run the fit against the current bounds.
 * Nothing happens until the view has a positive inner size and some text.
 */
package fi.dallatra.ah.taxi.util;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text shrinks from the size given in the layout until it fits the view, with no
 * word broken across lines (the name board of SignActivity).
 */
public class AutoResizeTextView extends TextView {

    /**
     * The loop stops once the size is at or below this. Text that still does not fit at that point
     * is set anyway and may overflow.
     */
    private static final float MIN_TEXT_SIZE = 8;

    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, in pixels. Later setTextSize calls change getTextSize but not this field, so
        // each fit starts again from the full size.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left, bottom - top);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    private void fitText(int width, int height) {
        // Compound padding includes any drawables, so the fit uses only the room the text is drawn
        // in.
        int w = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int h = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        // maxTextSize stays 0 until the constructor has read it, so any call made before then
        // returns here.
        if (maxTextSize <= 0 || w <= 0 || h <= 0 || text.length() == 0)
            return;

        // The trial sizes go on a copy, so the view's own paint is only changed by the final
        // setTextSize.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: starting at 40 px with text that first fits at 31 px, the loop runs nine times
        // and 31 px is set.
        while (size > MIN_TEXT_SIZE && !fits(text, paint, size, w, h))
            size--;
        // Set in pixels to match maxTextSize, which came from getTextSize.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int w, int h) {
        paint.setTextSize(size);
        // A word wider than the line would be broken by StaticLayout, so any such word fails the
        // size before the height is checked.
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > w)
                return false;
        }
        // Built with the view's own line spacing and font padding, so the measured height matches
        // what the view draws.
        StaticLayout layout = new StaticLayout(text, paint, w, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= h;
    }
}
