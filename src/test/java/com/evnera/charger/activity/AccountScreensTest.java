/*
 * Drives the login, register, password, phone binding, profile, car and about screens against a
 * StubServer that is started on a free port for each test. The app is pointed at that server
 * through a system property. The io scheduler is replaced by trampoline, so requests run on the
 * thread that starts them, and answers reach the views only when the tests drain the main looper.
 * The tag of every RxBus event is recorded, so tests can check that msg_login or msg_user_update
 * was posted. registerOnServer and loginOnServer call the presenters with no screen, so accounts
 * can be set up or checked without the UI.
 */
package com.evnera.charger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.R;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.presenter.LoginPresenter;
import com.evnera.charger.presenter.RegisterPresenter;
import com.evnera.charger.presenter.contract.RegisterView;
import com.evnera.charger.presenter.view.LoginView;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The account screens against the stand-in server: requests run at once (io scheduler =
 * trampoline), answers arrive through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Started anew in setUp on port 0, so the system picks a free port, and stopped in tearDown.
     */
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Tags of every bus event posted during the test, in order, filled by the subscription made in
     * setUp.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Disposed in tearDown; RxBus is a shared instance, so without disposal this test's list would
     * keep receiving events from later tests.
     */
    private Disposable eventLog;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Points the app's requests at the local server. tearDown clears this property together
        // with evnera.picture, which editProfile sets.
        System.setProperty("evnera.server", "http://127.0.0.1:" + server.port());
        // With trampoline, work scheduled on the io scheduler runs at once on the calling thread,
        // so a request is done by the time the click that started it returns. Only the delivery
        // posted to the main thread is left for idle().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        eventLog = RxBus.getInstance().toObservable().subscribe(e -> events.add(e.tag));
    }

    @After
    public void tearDown() {
        eventLog.dispose();
        // Puts the default schedulers back, so other test classes are unaffected.
        RxJavaPlugins.reset();
        System.clearProperty("evnera.server");
        System.clearProperty("evnera.picture");
        server.stop();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the click debounce window pass, so the same view can be clicked again. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click lets an answer posted to the main thread be handled before the
        // test's next check.
        idle();
    }

    /**
     * Creates an account through RegisterPresenter with an anonymous view and no screen. The view
     * hands out the SMS code the server last sent to that phone and an empty invite person.
     */
    private User registerOnServer(final String phone, final String password) {
        RegisterPresenter presenter = new RegisterPresenter(new RegisterView() {
            public String getPhone() { return phone; }
            public String getAuthCode() { return server.lastSmsCode(phone); }
            public String getPassword() { return password; }
            public String getInvitePerson() { return ""; }
        });
        // The code is requested first, so the server already holds one for this phone when the
        // view is asked for it.
        presenter.requestAuthCode().blockingFirst();
        // The register result is the new user as a JSON string; Gson turns it into a User.
        return new Gson().fromJson(presenter.register().blockingFirst().getResult(), User.class);
    }

    /**
     * Logs in through LoginPresenter alone and returns the whole response, so callers can check
     * its header code.
     */
    private TextResponse loginOnServer(final String account, final String password) {
        return new LoginPresenter(new LoginView() {
            public String getAccount() { return account; }
            public String getPassword() { return password; }
        }).login().blockingFirst();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Register through the terms page with the SMS code the server sent, then log in with it. */
    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        String phone = "13900000001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_gotoRegister);
        // Register is not opened directly: login first starts the terms screen for a result, with
        // request code 105.
        ShadowActivity.IntentForResult toTerms = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(105, toTerms.requestCode);

        AgreementActivity terms = start(AgreementActivity.class, toTerms.intent);
        Button agree = terms.findViewById(R.id.btn_agree);
        // Before the terms page has finished loading, agree must not be clickable.
        assertFalse(agree.isClickable());
        WebView page = terms.findViewById(R.id.webview);
        // Robolectric loads no real page, so the screen's own WebViewClient is told by hand that
        // the page has finished.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        // Waits at most 200 rounds, each with a 10 ms real sleep and one second of looper time,
        // for agree to turn clickable. The assert after the loop fails if it never does.
        for (int i = 0; i < 200 && !agree.isClickable(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(agree.isClickable());
        click(terms, R.id.btn_agree);
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());

        // Robolectric does not pass results between activities, so the terms screen's OK is
        // delivered to login by hand. Login then starts RegisterActivity for a result.
        shadowOf(login).receiveResult(toTerms.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), toRegister.intent.getComponent().getClassName());
        RegisterActivity register = start(RegisterActivity.class, toRegister.intent);
        type(register, R.id.et_regmobile, phone);
        // Sending the code shows a toast and leaves the send button unclickable.
        click(register, R.id.btn_sendReqAuthcode);
        assertEquals("请注意查看手机短信验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(register.findViewById(R.id.btn_sendReqAuthcode).isClickable());
        // The code typed is the one the server recorded for this phone.
        type(register, R.id.et_authcode, server.lastSmsCode(phone));
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_confirmPassword, "secret1");
        click(register, R.id.btn_register);
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A successful register stores the new user in the session, so the stored phone is the one
        // just typed.
        assertEquals(phone, UserSession.getUser(context).getPhone());
        // Handing register's OK to login makes login finish and post msg_login.
        shadowOf(login).receiveResult(toRegister.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(events.contains("msg_login"));

        // Logging out and clearing the events makes the second half an ordinary login. Its
        // msg_login can then come only from that login.
        SessionHelper.logout(context);
        events.clear();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen prefills the account last used.
        assertEquals(phone, ((TextView) again.findViewById(R.id.et_account)).getText().toString());
        type(again, R.id.et_password, "secret1");
        // Ticking save-password here is what makes the third login screen prefill the password.
        again.findViewById(R.id.cb_savePassword).performClick();
        click(again, R.id.btn_login);
        assertTrue(again.isFinishing());
        assertTrue(SessionHelper.isLoggedIn(context));
        assertTrue(events.contains("msg_login"));
        // the remembered password is filled in next time
        SessionHelper.logout(context);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("secret1", ((TextView) third.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        registerOnServer("13900000002", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13900000002");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        // The toast carries the server's refusal text. The screen stays open and no session is
        // stored.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SessionHelper.isLoggedIn(context));
    }

    @Test
    public void emptyFieldIsCaughtBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13900000003");
        click(login, R.id.btn_login);
        assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind has been shown, which is how this test tells that no request was
        // started.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    /** QQ answers through its stand-in; the server makes (or finds) the account of that openid. */
    @Test
    public void qqSignIn() {
        // Sets the openid, token and expiry that the next QQ login returns. Because requests run
        // on trampoline, the whole sign-in finishes within the click.
        Tencent.setLoginResultForTest("qq-openid-1", "qq-token", "3600");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.img_qq);
        assertTrue(login.isFinishing());
        assertTrue(SessionHelper.isLoggedIn(context));
        assertTrue(events.contains("msg_login"));
    }

    /** WeChat's answer comes back through wxapi.WXEntryActivity, which hands the code to login. */
    @Test
    public void weChatSignIn() {
        WXAPIFactory.setAuthResultForTest("wx-code-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.img_weixin);
        // The WeChat answer is started on the application rather than on login, so it is read from
        // the application's shadow.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating WXEntryActivity with that intent hands the code on. Idling then lets login
        // finish once the server has answered.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        idle();
        assertTrue(login.isFinishing());
        assertTrue(SessionHelper.isLoggedIn(context));
    }

    /** Change with the old password: the session ends and login opens; the new password works. */
    @Test
    public void changePasswordThenLogOut() {
        // The registered user is saved as the session user, so the password screen opens in change
        // mode for a logged-in account.
        UserSession.saveUser(context, registerOnServer("13900000004", "secret1"));
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
        type(pwd, R.id.et_pwd, "secret1");
        type(pwd, R.id.et_newpwd, "secret2");
        type(pwd, R.id.et_newpwd_confirm, "secret2");
        click(pwd, R.id.btn_commit);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change ends the session and starts LoginActivity.
        assertFalse(SessionHelper.isLoggedIn(context));
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // Logs in with the new password through the presenter, bypassing the screens, and expects
        // header code 0xFF.
        assertEquals(0xFF, loginOnServer("13900000004", "secret2").getHeader().getCode());
    }

    /** Forgotten password: from login, reset by an SMS code. */
    @Test
    public void resetPasswordBySms() {
        registerOnServer("13900000005", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_resetPassword);
        // The same PwdActivity, started from login, opens in reset mode, as its title shows.
        PwdActivity pwd = start(PwdActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("重置密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());
        type(pwd, R.id.et_phonenum, "13900000005");
        click(pwd, R.id.btn_authcode);
        type(pwd, R.id.et_authcode, server.lastSmsCode("13900000005"));
        type(pwd, R.id.et_newpwd, "secret3");
        type(pwd, R.id.et_newpwd_confirm, "secret3");
        click(pwd, R.id.btn_commit);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        assertEquals(0xFF, loginOnServer("13900000005", "secret3").getHeader().getCode());
    }

    /** A user signed in without a phone binds one from the settings; the 我的 tab's user row follows. */
    @Test
    public void bindPhoneFromSettings() {
        // A LoginPresenter with a null view is enough for thirdPartyLogin. Signing in with openid
        // qq-openid-2 and type 3 gives an account without a phone.
        User user = new Gson().fromJson(new LoginPresenter(null).thirdPartyLogin("qq-openid-2", 3).blockingFirst().getResult(), User.class);
        UserSession.saveUser(context, user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        // The list of the 我的 tab is measured and laid out by hand at 1080x4000, so it binds its
        // rows and getChildAt(0) holds the user row.
        RecyclerView mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView().findViewById(R.id.recyclerview);
        mine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 1080, 4000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Because the user has no phone, the settings row offers binding.
        assertEquals("绑定手机", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        click(settings, R.id.tv_phone);
        PhoneActivity phone = start(PhoneActivity.class, shadowOf(settings).getNextStartedActivity());
        type(phone, R.id.et_phonenum, "13900000006");
        click(phone, R.id.btn_authcode);
        type(phone, R.id.et_authcode, server.lastSmsCode("13900000006"));
        click(phone, R.id.btn_commit);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        // PhoneActivity reports OK, and the session user now carries the bound number.
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        assertEquals("13900000006", UserSession.getUser(context).getPhone());
        // Laying the list out again rebinds the user row after the change, so its first child
        // shows the new number.
        mine.layout(0, 0, 1080, 4000);
        assertEquals("13900000006", ((TextView) mine.getChildAt(0).findViewById(R.id.tv_mine_phone)).getText().toString());
    }

    /** Nickname through the input dialog, then a new avatar from the gallery stand-in, uploaded. */
    @Test
    public void editProfile() throws Exception {
        UserSession.saveUser(context, registerOnServer("13900000007", "secret1"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(info, R.id.item_user_nickname);
        // The nickname row opens an input dialog; its submit sends the name, and idle delivers the
        // answer.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("小明");
        input.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("小明", UserSession.getUser(context).getNickname());
        // Besides the screen and the stored user, the change is announced on the bus.
        assertTrue(events.contains("msg_user_update"));

        // A small file is written to a temp path; the gallery choice below takes its picture from
        // the file named in evnera.picture.
        File picture = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        System.setProperty("evnera.picture", picture.getPath());
        // Read permission is granted beforehand, so picking the picture does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(info, R.id.item_user_headerph);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        // performItemClick needs a row view, so the adapter builds the view for option 1 before it
        // is clicked.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        idle();
        // The stored photo now points under /files/avatar_, so the upload went through and the
        // user was updated.
        assertTrue(UserSession.getUser(context).getPhoto().contains("/files/avatar_"));
    }

    /** Register a car (brand and province from the drawer) and see it in the list. */
    @Test
    public void addCarAndSeeItListed() {
        UserSession.saveUser(context, registerOnServer("13900000008", "secret1"));
        CarListActivity list = Robolectric.buildActivity(CarListActivity.class).setup().get();
        ListView cars = list.findViewById(R.id.lv_carlist);
        // A new account starts with an empty car list.
        assertEquals(0, cars.getAdapter().getCount());
        click(list, R.id.btn_right);
        // btn_right starts CarActivity for a result, and the list screen needs that result later.
        ShadowActivity.IntentForResult toCar = shadowOf(list).getNextStartedActivityForResult();
        CarActivity car = start(CarActivity.class, toCar.intent);
        // One drawer list serves both choices. The brand button and the province view each fill it
        // with their own items, so each performItemClick picks from whichever was opened last.
        ListView drawer = car.findViewById(R.id.list_drawer);
        click(car, R.id.btn_carbrand);
        drawer.performItemClick(null, 1, 1);
        click(car, R.id.tv_province);
        drawer.performItemClick(null, 0, 0);
        type(car, R.id.et_platenum, "A12345");
        // The VIN is appended one character at a time instead of being set at once, so listeners
        // on the field see six separate edits.
        for (char c : "123456".toCharArray()) {
            ((EditText) car.findViewById(R.id.et_carvin)).append(String.valueOf(c));
        }
        click(car, R.id.btn_commit);
        assertEquals("车辆登记成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());

        // The result is handed back by hand; the list then reloads and holds one car.
        shadowOf(list).receiveResult(toCar.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, cars.getAdapter().getCount());
        TextView plate = cars.getAdapter().getView(0, null, cars).findViewById(android.R.id.text1);
        // The plate shows the province picked at index 0 as its 京 prefix in front of the typed
        // A12345.
        assertEquals("京A12345", plate.getText().toString());
    }

    /** About shows the installed version; its terms link opens the web page screen. */
    @Test
    public void aboutOpensTermsPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_appversion)).getText().toString().endsWith("V1.0"));
        click(about, R.id.btn_service);
        WebloadActivity web = start(WebloadActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals("服务条款", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = web.findViewById(R.id.webview);
        String terms = shadowOf(page).getLastLoadedUrl();
        // Opening the terms screen has already loaded a URL into the WebView.
        assertNotNull(terms);
        // a link on the page: the WebView keeps both pages in its history
        shadowOf(page).pushEntryToHistory(terms);
        // Called the way a tapped link would call it; the client loads the URL in the same view.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/next.html");
        assertEquals("http://127.0.0.1/next.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory("http://127.0.0.1/next.html");
        click(web, R.id.goback_btn);
        assertEquals(terms, page.getUrl());
        click(web, R.id.goforward_btn);
        assertEquals("http://127.0.0.1/next.html", page.getUrl());
        click(web, R.id.reload_btn);
        // Under Robolectric a reload is counted, not performed.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }
}
