// Stand-in for RongCloud IM (io.rong.imkit / io.rong.imlib): IM service not rebuilt; a non-empty token "connects" locally.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private TextView textView;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (textView != null) {
            textView.setText(target());
        }
    }

    /**
     * Shows only the target id as text, whereas RongCloud's fragment shows the conversation's
     * messages and an input bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        textView.setText(target());
        return textView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textView = null;
    }

    private String target() {
        String targetId = uri == null ? null : uri.getQueryParameter("targetId");
        return targetId == null ? "" : targetId;
    }
}
