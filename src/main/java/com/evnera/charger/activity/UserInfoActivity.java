/*
 * Shows the signed-in user's profile from UserSession and lets each field be edited through one
 * shared InputDialog, a sex picker, a birthday picker, a photo-source list or the phone screen.
 * Every edit updates the view at once, then sends a User copy through updateUser, which saves the
 * server's returned User to the session and posts it on RxBus. A new avatar goes through the
 * TakePhoto capture, crop and compress flow, is uploaded, and its returned URL is then saved
 * through updateUser. The inputSource field links a dialog's opening to validate and
 * onInputSubmit, so it must be set before the dialog is shown. Requests are added to disposables,
 * which createDisposables must create first.
 */
package com.evnera.charger.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evnera.android.library.util.StorageUtils;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.dagger2.component.ActivityModule9;
import com.evnera.charger.dagger2.component.DaggerComponentBuilder;
import com.evnera.charger.dialog.InputDialog;
import com.evnera.charger.dialog.ListDialog;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.entity.User;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.AccountPresenter;
import com.evnera.charger.presenter.UserPresenter;
import com.evnera.charger.presenter.view.UserView;
import com.evnera.charger.net.RequestManager;
import com.evnera.charger.retrofit.request.InviteRequest;
import com.evnera.charger.retrofit.request.RequestFactory;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.rx.RxBus;
import com.evnera.charger.rx.RxEvent;
import com.evnera.charger.session.SessionHelper;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.util.ClickUtils;
import com.evnera.charger.util.DateFormatter;
import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.util.TextSizeUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 个人信息界面
 * <p>包括头像、昵称、手机号码、性别、生日、邮箱、所在地以及邀请信息
 */
public class UserInfoActivity extends AppActivity implements InputDialog.InputDialogListener, UserView, UserInfoProvider, TakePhoto.TakeResultListener, InvokeListener {
    /** 输入的类型，1昵称,3性别, 4生日,5邮箱,6地址, 7修改邀请人*/
    private int inputSource = -1;
    private ListDialog photoDialog;
    /**
     * Item order matters: the photoDialog listener acts on index 0 for the camera, 1 for the
     * gallery and 2 for cancel.
     */
    private List<String> photoOptions;
    private InputDialog inputDialog;
    private TimePickerView birthdayPicker;
    private com.bigkoo.pickerview.OptionsPickerView<String> sexPicker;
    /**
     * The sex picker reports option1 as an index into this array, and that index also picks the
     * code saved on the user.
     */
    private static final String[] sexOptions = new String[]{"男", "女"};
    /**
     * An empty drawable placed in the end position of the invite rows in setupViews.
     */
    private BitmapDrawable emptyDrawable;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_email)
    TextView tvUserEmail;
    @BindView(R.id.tv_user_location)
    TextView tvUserLocation;
    @BindView(R.id.tv_user_sexy)
    TextView tvUserSexy;
    @BindView(R.id.tv_user_birthday)
    TextView tvUserBirthday;
    /**
     * The four invite views are looked up with findViewById in setupViews rather than bound by
     * annotations, so they stay null until setupViews runs.
     */
    private TextView inviteCodeView;
    private TextView invitePersonView;
    private RelativeLayout inviteCodeItem;
    private RelativeLayout invitePersonItem;


    /**
     * Filled by the Dagger injection in initData, so it stays null until initData has run.
     */
    @Inject
    UserPresenter userPresenter;
    private AccountPresenter accountPresenter;
    /**
     * Shared by submitInviteCode, updateUser and takeSuccess, which add to it with no null check,
     * so createDisposables must run before any of them.
     */
    private DisposableManager disposables;
    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }


    @Override
    public void initData() {
        // The labels are built before the injection so that setupViews can hand them to
        // ListDialog.
        photoOptions = new ArrayList<>();
        photoOptions.add("拍照");
        photoOptions.add("从相册中选择照片");
        photoOptions.add("取消");
        // Injection has to come before attachView, because userPresenter is null until this call
        // returns.
        DaggerComponentBuilder.builder()
                .activityModule9(new ActivityModule9(this))
                .build()
                .inject(this);
        accountPresenter = new AccountPresenter(this);
        userPresenter.attachView(this);
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Creates takePhoto here; the photoDialog listener below uses the field directly rather
        // than getTakePhoto, so this call must come first.
        getTakePhoto().onCreate(savedInstanceState);
        emptyDrawable = new BitmapDrawable();
        tvTitle.setText("个人信息");
        inviteCodeItem = (RelativeLayout)findViewById(R.id.item_invite_code);
        invitePersonItem = (RelativeLayout)findViewById(R.id.item_invite_person);
        inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
        invitePersonView = (TextView) findViewById(R.id.tv_invite_person);
        // Both invite values are read from the session user once; they are only refreshed later by
        // submitInviteCode.
        inviteCodeView.setText(UserSession.getUser(this).getInvitecode());
        invitePersonView.setText(UserSession.getUser(this).getInviteperson());
        // 初始化控件样式
        inviteCodeView.setCompoundDrawables(null, null, emptyDrawable, null);
        applyTextLayout(inviteCodeView);
        if (!TextUtils.isEmpty(invitePersonView.getText()))
            invitePersonView.setCompoundDrawables(null, null, emptyDrawable, null);
        applyTextLayout(invitePersonView);
        User user = UserSession.getUser(this);
        // 设置用户头像
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        // Skips the memory cache so that an avatar stored under an unchanged URL is loaded again
        // rather than taken from memory.
        Glide.with(this)
                .load(user.getPhoto())
                .override(size, size)
                .centerCrop()
                .skipMemoryCache(true)
                .error(R.mipmap.img_user_common)
                .into(profileImage);
        applyTextLayout(tvNickname);
        tvNickname.setText(user.getNickname());
        applyTextLayout(tvUserPhone);
        tvUserPhone.setText(user.getPhone());
        applyTextLayout(tvUserSexy);
        // The sex code "f" shows as 男 and any other value, null included, shows as 女; the sex
        // picker writes "f" for index 0 (男), so the two stay consistent.
        tvUserSexy.setText("f".equals(user.getSex()) ? "男" : "女");
        applyTextLayout(tvUserBirthday);
        // The birthday is a millisecond timestamp, the same value that the birthday picker stores
        // through date.getTime().
        tvUserBirthday.setText(new DateFormatter().format("yyyy-MM-dd", new Date(user.getBirthday())));
        applyTextLayout(tvUserEmail);
        tvUserEmail.setText(user.getMail());
        applyTextLayout(tvUserLocation);
        tvUserLocation.setText(user.getLocation());
        // 初始化更换头像选择框
        photoDialog = new ListDialog(this, photoOptions);
        photoDialog.setOwnerActivity(this);
        photoDialog.setItemClickListener(new ListDialog.ListItemClickListener() {
            @Override
            public void onItemSelected(Dialog dialog, String data, int index) {
                // Both the camera and gallery branches apply the same options, compression and
                // square crop before the pick, so the compressed path that takeSuccess reads is
                // always produced.
                switch (index) {
                    case 0:// 相机
                        dialog.dismiss();
                        // The local variable is declared in case 0 and reused in case 1, which
                        // works because both cases share the switch's block scope.
                        int photoSize = getAvatarSize();
                        takePhoto.setTakePhotoOptions(createTakePhotoOptions());
                        takePhoto.onEnableCompress(createCompressConfig(photoSize),false);
                        // Each pick gets a fresh temporary URI, so repeated picks do not overwrite
                        // an earlier file.
                        takePhoto.onPickFromCaptureWithCrop(createTempImageUri(), createCropOptions(photoSize, photoSize));
                        break;
                    case 1:// 从相册中选择
                        dialog.dismiss();
                        photoSize = getAvatarSize();
                        takePhoto.setTakePhotoOptions(createTakePhotoOptions());
                        takePhoto.onEnableCompress(createCompressConfig(photoSize), false);
                        takePhoto.onPickFromGalleryWithCrop(createTempImageUri(), createCropOptions(photoSize, photoSize));
                        break;
                    case 2:// 取消
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // Opens the shared input dialog in referrer mode, but only while the session user has no
        // referrer, so the code can be entered once.
        invitePersonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserSession.getUser(UserInfoActivity.this).getInviteperson())) {
                    // Creates the dialog directly rather than through initDialog(1); the effect is
                    // the same, and an already showing dialog is closed before it is reopened with
                    // the referrer texts.
                    if (null == inputDialog) {
                        inputDialog = new InputDialog(UserInfoActivity.this);
                        inputDialog.setOwnerActivity(UserInfoActivity.this);
                    } else if (inputDialog.isShowing()) {
                        inputDialog.dismiss();
                    }
                    // Mode 7 makes validate demand six letters or digits and makes onInputSubmit
                    // call submitInviteCode.
                    inputSource = 7;
                    inputDialog.show();
                    inputDialog.setTitleText("推荐人");
                    inputDialog.setInputHint("只能填写一次推荐人的邀请码(6位)");
                    inputDialog.setInputText("");
                    inputDialog.clearAlert();
                }
            }
        });
    }

    private Uri createTempImageUri() {
        // Names the file by uptime in milliseconds under a temp folder, in the internal cache by
        // default or the external cache when external storage is available.
        File file = new File(getCacheDir().getAbsolutePath() + "/temp/" + SystemClock.uptimeMillis() + ".jpg");
        if (StorageUtils.isExternalStorageAvailable()) file = new File(getExternalCacheDir().getAbsolutePath() + "/temp/" + SystemClock.uptimeMillis() + ".jpg");
        // Creates the temp directory on first use, because the crop output is written into it.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * 头像的尺寸，单位像素
     */
    private int getAvatarSize() {
        // 96 dp scaled by the screen density, so at 3.0 the avatar is 288 px square and
        // compression caps it at that many pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
    }

    /**
     * TakePhoto配置
     */
    private TakePhotoOptions createTakePhotoOptions() {
        return new TakePhotoOptions.Builder().setWithOwnGallery(true).setCorrectImage(false).create();
    }

    /**
     * 图片压缩配置，自定压缩
     */
    private CompressConfig createCompressConfig(int size) {
        // Caps the compressed file at 100 * 1024 = 102400 bytes and its longest side at size
        // pixels; enableReserveRaw keeps the uncompressed original as well.
        return new CompressConfig.Builder().setMaxSize(100 * 1024).setMaxPixel(size).enableReserveRaw(true).create();
    }

    /**
     * TakePhoto裁剪配置，自定裁剪
     */
    private CropOptions createCropOptions(int width, int height) {
        // Callers pass the same value for width and height, so the crop aspect is always 1:1.
        return new CropOptions.Builder().setAspectX(width).setAspectY(height).setWithOwnCrop(true).create();
    }

    /**
     * 统一文本大小
     */
    private void applyTextLayout(TextView view) {
        // Runs on each profile text view in setupViews before its text is set; the views refreshed
        // in onActivityResult keep the size set here.
        TextSizeUtils.applyTextSize(view, TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
    }

    @Override
    public void onReset() {}

    @Override
    public void onBackPressed() {
        // Back closes an open birthday or sex picker first, and only leaves the screen when
        // neither is showing.
        if (null != birthdayPicker && birthdayPicker.isShowing()) {
            birthdayPicker.dismiss();
        } else if (null != sexPicker && sexPicker.isShowing()) {
            sexPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Passes state to TakePhoto so that an in-progress capture can survive the activity being
        // recreated; setupViews restores it through onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resolves the grant result for a request that invoke parked, and resumes it with the
        // saved invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, since its camera, gallery and crop results arrive
        // here as well.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // 从手机号页面返回后刷新用户信息
        if (requestCode == 103 && resultCode == RESULT_OK) {
            User updateUser = UserSession.getUser(this);
            // Refreshes after the phone screen started in onUserPhoneClicked with request code 103
            // returns RESULT_OK, rereading every field from the session user.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
            // Unlike setupViews, this load shows the default image while the new photo loads.
            Glide.with(this)
                    .load(updateUser.getPhoto())
                    .placeholder(R.mipmap.img_user_common)
                    .override(size, size)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .error(R.mipmap.img_user_common)
                    .into(profileImage);
            tvNickname.setText(updateUser.getNickname());
            tvUserPhone.setText(updateUser.getPhone());
            tvUserSexy.setText("f".equals(updateUser.getSex()) ? "男" : "女");
            tvUserBirthday.setText(new DateFormatter().format("yyyy-MM-dd", new Date(updateUser.getBirthday())));
            tvUserEmail.setText(updateUser.getMail());
            tvUserLocation.setText(updateUser.getLocation());
        }
    }

    @Override
    protected void handleLoginResult(Intent intent) {}

    @OnClick(R.id.img_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.item_user_headerph)
    public void onUserHeaderphClicked(View view) {
        // Closes any other open input or picker before the photo source list appears, so only one
        // chooser is showing at a time.
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (null != inputDialog && inputDialog.isShowing()) inputDialog.dismiss();
                if (null != birthdayPicker && birthdayPicker.isShowing()) birthdayPicker.dismiss();
                if (null != sexPicker && sexPicker.isShowing()) sexPicker.dismiss();
                photoDialog.show();
            }
        });
    }

    @OnClick(R.id.item_user_nickname)
    public void onUserNicknameClicked(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (null != birthdayPicker && birthdayPicker.isShowing()) birthdayPicker.dismiss();
                if (null != sexPicker && sexPicker.isShowing()) sexPicker.dismiss();
                // Mode 1 limits validate to 20 characters and makes onInputSubmit save the
                // nickname.
                inputSource = 1;
                // 初始化编辑昵称对话框
                if (inputDialog == null) initDialog(1);
                inputDialog.show();
                inputDialog.setTitleText("昵称");
                // The field is cleared on each opening rather than showing the current value.
                inputDialog.setInputText("");
                inputDialog.setInputHint("请输入昵称(最长20个字符串)");
                inputDialog.clearAlert();
            }
        });
    }

    @OnClick(R.id.item_user_phone)
    public void onUserPhoneClicked(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                // The phone number is not edited here; all open choosers are closed and
                // PhoneActivity is started instead.
                if (null != inputDialog && inputDialog.isShowing()) inputDialog.dismiss();
                if (null != birthdayPicker && birthdayPicker.isShowing()) birthdayPicker.dismiss();
                if (null != sexPicker && sexPicker.isShowing()) sexPicker.dismiss();
                Intent intent = new Intent(UserInfoActivity.this, PhoneActivity.class);
                // The extra chooses the phone screen's mode: "bindNewPhone" when the session has
                // no phone, otherwise "unbindPhone".
                if (TextUtils.isEmpty(UserSession.getUser(UserInfoActivity.this).getPhone())) {
                    intent.putExtra("action", "bindNewPhone");
                } else {
                    intent.putExtra("action", "unbindPhone");
                }
                // Request code 103 is what onActivityResult checks before it refreshes the
                // profile.
                startActivityForResult(intent, 103);
            }
        });
    }

    @OnClick(R.id.item_user_sexy)
    public void onUserSexyClicked(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (null != inputDialog && inputDialog.isShowing()) inputDialog.dismiss();
                if (null != birthdayPicker && birthdayPicker.isShowing()) birthdayPicker.dismiss();
                // Mode 3 is set for consistency, although the sex picker saves through its own
                // listener and never reaches validate or onInputSubmit.
                inputSource = 3;
                // initDialog numbers its kinds differently from inputSource: 3 builds the sex
                // picker here, and 2 builds the birthday picker for mode 4.
                if (sexPicker == null) initDialog(3);
                sexPicker.show();
            }
        });
    }

    @OnClick(R.id.item_user_birthday)
    public void onUserBirthdayClicked(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (null != inputDialog && inputDialog.isShowing()) inputDialog.dismiss();
                if (null != sexPicker && sexPicker.isShowing()) sexPicker.dismiss();
                // Mode 4 is the birthday; the picker saves through its own select listener.
                inputSource = 4;
                if (birthdayPicker == null) initDialog(2);
                birthdayPicker.show();
            }
        });
    }

    @OnClick(R.id.item_user_email)
    public void onUserEmailClicked(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (null != birthdayPicker && birthdayPicker.isShowing()) birthdayPicker.dismiss();
                if (null != sexPicker && sexPicker.isShowing()) sexPicker.dismiss();
                // Mode 5 makes validate check the text with NetworkUtils.isEmail and sets no
                // length limit.
                inputSource = 5;
                Log.e("UserInfoActivity","inputSource ((((((())))))))= "+inputSource);
                // 初始化编辑邮箱对话框
                if (inputDialog == null) initDialog(1);
                inputDialog.show();
                inputDialog.setTitleText("邮件");
                inputDialog.setInputText("");
                inputDialog.setInputHint("请输入邮件地址");
                inputDialog.clearAlert();
            }
        });

    }

    @OnClick(R.id.item_user_location)
    public void onUserLocationClicked(View view) {
        ClickUtils.throttleClick(view, new Consumer<View>() {
            @Override
            public void accept(@NonNull View v) throws Exception {
                if (null != birthdayPicker && birthdayPicker.isShowing()) birthdayPicker.dismiss();
                if (null != sexPicker && sexPicker.isShowing()) sexPicker.dismiss();
                // Mode 6 limits validate to 50 characters and makes onInputSubmit save the
                // location.
                inputSource = 6;
                if (inputDialog == null) initDialog(1);
                inputDialog.show();
                inputDialog.setTitleText("所在地");
                inputDialog.setInputText("");
                inputDialog.setInputHint("请输入所在地地址");
                inputDialog.clearAlert();
            }
        });
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClicked() {
        // Logging out needs confirmation; only the positive button clears the session and closes
        // the screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否退出登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The session is cleared before finish, so anything reading UserSession
                        // afterwards no longer sees this user.
                        SessionHelper.logout(UserInfoActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // ------------------------------Dialog------------------------------

    /**
     * 初始化对话框
     * @param nature 1-输入框,2-生日选择器,3-性别选择器
     */
    public void initDialog(int nature) {
        // Kinds other than 1, 2 and 3 do nothing; each call replaces the stored dialog or picker
        // of that kind.
        if (nature == 1) {
            // 初始化编辑信息对话框
            inputDialog = new InputDialog(this);
            inputDialog.setOwnerActivity(this);
            Log.e("UserInfoActivity","inputSource = "+inputSource);
        } else if (nature == 2) {
            // 初始化生日选择器
            birthdayPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    tvUserBirthday.setText(new DateFormatter().format("yyyy-MM-dd", date));
                    User user = UserSession.getUser(UserInfoActivity.this);
                    // Stores the chosen date as milliseconds on the session copy and sends it at
                    // once, since nothing else confirms the choice.
                    user.setBirthday(date.getTime());
                    updateUser(user);
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("出生日期")
                    .setOutSideCancelable(true)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(true)
                    .build();
        } else if (nature == 3) {
            // 初始化性别选择器
            sexPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View view) {
                    // The label is set before the request, so the new value shows even if the
                    // update later fails.
                    tvUserSexy.setText(sexOptions[option1]);
                    User user = UserSession.getUser(UserInfoActivity.this);
                    // Index 0 (男) is saved as "f" and index 1 (女) as "m", matching the "f" to 男
                    // display rule in setupViews.
                    if (option1 == 0) user.setSex("f");
                    else user.setSex("m");
                    updateUser(user);
                }
            })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("性别")
                    .setOutSideCancelable(true)
                    .isDialog(true)
                    .build();
            // The picker's items are the two sexOptions, so option1 is 0 or 1.
            sexPicker.setPicker(Arrays.asList(sexOptions));
        }
    }

    /**
     *  验证输入信息
     *  <p>返回0表示通过，301过短，302过长，303格式不正确
     */
    @Override
    public int validate(Dialog dialog, String input, int[] limit) {
        // Branches on the mode set by the click handler; limit[0] is an output telling the dialog
        // the allowed length, and modes 3 and 4 fall through to 0.
        if (inputSource == 1) {
            // A 20-character nickname passes and 21 returns 302; there is no lower bound, so an
            // empty nickname passes.
            limit[0] = 20;
            if (input.length() > 20) return 302;
        } else if (inputSource == 5) {
            // 邮箱
            if (!NetworkUtils.isEmail(input)) return 303;
        } else if (inputSource == 6) {
            // Locations up to 50 characters pass; the email branch above sets no limit.
            limit[0] = 50;
            if (input.length() > 50) return 302;
        } else if (inputSource == 7) {
            // A referrer code must have exactly six characters: five returns 301 and seven returns
            // 302.
            limit[0] = 6;
            if (input.length() < 6)
                return 301;
            if (input.length() > 6)
                return 302;
            // Only letters and digits match, so "ab12C9" passes and "ab-12c" returns 303.
            if (!Pattern.compile("[a-zA-Z0-9]+").matcher(input).matches())
                return 303;
        }
        // Returned for every input that reaches this line, including any mode without its own
        // rules.
        return 0;
    }

    @Override
    public void onInputSubmit(Dialog dialog, String input) {
        // The session user is read again on each submit, and only the field for the current mode
        // is changed on it.
        User updateUser = UserSession.getUser(this);
        if (inputSource == 1) {
            tvNickname.setText(input);
            updateUser.setNickname(input);
        } else if (inputSource == 5) {
            tvUserEmail.setText(input);
            updateUser.setMail(input);
            Log.e("UserInfoActivity","user.mail="+input);
        } else if (inputSource == 6) {
            tvUserLocation.setText(input);
            updateUser.setLocation(input);
        } else if (inputSource == 7) {
            // Referrer codes go through their own request rather than the user update.
            submitInviteCode(input);
        }
        // Runs after every branch, so in mode 7 the session user is also sent here unchanged,
        // alongside the invite request.
        updateUser(updateUser);
    }

    private void submitInviteCode(String invitecode) {
        // The code is shown before the request; the success branch reads it back from this view,
        // and the general failure branch clears it.
        invitePersonView.setText(invitecode);
        InviteRequest content = RequestFactory.create(this, InviteRequest.class);
        content.setUserid(UserSession.getUser(this).getUserid());
        content.setToken(UserSession.getUser(this).getToken());
        content.setInviteperson(invitecode);
        // Posts the userid, token and code from the session user to "account/inputInviteperson".
        Disposable disposable = RequestManager.getInstance().request(this, "account/inputInviteperson", content, false)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // doOnSubscribe sits before subscribeOn, so it runs on the io thread, and
                        // the loading view has to be shown from the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });

                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();
                        long header = response.getHeader().getCode();
                        // Uses the same three-way test as updateUser: the low byte is 0xFF and the
                        // code is not -1 (whose low byte is also 0xFF), the low byte is 0xFC and
                        // the code is not negative, or anything else. For example 0x1FF takes the
                        // first branch.
                        if ((header & 0xFF) == 0xFF
                                && header != -1) {
                            User updateUser = UserSession.getUser(UserInfoActivity.this);
                            // Saves the trimmed text of the view set in submitInviteCode, so the
                            // referrer is stored locally only after the server accepts it.
                            updateUser.setInviteperson(invitePersonView.getText().toString().trim()); //推荐人
                            UserSession.saveUser(UserInfoActivity.this, updateUser);
                        } else if ((header & 0xFF) == 0xFC
                                && header >= 0) {
                            // A 0xFC low byte shows the relogin dialog with the server's info
                            // text.
                            showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(UserInfoActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                            // In the general failure case the server's message is shown and the
                            // row is emptied, so it can be tapped again.
                            invitePersonView.setText("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        // A transport error only shows a toast, and the optimistic code stays in
                        // the row.
                        Toast.makeText(UserInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        // Tracked so that disposeAll can cancel the request.
        disposables.add(disposable);
    }

    private void updateUser(User user) {
        // Sends the given User through the presenter and handles the reply the same way as
        // submitInviteCode.
        Disposable disposable = userPresenter.updateUser(user)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Needed because doOnSubscribe runs on the io thread, as in
                        // submitInviteCode.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();
                        long code = response.getHeader().getCode();
                        if ((code & 0xFF) == 0xFF
                                && code != -1) {
                            // On success the server's returned User replaces the session copy
                            // rather than the one that was sent.
                            User user = new Gson().fromJson(response.getResult(), User.class);
                            UserSession.saveUser(UserInfoActivity.this, user);
                            // Other listeners receive the saved user under the event name
                            // "msg_user_update".
                            RxBus.getInstance().post(RxEvent.of("msg_user_update", user));
                        } else if ((code & 0xFF) == 0xFC && code >= 0) {
                            // Nothing is rolled back on failure: the view keeps the new value
                            // while the session keeps the old one.
                            showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(UserInfoActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        throwable.printStackTrace();
                        Toast.makeText(UserInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        // Each update is tracked so that disposeAll can cancel it.
        disposables.add(disposable);
    }


    // ------------------------------TakePhoto------------------------------

    private TakePhoto takePhoto;
    /**
     * Set by invoke only when a permission check returns WAIT, and later used by
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Created once; the TakePhotoImpl is wrapped by TakePhotoInvocationHandler so that
            // calls on it first go through invoke for the permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(final TResult result) {
        List<TImage> images = result.getImages();
        // An empty result is ignored; otherwise only the first image is used.
        if (images.size() == 0) return;
        // The compressed local file is shown at once, and the same path is then uploaded; the
        // avatar is saved in two steps, first the upload and then updateUser with the returned
        // URL.
        Glide.with(this)
                .load(Uri.fromFile(new File(images.get(0).getCompressPath())))
                .into(profileImage);
        // 开始上传头像
        Disposable disposable = userPresenter.uploadAvatar(images.get(0).getCompressPath())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextResponse>() {
                    @Override
                    public void accept(@NonNull TextResponse response) throws Exception {
                        hideLoading();
                        long code = response.getHeader().getCode();
                        if ((code & 0xFF) == 0xFF
                                && code != -1) {
                            // The result is parsed as JSON, and optString gives an empty string
                            // when "fileurl" is missing.
                            JSONObject json = new JSONObject(response.getResult());
                            User user = UserSession.getUser(UserInfoActivity.this);
                            user.setPhoto(json.optString("fileurl"));
                            // Starts the second request, which stores the uploaded photo URL on
                            // the user.
                            updateUser(user);
                        } else if ((code & 0xFF) == 0xFC && code >= 0) {
                            showReloginDialog(response.getHeader().getInfo());
                        } else {
                            Toast.makeText(UserInfoActivity.this, response.getHeader().getInfo(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        throwable.printStackTrace();
                        Toast.makeText(UserInfoActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Failures and cancellations are ignored, so the old avatar stays and nothing is uploaded.
     */
    @Override
    public void takeFail(TResult result, String msg) {}

    @Override
    public void takeCancel() {}

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the TakePhoto method being called.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // Stores the parameter only for WAIT, so the call can be resumed when the permission
            // result arrives.
            this.invokeParam = invokeParam;
        }
        return type;
    }

    // ------------------------------Provider------------------------------

    @Override
    public String getUserid() {
        // Both provider methods read the session on each call, so they reflect any user saved
        // since the screen opened.
        return UserSession.getUser(this).getUserid();
    }

    @Override
    public String getToken() {
        return UserSession.getUser(this).getToken();
    }


    @Override
    public void createDisposables() {
        // Must run before the first request, because each request adds to this manager without a
        // null check.
        disposables = new DisposableManager();
    }

    @Override
    public void disposeAll() {
        // Cancels every request added by submitInviteCode, updateUser and takeSuccess.
        disposables.dispose();
    }
}
