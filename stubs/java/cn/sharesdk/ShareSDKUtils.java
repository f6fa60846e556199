// Stand-in for ShareSDK's utilities: the game's sharing goes through the clipboard here.
package cn.sharesdk;

public class ShareSDKUtils {

    public static void prepare() {
    }
}
