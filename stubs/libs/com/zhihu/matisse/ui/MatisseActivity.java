// Stand-in for Matisse (com.zhihu.matisse): image picker not rebuilt; returns the items of the launching intent's "stub.picked" extra.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_PICKED = "stub.picked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> picked = getIntent().getStringArrayListExtra(EXTRA_PICKED);
        if (picked != null && !picked.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
