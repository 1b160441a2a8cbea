// Stand-in for BasePopup 2.x (razerdp.basepopup): written from the app's calls, not the library's source.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final Activity mActivity;
    private final View mContentView;
    private PopupWindow mPopupWindow;
    private int mPopupGravity = Gravity.CENTER;

    public BasePopupWindow(Context context) {
        mContext = context;
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        mActivity = c instanceof Activity ? (Activity) c : null;
        mContentView = onCreateContentView();
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    /**
     * Does nothing here because the content view is already built in the constructor, whereas
     * BasePopup 2.x postpones its setup until this call when created for delayed init.
     */
    public void delayInit() {
    }

    public Activity getContext() {
        return mActivity;
    }

    public void setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
    }

    public int getPopupGravity() {
        return mPopupGravity;
    }

    public void showPopupWindow() {
        show(mPopupGravity, 0, 0, 0);
    }

    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int width = anchor.getRootView().getWidth();
        int top = location[1] + anchor.getHeight();
        if (location[0] + anchor.getWidth() / 2 > width / 2) {
            show(Gravity.TOP | Gravity.END, 0, top, width - location[0] - anchor.getWidth());
        } else {
            show(Gravity.TOP | Gravity.START, location[0], top, 0);
        }
    }

    public void showPopupWindow(int x, int y) {
        show(Gravity.TOP | Gravity.START, x, y, 0);
    }

    /**
     * The animations from onCreateShowAnimation and onCreateDismissAnimation are never requested,
     * so the popup appears and goes at once, whereas BasePopup plays them on show and dismiss.
     */
    private void show(int gravity, int left, int top, int right) {
        if (mActivity == null || mContentView == null) return;
        final View decor = mActivity.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            decor.post(() -> show(gravity, left, top, right));
            return;
        }
        dismiss();
        if (mContentView.getParent() instanceof ViewGroup) ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(0x8f000000);
        root.setOnClickListener(v -> dismiss());
        mContentView.setClickable(true);
        ViewGroup.LayoutParams source = mContentView.getLayoutParams();
        FrameLayout.LayoutParams params = source == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(source.width, source.height);
        params.gravity = gravity;
        params.setMargins(left, top, right, 0);
        root.addView(mContentView, params);
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    protected Animation getTranslateVerticalAnimation(float start, float end, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, start, Animation.RELATIVE_TO_PARENT, end);
        animation.setDuration(durationMillis);
        return animation;
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(300);
        return animation;
    }

    protected Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
