/*
 * Stand-in for the native MP3 decoder library "lr_mp3decode" that AppMp3Player loads with
 * System.loadLibrary; the original library is not available. It implements the three native
 * methods AppMp3Player declares on top of Debian's libmpg123 (package libmpg123-dev):
 * MP3 bytes in, 16-bit mono PCM at 44100 Hz out (the AudioTrack's format).
 * Built by pom.xml (exec step "lr_mp3decode") into ${build.dir}/native/liblr_mp3decode.so.
 */
#include <jni.h>
#include <mpg123.h>

static mpg123_handle *handle;

JNIEXPORT jint JNICALL Java_app_TalviVo_main_AppMp3Player_decodeInit(JNIEnv *env, jobject self)
{
    int err = MPG123_OK;
    mpg123_init();
    if (handle != NULL)
        mpg123_delete(handle);
    handle = mpg123_new(NULL, &err);
    if (handle == NULL)
        return -1;
    mpg123_param(handle, MPG123_FLAGS, MPG123_QUIET | MPG123_FORCE_MONO, 0);
    mpg123_format_none(handle);
    mpg123_format(handle, 44100, MPG123_MONO, MPG123_ENC_SIGNED_16);
    return mpg123_open_feed(handle) == MPG123_OK ? 0 : -1;
}

/* Feeds len bytes of mp3buf and returns the number of PCM bytes written into pcm. */
JNIEXPORT jint JNICALL Java_app_TalviVo_main_AppMp3Player_decodeBuffer(JNIEnv *env, jobject self,
        jbyteArray mp3buf, jint len, jshortArray pcm)
{
    jbyte *in;
    jshort *out;
    size_t capacity, total = 0, done = 0;
    int ret;
    if (handle == NULL || len <= 0)
        return 0;
    in = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    ret = mpg123_feed(handle, (const unsigned char *) in, (size_t) len);
    (*env)->ReleaseByteArrayElements(env, mp3buf, in, JNI_ABORT);
    if (ret != MPG123_OK)
        return 0;
    capacity = (size_t) (*env)->GetArrayLength(env, pcm) * sizeof(jshort);
    out = (*env)->GetShortArrayElements(env, pcm, NULL);
    do {
        ret = mpg123_read(handle, (unsigned char *) out + total, capacity - total, &done);
        total += done;
    } while ((ret == MPG123_OK || ret == MPG123_NEW_FORMAT) && total < capacity);
    (*env)->ReleaseShortArrayElements(env, pcm, out, 0);
    return (jint) total;
}

JNIEXPORT jint JNICALL Java_app_TalviVo_main_AppMp3Player_decodeFinish(JNIEnv *env, jobject self)
{
    if (handle != NULL) {
        mpg123_close(handle);
        mpg123_delete(handle);
        handle = NULL;
    }
    return 0;
}
