/*
 * Runs the app's four-tab screen: a content frame whose fragments are swapped by the tab bar, and
 * a left drawer that lists game categories fetched from the server. initViews sets up the home
 * fragment and the drawer list with a banner header. It also stores a one-time share code and
 * offers to uninstall the first installed package from a fixed list. loadData fetches categories
 * and checks for updates, and onResume repeats the login check on every resume. Tab taps go
 * through onClick, which creates a fragment lazily and calls switchFragment; switchFragment hides
 * the fragment at previousPosition and shows or adds the new one.
 */
package com.renvidor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.google.gson.Gson;
import com.prirara.cube.utils.ApkInstaller;
import com.prirara.cube.utils.AppUtils;
import com.prirara.cube.utils.DeviceUtils;
import com.prirara.cube.utils.ScreenUtils;
import com.prirara.cube.utils.SpUtils;
import com.prirara.cube.utils.ToastUtils;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.adapter.GameTypeAdapter2;
import com.renvidor.gamebox.base.BaseActivity;
import com.renvidor.gamebox.base.BaseFragment;
import com.renvidor.gamebox.bus.RxBus;
import com.renvidor.gamebox.fragment.TabBT_Fragment;
import com.renvidor.gamebox.fragment.TabHome_Fragment;
import com.renvidor.gamebox.fragment.TabMe_Fragment;
import com.renvidor.gamebox.fragment.TabWelfare_Fragment;
import com.renvidor.gamebox.global.MyApplication;
import com.renvidor.gamebox.modle.FastLogin_Bean;
import com.renvidor.gamebox.modle.GameType_Bean;
import com.renvidor.gamebox.net.ResponseListener;
import com.renvidor.gamebox.api.ServerApi;
import com.renvidor.gamebox.utils.UpdateManager;
import com.renvidor.gamebox.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * previousPosition is the tab that switchFragment hides next, so it must match the fragment
     * actually shown. In this class, currentTabIndex is only set by onClick and written to the
     * saved state.
     */
    public int previousPosition = 0;//第一次启动时，首页下标为0
    public int currentTabIndex = 0;//记录当前tab下标

    @Bind(R.id.drawlayout) public DrawerLayout drawlayout;
    @Bind(R.id.fl_Content) FrameLayout flContent;
    @Bind(R.id.tab_bar) LinearLayout llTabBar;
    @Bind(R.id.iv_tab1) ImageView ivTab1;
    @Bind(R.id.tv_tab1) TextView tvTab1;
    @Bind(R.id.ll_tab1) LinearLayout llTab1;
    @Bind(R.id.iv_tab2) ImageView ivTab2;
    @Bind(R.id.tv_tab2) TextView tvTab2;
    @Bind(R.id.ll_tab2) LinearLayout llTab2;
    @Bind(R.id.iv_tab3) ImageView ivTab3;
    @Bind(R.id.tv_tab3) TextView tvTab3;
    @Bind(R.id.ll_tab3) LinearLayout llTab3;
    @Bind(R.id.iv_tab4) ImageView ivTab4;
    @Bind(R.id.tv_tab4) TextView tvTab4;
    @Bind(R.id.ll_tab4) LinearLayout llTab4;
    @Bind(R.id.lv_left) ListView lvLeft;

    TabHome_Fragment homeFragment;
    TabBT_Fragment btFragment;
    TabWelfare_Fragment welfareFragment;
    TabMe_Fragment meFragment;
    FragmentManager fragmentManager;

    /**
     * Resets all four icons to their normal drawable, then switches the icon at index to its
     * pressed drawable. An index outside 0..3 leaves every icon normal.
     */
    public void updateTabIcons(int previousIndex, int index) {
        ivTab1.setBackgroundResource(R.drawable.temp_tab2_normal);
        ivTab2.setBackgroundResource(R.drawable.temp_tabbt_normal);
        ivTab3.setBackgroundResource(R.drawable.temp_tab3_normal);
        ivTab4.setBackgroundResource(R.drawable.temp_tab4_normal);

        //为选中项设置图标
        if (index == 0) {
            ivTab1.setBackgroundResource(R.drawable.temp_tab2_pressed);
        } else if (index == 1) {
            ivTab2.setBackgroundResource(R.drawable.temp_tabbt_pressed);
        } else if (index == 2) {
            ivTab3.setBackgroundResource(R.drawable.temp_tab3_pressed);
        } else if (index == 3) {
            ivTab4.setBackgroundResource(R.drawable.temp_tab4_pressed);
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override protected void initViews() {
        previousPosition = 0;
        currentTabIndex = 0;

        setSwipeBackEnabled(false);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        homeFragment = new TabHome_Fragment();

        // Fragments the system restored after recreation are removed first. Without this, the new
        // homeFragment would sit over stale copies that this activity's fields no longer
        // reference.
        for (Fragment restored : fragmentManager.getFragments()) transaction.remove(restored);
        transaction.add(R.id.fl_Content, homeFragment);
        transaction.commit();

        ImageView header = new ImageView(context);
        header.setBackgroundResource(R.drawable.classificationbanner_yxb);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 115dp banner header takes list position 0. Because of it, each list position is one
        // ahead of its gameTypes index, and onItemClick corrects for that.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 115.0F)));
        lvLeft.addHeaderView(header);

        // The adapter starts with the empty gameTypes list and is refilled by loadGameTypes once
        // categories arrive.
        adapter = new GameTypeAdapter2(context, gameTypes);
        lvLeft.setAdapter(adapter);

        // 使抽屉不可被手势拉开
        drawlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // isfirst is set only after a non-empty exten_code has been stored. If the share string is
        // empty, is not JSON, or lacks that key, the lookup runs again on the next launch.
        // getString throws JSONException when the key is absent, and the catch handles it.
        boolean first = SpUtils.getBoolean(context, "isfirst", false);
        if (!first) {
            String shareString = DeviceUtils.getShareId(context);
            if (shareString != null && !shareString.equals("")) {
                try {
                    JSONObject jsonObject = new JSONObject(shareString);
                    String shareId = jsonObject.getString("exten_code");
                    if (shareId != null && !shareId.equals("")) {
                        SpUtils.putString(context, "shareId", shareId);
                        SpUtils.putBoolean(context, "isfirst", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Order matters, because only the first installed package in this list triggers a prompt.
        ArrayList<String> packageNames = new ArrayList<>();
        packageNames.add("com.ggzhushou_gx.box");

        packageNames.add("com.byfen_gx.box");

        packageNames.add("com.aiwutools.gamebox");

        packageNames.add("com.huluxia.gamebox");

        packageNames.add("com.chongchong.gamebox");

        packageNames.add("com.renvidor.gamebox2");

        packageNames.add("com.example.administrator.myapplication");

        packageNames.add("com.youxibei.box2");

        packageNames.add("com.youxibei.box3");

        packageNames.add("com.youxibei.box4");

        // 发现已安装的旧版本时，提示卸载第一个
        Iterator<String> packageNameIterator = packageNames.iterator();

        // The break stops at the first installed match, so initViews shows at most one dialog even
        // when several of these packages are present. Confirming starts the uninstall of that
        // package and closes the dialog; cancelling only closes it.
        while (packageNameIterator.hasNext()) {
            String packName = packageNameIterator.next();
            if (AppUtils.isAppInstalled(context, packName)) {
                final ConfirmDialog dialog = new ConfirmDialog(context, "您手机上存在旧版本,\n\n是否立即卸载掉？");
                dialog.confirmButton.setText("删除");
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ApkInstaller.uninstall(context, packName);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
        }
    }

    @Override protected void initListeners() {
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the banner header and has no category. Position 3 maps to
                // gameTypes.get(2). The whole category JSON is sent along with the chosen id and
                // title.
                if (position == 0) return;
                GameType_Bean.DataBean dataBean = gameTypes.get(position - 1);
                startActivity(new Intent(context, GameListOfType_Activity.class)
                        .putExtra("gameType", dataBean.getId())
                        .putExtra("gameTypeName", dataBean.getTitle())
                        .putExtra("gameTypeJson", gameTypeJson)
                );
            }
        });
    }

    String gameTypeJson = "";
    List<GameType_Bean.DataBean> gameTypes = new ArrayList<>();

    // 登录逻辑
    private static void checkFastLogin(final Context context, boolean encrypt) {

        // The method is static and takes a context, so its callbacks touch only preferences and
        // the bus, not this activity's views. On success with data, the profile fields and token
        // are stored and the parsed bean is posted on RxBus; is_reset becomes text by
        // concatenation, so 1 is stored as "1". Both failure paths blank the same six keys and
        // post an empty FastLogin_Bean, so subscribers still get an event. A success with null
        // data stores and posts nothing, and earlier values stay.
        ServerApi.sdkLogin(context, encrypt, new ResponseListener() {

            @Override public void onSucceed(String response) {
                Log.i("kun", "1");
                Gson gSon = new Gson();
                FastLogin_Bean fastLogin = gSon.fromJson(response, FastLogin_Bean.class);
                if (fastLogin != null && fastLogin.getData() != null) {
                    FastLogin_Bean.DataBean data = fastLogin.getData();
                    SpUtils.putString(context, "account", data.getUsername());
                    SpUtils.putString(context, "avatar", data.getImg());
                    SpUtils.putString(context, "nickname", data.getNickname());
                    SpUtils.putString(context, "phone", data.getIphone());
                    SpUtils.putString(context, "is_reset_account", data.getIs_reset() + "");
                    SpUtils.putString(context, "token", data.getToken());
                    RxBus.getInstance().post(fastLogin);
                }
            }

            @Override public void onFailure(String message) {
                SpUtils.putString(context, "account", "");
                SpUtils.putString(context, "avatar", "");
                SpUtils.putString(context, "nickname", "");
                SpUtils.putString(context, "phone", "");
                SpUtils.putString(context, "is_reset_account", "");
                SpUtils.putString(context, "token", "");
                RxBus.getInstance().post(new FastLogin_Bean());
            }

            @Override public void onServerError(String message) {
                SpUtils.putString(context, "account", "");
                SpUtils.putString(context, "avatar", "");
                SpUtils.putString(context, "nickname", "");
                SpUtils.putString(context, "phone", "");
                SpUtils.putString(context, "is_reset_account", "");
                SpUtils.putString(context, "token", "");
                RxBus.getInstance().post(new FastLogin_Bean());
            }
        });
    }

    /**
     * Only a non-empty category list replaces gameTypes, gameTypeJson and the adapter data. An
     * empty reply or either failure keeps the previous list, which on the first load is the empty
     * initial list. gameTypes is reassigned rather than filled in place, so the adapter gets the
     * new list through setData before notifyDataSetChanged.
     */
    private void loadGameTypes(final Context mContext, boolean encrypt) {
        ServerApi.getGameCategories(mContext, encrypt, new ResponseListener() {
            @Override public void onSucceed(String response) {
                Gson gSon = new Gson();
                GameType_Bean gameType = gSon.fromJson(response, GameType_Bean.class);
                if (gameType != null && gameType.getData() != null && gameType.getData()
                        .size() > 0) {
                    gameTypeJson = response;
                    gameTypes = gameType.getData();
                    adapter.setData(gameTypes);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void onFailure(String message) {

            }

            @Override public void onServerError(String message) {

            }
        });
    }

    /**
     * Starts the drawer's category request and an update check against the current version name.
     * Both pass the same false flag that the login call uses.
     */
    @Override protected void loadData() {
        String version = com.umeng.analytics.AnalyticsConfig.getChannel(context);
        boolean is360 = version.equals("_360");
        loadGameTypes(context, false);
        UpdateManager updateManager = new UpdateManager(context);
        updateManager.checkVersion(context, AppUtils.getVersionName(), false);
    }

    GameTypeAdapter2 adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Saves the category JSON and both tab indices under the keys that the two-argument onCreate
     * reads back.
     */
    @Override public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("gameTypeJson", gameTypeJson);
        outState.putInt("previousPosition", previousPosition);
        outState.putInt("currentTabIndex", currentTabIndex);

    }

    /**
     * Restores the values stored by onSaveInstanceState. When a key is absent, getString gives
     * null and getInt gives 0, which is the home tab.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        if (savedInstanceState != null) {
            gameTypeJson = savedInstanceState.getString("gameTypeJson");
            previousPosition = savedInstanceState.getInt("previousPosition");
            currentTabIndex = savedInstanceState.getInt("currentTabIndex");
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refreshes the stored profile and posts
        // the login event again.
        checkFastLogin(context, false);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Clears the application-wide listeners, then stops every Aria download task started for
        // this activity.
        MyApplication.getInstance().clearListeners();
        //杀掉后台的所有下载任务
        Aria.download(this).stopAllTask();

    }

    boolean exitPending = false;

    /**
     * The activity is built on the main thread, so this handler and its delayed messages run
     * there. Message 0 closes the exit window that shouldInterceptKeyBack opens.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                exitPending = false;
            }
        }
    };

    /**
     * Always consumes the back key. The first press opens a 2-second window and shows a toast. A
     * second press inside that window moves the task to the back and does not finish the activity.
     * Example: presses at 0 s and 1.5 s send the app to the background; presses at 0 s and 2.5 s
     * show the toast twice, because message 0 cleared the flag at 2 s.
     */
    @Override public boolean shouldInterceptKeyBack() {
        if (exitPending) {
            moveTaskToBack(false);
            exitPending = false;
            return true;
        }
        exitPending = true;
        ToastUtils.showCenterToast("再按一次退出程序");
        Message message = new Message();
        message.what = 0;
        handler.sendMessageDelayed(message, 2000L);
        return true;
    }

    /**
     * Maps each tab container to its index and fragment. A fragment is created on first use and
     * reused after that. An unknown id returns with no changes. The field previousPosition is
     * passed as the tab to hide.
     */
    @OnClick({ R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4 }) public void onClick(View view) {

        int newIndex;
        BaseFragment toFragment;

        switch (view.getId()) {
            case R.id.ll_tab1:
                if (homeFragment == null) homeFragment = new TabHome_Fragment();
                newIndex = 0;
                currentTabIndex = 0;
                toFragment = homeFragment;
                break;
            case R.id.ll_tab2:
                if (btFragment == null) btFragment = new TabBT_Fragment();
                newIndex = 1;
                currentTabIndex = 1;
                toFragment = btFragment;
                break;
            case R.id.ll_tab3:
                if (welfareFragment == null) welfareFragment = new TabWelfare_Fragment();
                newIndex = 2;
                currentTabIndex = 2;
                toFragment = welfareFragment;
                break;
            case R.id.ll_tab4:
                if (meFragment == null) meFragment = new TabMe_Fragment();
                newIndex = 3;
                currentTabIndex = 3;
                toFragment = meFragment;
                break;
            default:
                return;
        }

        switchFragment(previousPosition, newIndex, toFragment);
    }

    /**
     * 切换fragment
     */
    private void switchFragment(int previousPosition, int newIndex, Fragment toFragment) {
        // Icons and the field are updated first. The previousPosition parameter still holds the
        // old index, so hideFragment hides the outgoing tab. Example: on home (0), tapping tab 3
        // presses welfare's icon, stores 2 and hides homeFragment. welfareFragment is then added
        // to fl_Content if it was never added, or shown if it was.
        updateTabIcons(previousPosition, newIndex);
        this.previousPosition = newIndex;

        hideFragment(previousPosition);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Tapping the tab already shown hides and then shows the same fragment in two commits, and
        // it ends up visible.
        if (toFragment.isAdded()) ft.show(toFragment);
        else ft.add(R.id.fl_Content, toFragment);

        ft.commit();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(int index) {
        // An index outside 0..3, or a fragment not yet created, gives an empty transaction, which
        // is still committed.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (index == 0) {
            if (homeFragment != null) ft.hide(homeFragment);
        } else if (index == 1) {
            if (btFragment != null) ft.hide(btFragment);
        } else if (index == 2) {
            if (welfareFragment != null) ft.hide(welfareFragment);
        } else if (index == 3) {
            if (meFragment != null) ft.hide(meFragment);
        }
        ft.commit();
    }

    public void openDrawer() {
        // Opens the left drawer from code. Within this class it is the only way the drawer opens,
        // since initViews locks it against gestures.
        drawlayout.openDrawer(Gravity.LEFT);
    }
}
