// Stand-in for Matisse (com.zhihu.matisse): image picker not rebuilt; picking is played by tests through MatisseActivity.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

public final class SelectionCreator {
    private final Matisse matisse;

    SelectionCreator(Matisse matisse) {
        this.matisse = matisse;
    }

    /**
     * These options are ignored and only return this, whereas Matisse stores each one to configure
     * its picker.
     */
    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator maxSelectable(int maxSelectable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) { return this; }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator imageEngine(ImageEngine imageEngine) { return this; }

    public void forResult(int requestCode) {
        matisse.activity.startActivityForResult(new Intent(matisse.activity, MatisseActivity.class), requestCode);
    }
}
