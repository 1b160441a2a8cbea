/*
 * Builds the password entry panel: a close icon, an underlined forgot-password link, an
 * InputPasswordTextView and a twelve-cell GridView keypad. init inflates the layout into this view
 * and then calls initListener, because the listeners need the child fields found first. Keypad
 * taps add or remove digits on the text view. The text view's finish callback, like the close and
 * forgot-password clicks, goes to the single InputPasswordListener if one is set.
 */
package com.velmerel.p2501.mine.purse.password;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.p2501.R;

public class InputPasswordView extends LinearLayout {

    private ImageView closeDialog;
    public InputPasswordTextView inputPasswordTextView;
    private TextView forgetPassword;
    private GridView listView;
    private Context context;
    private InputPasswordListener inputPasswordListener;

    public InputPasswordView(Context context) {
        super(context);
        init();
    }

    public InputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.input_password_layout, this);
        closeDialog = view.findViewById(R.id.password_input_close);
        forgetPassword = view.findViewById(R.id.password_input_forget_password);
        forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        listView = view.findViewById(R.id.password_input_list);

        // Inflating with this as root attaches the layout and returns this, so searching this
        // finds the same children as searching view.
        inputPasswordTextView = findViewById(R.id.password_input_text_view);

        listView.setAdapter(new ItemAdapter());

        initListener();

    }

    public void initListener() {
        closeDialog.setOnClickListener(v -> {
            if (inputPasswordListener != null) {
                inputPasswordListener.hide();
            }
        });
        forgetPassword.setOnClickListener(v -> {
            if (inputPasswordListener != null) {
                inputPasswordListener.forgetPassword();
            }
        });

        // Keypad layout: 0-8 are digits 1-9, 9 is blank, 10 is "0", 11 is delete
        listView.setOnItemClickListener((parent, view, position, id) -> {

            if (position == 11) {
                inputPasswordTextView.deletePassword();
            } else if (position == 10) {
                inputPasswordTextView.addPwd("0");
            } else if (position == 9) {
                // The blank cell can still be tapped, so it is ignored here without touching the
                // text view.
                return;
            } else {
                // For positions 0 to 8 the digit is position plus one; for example, tapping
                // position 4 adds "5".
                inputPasswordTextView.addPwd(String.valueOf(position + 1));
            }
        });

        inputPasswordTextView.setOnFinishListener(result -> {
            if (inputPasswordListener != null) {
                inputPasswordListener.finishPassword(result);
            }
        });
    }

    /**
     * Supplies the twelve keypad cells; getItem and getItemId return fixed placeholders because
     * the click handler uses only the position.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell gets a ViewHolder stored as its tag, so a recycled cell skips the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.input_password_view_list_item, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.inputPasswordItem = convertView.findViewById(R.id.input_password_item);
                viewHolder.passwordDelete = convertView.findViewById(R.id.password_delete);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Each branch sets the visibility of both children, because a recycled cell may still
            // carry the settings of the position it showed before.
            if (position == 9) {
                viewHolder.inputPasswordItem.setVisibility(View.GONE);
                viewHolder.passwordDelete.setVisibility(View.GONE);
            } else if (position == 10) {
                viewHolder.passwordDelete.setVisibility(View.GONE);
                viewHolder.inputPasswordItem.setVisibility(View.VISIBLE);
                viewHolder.inputPasswordItem.setText("0");
            } else if (position == 11) {
                viewHolder.passwordDelete.setVisibility(View.VISIBLE);
                viewHolder.inputPasswordItem.setVisibility(View.GONE);
            } else {
                viewHolder.inputPasswordItem.setText(String.valueOf(position + 1));
                viewHolder.passwordDelete.setVisibility(View.GONE);
                viewHolder.inputPasswordItem.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView inputPasswordItem;
        ImageView passwordDelete;
    }

    public void setListener(InputPasswordListener listener) {
        this.inputPasswordListener = listener;
    }

    /**
     * Callbacks for the three user actions; none of them closes or clears anything in this view,
     * so the receiver decides what happens.
     */
    public interface InputPasswordListener {
        void hide();

        void forgetPassword();

        void finishPassword(String result);
    }
    /**
     * Passes the reset on to the text view; InputPasswordUtil calls this before every show.
     */
    public void reSetView() {
        if (inputPasswordTextView != null) {
            inputPasswordTextView.reSetView();
        }
    }
}
