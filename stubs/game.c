/* Stand-in for the native game, which is not rebuilt here: it logs the installed-app flag it is handed. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_bratedex_abulatowerdefense_AbulaTowerDefense_nativeSetInstalledApp(JNIEnv *env, jclass cls, jint flag) {
    char msg[32];
    jclass log = (*env)->FindClass(env, "android/util/Log");
    snprintf(msg, sizeof msg, "installed app %d", flag);
    (*env)->CallStaticIntMethod(env, log, (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"),
            (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}
