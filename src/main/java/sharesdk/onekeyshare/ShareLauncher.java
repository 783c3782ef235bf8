/*
 * Builds and shows a one-click share panel from an image path, link, title, site and text, and
 * reports the outcome to the ShareCallback given to the constructor. The share method configures a
 * ShareOptionsBuilder, adds a customizer that sets the text for each platform, and adds a listener
 * that forwards the result. Success is forwarded on the UI thread of the context, so the context
 * must be an Activity for that cast to work.
 */
package sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareLauncher {
    ShareCallback callback;
    public interface ShareCallback{
        void onSuccess(String type);
        void onFailure();
    }
    public ShareLauncher(ShareCallback callback){
        this.callback = callback;
    }
    public void share(final Context context, String path, boolean hiddenEdit, final String url, String title, String site, final String text ) {

        ShareOptionsBuilder options = new ShareOptionsBuilder();
        options.setShowEdit(!hiddenEdit); // 是否显示编辑控件
        // With a null path no image is set.
        if(path != null)
            options.setImagePath(path);
        options.setTheme(OnekeyShareTheme.CLASSIC);
        options.setAutoUpdate(true);
        options.prepare();
        options.setTitle(title);
        options.setTitleUrl(url);
        options.setSite(site);
        options.setUrl(url);
        // For the platform named SinaWeibo the url is appended directly to the text, so text "Hi"
        // with url "u" becomes "Hiu".
        options.setShareCustomizer(new PlatformShareCustomizer() {
            @Override
            public void customize(Platform plat, Platform.ShareParams shareParams){
                // 新浪微博的分享内容后附加链接
                String newText = "SinaWeibo".equals(plat.getName()) ? (text + url ) : text;
                shareParams.setText(newText);
            }
        });
        options.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("kun", "分享成功1");
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is optional; with none, success is only logged.
                        if(callback != null)
                            callback.onSuccess(platform.getName());
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("kun", "分享失败1");
                // Failure is reported on the listener's own thread, not through runOnUiThread.
                if(callback != null)
                    callback.onFailure();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancellation is only logged; the callback is not told.
                Log.i("kun", "关闭分享1");

            }
        });
        options.show(context);
    }
}
