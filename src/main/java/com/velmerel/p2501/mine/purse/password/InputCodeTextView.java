/*
 * Draws a six-cell code box over an EditText, with one filled black dot for each typed character,
 * and reports the full string once its length reaches passwordLength. onTextChanged records the
 * current length and invalidates. onDraw then repaints the whole box from that length on each
 * pass. The finish listener is only called if one has been set.
 */
package com.velmerel.p2501.mine.purse.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.velmerel.p2501.R;

public class InputCodeTextView extends AppCompatEditText {
    /**
     * Number of cells, used both for the separator count and as the length that triggers the
     * finish callback.
     */
    private int passwordLength = 6;

    private Paint borderPaint;
    private Paint passwordPaint;
    private int borderColor = 0xff999999;
    private int passwordWidth = 15;
    private int borderRadius = 10;
    private int lineColor = 0xffDFDFDF;

    private RectF rect;
    private RectF rectContent;

    private int height;
    private int width;
    /**
     * Character count from the last onTextChanged; onDraw paints this many dots, so it is updated
     * before invalidate runs.
     */
    private int mInputLength;

    private int defaultSplitLineWidth = 2;
    private int defaultContentMargin = 2;

    private InputPasswordTextView.OnFinishListener onFinishListener;

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public InputCodeTextView(Context context) {
        super(context);
        init();
    }

    public InputCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(10);
        borderPaint.setStyle(Paint.Style.FILL);

        passwordPaint = new Paint();
        passwordPaint.setAntiAlias(true);
        passwordPaint.setColor(Color.BLACK);
        passwordPaint.setStrokeWidth(passwordWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = getHeight();
        width = getWidth();

        height = getHeight();
        width = getWidth();
        borderPaint.setColor(borderColor);

        // Both rectangles are built on the first draw from that draw's size and reused on every
        // later draw.
        if (rect == null) {
            rect = new RectF(0, 0, width, height);
        }
        // The outer fill in borderColor shows only as a rim defaultContentMargin pixels wide,
        // because the white rectangle drawn next covers everything inside that margin.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

        if (rectContent == null) {
            rectContent = new RectF(rect.left + defaultContentMargin, rect.top + defaultContentMargin,
                    rect.right - defaultContentMargin, rect.bottom - defaultContentMargin);
        }
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.white) );
        canvas.drawRoundRect(rectContent, borderRadius, borderRadius, borderPaint);

        borderPaint.setColor(lineColor);
        borderPaint.setStrokeWidth(defaultSplitLineWidth);
        // With width 600 and six cells, integer division puts separators at x = 100, 200, 300, 400
        // and 500, each inset 4 pixels from top and bottom.
        for (int i = 1; i < passwordLength; i++) {
            float a = width * i / passwordLength;
            canvas.drawLine(a, 4, a, height - 4, borderPaint);
        }

        float y = height / 2;
        // Half a cell width, so with width 600 the dots are centred at 50, 150, 250 and so on, one
        // per entered character, with radius passwordWidth.
        float x = width / passwordLength / 2;
        for (int i = 0; i < mInputLength; i++) {
            float passwordX = width * (i) / passwordLength + x;
            canvas.drawCircle(passwordX, y, passwordWidth, passwordPaint);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence s, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(s, start, lengthBefore, lengthAfter);
        mInputLength = s.toString().length();
        invalidate();
        // Fires on every change that leaves exactly passwordLength characters, so deleting one
        // character and typing it again reports a second time.
        if (mInputLength == passwordLength && onFinishListener != null){
            onFinishListener.setOnPasswordFinished(s.toString());
        }
    }

    public void setOnInputFinishListener(InputPasswordTextView.OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

}
