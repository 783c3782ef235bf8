/*
 * A one-value enum; ShareOptionsBuilder.setTheme stores it without ever reading it.
 */
package sharesdk.onekeyshare;

/**
 * 分享面板的主题
 */
public enum OnekeyShareTheme {
    CLASSIC
}
