/*
 * Shows a full-width dialog at the bottom of the screen for editing the freight of one auction
 * item, with a running freight title and a price-plus-freight total. The edit field holds the
 * value. The text watcher and the minus and plus buttons all rebuild both labels from it and from
 * the item's price. Confirm closes the dialog and passes the entered freight to the listener set
 * through setOnCheckListener.
 */
package com.velmerel.p2501.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velmerel.p2501.R;
import com.velmerel.p2501.service.vo.MineAuctionResponse;
import com.velmerel.p2501.utils.BigDecimalUtils;
import com.velmerel.p2501.utils.EditChangedListenerZero;

public class UpdateFreightDialog extends BaseDialogFragment.Builder<UpdateFreightDialog> implements View.OnClickListener {
    /**
     * May be null, in which case confirm only closes the dialog.
     */
    private InputDialog.OnListener onListener;
    private EditText editText;
    /**
     * Supplies the starting freight and the price that every total adds the freight to.
     */
    private MineAuctionResponse.DataBean item;
    private TextView titleView;
    private TextView moneyTextView;
    public UpdateFreightDialog(FragmentActivity activity, MineAuctionResponse.DataBean item) {
        super(activity);
        setContentView(R.layout.dialog_update_freight_layout);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.BOTTOM);
        this.item = item;

        ImageView lessCommodity = (ImageView) findViewById(R.id.lessCommodity);
        lessCommodity.setSelected(false);
        lessCommodity.setOnClickListener(this);
        findViewById(R.id.addView).setOnClickListener(this);
        findViewById(R.id.updateButton).setOnClickListener(this);
        findViewById(R.id.dissDialog).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.inputFreightEditext);
        titleView = (TextView) findViewById(R.id.titleView);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);

        // The watcher is added before the field is seeded, so the seeding also runs it. On empty
        // text it shows a freight of 0 and the bare price instead of adding anything.
        editText.addTextChangedListener(new EditChangedListenerZero(3,2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(editText.getText())) {
                    titleView.setText("当前运费￥"+editText.getText());
                    moneyTextView.setText("￥"+ BigDecimalUtils.add(editText.getText().toString(),item.getPrice(),2));


                }else {
                    titleView.setText("当前运费￥0");
                    moneyTextView.setText("￥"+item.getPrice());
                }
            }
        });

        // Setting the text fires the watcher. The next two lines then rebuild the labels straight
        // from the item's own freight and price.
        editText.setText(item.getFreight() +"");
        titleView.setText("当前运费￥"+item.getFreight());
        moneyTextView.setText("￥"+ BigDecimalUtils.add(item.getPrice(),item.getFreight(),2));
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public UpdateFreightDialog setOnCheckListener(InputDialog.OnListener onListener) {
        this.onListener = onListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lessCommodity:
                // 运费减一
                if (!TextUtils.isEmpty(editText.getText())) {
                    // Subtracts one only when compare1 of the field against "1" holds, otherwise
                    // the field is set to "0". For example, with price 100 and freight 5, the
                    // field becomes 5 minus 1 and the total becomes 100 plus that at scale 2.
                    if (BigDecimalUtils.compare1(editText.getText().toString(), "1")) {
                            // setText fires the watcher, so the labels are written twice. The
                            // cursor is moved to the end afterwards because replacing the text
                            // resets it.
                            editText.setText(BigDecimalUtils.sub(editText.getText().toString(),"1", 2));
                        editText.setSelection(editText.getText().length());
                        titleView.setText("当前运费￥"+editText.getText());
                        moneyTextView.setText("￥"+ BigDecimalUtils.add(editText.getText().toString(),item.getPrice(),2));
                    }else {
                        editText.setText("0");
                        titleView.setText("当前运费￥0");
                        moneyTextView.setText("￥"+item.getPrice());
                    }
                }else {
                    titleView.setText("当前运费￥0");
                    moneyTextView.setText("￥"+item.getPrice());
                }
                break;
            case R.id.addView:
                // 运费加一
                if (!TextUtils.isEmpty(editText.getText())) {
                        editText.setText(BigDecimalUtils.add(editText.getText().toString(),"1", 2));
                    editText.setSelection(editText.getText().length());
                    titleView.setText("当前运费￥"+editText.getText());
                    moneyTextView.setText("￥"+ BigDecimalUtils.add(editText.getText().toString(),item.getPrice(),2));
                }else {
                    // With an empty field, plus starts from 1 instead of adding one to nothing.
                    editText.setText("1");
                    titleView.setText("当前运费￥"+editText.getText());
                    moneyTextView.setText("￥"+ BigDecimalUtils.add(editText.getText().toString(),item.getPrice(),2));
                }
                break;
            case R.id.dissDialog:
                dismiss();
                break;
            case R.id.updateButton:
                // Closes the dialog before notifying. An empty field is reported as "0", so the
                // listener always gets a number string.
                dismiss();
                if (onListener != null) {
                    onListener.onConfirm(getDialog(), !TextUtils.isEmpty(editText.getText()) ? editText.getText().toString() :"0");
                }
                break;
        }
    }
}
