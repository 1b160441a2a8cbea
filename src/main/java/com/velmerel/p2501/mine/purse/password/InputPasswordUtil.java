/*
 * Places an InputPasswordView in a dialog that is aligned to the bottom, full width and not
 * cancelable. The view's close, forgot-password and finished-input callbacks are relayed to one
 * outside listener. The constructor wires the view once. setListener may be called at any time
 * afterwards, because each relay reads the field when the event happens and drops the event while
 * it is null.
 */
package com.velmerel.p2501.mine.purse.password;

import android.content.Context;
import android.view.Gravity;

public class InputPasswordUtil {
    private InputDialogBuilder inputDialogBuilder;
    /**
     * Public so callers can reach the view and its inputPasswordTextView directly.
     */
    public InputPasswordView inputView;
    private InputPasswordView.InputPasswordListener inputListener;

    public InputPasswordUtil(Context context) {
        inputDialogBuilder = new InputDialogBuilder(context);
        inputView = new InputPasswordView(context);
        inputDialogBuilder.setContentView(inputView).setWidthMatchParent().setGravity(Gravity.BOTTOM);
        init();
    }

    private void init() {
        inputView.setListener(new InputPasswordView.InputPasswordListener() {
            @Override
            public void hide() {
                // Tapping close only reaches this relay; nothing here dismisses the dialog, so the
                // outside listener must call hide if the dialog should close.
                if (inputListener != null) {
                    inputListener.hide();
                }
            }

            @Override
            public void forgetPassword() {
                if (inputListener != null) {
                    inputListener.forgetPassword();
                }
            }

            @Override
            public void finishPassword(String password) {
                if (inputListener != null) {
                    inputListener.finishPassword(password);
                }
            }
        });
    }

    public void setListener(InputPasswordView.InputPasswordListener listener) {
        this.inputListener = listener;
    }

    public InputDialogBuilder getInputDialogBuilder() {
        return inputDialogBuilder;
    }

    public void show() {
        // The view is reset through reSetView before every show, so each opening starts from that
        // reset state.
        if (inputView != null) {
            inputView.reSetView();
        }
        if (inputDialogBuilder != null) {
            inputDialogBuilder.show();
        }
    }

    public  void hide(){
        if (inputDialogBuilder != null) {
            inputDialogBuilder.hide();
        }
    }

}
