/*
 * One routine is driven by two callbacks. onTextChanged and onSizeChanged both call refitText,
 * which always starts again from the size captured at construction. Because of that, the text
 * grows back when it gets shorter or the view gets wider.
 */
package com.elnotor.Utility;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Single-line text that shrinks from its XML text size, one pixel at a time down to 12sp, until
 * it fits the view's width.
 */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * The starting size in pixels. It is read once in the constructors, so the setTextSize calls
     * in refitText never lower this ceiling.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    private void refitText(String text, int viewWidth) {
        // Before the first layout, or during the super constructor, there is nothing to fit.
        if (viewWidth <= 0 || maxTextSize == 0) {
            return;
        }
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: maxTextSize is 40px and 12sp at density 2 is 24px. Text measuring 250px at 40px
        // in a 200px space steps down 1px at a time until it fits. It stops at 24px even if the
        // text still does not fit.
        while (size > minTextSize && paint.measureText(text) > availableWidth) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change triggers a refit; a change in height alone does not.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
