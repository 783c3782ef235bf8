/*
 * Collects share fields through setters and, when show is called, opens a plain dialog listing
 * three platforms. Tapping one closes the dialog and shares the stored fields to that platform
 * through ShareSDK. share builds the ShareParams at the moment of the tap, so every setter called
 * before the tap still counts. An optional customizer can change the parameters for each platform,
 * and the callback receives the platform's result.
 */
package sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 一键分享：收集分享内容，show 时弹出平台列表，点击平台后分享到该平台
 */
public class ShareOptionsBuilder {
    /**
     * Parallel to PLATFORM_LABELS: index i pairs a platform name with its label, so both arrays
     * must keep the same order and length.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_LABELS = {"微信", "QQ", "新浪微博"};

    // showEdit, theme, autoUpdate and prepared are only kept: the panel has no edit page, one look
    // and nothing to update.
    private boolean showEdit;
    private OnekeyShareTheme theme;
    private boolean autoUpdate;
    private boolean prepared;
    private String imagePath;
    private String title;
    private String titleUrl;
    private String site;
    private String url;
    private PlatformShareCustomizer customizer;
    private PlatformActionListener callback;

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void prepare() {
        this.prepared = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareCustomizer(PlatformShareCustomizer customizer) {
        this.customizer = customizer;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * 弹出平台列表（微信、QQ、新浪微博），点击一项即分享到该平台
     */
    public void show(Context context) {
        // A new dialog and item list is built on each call, and nothing is kept between calls.
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, so at density 2 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < PLATFORMS.length; i++) {
            // Copied into a final local so that the click listener captures this item's platform
            // and not the loop index.
            final String name = PLATFORMS[i];
            TextView item = new TextView(context);
            item.setText(PLATFORM_LABELS[i]);
            item.setTextSize(16);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the panel is gone before the platform's share starts.
                    dialog.dismiss();
                    share(ShareSDK.getPlatform(name));
                }
            });
            layout.addView(item);
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setUrl(url);
        params.setImagePath(imagePath);
        params.setSite(site);
        // Runs after the defaults are set, so the customizer can override any of them for the
        // chosen platform.
        if (customizer != null) {
            customizer.customize(platform, params);
        }
        // Set on every share, so the platform reports to whichever callback is stored at the time
        // of the tap.
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
