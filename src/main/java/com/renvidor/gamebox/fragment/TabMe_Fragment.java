/*
 * Shows the profile tab and its list of entries. The header shows either a logged-out greeting or
 * the saved nickname (falling back to the account) and avatar, all read from preferences. The
 * entries open login, user info, gifts, downloads, about, settings, a chat link or an update
 * check. The header is filled on every onResume and again whenever a FastLogin_Bean arrives on the
 * bus, with identical branches in both places, so the two copies must be kept in step. An empty
 * saved token means logged out throughout, and several entries are gated on it.
 */
package com.renvidor.gamebox.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.About_Activity;
import com.renvidor.gamebox.activity.Download_Activity;
import com.renvidor.gamebox.activity.MyGifts_Activity;
import com.renvidor.gamebox.activity.Settings_Actiivty;
import com.renvidor.gamebox.activity.user.LoginActivity;
import com.renvidor.gamebox.activity.user.UserInfo_Activity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.bus.RxBus;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FastLogin_Bean;
import com.renvidor.gamebox.utils.UpdateManager;
import com.renvidor.gamebox.utils.circle.DisplayOptions;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class TabMe_Fragment extends BaseFragment {


    /**
     * Holds the bus subscription so that onDestroyView can dispose of it. It is created anew in
     * initListeners.
     */
    CompositeDisposable disposables;

    @Bind(R.id.iv_headimg)
    ImageView ivHeadimg;
    @Bind(R.id.tv_userName)
    TextView tvUserName;
    @Bind(R.id.tv_dsc)
    TextView tvDsc;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabme;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        disposables = new CompositeDisposable();

        // Any FastLogin_Bean posted to the bus triggers a header refresh; the event's own contents
        // are not read, only the preferences are.
        RxBus.getInstance().toObservable(FastLogin_Bean.class)
                .subscribe(new Observer<FastLogin_Bean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FastLogin_Bean message) {
                        /**
                         * 刷新数据
                         */
                        String token = SpUtils.getString(context,"token");
                        // Same branches as onResume. An empty token shows the guest greeting and
                        // the default head image; otherwise the nickname is shown, else the
                        // account, and the avatar address is used, else the default avatar.
                        if (token.equals("")){
                            tvUserName.setText("欢迎来到游戏贝");
                            tvDsc.setText("马上登录开始赚钱!");
                            ivHeadimg.setImageDrawable(getResources().getDrawable(R.drawable.headimg));
                        }else {
                            String nickname = SpUtils.getString(context,"nickname");
                            if (nickname!=null && !nickname.equals("")){
                                tvUserName.setText(nickname);
                            }else {
                                tvUserName.setText(SpUtils.getString(context,"account"));
                            }
                            if (!SpUtils.getString(context,"avatar").equals("")) {
                                MyApplication.getInstance().getImageLoader().displayImage(SpUtils.getString(context, "avatar"), ivHeadimg, MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
                            }else {
                                ivHeadimg.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaultavatar));
                            }
                            tvDsc.setText("每天签到就能赚零花钱，真开心。");
                        }
                    }

                    // Errors and completion are ignored; after either, the stream delivers nothing
                    // more, so the header would then update only in onResume.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after super.onCreateView sets the three header fields from the returned view;
        // ButterKnife.unbind in onDestroyView nulls them again.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Disposing here stops bus events from reaching a fragment whose bound views were just
        // cleared by unbind.
        RxBus.dispose(disposables);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume, so changes saved to preferences while another screen was in
        // front appear when this tab returns.
        String token = SpUtils.getString(context,"token");
        if (token.equals("")){
            tvUserName.setText("欢迎来到游戏贝");
            tvDsc.setText("马上登录开始赚钱!");
            ivHeadimg.setImageDrawable(getResources().getDrawable(R.drawable.headimg));
        }else {
            String nickname = SpUtils.getString(context,"nickname");
            // A null or empty nickname falls back to the saved account name; for example, nickname
            // "" and account "abc" shows "abc".
            if (nickname!=null && !nickname.equals("")){
                tvUserName.setText(nickname);
            }else {
                tvUserName.setText(SpUtils.getString(context,"account"));
            }
            // A non-empty avatar value is passed to the app's image loader as the image address,
            // with options built from a new DisplayOptions; an empty value uses the bundled
            // default avatar instead.
            if (!SpUtils.getString(context,"avatar").equals("")) {
                MyApplication.getInstance().getImageLoader().displayImage(SpUtils.getString(context, "avatar"), ivHeadimg, MyApplication.getInstance().buildDisplayOptions(new DisplayOptions()));
            }else {
                ivHeadimg.setImageDrawable(getResources().getDrawable(R.drawable.ic_defaultavatar));
            }
            tvDsc.setText("每天签到就能赚零花钱，真开心。");
        }

    }

    /**
     * One handler for all eight click targets attached by the binder, dispatched on view id.
     */
    @OnClick({R.id.iv_headimg, R.id.rl_head, R.id.rl_downloadManage, R.id.rl_customerService, R.id.rl_about, R.id.rl_settings, R.id.rl_update, R.id.rl_gifts})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_headimg://用户头像图标
                // Head image: logged out opens login, logged in opens user info.
                if (SpUtils.getString(context, "token").equals("")) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, UserInfo_Activity.class);
                }
                startActivityWithAnim(intent);
                break;
            case R.id.rl_gifts:
                // Gifts need a login; without a token only a toast is shown.
                if (SpUtils.getString(context, "token").equals("")) {
                    ToastUtils.showToast("请先登录");
                } else {
                    intent = new Intent(context, MyGifts_Activity.class);
                    startActivityWithAnim(intent);
                }
                break;
            case R.id.rl_head:
                // The header row opens login only when logged out; with a token the click does
                // nothing.
                if (SpUtils.getString(context, "token").equals("")) {
                    intent = new Intent(context, LoginActivity.class);
                    startActivityWithAnim(intent);
                }
                break;
            case R.id.rl_downloadManage:
                intent = new Intent(context, Download_Activity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.rl_customerService:
                // ACTION_VIEW on this custom-scheme link throws ActivityNotFoundException when no
                // installed app handles it; the catch turns that, or any other failure, into a
                // toast. It uses plain startActivity rather than startActivityWithAnim.
                try {

                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";//uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.showToast("调起qq窗口失败");
                }
                break;
            case R.id.rl_about:
                intent = new Intent(context, About_Activity.class);
                startActivityWithAnim(intent);
                break;
            case R.id.rl_settings:
                intent = new Intent(context, Settings_Actiivty.class);
                startActivityWithAnim(intent);

                break;

            case R.id.rl_update:
                com.umeng.analytics.AnalyticsConfig.getChannel(context).equals("_360");
                // Starts UpdateManager's version check with the running version name.
                new UpdateManager(context).checkVersion(context, AppUtils.getVersionName(), true);
                break;
        }
    }



}
