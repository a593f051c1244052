/*
 * Car registration screen: the user picks a brand and a plate-region prefix from one shared
 * right-hand drawer, types the plate and a short alphanumeric code, and can attach a cropped,
 * compressed photo through TakePhoto. Commit validates brand and plate locally, then subscribes to
 * presenter.registerCar on an IO thread and handles the response header on the main thread. Form
 * values and session identity are exposed through the CarView and UserInfoProvider getters. The
 * call order matters: initInjector injects the presenter before attaching it, initViews creates
 * takePhoto before the photo dialog can use it, and createDisposables must run before any commit
 * adds a subscription.
 */
package com.evnera.charger.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evnera.android.library.util.StorageUtils;
import com.evnera.charger.R;
import com.evnera.charger.activity.base.AppActivity;
import com.evnera.charger.adapter.CarBrandAdapter;
import com.evnera.charger.adapter.ProvinceAdapter;
import com.evnera.charger.dagger2.component.CarModule;
import com.evnera.charger.dagger2.component.DaggerCarComponent;
import com.evnera.charger.session.UserSession;
import com.evnera.charger.dialog.ListDialog;
import com.evnera.charger.entity.TextResponse;
import com.evnera.charger.interfaces.UserInfoProvider;
import com.evnera.charger.presenter.CarPresenter;
import com.evnera.charger.presenter.view.CarView;
import com.evnera.charger.rx.DisposableManager;
import com.evnera.charger.util.ClickUtils;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class CarActivity extends AppActivity implements CarView, UserInfoProvider,
    TakePhoto.TakeResultListener, InvokeListener {

  /**
   * Shared static instances; the brand drawer finds the current choice by reference, so these
   * objects must not be recreated.
   */
  private static final CarBrand[] carBrands = new CarBrand[]{
      new CarBrand("江淮", R.mipmap.img_brand_jac),
      new CarBrand("比亚迪", R.mipmap.img_brand_byd),
      new CarBrand("东风风神", R.mipmap.img_brand_fengshen),
      new CarBrand("康迪", R.mipmap.img_brand_kangdi),
      new CarBrand("东风启辰", R.mipmap.img_brand_qicheng),
      new CarBrand("众泰", R.mipmap.img_brand_zongtai)};

  /**
   * Order matters: drawer positions index straight into this array, and the default prefix is
   * taken by index.
   */
  private static final String[] provinceAbbrs = new String[]{
      "京", "津", "冀", "晋", "蒙", "辽", "吉",
      "黑", "沪", "苏", "浙", "皖", "闽", "赣",
      "鲁", "豫", "鄂", "湘", "粤", "桂", "琼",
      "渝", "川", "贵", "云", "藏", "陕", "甘",
      "青", "宁", "新", "港", "澳", "台"};

  /**
   * Null until a brand is tapped in the drawer; validation checks the tvCarbrand text, not this
   * field.
   */
  private CarBrand selectedBrand = null;

  /**
   * Preselected at index 16 so getPlateNumber always has a prefix even if the user never opens the
   * province list.
   */
  private String selectedProvince = provinceAbbrs[16];

  @BindView(R.id.list_drawer)
  ListView listDrawer;
  @BindView(R.id.drawer_layout)
  DrawerLayout drawerLayout;
  @BindView(R.id.btn_commit)
  Button btnCommit;
  @BindView(R.id.tv_carbrand)
  TextView tvCarbrand;
  @BindView(R.id.btn_carbrand)
  LinearLayout btnCarbrand;
  @BindView(R.id.et_platenum)
  EditText etPlatenum;
  @BindView(R.id.tv_province)
  TextView tvProvince;
  @BindView(R.id.item_carph)
  FrameLayout itemCarph;
  @BindView(R.id.et_carvin)
  EditText etCarvin;
  @BindView(R.id.iv_carph)
  ImageView ivCarph;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  @Inject
  CarPresenter presenter;

  private DisposableManager disposables;
  private ProvinceAdapter provinceAdapter;
  private CarBrandAdapter brandAdapter;
  private TextView tvCarHint;

  private List<String> photoMenuItems;
  private ListDialog photoDialog;

  /**
   * Compressed path of the last successful photo; stays empty until takeSuccess runs.
   */
  private String photoPath = "";
  private TakePhoto takePhoto;
  /**
   * Pending TakePhoto call saved by invoke while a permission request is outstanding, replayed
   * from onRequestPermissionsResult.
   */
  private InvokeParam invokeParam;

  @Override
  public int getLayoutId() {
    return R.layout.activity_car;
  }

  @Override
  public void initInjector() {
    photoMenuItems = new ArrayList<>();
    photoMenuItems.add("拍照");
    photoMenuItems.add("从相册中选择照片");
    photoMenuItems.add("取消");

    // Injection must come before attachView, otherwise presenter is still null.
    DaggerCarComponent.builder().carModule(new CarModule(this)).build()
        .inject(this);
    presenter.attachView(this);
  }


  @Override
  public void initViews(Bundle savedInstanceState) {
    // Creates takePhoto lazily and restores its state; the photo dialog below relies on the field
    // being set here.
    getTakePhoto().onCreate(savedInstanceState);

    tvTitle.setText("车辆登记");
    brandAdapter = new CarBrandAdapter(this, carBrands);
    provinceAdapter = new ProvinceAdapter(this, provinceAbbrs);

    tvCarHint = (TextView) findViewById(R.id.tv_car_hint);

    InputFilter licenseNumFilter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
          int dend) {
        Pattern pattern;
        if (dstart > 4) {
          pattern = Pattern.compile("[\\u4E00-\\u9FA5a-zA-Z0-9]");
        } else if (dstart > 0 && dstart <= 4) {
          pattern = Pattern.compile("[0-9A-Z]");
        } else if (start == 0) {
          pattern = Pattern.compile("[A-Z]");
        } else {
          pattern = Pattern.compile("[A-Z][0-9A-Z]{4}[\\u4E00-\\u9FA5a-zA-Z0-9]{2}");
        }
        Matcher matcher = pattern.matcher(source);
        if (!matcher.matches()) {
          return "";
        }
        return source;
      }
    };

    // Checks the whole inserted text against a single-character class, so each typed letter or
    // digit passes but any multi-character paste is rejected in full.
    InputFilter inputFilter = new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
          int dend) {
        Pattern pattern = Pattern.compile("[0-9a-zA-Z]");
        if (!pattern.matcher(source).matches()) {
          return "";
        }
        return source;
      }
    };
    // Filters run in array order: characters are screened first, then the length is capped at 6.
    etCarvin.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(6)});
    TextSizeUtils
        .setTextSize(tvCarbrand, TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

    photoDialog = new ListDialog(this, photoMenuItems);
    photoDialog.setOwnerActivity(this);
    photoDialog.setItemClickListener(new ListDialog.ListItemClickListener() {
      @Override
      public void onItemSelected(Dialog dialog, String item, int position) {
        // Positions follow photoMenuItems: 0 captures with the camera, 1 picks from the gallery, 2
        // just closes the dialog.
        switch (position) {
          case 0:
            dialog.dismiss();
            // Both branches reapply options and compression before each pick, using the crop width
            // as the compression pixel limit.
            int[] cropSize = getCropSize();
            takePhoto.setTakePhotoOptions(createTakePhotoOptions());
            takePhoto.onEnableCompress(createCompressConfig(cropSize[0]), false);
            takePhoto.onPickFromCaptureWithCrop(createPhotoUri(), createCropOptions(cropSize[0], cropSize[1]));
            break;
          case 1:
            dialog.dismiss();
            cropSize = getCropSize();
            takePhoto.setTakePhotoOptions(createTakePhotoOptions());
            takePhoto.onEnableCompress(createCompressConfig(cropSize[0]), false);
            takePhoto.onPickFromGalleryWithCrop(createPhotoUri(), createCropOptions(cropSize[0], cropSize[1]));
            break;
          case 2:
            dialog.dismiss();
            break;
        }
      }
    });

  }

  /**
   * Builds a unique temp file named by uptime milliseconds, preferring the external cache when it
   * is available, and creates the parent folder if needed.
   */
  private Uri createPhotoUri() {
    File file = new File(getCacheDir().getAbsolutePath()
        + "/temp" + "/"
        + SystemClock.uptimeMillis() + ".jpg");
    if (StorageUtils.isExternalStorageAvailable()) {
      file = new File(getExternalCacheDir().getAbsolutePath()
          + "/temp" + "/"
          + SystemClock.uptimeMillis() + ".jpg");
    }
    Uri uri;
    if (!file.getParentFile().exists()) {
      file.getParentFile().mkdirs();
    }
    uri = Uri.fromFile(file);
    return uri;
  }

  /**
   * Converts 160x120 dp to pixels, truncating; at density 2.0 this gives {320, 240}.
   */
  private int[] getCropSize() {
    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
        getResources().getDisplayMetrics());
    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
        getResources().getDisplayMetrics());
    return new int[]{width, height};
  }

  private TakePhotoOptions createTakePhotoOptions() {
    TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
    builder.setWithOwnGallery(true);
    builder.setCorrectImage(false);
    return builder.create();
  }

  private CompressConfig createCompressConfig(int maxPixel) {
    CompressConfig.Builder builder = new CompressConfig.Builder();
    // Limit of 100 * 1024 = 102400 bytes for the compressed image.
    builder.setMaxSize(100 * 1024);
    builder.setMaxPixel(maxPixel);
    builder.enableReserveRaw(true);
    return builder.create();
  }

  private CropOptions createCropOptions(int width, int height) {
    CropOptions.Builder builder = new CropOptions.Builder();
    // The pixel sizes are used only as an aspect ratio, 160:120 = 4:3 at any density.
    builder.setAspectX(width).setAspectY(height);
    builder.setWithOwnCrop(true);
    return builder.create();
  }

  @Override
  public void initListeners() {

  }

  @Override
  public void onBackPressed() {
    // Back first closes an open drawer and only leaves the screen if no drawer is showing.
    if (drawerLayout.isDrawerOpen(Gravity.END)) {
      drawerLayout.closeDrawer(Gravity.END);
      return;
    }
    super.onBackPressed();
  }

  @OnClick(R.id.img_back)
  public void onBackClicked() {
    finish();
  }

  @OnClick(R.id.item_carph)
  public void onCarph(View view) {
    ClickUtils.throttleClick(view, new Consumer<View>() {
      @Override
      public void accept(@NonNull View view) throws Exception {
        photoDialog.show();
      }
    });
  }

  @OnClick(R.id.btn_carbrand)
  public void onCarBrandsClicked() {
    ClickUtils.throttleClick(btnCarbrand, new Consumer<LinearLayout>() {
      @Override
      public void accept(@NonNull LinearLayout layout) throws Exception {
        drawerLayout.openDrawer(Gravity.END);
        // The drawer list is shared with the province picker, so both the adapter and the click
        // listener are replaced on every open; a tap means whatever was opened last.
        listDrawer.setAdapter(brandAdapter);
        if (selectedBrand != null) {
          for (int i = 0; i < carBrands.length; i++) {
            // Compared by reference, which works because selectedBrand is always taken from
            // carBrands.
            if (carBrands[i] == selectedBrand) {
              listDrawer.setSelection(i);
              break;
            }
          }
        }
        listDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedBrand = carBrands[position];
            tvCarbrand.setText(selectedBrand.name);
            drawerLayout.closeDrawer(Gravity.END);
          }
        });
      }
    });

  }

  @OnClick(R.id.tv_province)
  public void onProvinceClicked() {
    ClickUtils.throttleClick(tvProvince, new Consumer<TextView>() {
      @Override
      public void accept(@NonNull TextView textView) throws Exception {
        drawerLayout.openDrawer(Gravity.END);
        listDrawer.setAdapter(provinceAdapter);
        if (selectedProvince != null) {
          for (int i = 0; i < provinceAbbrs.length; i++) {
            // Matched with equals, because the selection is a String.
            if (provinceAbbrs[i].equals(selectedProvince)) {
              listDrawer.setSelection(i);
              break;
            }
          }
        }
        listDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedProvince = provinceAbbrs[position];
            tvProvince.setText(selectedProvince);
            drawerLayout.closeDrawer(Gravity.END);
          }
        });
      }
    });


  }

  @OnClick(R.id.btn_commit)
  public void onCommitClicked() {
    ClickUtils.throttleClick(btnCommit, new Consumer<Button>() {
      @Override
      public void accept(@NonNull Button button) throws Exception {
        // Checks run in order and stop at the first failure; the empty check uses the raw text,
        // while the length checks use the trimmed text.
        if (TextUtils.isEmpty(getCarBrand())) {
          showMessage("请选择品牌车型");
          return;
        } else if (TextUtils.isEmpty(etPlatenum.getText().toString())) {
          showMessage("请填写车牌号码");
          return;
        } else if (etPlatenum.getText().toString().trim().length() == 6) {
          Pattern pattern = Pattern
              .compile(
                  "^[A-Za-z]{1}[0-9A-Z]{4}[挂学警港澳a-zA-Z0-9]{1}$");// 判定值 “挂”"学"“警”“港”"澳”字符的正则表达式
          if (!pattern.matcher(etPlatenum.getText().toString().trim()).matches()) {
            etPlatenum.setText("");
            showMessage( "请输入正确的车牌号");
            return;
          }
        } else if(etPlatenum.getText().toString().trim().length() == 7){
          Pattern pattern = Pattern
              .compile(
                  "^[A-Za-z]{1}[0-9A-Z]{4}[a-zA-Z0-9]{1}[挂学警港澳a-zA-Z0-9]{1}$");// 判定值 “挂”"学"“警”"港”"澳”字符的正则表达式
          if (!pattern.matcher(etPlatenum.getText().toString().trim()).matches()) {
            etPlatenum.setText("");
            showMessage( "请输入正确的车牌号");
            return;
          }
        }else {
          showMessage("车牌只能是6位或者7位");
          return;
        }
        // doOnSubscribe sits upstream of subscribeOn(Schedulers.io()), so its callback runs on the
        // IO thread; runOnUiThread moves showLoading to the main thread.
        Disposable disposable = presenter.registerCar().doOnSubscribe(
            new Consumer<Disposable>() {
              @Override
              public void accept(@NonNull Disposable disposable) throws Exception {
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    showLoading();
                  }
                });
              }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TextResponse>() {
              @Override
              public void accept(@NonNull TextResponse response) throws Exception {
                hideLoading();
                final long res = response.getHeader().getCode();
                // Success needs a low byte of 0xFF, for example 0x1FF; the int literal 0xFFFFFFFF
                // widens to -1L, so a code of -1 is excluded.
                if ((res & 0xFF) == 0xFF && res != 0xFFFFFFFF) {
                  Toast.makeText(CarActivity.this,response.getHeader().getInfo(),Toast.LENGTH_LONG).show();
                  setResult(RESULT_OK);
                  finish();
                } else if ((res & 0xFF) == 0xFC && res >= 0x0) {
                  showReloginDialog(response.getHeader().getInfo());
                } else {
                  Toast.makeText(CarActivity.this,response.getHeader().getInfo(),Toast.LENGTH_LONG).show();
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(@NonNull Throwable throwable) throws Exception {
                showMessage(throwable.getMessage());
                hideLoading();
                Toast.makeText(CarActivity.this, throwable.getLocalizedMessage(), Toast.LENGTH_LONG).show();
              }
            });
        // Tracked so disposeAll can cancel the request if the screen is torn down.
        disposables.add(disposable);
      }
    });

  }

  @Override
  public String getUserid() {
    return UserSession.getUser(this).getUserid();
  }

  @Override
  public String getToken() {
    return UserSession.getUser(this).getToken();
  }

  @Override
  public String getCarBrand() {
    return tvCarbrand.getText().toString().trim();
  }

  @Override
  public String getPlateNumber() {
    // Joins the region prefix with the trimmed plate, so a six-character plate becomes a
    // seven-character number.
    return selectedProvince + etPlatenum.getText().toString().trim();
  }

  @Override
  public String getVin() {
    return etCarvin.getText().toString().trim();
  }

  @Override
  public void createDisposables() {
    disposables = new DisposableManager();
  }


  @Override
  public void disposeAll() {
    disposables.dispose();
  }

  @Override
  protected void handleLoginResult(Intent data) {

  }

  /**
   * Lazily builds the TakePhoto instance through TakePhotoInvocationHandler, with this activity as
   * the InvokeListener.
   */
  public TakePhoto getTakePhoto() {
    if (takePhoto == null) {
      takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
    }
    return takePhoto;
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwarding camera, gallery and crop results lets TakePhoto call takeSuccess, takeFail or
    // takeCancel.
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves TakePhoto state so the onCreate(savedInstanceState) call in initViews can restore it
    // after the activity is recreated.
    getTakePhoto().onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions,
      @android.support.annotation.NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Uses the invokeParam saved by invoke to resume or drop the pending photo call once
    // permission is granted or denied.
    PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
  }

  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType type = PermissionManager.checkPermission
        (TContextWrap.of(this), invokeParam.getMethod());
    // Only a WAIT result, meaning a permission request is in progress, needs the call kept for
    // later.
    if (PermissionManager.TPermissionType.WAIT.equals(type)) {
      this.invokeParam = invokeParam;
    }
    return type;
  }

  @Override
  public void takeSuccess(TResult result) {
    List<TImage> list = result.getImages();
    // An empty result leaves the preview, the hint and photoPath unchanged.
    if (list.size() == 0) {
      return;
    }
    // Shows the first image's compressed file, hides the placeholder hint and remembers its path.
    Glide.with(this)
        .load(Uri.fromFile(new File(list.get(0).getCompressPath())))
        .into(ivCarph);
    tvCarHint.setVisibility(View.GONE);
    photoPath = list.get(0).getCompressPath();
  }

  @Override
  public void takeFail(TResult result, String msg) {

  }

  @Override
  public void takeCancel() {

  }

  /**
   * One drawer entry: the display name written into tvCarbrand and a drawable resource id for its
   * logo.
   */
  public static class CarBrand {
    public String name;
    public int logoRes;

    public CarBrand(String name, int logoRes) {
      this.name = name;
      this.logoRes = logoRes;
    }
  }


}
