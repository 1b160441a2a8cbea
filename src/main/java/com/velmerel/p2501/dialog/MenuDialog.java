package com.velmerel.p2501.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmerel.p2501.R;

import java.util.List;

/**
 * 菜单选择框
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> {

        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            findViewById(R.id.menuCancel).setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onCancel(getDialog());
            });
        }

        public Builder setList(List<String> data) {
            ListView listView = (ListView) findViewById(R.id.menuList);
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_menu, data));
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (listener != null) listener.onSelected(getDialog(), position, data.get(position));
            });
            return this;
        }

        public Builder setCancel(String text) {
            TextView cancel = (TextView) findViewById(R.id.menuCancel);
            cancel.setText(text);
            cancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnListener {

        void onSelected(Dialog dialog, int position, String text);

        default void onCancel(Dialog dialog) {
        }
    }
}
