/*
 * Robolectric tests that click MainActivity's buttons and check what reaches WeChat, then feed
 * WeChat's answers back and check toasts, broadcasts and stored settings. WeChatStandIn.install
 * registers a package that the open SDK accepts as WeChat; without it the app finds WeChat absent.
 * Outgoing requests are read back from Robolectric's records of started activities, services and
 * broadcasts, and are parsed with the SDK's own request classes. The share test serves its image
 * from a local HTTP server, so it must wait for the background download.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jaltelio.QDReader.components.user.QDLoginManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.service.FloatViewService;
import com.jaltelio.QDReader.util.WeiXinUtilInstance;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Base64;

import wechat.WeChatStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, so the registration in onCreate has already happened
     * before the click.
     */
    private static View tap(Intent intent, int button) {
        View view = Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(button);
        view.performClick();
        return view;
    }

    private SendMessageToWX.Req shared() throws InterruptedException {
        Intent sent = null;
        // The download runs on its own thread and posts back to the main looper, so this polls up
        // to 500 times at 10 ms, about 5 s, idling the looper on each pass. If nothing starts,
        // sent stays null and getExtras throws.
        for (int i = 0; sent == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(app).getNextStartedActivity();
        }
        return new SendMessageToWX.Req(sent.getExtras());
    }

    private static String answer(BaseResp resp, int errCode) throws Exception {
        resp.errCode = errCode;
        // Each answer activity must finish itself after handling the response; the returned text
        // is the toast it left behind.
        assertTrue(WeChatStandIn.answer(resp).isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void start() throws Exception {
        WeChatStandIn.install(0x21020001);
        assertTrue(tap(new Intent(), R.id.share_timeline).isShown());
        // Broadcast 0 is the registration sent from onCreate.
        assertEquals("weixin://registerapp?appid=YOUR_WX_APP_ID",
                shadowOf(app).getBroadcastIntents().get(0).getStringExtra("_mmessage_content"));
    }

    @Test
    public void share() throws Exception {
        WeChatStandIn.install(0x21020001);
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
        // Port 0 lets the system pick a free port, which is read back to build the image URL.
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        var page = new Intent().putExtra("Url", "U").putExtra("Title", "T").putExtra("Description", "D")
                .putExtra("ImageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
        tap(page, R.id.share_friend);
        var req = shared();
        var url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        // Scene 0 comes from the share_friend button, which sets ShareTarget 2.
        assertEquals("U T D 0", url + " " + req.message.title + " " + req.message.description + " " + req.scene);
        // A non-empty thumbnail shows that the downloaded image reached the request.
        assertTrue(req.message.thumbData.length > 0);
        tap(page, R.id.share_timeline);
        // The timeline button sets ShareTarget 1 and yields WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared().scene);
    }

    @Test
    public void login() throws Exception {
        WeChatStandIn.install(0x21020001);
        tap(new Intent(), R.id.login);
        var req = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("snsapi_userinfo qidian_weixin_login", req.scope + " " + req.state);
    }

    @Test
    public void follow() throws Exception {
        tap(new Intent(), R.id.follow);
        // Before WeChat is installed, follow only shows a hint toast.
        assertEquals("请安装微信后再关注", ShadowToast.getTextOfLatestToast());
        WeChatStandIn.install(0x21020001);
        tap(new Intent(), R.id.follow);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
        // Follow also starts FloatViewService with ViewType 1; running that service here checks
        // the hint toast it shows.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(1, intent.getIntExtra("ViewType", 0));
        Robolectric.buildService(FloatViewService.class, intent).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.follow_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedAndVersion() throws Exception {
        var util = new WeiXinUtilInstance();
        assertFalse(util.isInstalled(app));
        WeChatStandIn.install(0x21020000);
        // The test shows the lower API level counts as installed but not supported, while
        // 0x21020001 is supported.
        assertTrue(util.isInstalled(app) && !util.isVersionSupported(app));
        WeChatStandIn.install(0x21020001);
        assertTrue(util.isVersionSupported(app));
    }

    @Test
    public void loginAnswer() throws Exception {
        var resp = new SendAuth.Resp();
        resp.code = "C";
        // The same resp is sent three times with a different errCode each time; a 0 answer stores
        // the code and broadcasts it only to this app's package.
        answer(resp, 0);
        assertEquals("C", QDLoginManager.getInstance().getmWXCode());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.WXLOGIN C " + app.getPackageName(),
                broadcast.getAction() + " " + broadcast.getStringExtra("code") + " " + broadcast.getPackage());
        assertEquals("用户拒绝授权", answer(resp, -4));
        assertEquals("用户取消", answer(resp, -2));
    }

    @Test
    public void shareAnswer() throws Exception {
        assertEquals("发送成功", answer(new SendMessageToWX.Resp(), 0));
    }

    @Test
    public void payAnswer() throws Exception {
        var config = QDConfig.getInstance();
        // WXTemp is set first because a successful payment copies it into SettingWeiXinpayLastPay.
        config.SetSetting("WXTemp", "12.5");
        assertEquals("充值成功", answer(new PayResp(), 0));
        assertEquals("微信支付", config.GetSetting("SettingLastCharge1", null));
        assertEquals("12.5", config.GetSetting("SettingWeiXinpayLastPay", null));
        assertEquals("false", config.GetSetting("SettingIsFirstPay", null));
        assertEquals("取消充值", answer(new PayResp(), -2));
        // Index 1 skips an earlier broadcast from this test; -2 is the cancel code, carried in
        // data_result.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("android.intent.action.WEIXIN_PAY -2", broadcast.getAction() + " " + broadcast.getStringExtra("data_result"));
    }
}
