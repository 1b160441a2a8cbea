// Stand-in for CountdownView (cn.iwgang.countdownview): written from the app's calls, not the library's source.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * This stub is a TextView that always shows HH:mm:ss, whereas the library's view draws its own
 * text and takes the units it shows, such as days or milliseconds, from XML attributes.
 */
public class CountdownView extends TextView {
    private OnCountdownEndListener mOnCountdownEndListener;
    private long mEndAt;
    private boolean mRunning;
    private final Runnable mTick = this::tick;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        removeCallbacks(mTick);
        mEndAt = SystemClock.elapsedRealtime() + Math.max(0, millis);
        mRunning = true;
        tick();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    private void tick() {
        if (!mRunning) return;
        long left = Math.max(0, mEndAt - SystemClock.elapsedRealtime());
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        if (left == 0) {
            mRunning = false;
            if (mOnCountdownEndListener != null) mOnCountdownEndListener.onEnd(this);
        } else {
            postDelayed(mTick, (left - 1) % 1000 + 1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTick);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }
}
