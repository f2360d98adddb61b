// Stand-in for ShareSDK's OnekeyShareTheme (cn.sharesdk.onekeyshare.OnekeyShareTheme).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
