/*
 * Stand-in for the native player library libmrecplayer (loaded by
 * com.sy.app.videoplayer.MediaPlayer and VideoView). It decodes nothing: it keeps, per media
 * index, the state the calls put the player in, so native_getState reflects them.
 * States: 0 stopped, 1 playing, 2 paused; -1 for an index out of range.
 * A paused view (VideoView.nativePause) pauses every playing index; nativeResume resumes them.
 */
#include <jni.h>
#include <pthread.h>

#define MAX_MEDIA 32
#define STATE_STOPPED 0
#define STATE_PLAYING 1
#define STATE_PAUSED 2

struct media {
    int state;
    int video;
    int audio;
    int buffer_time;
    int view_paused; /* paused by nativePause, resumed by nativeResume */
};

static struct media players[MAX_MEDIA];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static struct media *at(int index) {
    return index >= 0 && index < MAX_MEDIA ? &players[index] : NULL;
}

static void set_state(int index, int state) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    if (m) {
        m->state = state;
        m->view_paused = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1playMedia(
        JNIEnv *env, jobject self, jint index, jstring url, jboolean enableVideo, jint bufferTime) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    if (m) {
        m->state = STATE_PLAYING;
        m->video = enableVideo ? 1 : 0;
        m->audio = 1;
        m->buffer_time = bufferTime;
        m->view_paused = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1getState(
        JNIEnv *env, jobject self, jint index) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    int state = m ? m->state : -1;
    pthread_mutex_unlock(&lock);
    return state;
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1enableVideo(
        JNIEnv *env, jobject self, jint index, jint enable) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    if (m) m->video = enable ? 1 : 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1enableAudio(
        JNIEnv *env, jobject self, jint index, jint enable) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    if (m) m->audio = enable ? 1 : 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1pause(
        JNIEnv *env, jobject self, jint index) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    if (m && m->state == STATE_PLAYING) m->state = STATE_PAUSED;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1resume(
        JNIEnv *env, jobject self, jint index) {
    pthread_mutex_lock(&lock);
    struct media *m = at(index);
    if (m && m->state == STATE_PAUSED) {
        m->state = STATE_PLAYING;
        m->view_paused = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_MediaPlayer_native_1stop(
        JNIEnv *env, jobject self, jint index) {
    set_state(index, STATE_STOPPED);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_VideoView_nativePause(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_MEDIA; i++) {
        if (players[i].state == STATE_PLAYING) {
            players[i].state = STATE_PAUSED;
            players[i].view_paused = 1;
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_VideoView_nativeResume(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_MEDIA; i++) {
        if (players[i].view_paused) {
            players[i].state = STATE_PLAYING;
            players[i].view_paused = 0;
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_sy_app_videoplayer_VideoView_nativeStopMediaPlay(
        JNIEnv *env, jclass cls, jint index) {
    set_state(index, STATE_STOPPED);
}
