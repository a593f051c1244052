/*
 * Robolectric end-to-end tests of account flows against the server held by BScreenTest. Each test
 * drives real screens by typing into fields and clicking views, and waits with idleUntil for
 * replies that arrive asynchronously. Each then checks login state through SystemRuntime's
 * AccountManager, or checks the server directly with call. Each test signs up a phone number no
 * other test uses, so accounts kept on the server cannot clash.
 */
package com.evnera.charger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnera.charger.AccountManager;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.google.zxing.client.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BAccountTest extends BScreenTest {

    /**
     * Read on each use, because login and logout replace the account state.
     */
    private static AccountManager account() {
        return SystemRuntime.getInstance.getAccountManager();
    }

    @Test
    public void registerWithSmsCodeThenSetPayPassword() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        type(reg, R.id.editText3, "13800000001");
        reg.findViewById(R.id.button7).performClick();
        // The send-code button turning disabled is treated as the request having been sent, so the
        // server has a code to report below.
        idleUntil(() -> !reg.findViewById(R.id.button7).isEnabled());
        type(reg, R.id.editText5, "secret1");
        type(reg, R.id.editText6, "secret1");
        reg.findViewById(R.id.checkBox).performClick();
        // The last SMS code the server recorded for this phone.
        String code = server.lastSmsCode("13800000001");
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.editText4, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.button8).performClick();
        idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the user logged out.
        assertFalse(account().checkLogin());

        type(reg, R.id.editText4, code);
        reg.findViewById(R.id.button8).performClick();
        idleUntil(() -> account().checkLogin());
        // A new account reports initPayPwd true, which is why the pay-password screen follows.
        assertTrue(account().getUser().isInitPayPwd());

        PsdChangeActivity pay = startNext(reg, PsdChangeActivity.class);
        // Registration opened that screen with type extra 2.
        assertEquals(2, pay.getIntent().getIntExtra("type", -1));
        type(pay, R.id.find_psd_newpsd, "123456");
        pay.findViewById(R.id.find_psd_confirm).performClick();
        idleUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // A balance of 100 lets the scanned pile go on to the payment step.
        server.setBalance("13800000001", 100);
        // The camera property is pointed at the pile QR image before the scanner starts, and
        // cleared once it has started.
        System.setProperty("evnera.camera", pileQrCode().getPath());
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.button3).performClick();
        startNext(main, CaptureActivity.class);
        System.clearProperty("evnera.camera");
        startNext(main, PayPwdActivity.class);  // the pay password set at registration counts
        JSONObject again = call("admin/account/login.htm", "phone", "13800000001", "pwd", md5("secret1"));
        // A fresh server login now reports initPayPwd false, so the pay password was stored on the
        // server.
        assertFalse(again.getJSONObject("body").getBoolean("initPayPwd"));
    }

    @Test
    public void logInRememberingThePasswordAndLogOut() throws Exception {
        signUp("13800000002", "secret2");
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.editText, "13800000002");
        // A wrong password first; the account must stay logged out.
        type(login, R.id.editText2, "wrong22");
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account().checkLogin());

        type(login, R.id.editText2, "secret2");
        // Ticking remember-password is what the new LoginActivity's prefilled field checks below.
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> account().checkLogin());
        assertEquals("13800000002", account().getUser().getPhone());
        LoginActivity again = start(LoginActivity.class, new Intent());
        assertEquals("secret2", ((EditText) again.findViewById(R.id.editText2)).getText().toString());

        MeSettingsActivity settings = start(MeSettingsActivity.class, new Intent());
        settings.findViewById(R.id.me_settings_quit_account).performClick();
        // Checked with no wait, so logout takes effect within the click itself.
        assertFalse(account().checkLogin());
    }

    @Test
    public void resetLoginPasswordBySms() throws Exception {
        signUp("13800000003", "secret3");
        FindPsdActivity find = start(FindPsdActivity.class, new Intent());
        type(find, R.id.find_psd_phonenum, "13800000003");
        find.findViewById(R.id.find_psd_getcode).performClick();
        idleUntil(() -> !find.findViewById(R.id.find_psd_getcode).isEnabled());
        type(find, R.id.find_psd_passcode, server.lastSmsCode("13800000003"));
        type(find, R.id.find_psd_newpsd, "newpass3");
        type(find, R.id.find_psd_newpsd_again, "newpass3");
        find.findViewById(R.id.find_psd_confirm).performClick();
        // The screen finishing is the sign that the reset was accepted.
        idleUntil(find::isFinishing);
        assertTrue(find.isFinishing());
        // Logging in with the new password proves the reset reached the server.
        logIn("13800000003", "newpass3");
        assertTrue(account().checkLogin());
    }

    /** The server unreachable: asking for a code says so. */
    @Test
    public void unreachableServerIsReported() throws Exception {
        // Nothing listens on port 1 of localhost, so the request fails to connect.
        System.setProperty("evnera.server", "http://127.0.0.1:1");
        FindPsdActivity find = start(FindPsdActivity.class, new Intent());
        type(find, R.id.find_psd_phonenum, "13800000009");
        find.findViewById(R.id.find_psd_getcode).performClick();
        // showedToast matches any toast shown so far, not just the latest one.
        idleUntil(() -> ShadowToast.showedToast("网络错误,请稍后再试！"));
        assertTrue(ShadowToast.showedToast("网络错误,请稍后再试！"));
    }

    @Test
    public void changeLoginAndPayPasswords() throws Exception {
        signUp("13800000004", "secret4");
        logIn("13800000004", "secret4");
        MeSettingsActivity settings = start(MeSettingsActivity.class, new Intent());
        settings.findViewById(R.id.me_settings_safe).performClick();
        SafeSettingActivity safe = startNext(settings, SafeSettingActivity.class);
        safe.findViewById(R.id.login_psd_settings).performClick();
        PsdChangeActivity change = startNext(safe, PsdChangeActivity.class);
        // The three fields take the current password, then the new one twice.
        type(change, R.id.find_psd_newpsd, "secret4");
        type(change, R.id.find_psd_newpsd_again, "newpass4");
        type(change, R.id.find_psd_newpsd_again_and_again, "newpass4");
        change.findViewById(R.id.find_psd_confirm).performClick();
        idleUntil(change::isFinishing);
        // Robolectric does not pass results back by itself, so each child's result is delivered to
        // its parent by hand: change to safe, then safe to settings.
        shadowOf(safe).receiveResult(shadowOf(safe).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        shadowOf(settings).receiveResult(new Intent(settings, SafeSettingActivity.class), Activity.RESULT_OK, shadowOf(safe).getResultIntent());
        // After a login-password change the app is logged out.
        assertFalse(account().checkLogin());
        // A direct server login with the new password answers with header code 1.
        assertEquals(1, call("admin/account/login.htm", "phone", "13800000004", "pwd", md5("newpass4")).getJSONObject("header").getInt("code"));

        logIn("13800000004", "newpass4");
        // Sets a pay password of 111111 on the server directly, so the type-0 screen below changes
        // an existing one.
        call("happyevadmin/account/updateInitPayPwd.htm", "userid", account().getUser().getUserId(), "paypwd", md5("111111"),
                "token", account().getUser().getToken());
        PsdChangeActivity pay = start(PsdChangeActivity.class, new Intent().putExtra("type", 0));
        pay.findViewById(R.id.find_psd_getcode).performClick();
        idleUntil(() -> !pay.findViewById(R.id.find_psd_getcode).isEnabled());
        type(pay, R.id.find_psd_passcode, server.lastSmsCode("13800000004"));
        type(pay, R.id.find_psd_newpsd_again, "222222");
        type(pay, R.id.find_psd_newpsd_again_and_again, "222222");
        pay.findViewById(R.id.find_psd_confirm).performClick();
        idleUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void editProfileWithAvatarFromGallery() throws Exception {
        signUp("13800000005", "secret5");
        logIn("13800000005", "secret5");
        // An 8x8 PNG in a temp file; the picture property points the gallery at it.
        File photo = File.createTempFile("avatar", ".png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        System.setProperty("evnera.picture", photo.getPath());
        UserActivity user = start(UserActivity.class, new Intent());
        // Waits for the profile fetched on start, identified by its group name, before editing.
        idleUntil(() -> "普通用户".equals(account().getUser().getGroupname()));
        user.findViewById(R.id.btn_change).performClick();
        user.findViewById(R.id.phone_image).performClick();
        // The intent UserActivity started is run as the real gallery activity, and the gallery's
        // result is fed back to UserActivity.
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        Activity gallery = start(me.nereo.multi_image_selector.MultiImageSelectorActivity.class, pick);
        shadowOf(user).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        type(user, R.id.nickname_edit, "小明");
        user.findViewById(R.id.female_check).performClick();
        user.findViewById(R.id.btn_change).performClick();
        idleUntil(user::isFinishing);
        System.clearProperty("evnera.picture");

        User saved = account().getUser();
        assertEquals("小明", saved.getNickName());
        assertEquals("女", saved.getSex());
        // The saved photo path comes from the upload and contains /files/avatar_.
        assertTrue(saved.getPhoto().contains("/files/avatar_"));
    }

    @Test
    public void certifyCar() throws Exception {
        signUp("13800000006", "secret6");
        logIn("13800000006", "secret6");
        CarVipActivity car = start(CarVipActivity.class, new Intent());
        car.findViewById(R.id.car_vip_type_choose_relative).performClick();
        ListView list = car.findViewById(R.id.car_vip_type_list);
        // The same list view serves both the car-type choice and the province choice; item 0 is
        // picked each time and checked below.
        shadowOf(list).performItemClick(0);
        type(car, R.id.car_vip_vehicle_edit, "LJ12345678");
        car.findViewById(R.id.car_vip_car_pro_choise).performClick();
        shadowOf(list).performItemClick(0);
        type(car, R.id.car_vip_carcode_edit, "A12345");
        type(car, R.id.car_vip_engine_edit, "E9876");
        car.findViewById(R.id.car_vip_confirm_btn).performClick();
        idleUntil(car::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        // A screen built by the test itself, which must load the saved data from scratch; the
        // engine field filling in marks the end of that load.
        ActivityController<CarVipActivity> screen = Robolectric.buildActivity(CarVipActivity.class).setup();
        CarVipActivity again = screen.get();
        TextView engine = again.findViewById(R.id.car_vip_engine_edit);
        idleUntil(() -> engine.length() > 0);
        assertEquals("江淮", ((TextView) again.findViewById(R.id.cartype_text)).getText().toString());
        assertEquals("京", ((TextView) again.findViewById(R.id.car_vip_car_pro_choise)).getText().toString());
        assertEquals("A12345", ((TextView) again.findViewById(R.id.car_vip_carcode_edit)).getText().toString());

        // An unsent edit outlasts leaving the app and coming back.
        type(again, R.id.car_vip_engine_edit, "E0000");
        // A full pause-stop-restart round trip. The wait below ends early only if something
        // replaces the typed text, in which case the assertion fails.
        screen.pause().stop().restart().start().resume();
        idleUntil(() -> !"E0000".equals(engine.getText().toString()));
        assertEquals("E0000", engine.getText().toString());
        // This controller was built here, so the test shuts it down itself.
        screen.pause().stop().destroy();
    }

    @Test
    public void loggedInElsewhereAsksToLogInAgain() throws Exception {
        signUp("13800000007", "secret7");
        logIn("13800000007", "secret7");
        // A second login made on the server, outside the app, is what the test name calls logging
        // in elsewhere.
        call("admin/account/login.htm", "phone", "13800000007", "pwd", md5("secret7"));
        CarVipActivity car = start(CarVipActivity.class, new Intent());
        // The progress dialog is skipped; the wait is for the alert that asks the user to log in
        // again.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Its negative button leads to the login screen, with the user logged out.
        startNext(car, LoginActivity.class);
        assertFalse(account().checkLogin());
    }

    @Test
    public void aboutChecksForUpdates() throws Exception {
        AboutActivity about = start(AboutActivity.class, new Intent());
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());
        ListView list = about.findViewById(R.id.about_list);
        // Item 1 of the about list starts the update check.
        shadowOf(list).performItemClick(1);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前是最新版本！", ShadowToast.getTextOfLatestToast());
    }
}
