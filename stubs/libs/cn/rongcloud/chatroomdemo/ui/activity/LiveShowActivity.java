// Stand-in for the RongCloud chatroom demo module (cn.rongcloud.chatroomdemo): never published; one local demo user, no chat room.
package cn.rongcloud.chatroomdemo.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"liveid", "auction_id", "VIDEO_URL"}) {
            text.append(key).append(": ").append(extras == null ? null : extras.get(key)).append('\n');
        }
        TextView view = new TextView(this);
        view.setText(text.toString().trim());
        setContentView(view);
    }
}
