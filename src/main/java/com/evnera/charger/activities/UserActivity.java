/*
 * Shows the signed-in user's profile (photo, nickname, sex and email), lets the user edit it and
 * sends the changes to the server. onCreate opens a progress dialog and calls queryUsrInfo. Its
 * reply updates the shared User held by the account manager and fills the views through
 * setUsrInfo. A single button switches between read-only and edit mode. Saving runs checkEmail,
 * then submit, which uses checkChange to skip unchanged data before submitModify posts it. A
 * successful post reloads the profile with isFinish set, which closes the screen. progressDialog
 * is shared by both requests and is dismissed and nulled in each request's onFinish.
 */
package com.evnera.charger.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnera.Utils.PictureUtil;
import com.evnera.Utils.Utils;
import com.evnera.async.http.ErrorResponseManager;
import com.evnera.async.http.HttpUtil;
import com.evnera.charger.R;
import com.evnera.charger.SystemRuntime;
import com.evnera.data.User;
import com.evnera.other.view.CircleImageView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActivity extends Activity{

    private ImageButton back_btn;
    private Button edit_btn;
    /**
     * True while the form is in edit mode; the edit button reads it to decide whether a click
     * starts editing or saves.
     */
    private boolean usrEditable;
    private CircleImageView usrPhotoImage;
    private EditText usrNickNameEdit, usrEmailEdit;
    private TextView usrMaleChecked, usrFemaleChecked;
    /**
     * Holds the dialog for whichever request is running; each request's onFinish dismisses it and
     * sets it to null, so a later dismiss call cannot hit a stale dialog.
     */
    private Dialog progressDialog;

    /**
     * Built at the end of onCreate and read by setUsrInfo when the profile reply arrives, giving
     * the avatar a default image while loading, on an empty URI or on failure.
     */
    private DisplayImageOptions options;

    private String mbase64Photo;  //做一次修改单独保存，用户只修改用户名或email的时候就不需要再上传照片了

    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * The sex label that is currently selected; checkedClick and setUsrInfo keep only this view
     * selected, so the two labels act like a radio pair.
     */
    private TextView trueTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_btn = (Button)findViewById(R.id.btn_change);
        edit_btn.setOnClickListener(changeOrSaveClick);
        usrPhotoImage = (CircleImageView)findViewById(R.id.phone_image);
        usrPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", true);
                // max select image amount
                intent.putExtra("max_select_count", 1);
                // select mode
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });

        usrNickNameEdit = (EditText)findViewById(R.id.nickname_edit);
        usrMaleChecked = (TextView)findViewById(R.id.male_check);
        usrMaleChecked.setOnClickListener(checkedClick);
        usrFemaleChecked = (TextView)findViewById(R.id.female_check);
        usrFemaleChecked.setOnClickListener(checkedClick);
        usrEmailEdit = (EditText)findViewById(R.id.email_edit);
        usrEditable = false;
        // Starts read-only: photo, text fields and sex labels ignore input until the edit button
        // is pressed.
        setUsrEditable(usrEditable);

        progressDialog = Utils.showProgressDialog(this);
        // Fetches fresh profile data with isFinish false, so the screen stays open after the views
        // are filled.
        queryUsrInfo(SystemRuntime.getInstance.getAccountManager().getUser(), false);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.photo_default)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.photo_default)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.photo_default)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .build();
    }

    /**
     * First click enables editing and relabels the button to save. A later click saves only if
     * checkEmail passes; an invalid email keeps the form editable so it can be corrected.
     */
    private View.OnClickListener changeOrSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!usrEditable){
                usrEditable = true;
                setUsrEditable(usrEditable);
                edit_btn.setText("保存");
            }else if(checkEmail()){
                usrEditable = false;
                setUsrEditable(usrEditable);
                edit_btn.setText("修改");
                submit();
            }
        }
    };

    /**
     * Selecting an unselected label deselects the previous one and records the new one in
     * trueTextView. Clicking the label that is already selected does nothing, so one label stays
     * selected.
     */
    private View.OnClickListener checkedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean checked = v.isSelected();
            if(!checked){
                if(trueTextView != null){
                    trueTextView.setSelected(false);
                }
                v.setSelected(true);
                trueTextView = (TextView)v;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The picker is limited to one image, so only the first path is used; a missing or
                // empty list leaves the current photo unchanged.
                ArrayList<String> photoPaths = data.getStringArrayListExtra("select_result");
                if (photoPaths == null || photoPaths.size() == 0)
                    return;
                    // The picked file is scaled down before display and encoding, which keeps the
                    // Base64 string sent to the server smaller.
                    Bitmap bmp = PictureUtil.getSmallBitmap(photoPaths.get(0));
                    usrPhotoImage.setImageBitmap(bmp);
                    // The encoded photo with ".jpg" appended is later sent as the photo field. A
                    // non-empty value also makes checkChange report a change even when the text
                    // fields are untouched.
                    mbase64Photo = PictureUtil.bitmapToString(bmp);
                    mbase64Photo += ".jpg";
            }
        }
    }

    private boolean checkEmail(){
        String email_new = usrEmailEdit.getText().toString();
        // An empty email is accepted; only a non-empty value has to pass Utils.isEmailAddr.
        if ((!TextUtils.isEmpty(email_new)) && !Utils.isEmailAddr(email_new)){
            Toast.makeText(this, "请输入正确的Email地址！", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void submit(){
        // Opened before the change check so that the no-change path below can dismiss it right
        // away.
        progressDialog = Utils.showProgressDialog(this);

        String nickname_new = usrNickNameEdit.getText().toString();
        String email_new = usrEmailEdit.getText().toString();
        String sex_new;
        // Sex is derived from the male label alone: anything other than male selected is sent as
        // "女".
        if(usrMaleChecked.isSelected()){
            sex_new = "男";
        }else{
            sex_new = "女";
        }
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        // Nothing is posted when neither the photo nor any text field differs from the stored
        // user.
        if(!checkChange(user, mbase64Photo, nickname_new, sex_new, email_new)){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            return;
        }
        submitModify(user.getPhone(), user.getToken(), mbase64Photo, nickname_new, sex_new, email_new);
    }

    //检查用户属性是否有变化
    private boolean checkChange(){
        String nickname_new = usrNickNameEdit.getText().toString();
        String email_new = usrEmailEdit.getText().toString();
        String sex_new;
        if(usrMaleChecked.isSelected()){
            sex_new = "男";
        }else{
            sex_new = "女";

        }
        User user = SystemRuntime.getInstance.getAccountManager().getUser();
        return checkChange(user, mbase64Photo, nickname_new, sex_new, email_new);
    }

    /**
     * params are ordered photo, nickname, sex, email. A non-empty photo counts as a change on its
     * own. Otherwise the three text values are compared with the stored user. For example, photo
     * "", same nickname and email, sex "男" against a stored "女" returns true.
     */
    private boolean checkChange(User user, String... params){
        if(params[0] == null || params[0].length() == 0){
            if(!params[1].equals(user.getNickName())
                    || !params[2].equals(user.getSex())
                    || !params[3].equals(user.getEmail())){
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }


    /**
     * Editing is gated through clickability and enabled state rather than by removing listeners,
     * so the same listeners serve both modes.
     */
    private void setUsrEditable(boolean value){
        usrPhotoImage.setClickable(value);
        usrNickNameEdit.setEnabled(value);
        usrEmailEdit.setEnabled(value);

        usrMaleChecked.setClickable(value);
        usrFemaleChecked.setClickable(value);
    }

    private void setUsrInfo(User user){
        ImageLoader.getInstance().displayImage(user.getPhoto(), usrPhotoImage, options);
        usrNickNameEdit.setText(user.getNickName());
        // A missing or empty sex from the server is shown as male, matching the male default used
        // when the form is submitted.
        if("男".equals(user.getSex()) || user.getSex() == null || user.getSex().length() == 0){
            usrMaleChecked.setSelected(true);
            usrFemaleChecked.setSelected(false);
            trueTextView = usrMaleChecked;
        }else{
            usrMaleChecked.setSelected(false);
            usrFemaleChecked.setSelected(true);
            trueTextView =  usrFemaleChecked;
        }
        usrEmailEdit.setText(user.getEmail());
    }

    /**
     * Sends phone and token to load the profile. A header code of 1 means success; any other code
     * is handed to ErrorResponseManager with the server's info text. When isFinish is true, the
     * activity closes 100 ms after the views are refreshed.
     */
    public void queryUsrInfo(User user, final boolean isFinish){
        RequestParams params = new RequestParams();
        params.put("phone", user.getPhone());
        params.put("token", user.getToken());
        HttpUtil.get("http://203.0.113.10:8080/happyevadmin/account/queryCCUInfo.htm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject header = response.getJSONObject("header");
                    int code = header.optInt("code");
                    String info = header.optString("info");
                    if (code != 1) {
                        new ErrorResponseManager(UserActivity.this).handleInfo(code, info);
                    } else {
                        JSONObject body = response.getJSONObject("body");

                        // optString and optInt return empty or zero values for missing keys, so
                        // absent fields are stored as "" or 0 instead of throwing; only a missing
                        // header or body object reaches the JSONException toast.
                        String nickname = body.optString("nickname");
                        String email = body.optString("email");
                        long regdate = body.optLong("regdate");
                        String groupname = body.optString("groupname");
                        int groupstatus = body.optInt("groupstatus");
                        int grouplevel = body.optInt("grouplevel");
                        String photo = body.optString("photo");
                        String sex = body.optString("sex");

                        User user = SystemRuntime.getInstance.getAccountManager().getUser();
                        user.setNickName(nickname);
                        user.setEmail(email);
                        user.setRegdate(regdate);
                        user.setGroupname(groupname);
                        user.setGroupstatus(groupstatus);
                        user.setGroupLevel(grouplevel);
                        user.setPhoto(photo);
                        user.setSex(sex);
                        // Writes the updated user back so other screens that read the account
                        // manager see the new profile.
                        SystemRuntime.getInstance.getAccountManager().setUser(user);
                        setUsrInfo(user);

                        if(isFinish){
                           new Handler().postDelayed(new Runnable() {
                               public void run() {
                                   finish();
                               }
                           }, 100);
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(UserActivity.this, "获取用户信息出错，请稍后再试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(UserActivity.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Routes the JSON failure variant to the string variant so both failure forms show
                // the same network-error toast.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * The photo field is added only for a non-empty string, so saves without a new picture send
     * text fields alone. UTF-8 encoding keeps non-ASCII values such as the "男" and "女" sex strings
     * intact.
     */
    private void submitModify(String phone, String token, String photoStr, String nickname, String sex, String email){
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("nickname", nickname);
        params.put("email", email);
        params.put("sex", sex);
        if(photoStr != null && photoStr.length() > 0){
            params.put("photo", photoStr);
        }
        params.put("token", token);
        params.setContentEncoding("utf-8");
        HttpUtil.post("http://203.0.113.10:8080/happyevadmin/account/modifyCCUInfo.htm", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject header = response.getJSONObject("header");
                    int code = header.optInt("code");
                    String info = header.optString("info");
                    if (code != 1) {
                        new ErrorResponseManager(UserActivity.this).handleInfo(code, info);
                    } else {
                        // Clearing the photo makes the next checkChange compare text fields only,
                        // until another picture is chosen.
                        mbase64Photo = "";
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        progressDialog = Utils.showProgressDialog(UserActivity.this);
                        // Reloads the profile with isFinish true, so this activity closes after
                        // the refreshed data is stored and shown.
                        queryUsrInfo(SystemRuntime.getInstance.getAccountManager().getUser(), true);
                        Toast.makeText(UserActivity.this, "用户信息修改成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(UserActivity.this, "提交出错，请稍后再试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(UserActivity.this, "网络错误，请稍后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }
}
