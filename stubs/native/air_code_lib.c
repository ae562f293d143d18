/*
 * Stand-in for the native air_code_lib, which can't be had, for a plain JVM (the panel stand-in):
 * AirCodeManager's native QR and PIN generators, served by its Java stand-in aircodelib.AirCodeLib.
 * (Under Robolectric the same natives are served by hostshadows.ShadowAirCodeManager.)
 */
#include <jni.h>

static jclass lib(JNIEnv *env) {
    return (*env)->FindClass(env, "aircodelib/AirCodeLib");
}

JNIEXPORT jstring JNICALL
Java_com_evrebex_maxhub_aircode_AirCodeManager_nativeGeneratePinCode(JNIEnv *env, jclass cls,
        jstring mgroup, jint port, jint headLen) {
    jclass c = lib(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "generatePinCode", "(Ljava/lang/String;II)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, c, m, mgroup, port, headLen);
}

JNIEXPORT jstring JNICALL
Java_com_evrebex_maxhub_aircode_AirCodeManager_nativeGenerateQrcodeContent(JNIEnv *env, jclass cls,
        jstring version, jstring apIp, jstring localIp, jint port, jstring ssid, jstring password) {
    jclass c = lib(env);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "generateQrcodeContent",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, c, m, version, apIp, localIp, port, ssid, password);
}
