/*
 * Declares a hook that lets callers adjust each platform's share parameters before sending.
 */
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 分享自定义接口，此接口可用于自定义设置将要分享的内容
 */
public interface PlatformShareCustomizer {
    void customize(Platform plat, Platform.ShareParams shareParams);
}
