/*
 * NativePlayerOwner's natives: the native form of the state that PlaybackEventSource and
 * FrameCapture keep when they have no owner (playback generations and event filtering, one frame
 * capture request at a time), reference counted through retain and release, with diagnostics
 * counters and the session handshake.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <time.h>

typedef struct {
    pthread_mutex_t lock;
    pthread_cond_t changed;
    JavaVM *vm;
    jweak self;
    int refs;
    /* playback */
    int active, first_frame;
    jlong generation;
    /* capture */
    jobject callback;
    int armed, copying, pending;
    jlong capture_generation, request_id;
    /* diagnostics */
    int recorded;
    jlong frames, bits;
} owner;

typedef struct {
    jlong generation;
    jint kind, category, stage, error, status, native_error, transport, transport_reason;
    jstring domain, reason;
} event;

#define OWNER(handle) ((owner *) (intptr_t) (handle))

static void retain(owner *o) {
    pthread_mutex_lock(&o->lock);
    o->refs++;
    pthread_mutex_unlock(&o->lock);
}

static void release(JNIEnv *env, owner *o) {
    pthread_mutex_lock(&o->lock);
    int refs = --o->refs;
    pthread_mutex_unlock(&o->lock);
    if (refs > 0) return;
    if (o->callback) (*env)->DeleteGlobalRef(env, o->callback);
    (*env)->DeleteWeakGlobalRef(env, o->self);
    pthread_cond_destroy(&o->changed);
    pthread_mutex_destroy(&o->lock);
    free(o);
}

/* Hands an event to the owner's receiver, outside the lock. */
static void deliver(JNIEnv *env, owner *o, const event *e) {
    jobject self = (*env)->NewLocalRef(env, o->self);
    if (!self) return;
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID method = (*env)->GetMethodID(env, cls, "event",
        "(JIIIIIILjava/lang/String;Ljava/lang/String;II)V");
    jstring empty = (*env)->NewStringUTF(env, "");
    (*env)->CallVoidMethod(env, self, method, e->generation, e->kind, e->category, e->stage, e->error,
        e->status, e->native_error, e->domain ? e->domain : empty, e->reason ? e->reason : empty,
        e->transport, e->transport_reason);
    (*env)->DeleteLocalRef(env, empty);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, self);
}

/* Clears the request under the lock and returns its callback; the caller completes it. */
static jobject take_callback(owner *o) {
    jobject callback = o->callback;
    o->callback = NULL;
    o->pending = 0;
    o->armed = 0;
    pthread_cond_broadcast(&o->changed);
    return callback;
}

static void complete(JNIEnv *env, jobject callback, jbyteArray bytes, jint width, jint height) {
    if (!callback) return;
    jclass cls = (*env)->GetObjectClass(env, callback);
    jmethodID method = (*env)->GetMethodID(env, cls, "completed", "([BII)V");
    (*env)->CallVoidMethod(env, callback, method, bytes, width, height);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteGlobalRef(env, callback);
}

static int is_current(owner *o, jlong generation) {
    return o->active && generation == o->generation;
}

JNIEXPORT jlong JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_create(JNIEnv *env, jobject self) {
    owner *o = calloc(1, sizeof *o);
    if (!o) return 0;
    pthread_mutex_init(&o->lock, NULL);
    pthread_cond_init(&o->changed, NULL);
    (*env)->GetJavaVM(env, &o->vm);
    o->self = (*env)->NewWeakGlobalRef(env, self);
    o->refs = 1;
    return (jlong) (intptr_t) o;
}

JNIEXPORT jlong JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_retain(JNIEnv *env, jobject self, jlong handle) {
    retain(OWNER(handle));
    return handle;
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_release(JNIEnv *env, jobject self, jlong handle) {
    release(env, OWNER(handle));
}

/* Operations: 0 begin, 1 stop, 2 generation, 3 is-current, 4 close. */
JNIEXPORT jlong JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_control(JNIEnv *env, jobject self, jlong handle, jint operation, jint transport, jint reason, jlong generation) {
    owner *o = OWNER(handle);
    event e = {0};
    jobject cancelled = NULL;
    jlong result = 0;
    pthread_mutex_lock(&o->lock);
    switch (operation) {
    case 0:
    case 1:
        o->active = operation == 0;
        o->first_frame = 0;
        e.generation = result = ++o->generation;
        e.error = -1;
        e.kind = operation == 1 ? 4 : reason < 0 ? 0 : 5;
        if (operation == 0) {
            e.transport = transport;
            e.transport_reason = reason < 0 ? 0 : reason;
        }
        break;
    case 2:
        result = o->generation;
        break;
    case 3:
        result = is_current(o, generation);
        break;
    case 4:
        o->active = 0;
        o->request_id++;
        cancelled = take_callback(o);
        break;
    }
    pthread_mutex_unlock(&o->lock);
    if (operation == 0 || operation == 1) deliver(env, o, &e);
    complete(env, cancelled, NULL, 0, 0);
    return result;
}

/* Drops events from other generations or after kind 3; only the first kind 2 of a generation passes. */
JNIEXPORT void JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_send(JNIEnv *env, jobject self, jlong handle, jlong generation, jint kind, jint category, jint stage, jint error, jint status, jint native_error, jstring domain, jstring reason, jint transport, jint transport_reason) {
    owner *o = OWNER(handle);
    pthread_mutex_lock(&o->lock);
    int pass = is_current(o, generation) && !(kind == 2 && o->first_frame);
    if (pass && kind == 2) o->first_frame = 1;
    if (pass && kind == 3) o->active = 0;
    pthread_mutex_unlock(&o->lock);
    if (!pass) return;
    event e = {generation, kind, category, stage, error, status, native_error, transport, transport_reason, domain, reason};
    deliver(env, o, &e);
}

/* Operations: 0 recorded any, 1 record a frame of bits, 2 take frames, 3 take bits. */
JNIEXPORT jlong JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_diagnostics(JNIEnv *env, jobject self, jlong handle, jint operation, jint bits) {
    owner *o = OWNER(handle);
    jlong result = 0;
    pthread_mutex_lock(&o->lock);
    switch (operation) {
    case 0:
        result = o->recorded;
        break;
    case 1:
        o->recorded = 1;
        o->frames++;
        o->bits += bits;
        break;
    case 2:
        result = o->frames;
        o->frames = 0;
        break;
    case 3:
        result = o->bits;
        o->bits = 0;
        break;
    }
    pthread_mutex_unlock(&o->lock);
    return result;
}

/* Operations: 0 pending, 1 arm, 2 begin copy, 3 is-current, 4 end copy, 5 cancel, 8 supported. */
JNIEXPORT jlong JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_captureControl(JNIEnv *env, jobject self, jlong handle, jint operation, jlong value) {
    owner *o = OWNER(handle);
    jobject cancelled = NULL;
    jlong result = 0;
    pthread_mutex_lock(&o->lock);
    switch (operation) {
    case 0:
        result = o->pending;
        break;
    case 1:
        if (o->callback && !o->armed && !o->copying && o->capture_generation == value) {
            o->armed = 1;
            result = o->request_id;
        }
        break;
    case 2:
        if (value == o->request_id && o->callback && !o->copying) {
            o->copying = 1;
            result = 1;
        }
        break;
    case 3:
        result = value == o->request_id && o->callback;
        break;
    case 4:
        o->copying = 0;
        break;
    case 5:
        o->request_id++;
        cancelled = take_callback(o);
        break;
    case 8:
        result = 1;
        break;
    }
    pthread_mutex_unlock(&o->lock);
    complete(env, cancelled, NULL, 0, 0);
    return result;
}

/* Delivers a finished frame exactly once, only to the current request. */
JNIEXPORT void JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_captureFinish(JNIEnv *env, jobject self, jlong handle, jlong id, jbyteArray bytes, jint width, jint height) {
    owner *o = OWNER(handle);
    pthread_mutex_lock(&o->lock);
    jobject callback = id == o->request_id ? take_callback(o) : NULL;
    pthread_mutex_unlock(&o->lock);
    complete(env, callback, bytes, width, height);
}

typedef struct {
    owner *o;
    jlong id;
    jint timeout;
} timer;

/* Resolves the request with null once its interval has passed, unless it was resolved before. */
static void *run_timer(void *arg) {
    timer *t = arg;
    owner *o = t->o;
    struct timespec deadline;
    clock_gettime(CLOCK_REALTIME, &deadline);
    deadline.tv_sec += t->timeout / 1000;
    deadline.tv_nsec += (long) (t->timeout % 1000) * 1000000;
    if (deadline.tv_nsec >= 1000000000) {
        deadline.tv_sec++;
        deadline.tv_nsec -= 1000000000;
    }
    jobject callback = NULL;
    pthread_mutex_lock(&o->lock);
    while (o->request_id == t->id && o->callback) {
        if (pthread_cond_timedwait(&o->changed, &o->lock, &deadline) != 0) {
            if (o->request_id == t->id) callback = take_callback(o);
            break;
        }
    }
    pthread_mutex_unlock(&o->lock);
    JavaVM *vm = o->vm;
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    complete(env, callback, NULL, 0, 0);
    release(env, o);
    (*vm)->DetachCurrentThread(vm);
    free(t);
    return NULL;
}

/* While another request or copy is running, or for a non-positive interval, resolves null at once. */
JNIEXPORT void JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_captureRequest(JNIEnv *env, jobject self, jlong handle, jlong generation, jint timeout, jobject callback) {
    owner *o = OWNER(handle);
    pthread_mutex_lock(&o->lock);
    int accepted = !o->callback && !o->copying && timeout > 0;
    if (accepted) {
        o->capture_generation = generation;
        o->callback = (*env)->NewGlobalRef(env, callback);
        o->armed = 0;
        o->pending = 1;
        timer *t = malloc(sizeof *t);
        *t = (timer) {o, ++o->request_id, timeout};
        o->refs++;
        pthread_t thread;
        pthread_attr_t attr;
        pthread_attr_init(&attr);
        pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
        pthread_create(&thread, &attr, run_timer, t);
        pthread_attr_destroy(&attr);
    }
    pthread_mutex_unlock(&o->lock);
    if (!accepted) {
        jclass cls = (*env)->GetObjectClass(env, callback);
        (*env)->CallVoidMethod(env, callback, (*env)->GetMethodID(env, cls, "completed", "([BII)V"), NULL, 0, 0);
    }
}

/* The session handshake: stages 0 describe, 1 video setup, 2 audio setup (with audio), 3 play. */
typedef struct {
    owner *o;
    jobject handshake;
    jlong generation;
    int audio, stage;
} session;

static void finish(JNIEnv *env, session *s, jboolean success) {
    jclass cls = (*env)->GetObjectClass(env, s->handshake);
    (*env)->CallVoidMethod(env, s->handshake, (*env)->GetMethodID(env, cls, "finish", "(Z)V"), success);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteGlobalRef(env, s->handshake);
    release(env, s->o);
    free(s);
}

/* Asks for the next stage; its token comes back through completeNative, once. */
static void next_stage(JNIEnv *env, session *s) {
    pthread_mutex_lock(&s->o->lock);
    int current = is_current(s->o, s->generation);
    pthread_mutex_unlock(&s->o->lock);
    if (s->stage == 2 && !s->audio) s->stage = 3;
    if (!current || s->stage > 3) {
        finish(env, s, current);
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, s->handshake);
    (*env)->CallVoidMethod(env, s->handshake, (*env)->GetMethodID(env, cls, "request", "(IJ)V"),
        s->stage, (jlong) (intptr_t) s);
    (*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_start(JNIEnv *env, jobject self, jlong handle, jlong generation, jboolean audio, jobject handshake, jobject client) {
    session *s = malloc(sizeof *s);
    *s = (session) {OWNER(handle), (*env)->NewGlobalRef(env, handshake), generation, audio, 0};
    retain(s->o);
    next_stage(env, s);
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_player_NativePlayerOwner_completeNative(JNIEnv *env, jclass cls, jlong token, jboolean success) {
    session *s = (session *) (intptr_t) token;
    if (!success) {
        finish(env, s, JNI_FALSE);
        return;
    }
    s->stage++;
    next_stage(env, s);
}
