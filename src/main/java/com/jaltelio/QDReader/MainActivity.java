/*
 * Hosts the WeChat login, follow and share actions as handlers that take a View; the test reaches
 * them by clicking the login, follow and share buttons. onCreate registers the app id with this
 * activity's own WeiXinUtilInstance before any handler can use it.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.components.share.ShareItem;
import com.jaltelio.QDReader.components.share.ShareWX;
import com.jaltelio.QDReader.util.WeiXinUtilInstance;
import com.jaltelio.QDReader.widget.QDToast;

public class MainActivity extends Activity {

    private final WeiXinUtilInstance mWeiXinUtil = new WeiXinUtilInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The "WX" lookup reads ApplicationContext, so it only works after the Application's
        // onCreate has run.
        mWeiXinUtil.registerApp(this, CloudConfig.getInstance().getExternalAppConfig("WX").AppId);
    }

    public void login(View view) {
        mWeiXinUtil.sendLoginRequest(this);
    }

    public void follow(View view) {
        mWeiXinUtil.payAttention(this);
    }

    public void share(View view) {
        Intent intent = getIntent();
        ShareItem item = new ShareItem();
        // A missing extra comes back as null, so a plain Intent yields an item whose four text
        // fields are all null.
        item.Url = intent.getStringExtra("Url");
        item.Title = intent.getStringExtra("Title");
        item.Description = intent.getStringExtra("Description");
        item.ImageUrl = intent.getStringExtra("ImageUrl");
        // 2 for share_friend and 1 for any other view; the test expects these to arrive as scene 0
        // and the timeline scene.
        item.ShareTarget = view.getId() == R.id.share_friend ? 2 : 1;
        new ShareWX().share(this, item, (isSuccess, message, shareItem) -> {
            if (!isSuccess) {
                // 1 equals Toast.LENGTH_LONG; a successful share shows nothing.
                QDToast.Show(this, message, 1);
            }
        });
    }
}
