/*
 * Stand-in for the .NET Android runtime's native registration (part of the host program): each
 * n_ native named in a wrapper's method table is bound with RegisterNatives to a libffi closure
 * that boxes its arguments and hands them, with the method's name, to Runtime.dispatch, then
 * unboxes what the managed peer answers.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    ffi_cif cif;
    ffi_type *types[64];
    char kinds[64];
    int count;
    char result;
    jobject managed_type;
    jobject method;
} binding;

static jclass runtime_class;
static jmethodID dispatch_method;

static ffi_type *ffi_for(char kind) {
    switch (kind) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

/* The kind of the type at *at ('L' for any reference), moving past it. */
static char next_kind(const char **at) {
    char kind = **at;
    while (**at == '[') (*at)++;
    if (**at == 'L') *at = strchr(*at, ';');
    (*at)++;
    return kind == '[' ? 'L' : kind;
}

static jobject box(JNIEnv *env, char kind, void *value) {
    const char *name, *sig;
    jvalue v;
    switch (kind) {
    case 'Z': name = "java/lang/Boolean"; sig = "(Z)Ljava/lang/Boolean;"; v.z = *(jboolean *) value; break;
    case 'B': name = "java/lang/Byte"; sig = "(B)Ljava/lang/Byte;"; v.b = *(jbyte *) value; break;
    case 'C': name = "java/lang/Character"; sig = "(C)Ljava/lang/Character;"; v.c = *(jchar *) value; break;
    case 'S': name = "java/lang/Short"; sig = "(S)Ljava/lang/Short;"; v.s = *(jshort *) value; break;
    case 'I': name = "java/lang/Integer"; sig = "(I)Ljava/lang/Integer;"; v.i = *(jint *) value; break;
    case 'J': name = "java/lang/Long"; sig = "(J)Ljava/lang/Long;"; v.j = *(jlong *) value; break;
    case 'F': name = "java/lang/Float"; sig = "(F)Ljava/lang/Float;"; v.f = *(jfloat *) value; break;
    case 'D': name = "java/lang/Double"; sig = "(D)Ljava/lang/Double;"; v.d = *(jdouble *) value; break;
    default: return (*env)->NewLocalRef(env, *(jobject *) value);
    }
    jclass cls = (*env)->FindClass(env, name);
    jobject boxed = (*env)->CallStaticObjectMethodA(env, cls, (*env)->GetStaticMethodID(env, cls, "valueOf", sig), &v);
    (*env)->DeleteLocalRef(env, cls);
    return boxed;
}

/* Stores the peer's answer as the native's return value. */
static void unbox(JNIEnv *env, char kind, jobject answer, void *result) {
    if (kind == 'V') return;
    if (kind == 'L') {
        *(jobject *) result = answer;
        return;
    }
    ffi_arg *out = result;
    *out = 0;
    if (!answer || (*env)->ExceptionCheck(env)) return;
    jclass cls = (*env)->GetObjectClass(env, answer);
    if (kind == 'Z') {
        *out = (*env)->CallBooleanMethod(env, answer, (*env)->GetMethodID(env, cls, "booleanValue", "()Z"));
    } else if (kind == 'C') {
        *out = (*env)->CallCharMethod(env, answer, (*env)->GetMethodID(env, cls, "charValue", "()C"));
    } else if (kind == 'F') {
        *(jfloat *) result = (*env)->CallFloatMethod(env, answer, (*env)->GetMethodID(env, cls, "floatValue", "()F"));
    } else if (kind == 'D') {
        *(jdouble *) result = (*env)->CallDoubleMethod(env, answer, (*env)->GetMethodID(env, cls, "doubleValue", "()D"));
    } else if (kind == 'J') {
        *(jlong *) result = (*env)->CallLongMethod(env, answer, (*env)->GetMethodID(env, cls, "longValue", "()J"));
    } else {
        *out = (ffi_sarg) (*env)->CallIntMethod(env, answer, (*env)->GetMethodID(env, cls, "intValue", "()I"));
    }
    (*env)->DeleteLocalRef(env, cls);
}

static void call_peer(ffi_cif *cif, void *result, void **args, void *data) {
    binding *b = data;
    JNIEnv *env = *(JNIEnv **) args[0];
    jobject self = *(jobject *) args[1];
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    jobjectArray boxed = (*env)->NewObjectArray(env, b->count, object, NULL);
    for (int i = 0; i < b->count; i++) {
        jobject value = box(env, b->kinds[i], args[i + 2]);
        (*env)->SetObjectArrayElement(env, boxed, i, value);
        (*env)->DeleteLocalRef(env, value);
    }
    jobject answer = (*env)->CallStaticObjectMethod(env, runtime_class, dispatch_method, b->managed_type, self, b->method, boxed);
    (*env)->DeleteLocalRef(env, boxed);
    (*env)->DeleteLocalRef(env, object);
    unbox(env, b->result, answer, result);
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass cls, jclass type, jstring name, jstring signature, jstring managed_type) {
    if (!runtime_class) {
        runtime_class = (*env)->NewGlobalRef(env, cls);
        dispatch_method = (*env)->GetStaticMethodID(env, cls, "dispatch",
            "(Ljava/lang/String;Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    }
    binding *b = calloc(1, sizeof *b);
    const char *method = (*env)->GetStringUTFChars(env, name, NULL);
    const char *sig = (*env)->GetStringUTFChars(env, signature, NULL);
    b->managed_type = (*env)->NewGlobalRef(env, managed_type);
    jstring plain = (*env)->NewStringUTF(env, strncmp(method, "n_", 2) == 0 ? method + 2 : method);
    b->method = (*env)->NewGlobalRef(env, plain);
    (*env)->DeleteLocalRef(env, plain);
    b->types[0] = b->types[1] = &ffi_type_pointer;
    const char *at = sig + 1;
    while (*at != ')' && b->count < 62) {
        b->kinds[b->count] = next_kind(&at);
        b->types[b->count + 2] = ffi_for(b->kinds[b->count]);
        b->count++;
    }
    at++;
    b->result = next_kind(&at);
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    if (closure && ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->count + 2, ffi_for(b->result), b->types) == FFI_OK
        && ffi_prep_closure_loc(closure, &b->cif, call_peer, b, code) == FFI_OK) {
        JNINativeMethod native = {(char *) method, (char *) sig, code};
        (*env)->RegisterNatives(env, type, &native, 1);
    }
    (*env)->ReleaseStringUTFChars(env, name, method);
    (*env)->ReleaseStringUTFChars(env, signature, sig);
}
