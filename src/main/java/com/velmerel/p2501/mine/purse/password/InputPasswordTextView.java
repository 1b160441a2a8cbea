/*
 * Draws a six-cell password box and keeps the entered digits in a StringBuilder. addPwd,
 * deletePassword and reSetView change that buffer and call invalidate, so onDraw repaints one dot
 * per character. addPwd calls the listener when the buffer reaches six characters. Further input
 * is ignored until a delete or a reset.
 */
package com.velmerel.p2501.mine.purse.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Six-box password field filled from InputPasswordView's keypad; reports the password once all six digits are in.
 */
public class InputPasswordTextView extends AppCompatTextView {
    private static final int PASSWORD_LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFinishListener onFinishListener;

    public InputPasswordTextView(Context context) {
        this(context, null);
    }

    public InputPasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(0xffDFDFDF);
        dotPaint.setColor(Color.BLACK);
    }

    public void addPwd(String number) {
        // Once the buffer is full, input is dropped, so the listener fires once per fill. Deleting
        // one character and adding another fires it again.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(number);
        invalidate();
        if (password.length() == PASSWORD_LENGTH && onFinishListener != null) {
            onFinishListener.setOnPasswordFinished(password.toString());
        }
    }

    public void deletePassword() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    public void reSetView() {
        password.setLength(0);
        invalidate();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a sixth of the width. At 600 px wide the cells are 100 px, and the dividers
        // fall at 100, 200, 300, 400 and 500.
        float cell = getWidth() / (float) PASSWORD_LENGTH;
        float height = getHeight();
        // The border is inset by one pixel so that the two-pixel stroke, centred on the
        // rectangle's edge, stays inside the view.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
        }
        for (int i = 0; i < password.length(); i++) {
            // Dot i is centred in cell i. Its radius is an eighth of the smaller of cell width and
            // height, so 100 px cells with an 80 px height give a radius of 10 px.
            canvas.drawCircle(cell * i + cell / 2, height / 2, Math.min(cell, height) / 8, dotPaint);
        }
    }

    public interface OnFinishListener {
        void setOnPasswordFinished(String password);
    }
}
