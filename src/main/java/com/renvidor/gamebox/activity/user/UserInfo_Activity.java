/*
 * Shows and edits the signed-in user's profile (nickname, sex, birthday, avatar and phone binding)
 * and handles logout. Fields are first filled from the profile JSON cached under the "userInfo"
 * key, then refreshed from the server on every resume, and that fresh JSON is written back to the
 * cache. Changes made on screen are not sent when they are picked: onPause reads the text views
 * back, turns them into the server's codes and calls updateUserInfo. Avatar changes go through a
 * pick, crop and upload chain driven by onActivityResult, and logout clears the stored session so
 * the next onPause sends nothing.
 */
package com.renvidor.gamebox.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prirara.cube.utils.DateUtils;
import com.prirara.cube.utils.DeviceUtils;
import com.prirara.cube.utils.FileUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.loading.LoadingDialog;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FastLogin_Bean;
import com.renvidor.gamebox.modle.UploadImg_Bean;
import com.renvidor.gamebox.modle.UserInfo_Bean;
import com.renvidor.gamebox.net.HttpManager;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.bus.RxBus;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class UserInfo_Activity extends BaseActivity {
    /**
     * Year-month-day picker for the birthday, built in initViews. initListeners needs it to exist
     * first, or setOnTimeSelectListener is called on null.
     */
    TimePickerView timePicker;
    /**
     * Profile last parsed from the cache or the server. It stays null until one of them yields
     * data, which is why the bind-mobile branch checks it.
     */
    UserInfo_Bean.DataBean userData;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.et_nickName)
    EditText etNickName;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_brithday)
    TextView tvBrithday;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Override
    protected void initViews() {
        tvTitle.setText("我的资料");
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTime(null);
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);

        //判断缓存中是否已登录
        if (!SpUtils.getString(context, "userInfo").equals("")) {
            UserInfo_Bean userInfo_bean = new Gson().fromJson(SpUtils.getString(context, "userInfo"), UserInfo_Bean.class);
            if (userInfo_bean != null && userInfo_bean.getData() != null ) {
                userData = userInfo_bean.getData();

                if(userData.getImg()!= null && !userData.getImg().equals("")) {
                    // RoundedBitmapDisplayer(90) draws the avatar with 90-pixel rounded corners.
                    // The default drawable is used only when no image URL is stored.
                    MyApplication.getInstance().getImageLoader().displayImage(userData.getImg(), ivAvatar, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(90)));
                }else{
                    ivAvatar.setBackgroundResource(R.drawable.ic_defaultavatar);
                }
                if (userData.getNickname() != null && !userData.getNickname().equals("")) {
                    etNickName.setText(userData.getNickname());
                }
                if (userData.getUsername()!= null && !userData.getUsername().equals("")) {
                    tvAccount.setText(userData.getUsername());
                }
                if (userData.getSex()!= null && !userData.getSex().equals("")) {
                    // Sex is stored as a code: "1" shows 男 and "2" shows 女. Any other non-empty
                    // code leaves the text as it was.
                    if(userData.getSex().equals("1")){
                        tvSex.setText("男");
                    }else if(userData.getSex().equals("2")){
                        tvSex.setText("女");
                    }
                }else{
                    tvSex.setText("未设置");
                }
                if (userData.getBirthday_time()!= null && !userData.getBirthday_time().equals("")) {
                    // birthday_time is in seconds, so it is multiplied by 1000 before formatting
                    // as yyyy-MM-dd. For example, "86400" becomes 86400000 ms, one day after the
                    // epoch. A non-numeric value makes parseLong throw.
                    tvBrithday.setText(DateUtils.formatTime(Long.parseLong(userData.getBirthday_time()) * 1000, "yyyy-MM-dd"));
                }else{
                    tvBrithday.setText("未设置");
                }

                // Unlike loadUserInfo, this cached path never writes 未绑定, so an empty phone keeps
                // the layout's text.
                if (userData.getIphone() != null && !userData.getIphone().equals("")) {
                    tvMobile.setText("已绑定");
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only the text changes here. The chosen date reaches the server in onPause, which
                // parses this text back with the yyyy-MM-dd pattern.
                tvBrithday.setText(DateUtils.formatDate(date));
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields and the @OnClick handler through the generated ViewBinder once
        // the superclass onCreate has run.
        ButterKnife.bind(this);
    }

    /**
     * Runs on every pause, including when the picker, the crop screen or another activity opens,
     * so edits are sent without any save button. After a logout there is nothing left to keep.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (SpUtils.getString(context, "token").equals("")) {
            return;
        }
        SpUtils.putString(context,"nickname",etNickName.getText().toString().trim());
        // Maps the shown text back to the server code: 男 gives "1", 女 gives "2", and 未设置 or any
        // other text gives an empty string.
        String sex="";
        if(tvSex.getText().equals("男")){
            sex="1";
        }else if(tvSex.getText().equals("女")){
            sex="2";
        }
        String birthday="";
        String birthdayText = tvBrithday.getText().toString();
        // Reverses the display conversion: the yyyy-MM-dd text is parsed to milliseconds and
        // divided by 1000, so a parsed value of 86400000 ms is sent as "86400". An unset birthday
        // is sent as an empty string.
        if (!(birthdayText==null || birthdayText.equals(""))&&!birthdayText.equals("未设置") ){
            long time = DateUtils.parseTimeMillis(birthdayText, "yyyy-MM-dd");
            birthday = time/1000+"";
        }

        // showloading is false, so no dialog appears while the activity is leaving. The nickname
        // is trimmed the same way as the copy saved under "nickname" above.
        updateUserInfo(context,birthday,sex,etNickName.getText().toString().trim(),false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs after each onPause, so on return from the crop screen or another activity
        // the fields are reloaded from the server and replaced by its copy.
        loadUserInfo(context,true);
    }

    @OnClick({R.id.rl_avatar, R.id.rl_sex, R.id.rl_birthday, R.id.rl_bindMobile, R.id.rl_modifyPassw,R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // Opens the image picker; its result comes back to onActivityResult with
                // Crop.REQUEST_PICK.
                Crop.pickImage(UserInfo_Activity.this);
                break;
            case R.id.rl_sex:
                View sexView = View.inflate(context, R.layout.view_sex, null);
                TextView tv_nan = sexView.findViewById(R.id.tv_nan);
                TextView tv_nv = sexView.findViewById(R.id.tv_nv);
                // The dialog only sets tvSex's text. The numeric code is derived from that text
                // later, in onPause.
                final Dialog dialog = new Dialog(context,R.style.MyDialog);
                dialog.setContentView(sexView);
                dialog.show();
                tv_nan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSex.setText("男");
                        dialog.dismiss();

                    }
                });
                tv_nv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvSex.setText("女");
                        dialog.dismiss();

                    }
                });
                break;
            case R.id.rl_birthday:
                timePicker.show();
                break;
            case R.id.rl_bindMobile:
                // The bound branch shows the number stored under the "phone" key, but passes the
                // number from userData to the unbind screen. Until a profile has loaded, the tap
                // does nothing.
                if (userData == null) {
                    break;
                }
                if (userData.getIphone() != null && !userData.getIphone().equals("")) {
                    final Dialog phoneDialog = new Dialog(context,R.style.MyDialog);
                    View phoneView = View.inflate(context, R.layout.dialog_custom_base, null);
                    TextView tv_mobile = phoneView.findViewById(R.id.tv_mobile);

                    tv_mobile.setText(SpUtils.getString(context,"phone"));
                    phoneView.findViewById(R.id.btn_reBind).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityWithAnim(new Intent(context, UnBindMobile_Activity.class).putExtra("mobile", userData.getIphone()));
                            phoneDialog.dismiss();
                        }
                    });
                    phoneView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            phoneDialog.dismiss();
                        }
                    });
                    phoneDialog.setContentView(phoneView);
                    phoneDialog.show();

                } else {
                    startActivityWithAnim(new Intent(context, BindMobile_Activity.class));
                }
                break;

            case R.id.rl_modifyPassw:
                startActivityWithAnim(new Intent(context, ModifyPassw_Activity.class));
                break;
            case R.id.tv_logout:
                // false means no loading dialog is shown for the logout request.
                logout(context,false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled pick or crop ends here and leaves the current avatar.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The picked image's URI goes on to cropping. The crop result then arrives here again
        // under Crop.REQUEST_CROP and is passed on with its result code, which may be
        // Crop.RESULT_ERROR.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            startCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, result);
        }
    }

    /**
     * 开始裁剪
     */
    private void startCrop(Uri source) {
        // The timestamp gives each crop its own file in the cache directory, so a new crop does
        // not overwrite the output of an earlier one.
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), "cropped" + System.currentTimeMillis()));

        // asSquare keeps the crop frame square.
        Crop.of(source, destination).asSquare().start(this);

    }

    /**
     * 处理剪切成功的返回值
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            MyApplication.getInstance().getImageLoader().displayImage("file://" + Crop.getOutput(result).getPath(), ivAvatar, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(90)));
            uploadAvatar(context,FileUtils.compressImage(FileUtils.compressImage(Crop.getOutput(result).getPath())));
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.showToast(Crop.getError(result).getMessage());
        }
    }

    //修改头像
    private void uploadAvatar(Context context,String filePath) {
        // One loading dialog covers the whole request. Both callbacks dismiss and reset it, so it
        // does not stay open on either outcome.
        final LoadingDialog loadingDialog = LoadingDialog.getInstance(context);
        loadingDialog.show();
        HttpUtils httpUtils = HttpManager.getInstance();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token",SpUtils.getString(context, "token"));
        // idfa is the device id with the MAC address appended, with no separator.
        params.addBodyParameter("idfa", DeviceUtils.getDeviceId(context)+DeviceUtils.getMacAddress(context));
        params.addBodyParameter("v_param","hy");
        params.addBodyParameter("channel","hy");
        params.addBodyParameter("header_img", filePath);

        httpUtils.send(HttpRequest.HttpMethod.POST,"https://sdk.gamebox.example/app/member/update_image",params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                    loadingDialog.reset();
                }
                ToastUtils.showToast("上传失败");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                    loadingDialog.reset();
                }
                Log.i("kun","result:"+responseInfo.result);
                UploadImg_Bean uploadImg_bean = null;
                try {
                    uploadImg_bean = new Gson().fromJson(responseInfo.result, UploadImg_Bean.class);
                } catch (Exception e) {
                    // not JSON: handled below as an unparsable reply
                }
                // Status 1 counts as success, and its data string is stored under "avatar". Any
                // other status, or a reply Gson could not parse, falls through to a toast of the
                // reply's "info" field. If that field cannot be read, no message is shown.
                if (uploadImg_bean != null &&  uploadImg_bean.getStatus() == 1) {
                    SpUtils.putString(context,"avatar",uploadImg_bean.getData());
                }else{
                    try {
                        ToastUtils.showToast(new JSONObject(responseInfo.result).getString("info"));
                    }catch (Exception e){

                    }
                }




            }
        });
    }


    //修改用户信息
    private void updateUserInfo(Context context, String birthday_time, String sex, String nickname,boolean showloading) {
        // All three callbacks are empty, so a failed save is silent and the screen keeps the
        // edited values until the next loadUserInfo replaces them.
        ServerApi.updateProfile(context, birthday_time, sex, nickname, showloading, new ResponseListener() {
            @Override
            public void onSucceed(String result) {

            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onServerError(String error) {
            }
        });
    }

    //加载用户信息
    private void loadUserInfo(Context context,boolean showloading) {
        ServerApi.getMemberIndex(context, showloading, new ResponseListener() {
            @Override
            public void onSucceed(String result) {

                // unbind sets the views to null. A reply that arrives after that returns here
                // instead of writing to cleared fields.
                if (etNickName == null) {
                    return;
                }
                UserInfo_Bean userInfo_bean = new Gson().fromJson(result, UserInfo_Bean.class);
                if (userInfo_bean != null && userInfo_bean.getData() != null ) {
                    // The raw reply is cached only when it carries data, and initViews reads it
                    // back the next time the screen opens.
                    SpUtils.putString(context,"userInfo",result);
                    userData = userInfo_bean.getData();
                    if(userData.getImg()!= null && !userData.getImg().equals("")) {
                        MyApplication.getInstance().getImageLoader().displayImage(userData.getImg(), ivAvatar, MyApplication.getInstance().buildDisplayOptions(new RoundedBitmapDisplayer(90)));
                    }else{
                        ivAvatar.setBackgroundResource(R.drawable.ic_defaultavatar);
                    }
                    if (userData.getNickname()!= null && !userData.getNickname().equals("")) {
                        etNickName.setText(userData.getNickname());
                    }else{
                        // Unlike the cached prefill in initViews, this path clears the nickname
                        // and sets 未绑定 when the server's values are empty.
                        etNickName.setText("");

                    }
                    if (userData.getUsername()!= null && !userData.getUsername().equals("")) {
                        tvAccount.setText(userData.getUsername());
                    }
                    if (userData.getSex()!= null && !userData.getSex().equals("")) {
                        if(userData.getSex().equals("1")){
                            tvSex.setText("男");
                        }else if(userData.getSex().equals("2")){
                            tvSex.setText("女");
                        }
                    }else{
                        tvSex.setText("未设置");
                    }
                    if (userData.getBirthday_time()!= null && !userData.getBirthday_time().equals("")) {
                        tvBrithday.setText(DateUtils.formatTime(Long.parseLong(userData.getBirthday_time()) * 1000, "yyyy-MM-dd"));
                    }else{
                        tvBrithday.setText("未设置");
                    }

                    if (userData.getIphone() != null && !userData.getIphone().equals("")) {
                        tvMobile.setText("已绑定");
                    }else{
                        tvMobile.setText("未绑定");
                    }



                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast("系统错误");
            }

            @Override
            public void onServerError(String error) {
                try {
                    // Server errors are read as JSON with a "msg" field. Anything else is dropped
                    // without a message.
                    ToastUtils.showToast(new JSONObject(error).getString("msg"));
                }catch (Exception e){

                }
            }
        });
    }
    private void logout(final Context context, boolean showLoadingDialog){
        ServerApi.logout(context, showLoadingDialog, new ResponseListener() {
            @Override
            public void onSucceed(String result) {
                // Clearing the token here matters for order: finish triggers onPause, which sees
                // the empty token and returns without sending an update.
                SpUtils.putString(context, "account", "");
                SpUtils.putString(context,"avatar","");
                SpUtils.putString(context,"nickname","");
                SpUtils.putString(context,"phone","");
                SpUtils.putString(context,"is_reset_account","");
                SpUtils.putString(context,"token","");
                // Posts an empty FastLogin_Bean so RxBus subscribers can react to the logout
                // before this screen closes.
                RxBus.getInstance().post(new FastLogin_Bean());
                finish();
            }

            @Override
            public void onFailure(String error) {
                // On failure the stored session is left untouched, so the user stays signed in on
                // this screen.
                ToastUtils.showToast("退出失败");

            }

            @Override
            public void onServerError(String error) {
                try {
                    ToastUtils.showToast(new JSONObject(error).getString("info"));
                }catch (Exception e){

                }
            }
        });
    }
}
