/*
 * Shows and edits the signed-in user's profile, which is read from the first row of the local user
 * table. That profile covers nickname, gender, birth year, location, education, bound phone and
 * avatar. onResume always runs initData and then initViews, so the row is reloaded and the screen
 * redrawn on every return. Birth year and avatar changes are written straight into that row with
 * upType 2; the other fields are edited by launching separate activities. A new avatar goes from
 * gallery or camera through ImageCropActivity, and the crop comes back as a broadcast handled by
 * corpResultReceiver. Logout checks for unsynced data, can start upload services and wait for a
 * sync broadcast, then wipes local data on a worker thread and restarts at LoginActivity in a
 * cleared task.
 */
package com.dravinix.memory_butler.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.CategoryBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PayPackageDao;
import com.dravinix.memory_butler.Beans.greenDao.RemindBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Service.UpImageService;
import com.dravinix.memory_butler.Service.UserInfoService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.PermissionUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.SyncNeedUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息界面
 */
public class PerInfoActivity extends BaseActivity {

    /**
     * Extra key under which the crop broadcast carries the cropped image Uri; corpResultReceiver
     * reads the Uri back with this same key.
     */
    public static final String EXTRA_URI = "extra_uri";
    private static final String TAG = "PerInfoActivity";
    /**
     * Copied from the user row in initData; initViews shows it masked, and an empty or null value
     * leaves the phone label untouched.
     */
    String phoneNumber;

    @BindView(R.id.per_tv_exit)
    TextView perTvExit;
    @BindView(R.id.per_fr_mask)
    FrameLayout perFrMask;
    @BindView(R.id.per_fr_mask_progress)
    FrameLayout perFrMaskProgress;
    @BindView(R.id.per_tv_change)
    TextView perTvChange;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.per_round_iv)
    RoundedImageView perRoundIv;
    @BindView(R.id.per_rv_head)
    RelativeLayout perRvHead;
    @BindView(R.id.info_tv_name)
    TextView infoTvName;
    @BindView(R.id.info_rv_name)
    RelativeLayout infoRvName;
    @BindView(R.id.info_tv_sex)
    TextView infoTvSex;
    @BindView(R.id.info_rv_sex)
    RelativeLayout infoRvSex;
    @BindView(R.id.info_tv_year)
    TextView infoTvYear;
    @BindView(R.id.info_rv_year)
    RelativeLayout infoRvYear;
    @BindView(R.id.info_tv_location)
    TextView infoTvLocation;
    @BindView(R.id.info_rv_location)
    RelativeLayout infoRvLocation;
    @BindView(R.id.info_tv_education)
    TextView infoTvEducation;
    @BindView(R.id.info_rv_education)
    RelativeLayout infoRvEducation;
    @BindView(R.id.activity_per_info)
    RelativeLayout activityPerInfo;
    @BindView(R.id.info_tv_phone_number)
    TextView infoTvPhoneNumber;
    @BindView(R.id.info_rv_phone_number)
    RelativeLayout infoRvPhoneNumber;

    /**
     * Timestamp base name chosen by savePhoto for the next camera picture, without the ".jpg"
     * suffix.
     */
    private String fileName;
    /**
     * Avatar as stored in the row: a bare file name for phone logins or a complete image address
     * for other platforms, see initViews.
     */
    private String avatar;
    /**
     * The row's local_image value; when non-empty, initViews shows it before any remote avatar.
     */
    private String head;
    private String nickName;
    /**
     * Gender code from the row; transformToString maps 0 to 3 into sexText.
     */
    private int sex;
    private String sexText;
    /**
     * Birth year from the row, where 0 means not set; the year click handler and the picker popup
     * also overwrite it.
     */
    private int birthYear;
    private String location;
    /**
     * Education code from the row; transformToString maps 0 to 12 into eduText.
     */
    private int education;
    private String eduText;
    private int maxYear;
    /**
     * Login platform from the row; null or the auth_mobile string selects the phone-login avatar
     * rules and decides the phone-binding route.
     */
    private String platform;

    private UserBeanDao userBeanDao;
    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private RemindBeanDao remindBeanDao;
    private MemoryCurveBeanDao memoryCurveBeanDao;
    private CategoryBeanDao categoryBeanDao;
    private GroupBeanDao groupBeanDao;
    private PayPackageDao payPackageDao;
    /**
     * Nickname handed to ChangeNameActivity. It holds the '?'-substituted text once the name
     * filter has replaced characters, and otherwise a copy of nickName.
     */
    private String nickNameTransfer = "";
    /**
     * Set to true by the name filter as soon as it replaces anything. Nothing in this class resets
     * it, so later initViews passes keep the substituted nickname.
     */
    private boolean isTransfer = false;


    /**
     * Read from the stored login info when the Activity object is constructed, before onCreate, so
     * a value stored later is not seen by this instance.
     */
    private String token = (String) SharePrePUtil.readLoginInfo().get("access_token");


    //   接收裁剪后传回的头像
    BroadcastReceiver corpResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: 接收到了广播！！  " + intent.getParcelableExtra(EXTRA_URI));
            mImagePath = getRealPathFromUri(PerInfoActivity.this, (Uri) intent.getParcelableExtra(EXTRA_URI));
            String path = mImagePath;
            // Each crop gets a distinct name: a 36-character random UUID, then the current epoch
            // milliseconds, then ".jpg".
            String avatar = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
            userBean.setAvatar(avatar);
            userBean.setLocal_image("file://" + path);
            userBean.setImage_path(path);
            userBean.setUpType(2);
            userBean.setIsQiNiu(2);
            userBeanDao.update(userBean);
        }
    };
    /**
     * Registered only when the user chooses to wait in showSyncDialog. A "syncDone" state finishes
     * the logout; any other state shows a toast and removes the blocking mask so the screen can be
     * used again.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The broadcast must carry a "SyncState" extra: getStringExtra returns null when it is
            // absent, and calling equals on null would throw.
            if (intent.getStringExtra("SyncState").equals("syncDone")) {
                // A Handler created here binds to the main looper, because this receiver is
                // registered without a handler and so runs on the main thread. The one-second
                // delay keeps the progress mask visible briefly before the data is wiped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        perFrMaskProgress.setVisibility(View.GONE);

                        clearAllData();
                        Intent intent = new Intent(PerInfoActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // pressing Back on the login screen cannot return to a profile whose data
                        // has been wiped.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);

            } else {
                Toast.makeText(context, CommonUtil.getGlobalizationString(PerInfoActivity.this, R.string.sync_data_failed), Toast.LENGTH_SHORT).show();
                perFrMaskProgress.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_info);
        // Butter Knife fills the @BindView fields and wires onViewClicked here; it must run after
        // setContentView and before any bound view is used.
        ButterKnife.bind(this);


        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.profile));
        // A second, detached copy of the layout; it is used only as the parent view passed to
        // PopupWindow.showAtLocation.
        rootview = LayoutInflater.from(this).inflate(R.layout.activity_per_info, null);
        //实例化数据库对象
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        remindBeanDao = MyApplication.getApplication().getDaoSession().getRemindBeanDao();
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        categoryBeanDao = MyApplication.getApplication().getDaoSession().getCategoryBeanDao();
        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
        payPackageDao = MyApplication.getApplication().getDaoSession().getPayPackageDao();

//  注册监听器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravinix.memory_butler.change_user_image");
        // A failed registration is only logged. onDestroy also wraps its unregister call, so a
        // receiver that was never registered does not crash the teardown.
        try {
            registerReceiver(corpResultReceiver, intentFilter);
        } catch (Exception e) {
            Log.e(TAG, "onCreate:  " + e);
        }
    }

    @Override
    protected void onResume() {
        Log.i("TAG", "执行 OnResume");
        Log.e(TAG, "onResume: 执行 OnResume");
        // initViews reads the fields that initData fills, so the order matters. Because this runs
        // on every resume, values changed while another activity was on top appear when the user
        // returns.
        initData();
        initViews();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Everything except the phone masking sits inside one try block. An exception there is logged,
     * and the views not yet updated keep their previous contents.
     */
    private void initViews() {
        try {

            Log.e("PerInfo", "获得的值" + birthYear + "***" + sex);
            transformToString();
            InputFilter filter = new InputFilter() {
                // Matches any single character that is not an ASCII letter, digit, underscore or a
                // CJK ideograph in the range 一 to 龥.
                String regex = "[^a-zA-Z0-9_一-龥]";
                Pattern emPattern = Pattern.compile(regex);

                @Override
                public CharSequence filter(CharSequence source, int start, int end,
                                           Spanned dest, int dstart, int dend) {
                    // The filter runs whenever text is put into the TextView, including the
                    // setText below. Each disallowed character becomes '?', so "a-b" turns into
                    // "a?b". Returning null keeps the source text as it is.
                    Matcher matcher = emPattern.matcher(source);
                    if (matcher.find()) {//匹配到表情
                        Log.e(TAG, "filter:匹配到表情及特殊符号（不是数字，下划线什么的）" + matcher.group(0));
                        isTransfer = true;
                        nickNameTransfer = source.toString().replaceAll(regex, "?");
                        return nickNameTransfer;
                    }

                    return null;
                }
            };
            infoTvName.setFilters(new InputFilter[]{filter});

            // The copy happens before setText, so when the filter then fires during setText, its
            // '?' version overwrites nickNameTransfer.
            if (!isTransfer) {//无需转写
                nickNameTransfer = nickName;//无需转写
            }
            infoTvName.setText(nickName);


            infoTvSex.setText(sexText);


            // A birth year of 0 means "not set", and the label keeps whatever text it already has.
            if (birthYear != 0) {
                infoTvYear.setText(birthYear + "");
            }
            if (!TextUtils.isEmpty(location)) {
                infoTvLocation.setText(location);
            }
            infoTvEducation.setText(eduText);
            Log.i("PerInfo", "path" + mImageUri + "***" + avatar);
            // Phone-login path: the local image is preferred, and memory and disk caching are
            // skipped so that a new file at the same path is reloaded. Otherwise the stored avatar
            // name is appended to a fixed remote base address. If both are empty, the default
            // portrait is shown.
            if (platform == null || platform.equals(getResources().getString(R.string.auth_mobile))) {//手机登录
                //手机登录的头像，新的优先显示临时地址，否则显示七牛
                if (!TextUtils.isEmpty(head)) {//优先显示本地临时地址
                    Glide.with(this).load(Uri.parse(head)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.user_image_portrait).into(perRoundIv);

                } else if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(this).load(Uri.parse("http://avatar-cdn.example/" + avatar)).error(R.mipmap.user_image_portrait).into(perRoundIv);
                } else {
                    Glide.with(this).load(R.mipmap.user_image_portrait).error(R.mipmap.user_image_portrait).into(perRoundIv);
                }
            } else {//第三方登录
                // Third-party path: avatar already holds a complete address, so it is loaded as is
                // and cached normally.
                if (!TextUtils.isEmpty(head)) {//优先显示本地地址
                    Glide.with(this).load(Uri.parse(head)).error(R.mipmap.user_image_portrait).into(perRoundIv);
                } else if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(this).load(avatar).error(R.mipmap.user_image_portrait).into(perRoundIv);
                } else {
                    Glide.with(this).load(R.mipmap.user_image_portrait).error(R.mipmap.user_image_portrait).into(perRoundIv);
                }
            }

        } catch (Exception e) {
            Log.e("PerInfo", "错误 ：" + e);

        }
        if (phoneNumber != null && phoneNumber.length() > 0) {
            // Keeps the first three and last four of eleven digits, so "12345678901" becomes
            // "123****8901". The pattern has no anchors, so it applies to any run of eleven
            // digits, and shorter numbers are shown unchanged.
            infoTvPhoneNumber.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        }

    }

    //    获取数据
    private void initData() {
        // Only the first row is used. An empty table makes get(0) throw inside this try; the error
        // is logged and every field keeps its earlier value.
        try {
            if (userBeanDao.loadAll() != null) {
                userBean = userBeanDao.loadAll().get(0);

            }
            avatar = userBean.getAvatar();


            head = userBean.getLocal_image();
            nickName = userBean.getNickname();
            sex = userBean.getGender();
            birthYear = userBean.getBirthday();
            location = userBean.getAddress();
            education = userBean.getEducation();
            platform = userBean.getPlatform();
            phoneNumber = userBean.getBindPhoneMumber();
            Log.i(TAG, "initData: 头像" + avatar);
        } catch (Exception e) {
            Log.e("PerInfo", "错误 ：" + e);
        }

    }

    /**
     * Content MIME type consulted by getRealPathFromURI's file-scheme fallback.
     */
    private String mImageType;
    private View rootview;
    /**
     * Absolute path of the pending camera file set by savePhoto, or the path resolved from a
     * cropped image.
     */
    private String mImagePath;
    /**
     * Uri of the picked gallery image or of the camera target file; it is passed to
     * ImageCropActivity as the "URI" extra.
     */
    private Uri mImageUri;
    private PopupWindow mPopup;
    private PopupWindow photoPopup;
    /**
     * The user row loaded by initData. Every in-place edit mutates this object and then calls
     * update on it.
     */
    private UserBean userBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri Mimageuri;
        // A cancelled result of any request is only logged. Request code 3, used when launching
        // the crop, has no case here; the crop output arrives through corpResultReceiver instead.
        if (resultCode == RESULT_CANCELED) {
            Log.i("Per", "取消拍照");
        } else {
            switch (requestCode) {
                case 1://打开相册
                    if (data != null) {
                        mImageUri = data.getData();

                        //启动图片剪切
                        Intent intent = new Intent(PerInfoActivity.this, ImageCropActivity.class);
                        // The crop screen gets the source Uri, a round (oval) crop flag and the
                        // source type "ALBUM". The intent names its component explicitly, so the
                        // action, type and data set below do not change which activity starts.
                        intent.putExtra("URI", mImageUri);
                        intent.putExtra("isOval", true);
                        intent.putExtra("TYPE", "ALBUM");
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 3);

                    }
                    break;
                case 2://打开相机
                    Log.i("PerInfo", "从相机获取回调 : " + mImagePath);
                    // mImagePath is filled by savePhoto just before the camera starts. If it is
                    // empty, no target file was prepared, and the user is asked to retry instead
                    // of cropping.
                    if (!TextUtils.isEmpty(mImagePath)) {
                        Log.i("PerInfo", "保存数据 URI : " + mImageUri + " Path : " + mImagePath);
                        Intent cropIntent = new Intent(PerInfoActivity.this, ImageCropActivity.class);
                        cropIntent.putExtra("URI", mImageUri);
                        cropIntent.putExtra("isOval", true);
                        cropIntent.putExtra("TYPE", "CAMERA");
                        startActivityForResult(cropIntent, 3);
                    } else {
                        Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.memory_retry), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }

            if (requestCode == 69) {
                Mimageuri = Uri.parse("");
                try {
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), Mimageuri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mImagePath = getRealPathFromUri(PerInfoActivity.this, Mimageuri);
                Log.i("PerInfo", "保存数据 URI : " + mImageUri + " Path : " + mImagePath);

                final String path = mImagePath;
                String avatar = UUID.randomUUID().toString() + System.currentTimeMillis() + ".jpg";
                //将本地数据库中头像更换为七牛地址
                userBean.setAvatar(avatar);
                userBean.setLocal_image(Mimageuri.toString());
                userBean.setImage_path(path);
                userBean.setUpType(2);
                userBean.setIsQiNiu(2);
                userBeanDao.update(userBean);
            }

        }
    }

    //    复制文件到下载目录
    private void copyFileToDownloads(Uri uri1) throws Exception {
        // Copies the file at the Uri's path into the public Downloads folder under the name
        // "<epoch millis>_<last path segment>". Because the source is opened as a plain file path,
        // only file-scheme Uris fit. The whole file is moved with one FileChannel.transferTo call.
        String downloadsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String dateTime = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), uri1.getLastPathSegment());
        File saveFile = new File(downloadsPath, dateTime);
        FileInputStream inStream = new FileInputStream(new File(uri1.getPath()));
        FileOutputStream outStream = new FileOutputStream(saveFile);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    /**
     * Document Uris and DocumentsContract exist only from API 19 on, so older devices use the
     * plain _data query.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 19) { // api >= 19
            return getRealPathFromUriAboveApi19(context, uri);
        } else { // api < 19
            return getRealPathFromUriBelowAPI19(context, uri);
        }
    }

    /**
     * Below API 19 every Uri is treated as a content Uri and queried directly for its _data
     * column.
     */
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * 适配api19以上,根据uri获取图片的绝对路径
     *
     * @param context 上下文对象
     * @param uri     图片的Uri
     * @return 如果Uri对应的图片存在, 那么返回该图片的绝对路径, 否则返回null
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        // Handles three shapes of Uri. Media documents are split on ':', so the document id
        // "image:42" gives id "42", which is looked up by _ID in the external images table.
        // Downloads documents need a numeric id, otherwise Long.valueOf throws out of this method.
        // Other content Uris are queried directly and file Uris return their path; any other case
        // gives null.
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * 获取数据库表中的_data列，返回Uri对应的文件路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String filePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                filePath = cursor.getString(index);
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * @param uri the Uri to check
     * @return Whether the Uri authority is MediaProvider
     */
    private static boolean isMediaDocument(Uri uri) {
        // Authority used by the media provider's document Uris; only these take the id-splitting
        // branch above.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Authority used by the downloads provider's document Uris; only these take the
     * public_downloads lookup above.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * Single Butter Knife handler for all profile rows and buttons, dispatched on the clicked
     * view's id. Name, sex and education open their editors for a result; location, password and
     * phone open without one.
     */
    @OnClick({R.id.toolbar_tv_left, R.id.info_rv_name, R.id.info_rv_sex, R.id.info_rv_year, R.id.info_rv_location, R.id.info_rv_education, R.id.info_rv_phone_number, R.id.per_rv_head, R.id.per_tv_change, R.id.per_tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                this.finish();

                break;
            case R.id.info_rv_name://修改昵称
                Intent intent = new Intent(PerInfoActivity.this, ChangeNameActivity.class);
                intent.putExtra("nickName", nickNameTransfer);
                startActivityForResult(intent, 1);
                break;
            case R.id.info_rv_sex://修改性别
                Intent intentSex = new Intent(PerInfoActivity.this, ChangeSexActivity.class);
                startActivityForResult(intentSex, 2);
                break;
            case R.id.info_rv_year://弹出出生年份修改
                // The label only ever receives an int written with birthYear + "", so the parse
                // below sees digits. An empty label starts the picker at 2017.
                if (TextUtils.isEmpty(infoTvYear.getText().toString())) {
                    birthYear = 2017;
                } else {
                    birthYear = Integer.valueOf(infoTvYear.getText().toString());
                }
                showBirthYear();
                break;
            case R.id.info_rv_location://修改所在地
                Intent intentLoc = new Intent(PerInfoActivity.this, LocationActivity.class);
                startActivity(intentLoc);
                break;
            case R.id.info_rv_education://修改学历
                Intent intentEcuation = new Intent(PerInfoActivity.this, ChangeEducationActivity.class);
                startActivityForResult(intentEcuation, 3);
                break;
            case R.id.info_rv_phone_number://修改绑定的手机号
                // A bound number leads to the change-number screen. Otherwise the bind screen gets
                // a platformName tag: "Social:<platform>:OldUserBind" for the four listed platform
                // strings, so "qq" gives "Social:qq:OldUserBind", and "Email:OldUserBind" for an
                // empty or any other platform.
                if (userBean.getBindPhoneMumber() != null && userBean.getBindPhoneMumber().length() > 0) {
                    Intent intent4 = new Intent(PerInfoActivity.this, ChangeBindingPhoneNumberActivity.class);
                    startActivity(intent4);
                } else {//绑定手机号
                    if (TextUtils.isEmpty(platform)) {
                        Intent intent5 = new Intent(PerInfoActivity.this, BindPhoneNumberWithPassword.class);
                        intent5.putExtra("platformName", "Email:OldUserBind");
                        startActivity(intent5);

                    } else if (platform.equals("wxsession") || platform.equals("sina") || platform.equals("qq") || platform.equals("手机登录")) {
                        Intent intent5 = new Intent(PerInfoActivity.this, BindPhoneNumberWithPassword.class);
                        intent5.putExtra("platformName", "Social:" + userBean.getPlatform() + ":OldUserBind");
                        startActivity(intent5);

                    } else {
                        Intent intent5 = new Intent(PerInfoActivity.this, BindPhoneNumberWithPassword.class);
                        intent5.putExtra("platformName", "Email:OldUserBind");
                        startActivity(intent5);
                    }
                }


                break;
            case R.id.per_rv_head:
                // The photo popup opens in the same click, straight after the permission helper
                // has run.
                PermissionUtil.storagePermission(this);
                showPhotoPopup();
                break;
            case R.id.per_tv_change:
                Intent per_tv_change_intent4 = new Intent(PerInfoActivity.this, ModifyPasswordActivity.class);
                startActivity(per_tv_change_intent4);
                break;
            case R.id.per_tv_exit:
                Log.i(TAG, "onClick: 退出登录");
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    private void showBirthYear() {
        // The current year formatted as "yyyy" becomes the picker's upper bound, so future years
        // cannot be chosen.
        maxYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())));
        View view = LayoutInflater.from(this).inflate(R.layout.popup_date, null, true);
        final NumberPicker datePicker = (NumberPicker) view.findViewById(R.id.date_picker);
        final TextView dataFinish = (TextView) view.findViewById(R.id.date_tv_finish);
        TextView dateCancel = (TextView) view.findViewById(R.id.date_tv_cancel);
        //完成
        dataFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将生日变量赋值
                birthYear = datePicker.getValue();
                Log.i("PerInfo", "存入数据 生日" + birthYear);
                userBean.setBirthday(birthYear);
                infoTvYear.setText(birthYear + "");
                Log.i("PerInfo", "存入数据 ");
                userBean.setUpType(2);
                userBeanDao.update(userBean);
                mPopup.dismiss();
            }
        });
        //取消
        dateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopup.dismiss();
            }
        });
        //数据滚动
        datePicker.setMaxValue(maxYear);
        datePicker.setMinValue(1950);
        datePicker.setValue(birthYear);
        // birthYear is read back after setValue, so the field holds the value the picker actually
        // shows. Cancel leaves this reassigned field in place but does not write the row.
        birthYear = datePicker.getValue();
        //弹出PopUp
        mPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopup.setContentView(view);
        //设置动画效果
        mPopup.setAnimationStyle(R.style.anim_popupwindow_in);
        mPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a full-screen popup offering gallery, camera and cancel; each button gets its own
     * PhotoOnClick instance, which dispatches on the view id.
     */
    private void showPhotoPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_photo, null, false);
        //弹出PopUp
        photoPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        photoPopup.setContentView(view);
        photoPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        //找到动态布局中的资源
        TextView popupGallery = (TextView) view.findViewById(R.id.popup_photo_tv_gallery);
        TextView popupCamera = (TextView) view.findViewById(R.id.popup_photo_tv_camera);
        TextView popupCancel = (TextView) view.findViewById(R.id.popup_photo_tv_cancel);
        //注册监听器
        popupGallery.setOnClickListener(new PhotoOnClick());
        popupCamera.setOnClickListener(new PhotoOnClick());
        popupCancel.setOnClickListener(new PhotoOnClick());
    }

    /**
     * Must run before the camera intent starts, because the camera result handler requires
     * mImagePath and the crop uses mImageUri. An existing file with the same name is deleted, and
     * an empty file is created in the public DCIM folder.
     */
    private void savePhoto() {
        //图片名
        fileName = new SimpleDateFormat("yyyyMMddHHmmSS").format(new Date(System.currentTimeMillis()));
        Log.i("PerActivity", "fileName : " + fileName);

        //指定保存路径
        File fileDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File fileJpg = new File(fileDCIM, fileName + ".jpg");
        try {
            //如果存在，删除
            if (fileJpg.exists()) {
                fileJpg.delete();
            }
            //创建新的空文件
            fileJpg.createNewFile();
            //赋值
            mImagePath = fileDCIM + "/" + fileName + ".jpg";
            Log.i("PerActivity", "mImagePath : " + mImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mImageUri = Uri.fromFile(fileJpg);
    }


    /**
     * Handles the three photo-popup buttons; each first dismisses the popup, then starts the
     * gallery (request 1), starts the camera (request 2) or does nothing more.
     */
    class PhotoOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.popup_photo_tv_gallery:
                    photoPopup.dismiss();
                    Intent intentGallery = new Intent();
                    intentGallery.setAction(Intent.ACTION_PICK);//去图库
                    intentGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentGallery, 1);
                    break;
                case R.id.popup_photo_tv_camera:
                    photoPopup.dismiss();
                    //保存图片
                    savePhoto();
                    int sdk = Build.VERSION.SDK_INT;
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //照相，将图片输出到Uri
                    if (sdk < 24) {
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(intentCamera, 2);
                        Log.i("PerInfo", "*******1");


                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, mImagePath);
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                        startActivityForResult(intentCamera, 2);
                    }
                    Log.i("PerInfo", "*******1");

                    break;
                case R.id.popup_photo_tv_cancel:
                    photoPopup.dismiss();
                    break;
            }

        }
    }


    //将性别和学历转换为显示文字
    private void transformToString() {
        switch (sex) {
            default:
                break;
            case 0:
                sexText = " ";
                break;
            case 1:
                sexText = CommonUtil.getGlobalizationString(this, R.string.memory_male);
                break;
            case 2:
                sexText = CommonUtil.getGlobalizationString(this, R.string.memory_female);
                break;
            case 3:
                sexText = CommonUtil.getGlobalizationString(this, R.string.memory_secret);
                break;

        }
        switch (education) {
            default:
                break;
            case 0:
                eduText = " ";
                break;
            case 1:
                eduText = CommonUtil.getGlobalizationString(this, R.string.primary);
                break;
            case 2:
                eduText = CommonUtil.getGlobalizationString(this, R.string.junior);
                break;
            case 3:
                eduText = CommonUtil.getGlobalizationString(this, R.string.polytechnic);
                break;
            case 4:
                eduText = CommonUtil.getGlobalizationString(this, R.string.senior);
                break;
            case 5:
                eduText = CommonUtil.getGlobalizationString(this, R.string.technical);
                break;
            case 6:
                eduText = CommonUtil.getGlobalizationString(this, R.string.junior_college);
                break;
            case 7:
                eduText = CommonUtil.getGlobalizationString(this, R.string.bachelor);
                break;
            case 8:
                eduText = CommonUtil.getGlobalizationString(this, R.string.maste);
                break;
            case 9:
                eduText = CommonUtil.getGlobalizationString(this, R.string.MBA);
                break;
            case 10:
                eduText = CommonUtil.getGlobalizationString(this, R.string.EMBA);
                break;
            case 11:
                eduText = CommonUtil.getGlobalizationString(this, R.string.Ph_D);
                break;
            case 12:
                eduText = CommonUtil.getGlobalizationString(this, R.string.other);
                break;
        }
    }


    /**
     * Queries the Uri's _data column and closes the cursor once read. When the query returns no
     * cursor, the fallback uses the mImageUri field rather than the uri argument, and only a file
     * scheme with an "image/" type produces a path. All errors are logged and give null.
     */
    public String getRealPathFromURI(Uri uri, String mImageType) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        String path = null;
        try {
            cursor = this.getContentResolver().query(uri, projection
                    , null, null, null);
            Log.i("PerInfo", "cursor : " + cursor);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                }
                cursor.close();
            } else if (mImageUri.getScheme().equals("file")) {
                if (mImageType.contains("image/")) {
                    path = mImageUri.getPath();
                    Log.i("PerInfo", "路径 : " + path);
                }
            }
        } catch (Exception e) {
            Log.e("Error", "Error" + e);
        }
        return path;
    }


    /**
     * Runs on a new thread, so callers start LoginActivity without waiting for it. It deletes
     * every row from the nine DAOs, clears the listed preference groups, and deletes the files in
     * the "Other" directory.
     */
    private void clearAllData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //删除所有数据库数据
                userBeanDao.deleteAll();
                packageBeanDao.deleteAll();
                cardBeanDao.deleteAll();
                cardLearnPeriodDao.deleteAll();
                remindBeanDao.deleteAll();
                memoryCurveBeanDao.deleteAll();
                categoryBeanDao.deleteAll();
                groupBeanDao.deleteAll();
                payPackageDao.deleteAll();
//        删除所有SharePre中的数据
                SharePrePUtil.clearCardInfo();
                SharePrePUtil.clearLoginInfo();
                SharePrePUtil.clearFirstLoginTime();
                SharePrePUtil.clearLoadBackground();
                SharePrePUtil.clearKillData();
                SharePrePUtil.clearFindGuide();
                SharePrePUtil.clearSearchHistory();

                File dir;
                String state = Environment.getExternalStorageState();
                // With external storage mounted, FileUtils chooses the directory; otherwise the
                // path under the app cache is used.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    //有sd卡
                    dir = FileUtils.getOtherDir(PerInfoActivity.this);
                } else {
                    //没有sd卡
                    dir = new File(getCacheDir().getAbsolutePath()
                            + "/MemoryButler"
                            + "/Other");
                }
                TextReadWriteUtil.deleteAllFile(dir);
            }
        }).start();


    }

    //    展示弹出dialog 确认退出登录
    private void showQuitDialog() {
        // Wrap-content confirmation dialog. "Yes" passes the dialog to hadSyncInfo, which
        // dismisses it on both branches.
        final AlertDialog quitDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window window = quitDialog.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layout);

        View dialogView = View.inflate(this, R.layout.dialog_delete, null);
        TextView dialogDeleteText = (TextView) dialogView.findViewById(R.id.dialog_delete_text);
        TextView dialogDeleteYes = (TextView) dialogView.findViewById(R.id.dialog_delete_tv_yes);
        TextView dialogDeleteCancel = (TextView) dialogView.findViewById(R.id.dialog_delete_tv_no);


        dialogDeleteText.setText(CommonUtil.getGlobalizationString(this, R.string.confirm_logout));
        dialogDeleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hadSyncInfo(quitDialog);
            }
        });
        dialogDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitDialog.dismiss();
            }
        });

        quitDialog.setView(dialogView);
        quitDialog.show();
    }


    private void hadSyncInfo(AlertDialog quitDialog) {
        // Without pending data the logout is immediate: wipe, clear the task and open login. With
        // pending data the user is asked how to proceed instead.
        boolean needSyncInfo = SyncNeedUtil.allDataNeedSync();
        if (!needSyncInfo) {//没有需要同步的信息
            quitDialog.dismiss();
            clearAllData();
            Intent intent1 = new Intent(PerInfoActivity.this, LoginActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);
            this.finish();
        } else {//有需要同步的信息，提示用户可以等待同步完成后退出
            quitDialog.dismiss();
            showSyncDialog();
        }
    }

    /**
     * Offers three choices. Cancel keeps the session. Yes wipes the data and logs out, so any
     * unsynced changes are discarded. Wait registers syncReceiver, blocks the screen and starts
     * only the upload services that have pending work.
     */
    private void showSyncDialog() {

        final AlertDialog warnQuiteDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();

        Window window = warnQuiteDialog.getWindow();
        View decorView = window.getDecorView();

        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layout = window.getAttributes();
        layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layout);

        View dialogView = View.inflate(this, R.layout.dialog_three_item, null);
        TextView dialogDeleteText = (TextView) dialogView.findViewById(R.id.dialog_three_text);
        String wanMeg = CommonUtil.getGlobalizationString(this, R.string.logout_data_sync);
        String message = wanMeg + "\n" + CommonUtil.getGlobalizationString(this, R.string.confirm_logout_continue);
        SpannableString ss = new SpannableString(message);

        // Draws characters 19 up to 25 (end exclusive) of the combined message at 16sp. The
        // offsets are fixed, so they depend on the length of the localized warning text.
        ss.setSpan(new AbsoluteSizeSpan(UiUtil.sp2px(16)), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogDeleteText.setText(ss);
        TextView dialogDeleteYes = (TextView) dialogView.findViewById(R.id.dialog_three_tv_yes);
        TextView dialogDeleteCancel = (TextView) dialogView.findViewById(R.id.dialog_three_tv_no);
        TextView dialogDeleteWait = (TextView) dialogView.findViewById(R.id.dialog_three_tv_wait);

        dialogDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warnQuiteDialog.dismiss();
            }
        });
        dialogDeleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warnQuiteDialog.dismiss();
                //清空数据
                clearAllData();
                Intent intent = new Intent(PerInfoActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
//关闭对应activity
                PerInfoActivity.this.finish();
            }
        });
        dialogDeleteWait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.dravinix.memory_butler.change_sync_state");
                // Registered only here, so onDestroy's unregister throws IllegalArgumentException
                // when the user never chose to wait; that exception is caught and logged there.
                registerReceiver(syncReceiver, intentFilter);
                warnQuiteDialog.dismiss();
                perFrMaskProgress.setVisibility(View.VISIBLE);
                // A click listener that does nothing makes the mask consume taps, so the views
                // underneath cannot be used while the sync runs.
                perFrMaskProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        这里不让用户操作任何东西
                    }
                });
                if (SyncNeedUtil.imageDataNeedSync()) {
                    Intent intent = new Intent(PerInfoActivity.this, UpImageService.class);
                    intent.putExtra("startSync", "startSync");
                    startService(intent);
                }
                if (SyncNeedUtil.dataNeedSync()) {
                    Intent intent2 = new Intent(PerInfoActivity.this, SyncUpDataService.class);
                    intent2.putExtra("startSync", "startSync");
                    startService(intent2);
                }
            }
        });
        warnQuiteDialog.setView(dialogView);
        warnQuiteDialog.show();
    }

    /**
     * onDestroy()不一定被调用。
     * 当Activity在后台时，资源紧缺情况下，它所在的进程可能会被杀掉
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
//        启动用户信息服务
        Intent intent5 = new Intent(this, UserInfoService.class);
        startService(intent5);


        try {
            unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: 广播出错" + e);
        }
        try {
            unregisterReceiver(corpResultReceiver);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: 广播出错" + e);
        }


        Log.i("PerInfo", "没有改变");
    }
}
