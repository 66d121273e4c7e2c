// Stand-in for ShareSDK OnekeyShare's theme choice (the share service is not rebuilt): the
// stand-in share sheet has one look.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
