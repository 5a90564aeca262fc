/*
 * Implements an account settings screen that shows the stored avatar, name and sex, lets the user
 * edit name and sex in dialogs, and replaces the avatar from the camera or an in-app gallery. A
 * new picture goes camera or gallery, then onActivityResult, then the system cropper, then a saved
 * copy appended to the shared Bimp.pickedPaths list, then dealBitmap, which resizes it into
 * mHeadUrl and posts an EventBus event that onEventMainThread turns into a preview. Edits only
 * change the on-screen text and set changeUserInfo. Save runs uploadPhoto on a worker thread,
 * which reports back through handler into handleMessage with arg1 codes 200, 201 or 202. initView
 * must run before any click or upload, because it wires the listeners and creates the handler.
 */
package com.bridemex.daishuxueche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.HeaderData;
import com.bridemex.daishuxueche.bean.ModifyUserInfoBean;
import com.bridemex.daishuxueche.bean.UserData;
import com.bridemex.daishuxueche.push.JPushUtils;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.DataCleanManager;
import com.bridemex.daishuxueche.util.Evt;
import com.bridemex.daishuxueche.util.ImageUpload;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.ContainsEmojiEditText;
import com.bridemex.daishuxueche.widget.CustomDialog;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.bridemex.daishuxueche.widget.uploadwidget.Bimp;
import com.bridemex.daishuxueche.widget.uploadwidget.ImageBucketActivity;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Me Activity
 */
public class MeActivity extends AbsHasStatusBarActivity implements
        View.OnClickListener,Handler.Callback {

    private TextView mTitle;

    private FrameLayout mPhoto;
    private RelativeLayout mRlUsername, mRlSex, mRlModifyPwd,mRlLogout;
    private RoundedImageView mImgHead;
    private TextView mTvUserName, mTvSex, mSave;
    private Button mBtnSave;
    /**
     * Created in assignViews with this activity as callback, so the upload thread's messages land
     * in handleMessage on the looper of the thread that ran assignViews.
     */
    private Handler handler;

    /**
     * Request codes that onActivityResult switches on to tell camera, gallery and crop results
     * apart.
     */
    private static final int CAMERA_REQUEST_CODE = 4;
    private static final int CROP_REQUEST_CODE = 6;
    private static final int GALLERY_REQUEST_CODE = 5;
    /**
     * A Message.what value for the upload result, not an activity request code.
     */
    private static final int UPDATEUSERINFO_OK = 3;
    /**
     * Where the cropper is told to write its output; set in startPhotoZoom and read back in the
     * crop result branch.
     */
    private Uri uritempFile;
    /**
     * Raw response text of the last upload; handleMessage sets it back to null once a result
     * arrives.
     */
    private String info;
    /**
     * Set when the name, sex or avatar differs from what is stored; the save button uploads only
     * while this is true.
     */
    private boolean changeUserInfo = false;
    private RadioButton secret, male, female;
    /**
     * Local path of the resized avatar copy; it is sent as the upload file and deleted in
     * onDestroy.
     */
    private String mHeadUrl;
    /**
     * File the camera is asked to write into; it is handed to the cropper when the camera returns
     * RESULT_OK.
     */
    private Uri photoUri;
    private Dialog dialog;

    /**
     * Looks up the views and sets the title; only the logout row gets its listener here, the other
     * rows get theirs in initView.
     */
    private void assignViews() {
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mTitle.setText("账户设置");
        findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);

        mPhoto = (FrameLayout) findViewById(R.id.fl_photo);
        mRlUsername = (RelativeLayout) findViewById(R.id.rl_username);
        mRlSex = (RelativeLayout) findViewById(R.id.rl_usersex);
        mRlModifyPwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        mImgHead = (RoundedImageView) findViewById(R.id.imgHead);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvSex = (TextView) findViewById(R.id.tv_sexy);

        mBtnSave = (Button) findViewById(R.id.btn_save);
        mRlLogout = (RelativeLayout) findViewById(R.id.tv_logout);
        mRlLogout.setOnClickListener(this);
        handler = new Handler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
    }

    @Override
    public void onClick(View v) {
        // Logout clears the stored user, the push alias and tags, mAcache and the cache directory,
        // then opens the login screen and finishes this one.
        if (v.getId() == mRlLogout.getId()) {
            UserUtil.with().clearUser(mActivity);
            Api.toastMsg(mActivity,"用户注销成功!");
            JPushUtils.getInstance().clearAliasAndTags(mActivity);
            mAcache.clear();
            DataCleanManager.deleteDir(mActivity.getCacheDir());
            startActivity(new Intent(mActivity,LoginActivity.class));
            finish();
        } else if (v.getId() == mPhoto.getId()) {
            showSelectDialog();
        } else if (v.getId() == mRlUsername.getId()) { //修改用户名
            // The name dialog is shown first and gets its inflated layout afterwards through
            // setContentView.
            final Dialog inputDialog = new Dialog(mActivity);
            inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            inputDialog.setCanceledOnTouchOutside(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputDialog.getWindow()
                        .setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.bg_corner_white, null));
            }
            inputDialog.show();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity)
                    .inflate(R.layout.dialog_custom2, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText("请输入新的用户名");

            final ContainsEmojiEditText etContent = (ContainsEmojiEditText) layout.findViewById(R.id.et_content);

            TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A trimmed empty entry is refused with a toast. Otherwise only the label
                    // changes, and the stored name stays as it is until save succeeds. The dialog
                    // closes in both cases.
                    if (!Api.isNullOrEmpty(etContent.getText().toString().trim())) {
                        mTvUserName.setText(etContent.getText().toString().trim());
                        changeUserInfo = true;
                    } else {
                        Api.toastMsg(mActivity, "用户名不能修改为空");
                    }
                    inputDialog.cancel();
                }
            });
            TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.cancel();
                }
            });
            inputDialog.setContentView(layout);
            Window window = inputDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            //设置弹出动画
            window.setWindowAnimations(R.style.DialogAnim);
        } else if (v.getId() == mRlModifyPwd.getId()) { //修改密码
            Intent intent = new Intent(mActivity, ModifyPwdActivity.class);
            startActivity(intent);
        } else if (v.getId() == mRlSex.getId()) { //修改性别
            final AlertDialog sexyDialog = new AlertDialog.Builder(mActivity).create();
            sexyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sexyDialog.setCanceledOnTouchOutside(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sexyDialog.getWindow()
                        .setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.bg_corner_white, null));
            }
            sexyDialog.show();
            LinearLayout layout = (LinearLayout) LayoutInflater
                    .from(mActivity).inflate(R.layout.dialog_custom1, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText("请选择性别");

            secret = (RadioButton) layout.findViewById(R.id.rb_secret);
            male = (RadioButton) layout.findViewById(R.id.rb_male);
            female = (RadioButton) layout.findViewById(R.id.rb_female);

            // Preselects from the displayed label. Any text other than 保密 or 男, including an empty
            // label, preselects 女.
            if ("保密".equals(mTvSex.getText().toString())) {
                secret.setChecked(true);
            } else if ("男".equals(mTvSex.getText().toString())) {
                male.setChecked(true);
            } else {
                female.setChecked(true);
            }

            TextView tvSure = (TextView) layout.findViewById(R.id.tv_sure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the choice with the stored sex code (1 male, 2 female, 3 secret),
                    // not with the label. For example, with stored code "1" picking male changes
                    // nothing and leaves changeUserInfo as it was.
                    if (secret.isChecked()&&
                            !UserUtil.with().getSexy(mActivity).trim().equals("3")) {
                        mTvSex.setText("保密");
                        changeUserInfo = true;
                    } else if (male.isChecked()
                            && !UserUtil.with().getSexy(mActivity).trim().equals("1")) {
                        mTvSex.setText("男");
                        changeUserInfo = true;
                    } else if (female.isChecked()
                            && !UserUtil.with().getSexy(mActivity).trim().equals("2")) {
                        mTvSex.setText("女");
                        changeUserInfo = true;
                    }

                    sexyDialog.cancel();
                }
            });
            TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sexyDialog.cancel();
                }
            });
            sexyDialog.setContentView(layout);
            Window window = sexyDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            //设置弹出动画
            window.setWindowAnimations(R.style.DialogAnim);
        } else if (v.getId() == mBtnSave.getId()) {//修改保存
            // Without any change no request is made; with a change the upload always includes the
            // current name and sex labels.
            if (changeUserInfo) {
                uploadPhoto();
            } else {
                Api.toastMsg(mActivity, "用户信息未更新,无需上传保存");
            }
        }
    }

    /**
     * Offers the camera, which calls photo, or the in-app gallery, which is started for
     * GALLERY_REQUEST_CODE and returns its choice through Bimp.pickedPaths.
     */
    private void showSelectDialog() {
        final CustomDialog dialog = new CustomDialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popupwindow_selectpic);

        Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        Button btnPhoto = (Button) dialog.findViewById(R.id.btnPhoto);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        dialog.setCancelable(true);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                dialog.dismiss();
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ImageBucketActivity.class);
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void initView() {
        assignViews();
        mBtnSave.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mRlUsername.setOnClickListener(this);
        mRlModifyPwd.setOnClickListener(this);
        mRlSex.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        // Bimp.recycleBimp runs before the stored profile is shown.
        Bimp.recycleBimp();
        displayAllView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the avatar, name and sex from UserUtil's stored values, leaving a view as laid out
     * when its value is blank.
     */
    private void displayAllView() {
        /**
         * 设置头像
         */
        if (!Api.isNullOrEmpty(UserUtil.with().getHead(mActivity))) {
            Ion.with(mImgHead)
                    .placeholder(R.mipmap.icon_user)
                    .error(R.mipmap.icon_user)
                    .centerCrop()
                    .load(UserUtil.with().getHead(mActivity));
        }
        /**
         * 设置用户名
         */
        if (!TextUtils.isEmpty(UserUtil.with().getUsername(mActivity).trim())) {
            mTvUserName.setText(UserUtil.with().getUsername(mActivity));
        } else if (!TextUtils.isEmpty(UserUtil.with().getNickname(mActivity))) {
            mTvUserName.setText(UserUtil.with().getNickname(mActivity));
        }

        /**
         * 设置性别
         */
        if (!TextUtils.isEmpty(UserUtil.with().getSexy(mActivity).trim())) {
            // Maps stored codes to labels: "1" gives 男, "2" gives 女, and any other non-blank code
            // gives 保密.
            if ("1".equals(UserUtil.with().getSexy(mActivity))) {
                mTvSex.setText("男");
            } else if ("2".equals(UserUtil.with().getSexy(mActivity))) {
                mTvSex.setText("女");
            } else {
                mTvSex.setText("保密");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof Evt && (((Evt) event).requestType
                .equals("EVT_POSTHEAD")) && !Api.isNullOrEmpty(mHeadUrl)) {
            UserUtil.with().saveHeadAcache(mActivity,mHeadUrl);
            Ion.with(mImgHead)
                    .placeholder(R.mipmap.icon_user)
                    .error(R.mipmap.icon_user)
                    .centerCrop()
                    .load(mHeadUrl);
            changeUserInfo = true;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATEUSERINFO_OK:
                info = null;
                if (msg.arg1 == 200) {
                    Api.toastMsg(mActivity, "修改个人信息成功");
                    finish();
                } else if (msg.arg1 == 201) {
                    Api.toastMsg(mActivity, (String)msg.obj);
                }else if (msg.arg1 == 202) {
                    Api.toastMsg(mActivity, "修改个人信息失败");
                }
                break;
        }
        return false;
    }

    /**
     * Asks the camera to write to a timestamped .jpg named after Api.getDiskCacheDir. It does so
     * only when external storage reports "mounted"; otherwise nothing happens and no feedback is
     * shown.
     */
    public void photo( ) {
        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File file = null;
            if ("mounted".equals(Environment.getExternalStorageState())) {
                file = new File(Api.getDiskCacheDir(mActivity) + System.currentTimeMillis() + ".jpg");
            }
            if(file != null){
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the system crop action for a square crop scaled to 200 by 200, written as JPEG to
     * small.jpg at the external storage root.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = null;
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);// 输出图片大小
        intent.putExtra("outputY", 200);

        uritempFile = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg");
        // 裁剪结果写入该文件
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        try {
            startActivityForResult(intent, CROP_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {//没有裁剪程序
            // With no app able to crop, the pending picks are dropped so a later gallery result
            // does not reuse a stale path.
            Bimp.pickedPaths.clear();
            Api.toastMsg(mActivity, "无法裁剪图片");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // A cancelled camera result does nothing, and the file at photoUri is left where
                // it is.
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(photoUri);
                }
                break;
            case GALLERY_REQUEST_CODE:
                // The picker hands back its choice through the shared Bimp.pickedPaths list, not the
                // result intent, so resultCode is not checked and the newest entry is cropped.
                if (Bimp.pickedPaths.size() > 0) {
                    // Example: with pickedPaths holding ["/a.jpg", "/b.jpg"], the cropper gets
                    // "/b.jpg".
                    startPhotoZoom(Uri.fromFile(new File(Bimp.pickedPaths.get(Bimp.pickedPaths.size() - 1))));
                }
                break;
            case CROP_REQUEST_CODE:
                // A null result intent is treated as a cancelled crop, so pending picks are
                // cleared.
                if (data != null) {
                    try {
                        InputStream in = getContentResolver().openInputStream(uritempFile);
                        // Decodes the cropped image from uritempFile and closes the stream before
                        // saving the copy. An IOException is only printed, which leaves the list
                        // and the avatar untouched.
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // Appended before dealBitmap because dealBitmap reads the last entry of
                        // Bimp.pickedPaths.
                        Bimp.pickedPaths.add(Bimp.SavePicInLocal(bitmap, mActivity));
                        // The bitmap is recycled right after SavePicInLocal, so it must not be
                        // used past this point.
                        bitmap.recycle();
                        dealBitmap();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bimp.pickedPaths.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then builds and posts the update on a new thread. The result goes
     * back to handleMessage through handler, except when the response is null or an exception is
     * thrown, where only the progress dialog is dismissed.
     */
    private void uploadPhoto() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ModifyUserInfoBean bean = new ModifyUserInfoBean();

                // Operation code 1023 identifies the request. Mobile, password and user id come
                // from the stored user.
                bean.setCode("1023");//操作编号
                bean.setMobile(UserUtil.with().getMobile(mActivity));
                bean.setPassword(UserUtil.with().getPwd(mActivity));
                bean.setUser_id(UserUtil.with().getID(mActivity));
                // Converts the label back to a code: 男 becomes "1", 女 becomes "2", and any other
                // label becomes "3".
                if ("男".equals(mTvSex.getText().toString().trim())) {
                    bean.setSex("1");
                } else if ("女".equals(mTvSex.getText().toString().trim())) {
                    bean.setSex("2");
                } else {
                    bean.setSex("3");
                }
                bean.setNickname(mTvUserName.getText().toString().trim());

                List<String> list = new ArrayList<>();
                // The file list always holds exactly one entry, the current value of mHeadUrl.
                list.add(mHeadUrl);
                try {
                    info = ImageUpload.postWithFiles("https://app.example/api", Api.getPostParams(bean), list);
                    if (info != null) {
                        // The progress dialog is dismissed as soon as any response arrives, before
                        // it is parsed.
                        dismissProgressDialog();
                        HeaderData headData = JSON.parseObject(info, HeaderData.class);
                        if (!Api.isNullOrEmpty(headData)) {
                            // Any resCode other than 1 counts as a server refusal and forwards
                            // resMsg with code 201.
                            if (headData.getResCode() != 1) {
                                Message msg = new Message();
                                msg.what = UPDATEUSERINFO_OK;
                                msg.obj = headData.getResMsg();
                                msg.arg1 = 201;
                                handler.sendMessage(msg);
                            } else {
                                // On success the whole response is parsed again as UserData, and
                                // the returned id, nickname, sex and head image are saved before
                                // code 200 is sent.
                                UserData data = JSON.parseObject(info, UserData.class);
                                UserUtil.with().saveId(mActivity,data.getResData().getUser_id())
                                        .saveNickname(mActivity,data.getResData().getNickname())
                                        .saveSexy(mActivity,data.getResData().getSex())
                                        .saveHead(mActivity,data.getResData().getHead_img());
                                Message msg = new Message();
                                msg.what = UPDATEUSERINFO_OK;
                                msg.arg1 = 200;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // An empty parse of the header is reported as code 202.
                            Message msg = new Message();
                            msg.what = UPDATEUSERINFO_OK;
                            msg.arg1 = 202;
                            handler.sendMessage(msg);
                        }
                    } else {
                        dismissProgressDialog();
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes the newest path in Bimp.pickedPaths, turns it upright by its stored rotation, resizes it and
     * saves a copy whose path becomes mHeadUrl. Any exception is swallowed, so mHeadUrl keeps its
     * old value and no event is posted.
     */
    private void dealBitmap() {
        try {
            // Relies on the crop branch having just appended the cropped copy as the last entry.
            String path = Bimp.pickedPaths.get(Bimp.pickedPaths.size() - 1);
            System.out.println(path);
            int degree = Bimp.readPictureDegree(path);
            Bitmap bitmap = Bimp.revitionImageSize(path);
            // Rotates only for a non-zero angle, so a negative angle is rotated too.
            if (Math.abs(degree) > 0) {
                bitmap = Bimp.rotateBitmap(degree, bitmap);
            }
            // Takes the file name without directory or extension; for example "/x/y/abc.jpg" gives
            // "abc". A path without a dot makes substring throw, and the catch below swallows it.
            String baseName = path.substring(path.lastIndexOf("/") + 1,
                    path.lastIndexOf("."));
            mHeadUrl = Bimp.saveBitmap(bitmap, baseName,mActivity);
            bitmap.recycle();
            // Clearing the list makes the next camera or gallery pick start from an empty list.
            Bimp.pickedPaths.clear();
            EventBus.getDefault().post(new Evt("EVT_POSTHEAD", 0, "", ""));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the resized avatar copy when the screen is destroyed, whether or not it was
        // uploaded.
        if(!Api.isNullOrEmpty(mHeadUrl)){
            File file = new File(mHeadUrl);
            if(file.exists()){
                file.delete();
            }
        }
        super.onDestroy();
    }
}
