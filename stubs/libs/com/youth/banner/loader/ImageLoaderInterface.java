// Stand-in for youth banner 1.4 (com.youth.banner): written from the app's calls, not the library's source.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
