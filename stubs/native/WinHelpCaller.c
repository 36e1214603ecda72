/*
 * Stand-in for the native WinHelp caller library (WinHelpCaller) that
 * com.calvavex.pdd.help.HelpCaller loads: WinHelp is not on these machines, so each call
 * only says on standard output (System.out) which help it was asked for.
 * Built by the pom into the class path as com/calvavex/pdd/help/WinHelpCaller.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *what, jint topic, jstring helpFile)
{
    char line[4096];
    const char *file = (*env)->GetStringUTFChars(env, helpFile, NULL);
    if (what == NULL)
        snprintf(line, sizeof line, "WinHelp stand-in: topic %d of help file '%s'", (int) topic, file);
    else
        snprintf(line, sizeof line, "WinHelp stand-in: %s of help file '%s'", what, file);
    (*env)->ReleaseStringUTFChars(env, helpFile, file);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_calvavex_pdd_help_HelpCaller_callWinHelp(JNIEnv *env, jclass cls, jint helpMarker, jstring helpFile)
{
    say(env, NULL, helpMarker, helpFile);
}

JNIEXPORT void JNICALL Java_com_calvavex_pdd_help_HelpCaller_callWinHelpFinder(JNIEnv *env, jclass cls, jstring helpFile)
{
    say(env, "finder", 0, helpFile);
}

JNIEXPORT void JNICALL Java_com_calvavex_pdd_help_HelpCaller_callWinHelpIndex(JNIEnv *env, jclass cls, jstring helpFile)
{
    say(env, "index", 0, helpFile);
}
