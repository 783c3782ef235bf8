/*
 * Exercises UserInfo_Activity against Portal. It edits nickname, sex and birthday and checks the
 * server profile once the screen stops. It picks and crops an avatar by feeding results back for
 * the gallery and CropImageActivity requests, and it logs out both with the server agreeing and
 * with it refusing. profileLoaded builds the screen and waits for the account line, which each
 * test needs before touching any row. Pictures are real PNG files written with javax.imageio into
 * the app's cache directory, so crop and upload read actual bytes.
 */
package com.renvidor.gamebox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.cube.utils.SpUtils;
import com.renvidor.gamebox.Portal;
import com.renvidor.gamebox.R;
import com.renvidor.gamebox.activity.user.UserInfo_Activity;
import com.renvidor.gamebox.api.ServerApi;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** View and edit the profile (nickname, sex, birthday, avatar), and log out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Runs before every test, so no screen is built before Portal.await returns.
     */
    @Before
    public void portal() {
        Portal.await();
    }

    /** Lets ButterKnife's click debouncer re-arm before the looper is reset for the next test. */
    @After
    public void settle() {
        idle();
    }

    /**
     * Drains the paused main looper so a second tap on the same screen is handled as its own
     * click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the controller rather than the activity so a test can drive pause and stop itself.
     * The wait ends once the joined texts contain the account line for name.
     */
    private static ActivityController<UserInfo_Activity> profileLoaded(String name) {
        ActivityController<UserInfo_Activity> info = Robolectric.buildActivity(UserInfo_Activity.class).setup();
        Portal.waitUntil(() -> Portal.texts(info.get()).contains("账号 | " + name));
        return info;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. It returns null when
     * nothing matches. The date picker dialog's confirm button is found this way.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small real picture, as a gallery would hand it out. */
    private static Uri picture(String name, int side) throws Exception {
        // Each pixel's colour comes from its position: red grows with x, green with y, and blue
        // stays 128. For side 240, x = 120 gives red 120 * 255 / 240 = 127, and the largest x,
        // 239, gives 253, so integer division keeps every component below 255.
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, new Color(x * 255 / side, y * 255 / side, 128).getRGB());
            }
        }
        // The same name in two tests writes the same cache file, so a later call replaces the
        // earlier picture.
        File file = new File(Accounts.app().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void nicknameSexAndBirthdayAreSavedOnLeaving() throws Exception {
        String name = Accounts.newAccount();
        ActivityController<UserInfo_Activity> info = profileLoaded(name);
        // A new account starts with sex and birthday unset, which is the baseline the edits below
        // change.
        assertTrue(Portal.texts(info.get()).contains("性别 | 未设置 | 生日 | 未设置"));

        ((EditText) info.get().findViewById(R.id.et_nickName)).setText("小贝" + name);
        info.get().findViewById(R.id.rl_sex).performClick();
        // The sex row opens a dialog, and tv_nv is the choice the server later stores as sex "2".
        // idle lets the next row's tap register as a separate click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nv).performClick();
        idle();
        info.get().findViewById(R.id.rl_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((DatePicker) ((ViewGroup) withText(root, "确定").getParent()).getChildAt(0)).updateDate(2000, Calendar.JANUARY, 15);
        withText(root, "确定").performClick();
        assertTrue(Portal.texts(info.get()).contains("性别 | 女 | 生日 | 2000-01-15"));

        // The edits are sent only once the screen is paused and stopped, so the test polls the
        // server profile for the new nickname afterwards.
        info.pause().stop();
        // clear() zeroes every field, so getTimeInMillis is local midnight of that day.
        // birthday_time is held in seconds, hence the division by 1000.
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(2000, Calendar.JANUARY, 15);
        Portal.waitUntil(() -> Accounts.profile().getString("nickname").equals("小贝" + name));
        JSONObject saved = Accounts.profile();
        assertEquals("2", saved.getString("sex"));
        assertEquals(String.valueOf(birthday.getTimeInMillis() / 1000), saved.getString("birthday_time"));

        // the screen shows the cached profile first, then the server's
        UserInfo_Activity again = profileLoaded(name).get();
        Portal.waitUntil(() -> ((EditText) again.findViewById(R.id.et_nickName)).getText().toString().equals("小贝" + name));
        assertTrue(Portal.texts(again).contains("性别 | 女 | 生日 | 2000-01-15"));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        String name = Accounts.newAccount();
        UserInfo_Activity info = profileLoaded(name).get();
        ShadowActivity screen = shadowOf(info);
        // The avatar row starts an ACTION_GET_CONTENT request for a result, and receiveResult
        // returns the 240-pixel picture as the chosen item.
        info.findViewById(R.id.rl_avatar).performClick();
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("gallery.png", 240)));

        // The picked picture makes the app start CropImageActivity with Crop.REQUEST_CROP and an
        // EXTRA_OUTPUT uri. The test writes a 96-pixel image to that uri before returning
        // RESULT_OK.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(ImageIO.read(new File(picture("cropped.png", 96).getPath())), "png", new File(output.getPath()));
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // The upload is done once the stored avatar holds a Portal avatar URL. A width of 96 shows
        // that the cropped file was sent, not the 240-pixel gallery picture.
        Portal.waitUntil(() -> SpUtils.getString(Accounts.app(), "avatar").startsWith("http://app.portal.example/avatar/"));
        String avatar = SpUtils.getString(Accounts.app(), "avatar");
        assertEquals(avatar, Accounts.profile().getString("img"));
        assertEquals(96, ImageIO.read(new URL(avatar)).getWidth());
        Portal.waitUntil(() -> ((ImageView) info.findViewById(R.id.iv_avatar)).getDrawable() != null);
    }

    @Test
    public void aCancelledOrFailedCropUploadsNothing() throws Exception {
        String name = Accounts.newAccount();
        UserInfo_Activity info = profileLoaded(name).get();
        ShadowActivity screen = shadowOf(info);
        info.findViewById(R.id.rl_avatar).performClick();
        Intent pick = screen.getNextStartedActivityForResult().intent;
        // A cancelled pick must start no crop request.
        screen.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(null, screen.getNextStartedActivityForResult());

        // The idle lets the second avatar tap count as a new click.
        idle();
        info.findViewById(R.id.rl_avatar).performClick();
        pick = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("gallery.png", 240)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // Crop.RESULT_ERROR carries an exception under "error"; its message becomes the toast, and
        // no upload sets the avatar key.
        screen.receiveResult(crop, Crop.RESULT_ERROR, new Intent().putExtra("error", new RuntimeException("图片无法读取")));
        assertEquals("图片无法读取", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals("", SpUtils.getString(Accounts.app(), "avatar"));
    }

    @Test
    public void logoutClearsTheSessionHereAndOnTheServer() throws Exception {
        String name = Accounts.newAccount();
        String token = SpUtils.getString(Accounts.app(), "token");
        ActivityController<UserInfo_Activity> info = profileLoaded(name);
        info.get().findViewById(R.id.tv_logout).performClick();
        Portal.waitUntil(info.get()::isFinishing);
        info.pause();
        // Passing the key as the assertion message makes a failure name the session field that was
        // left behind.
        for (String key : new String[]{"account", "avatar", "nickname", "phone", "is_reset_account", "token"}) {
            assertEquals(key, "", SpUtils.getString(Accounts.app(), key));
        }
        // The old token is put back and used for sdkLogin. The expected serverError shows the
        // server no longer accepts it.
        SpUtils.putString(Accounts.app(), "token", token);
        String[] refresh = Portal.outcome(l -> ServerApi.sdkLogin(Accounts.app(), false, l));
        assertEquals("serverError", refresh[0]);
    }

    @Test
    public void aLogoutTheServerRefusesKeepsTheSession() throws Exception {
        String name = Accounts.newAccount();
        UserInfo_Activity info = profileLoaded(name).get();
        // Portal.reply is handed a logout call before the tap. The test then expects a toast, an
        // open screen and the account still stored.
        Portal.reply(l -> ServerApi.logout(Accounts.app(), false, l));
        info.findViewById(R.id.tv_logout).performClick();
        Portal.waitUntil(() -> ShadowToast.showedToast("请先登录"));
        assertFalse(info.isFinishing());
        assertEquals(name, SpUtils.getString(Accounts.app(), "account"));
    }

    @Test
    public void theBindRowWaitsForAProfile() throws Exception {
        // The same reply set-up runs before the screen is built, so the profile load gets the
        // toast. With no profile loaded, the bind-mobile row starts nothing.
        Accounts.newAccount();
        Portal.reply(l -> ServerApi.logout(Accounts.app(), false, l));
        UserInfo_Activity info = Robolectric.buildActivity(UserInfo_Activity.class).setup().get();
        Portal.waitUntil(() -> ShadowToast.showedToast("请先登录"));
        info.findViewById(R.id.rl_bindMobile).performClick();
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }
}
