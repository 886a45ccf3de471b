/*
 * NativeNaluParser's natives (Annex B scanning and joining) and NativeAvcReplay's AVC packet
 * cache.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#include "surge.h"

int surge_start_codes(const uint8_t *data, int length, int *offsets, int *code_lengths, int max) {
    int count = 0;
    for (int i = 0; i + 2 < length && count < max; i++) {
        if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
            offsets[count] = i + 3;
            code_lengths[count] = i > 0 && data[i - 1] == 0 ? 4 : 3;
            count++;
            i += 2;
        }
    }
    return count;
}

int surge_nal_units(const uint8_t *data, int length, int *starts, int *lengths, int max) {
    int *codes = malloc(sizeof(int) * (max > 0 ? max : 1));
    int count = surge_start_codes(data, length, starts, codes, max);
    for (int i = 0; i < count; i++) {
        int end = i + 1 < count ? starts[i + 1] - codes[i + 1] : length;
        lengths[i] = end - starts[i];
    }
    free(codes);
    return count;
}

static jintArray headers(JNIEnv *env, const uint8_t *data, int length) {
    int max = length / 3 + 1;
    int *offsets = malloc(sizeof(int) * max), *codes = malloc(sizeof(int) * max);
    int count = surge_start_codes(data, length, offsets, codes, max), found = 0;
    jint *flat = malloc(sizeof(jint) * 3 * (count + 1));
    for (int i = 0; i < count; i++) {
        if (offsets[i] >= length) continue;
        flat[found * 3] = offsets[i];
        flat[found * 3 + 1] = codes[i];
        flat[found * 3 + 2] = data[offsets[i]];
        found++;
    }
    jintArray result = (*env)->NewIntArray(env, found * 3);
    (*env)->SetIntArrayRegion(env, result, 0, found * 3, flat);
    free(offsets);
    free(codes);
    free(flat);
    return result;
}

JNIEXPORT jboolean JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeNaluParser_supported(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jintArray JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeNaluParser_headers(JNIEnv *env, jobject self, jbyteArray frame) {
    jsize length = (*env)->GetArrayLength(env, frame);
    jbyte *bytes = (*env)->GetByteArrayElements(env, frame, NULL);
    jintArray result = headers(env, (const uint8_t *) bytes, length);
    (*env)->ReleaseByteArrayElements(env, frame, bytes, JNI_ABORT);
    return result;
}

/* Scans the buffer from its start to its limit. */
JNIEXPORT jintArray JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeNaluParser_directHeaders(JNIEnv *env, jobject self, jobject buffer) {
    const uint8_t *data = (*env)->GetDirectBufferAddress(env, buffer);
    if (!data) {
        jclass error = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        (*env)->ThrowNew(env, error, "Not a direct buffer");
        return NULL;
    }
    jclass cls = (*env)->FindClass(env, "java/nio/Buffer");
    jint limit = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, cls, "limit", "()I"));
    return headers(env, data, limit);
}

JNIEXPORT jbyteArray JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeNaluParser_hevcFrame(JNIEnv *env, jobject self, jobjectArray segments) {
    static const jbyte START[] = {0, 0, 0, 1};
    jsize count = (*env)->GetArrayLength(env, segments), total = 0, at = 0;
    for (jsize i = 0; i < count; i++) {
        jbyteArray segment = (*env)->GetObjectArrayElement(env, segments, i);
        total += 4 + (*env)->GetArrayLength(env, segment);
        (*env)->DeleteLocalRef(env, segment);
    }
    jbyteArray frame = (*env)->NewByteArray(env, total);
    for (jsize i = 0; i < count; i++) {
        jbyteArray segment = (*env)->GetObjectArrayElement(env, segments, i);
        jsize length = (*env)->GetArrayLength(env, segment);
        jbyte *bytes = (*env)->GetByteArrayElements(env, segment, NULL);
        (*env)->SetByteArrayRegion(env, frame, at, 4, START);
        (*env)->SetByteArrayRegion(env, frame, at + 4, length, bytes);
        (*env)->ReleaseByteArrayElements(env, segment, bytes, JNI_ABORT);
        (*env)->DeleteLocalRef(env, segment);
        at += 4 + length;
    }
    return frame;
}

/* The AVC packet cache: the latest sequence and picture parameter sets. */
typedef struct {
    jobject sps, pps;
} avc_replay;

JNIEXPORT jlong JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeAvcReplay_create(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(avc_replay));
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeAvcReplay_destroy(JNIEnv *env, jobject self, jlong handle) {
    avc_replay *replay = (avc_replay *) (intptr_t) handle;
    if (replay->sps) (*env)->DeleteGlobalRef(env, replay->sps);
    if (replay->pps) (*env)->DeleteGlobalRef(env, replay->pps);
    free(replay);
}

static void keep(JNIEnv *env, jobject *slot, jobject packet) {
    if (*slot) (*env)->DeleteGlobalRef(env, *slot);
    *slot = (*env)->NewGlobalRef(env, packet);
}

/*
 * Parameter sets (NAL types 7 and 8) are kept and come back alone; a keyframe (type 5) comes back
 * after the kept parameter sets; any other packet comes back alone.
 */
JNIEXPORT jobjectArray JNICALL Java_co_brivoria_surge_decoders_mpeg_NativeAvcReplay_push(JNIEnv *env, jobject self, jlong handle, jint kind, jobject packet) {
    avc_replay *replay = (avc_replay *) (intptr_t) handle;
    jobject out[3];
    int count = 0;
    if (kind == 7) keep(env, &replay->sps, packet);
    else if (kind == 8) keep(env, &replay->pps, packet);
    else if (kind == 5) {
        if (replay->sps) out[count++] = replay->sps;
        if (replay->pps) out[count++] = replay->pps;
    }
    out[count++] = packet;
    jclass cls = (*env)->FindClass(env, "co/brivoria/surge/decoders/mpeg/h264/H264Packet");
    jobjectArray result = (*env)->NewObjectArray(env, count, cls, NULL);
    for (int i = 0; i < count; i++) (*env)->SetObjectArrayElement(env, result, i, out[i]);
    return result;
}
