/* Stand-in for the game's native library (libcocos2dcpp): it implements only the natives that
 * AppActivity calls, and reports each through android.util.Log with the tag cocos2dcpp. */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_tencent_tmgp_shlwcatchfish_AppActivity_nativeSdkLoginSucess(
        JNIEnv *env, jclass clazz, jstring uid, jstring token) {
    const char *u = (*env)->GetStringUTFChars(env, uid, NULL);
    const char *t = (*env)->GetStringUTFChars(env, token, NULL);
    char line[512];
    snprintf(line, sizeof line, "login %s %s", u, t);
    (*env)->ReleaseStringUTFChars(env, uid, u);
    (*env)->ReleaseStringUTFChars(env, token, t);
    logLine(env, line);
}

/* The game logs its player out, then tells AppActivity that it is done. */
JNIEXPORT void JNICALL Java_com_tencent_tmgp_shlwcatchfish_AppActivity_nativeLogout(
        JNIEnv *env, jclass clazz) {
    logLine(env, "logout");
    jmethodID done = (*env)->GetStaticMethodID(env, clazz, "gameLogoutSucess", "()V");
    (*env)->CallStaticVoidMethod(env, clazz, done);
}
