/*
 * RtmpPublisher's natives: RTMP and RTMPS publishing of H.264 handed on to librtmp.
 *
 * Calls are synchronous and serialised per publisher; the delegate is called on the calling
 * thread. librtmp does not check the server's certificate, so for rtmps:// with verification on,
 * the peer's chain is checked with GnuTLS once the TLS session is up, before publishing starts.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>
#include <gnutls/gnutls.h>
#include <gnutls/x509.h>
#include <librtmp/rtmp.h>
#include <librtmp/log.h>

#include "surge.h"

enum { IDLE, CONNECTING, CONNECTED, PUBLISHING, DISCONNECTING, DISCONNECTED, FAILED };
static const char *STATE_NAMES[] = {
    "IDLE", "CONNECTING", "CONNECTED", "PUBLISHING", "DISCONNECTING", "DISCONNECTED", "FAILED"
};

#define WINDOW 256

typedef struct {
    pthread_mutex_t lock;
    jobject delegate;
    RTMP *rtmp;
    char *url;
    int state;
    int timeout;
    int verify;
    char *pem;
    uint8_t *sps, *pps;
    int sps_len, pps_len, header_sent;
    int64_t first_ms;
    int64_t bytes_sent, frames_sent, frames_dropped, bytes_acked;
    int64_t sent_at[WINDOW], sent_bytes[WINDOW];
    int sent_next;
} publisher;

static int64_t now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (int64_t) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static void call_delegate(JNIEnv *env, publisher *p, const char *name, const char *sig, jobject arg) {
    jclass cls = (*env)->GetObjectClass(env, p->delegate);
    jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (method) (*env)->CallVoidMethod(env, p->delegate, method, arg);
}

static void set_state(JNIEnv *env, publisher *p, int state) {
    p->state = state;
    jclass cls = (*env)->FindClass(env, "co/brivoria/surge/rtmp/RtmpState");
    jfieldID field = (*env)->GetStaticFieldID(env, cls, STATE_NAMES[state], "Lco/brivoria/surge/rtmp/RtmpState;");
    jobject value = (*env)->GetStaticObjectField(env, cls, field);
    call_delegate(env, p, "rtmpStateDidChange", "(Lco/brivoria/surge/rtmp/RtmpState;)V", value);
    (*env)->DeleteLocalRef(env, value);
    (*env)->DeleteLocalRef(env, cls);
}

static void close_session(publisher *p) {
    if (p->rtmp) {
        RTMP_Close(p->rtmp);
        RTMP_Free(p->rtmp);
        p->rtmp = NULL;
    }
    free(p->url);
    p->url = NULL;
}

static void fail(JNIEnv *env, publisher *p, const char *message) {
    close_session(p);
    set_state(env, p, FAILED);
    jstring text = (*env)->NewStringUTF(env, message);
    call_delegate(env, p, "rtmpDidFailWithError", "(Ljava/lang/String;)V", text);
    (*env)->DeleteLocalRef(env, text);
}

/* TCP connect bounded by the connection timeout, then the socket is handed to librtmp. */
static int open_socket(publisher *p, char *error, size_t size) {
    RTMP *r = p->rtmp;
    char host[256], port[16];
    int length = r->Link.hostname.av_len < 255 ? r->Link.hostname.av_len : 255;
    memcpy(host, r->Link.hostname.av_val, length);
    host[length] = 0;
    snprintf(port, sizeof port, "%d", r->Link.port ? r->Link.port
             : (r->Link.protocol & RTMP_FEATURE_SSL) ? 443 : 1935);
    struct addrinfo hints = {0}, *found;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    int status = getaddrinfo(host, port, &hints, &found);
    if (status != 0) {
        snprintf(error, size, "Cannot resolve %s: %s", host, gai_strerror(status));
        return -1;
    }
    int fd = -1, result = -1;
    for (struct addrinfo *address = found; address && result < 0; address = address->ai_next) {
        if (fd >= 0) close(fd);
        fd = socket(address->ai_family, SOCK_STREAM, IPPROTO_TCP);
        fcntl(fd, F_SETFL, O_NONBLOCK);
        result = connect(fd, address->ai_addr, address->ai_addrlen);
        if (result < 0 && errno == EINPROGRESS) {
            struct pollfd waiting = {fd, POLLOUT, 0};
            result = poll(&waiting, 1, p->timeout * 1000);
            if (result == 0) {
                errno = ETIMEDOUT;
                result = -1;
            } else if (result > 0) {
                socklen_t len = sizeof status;
                getsockopt(fd, SOL_SOCKET, SO_ERROR, &status, &len);
                errno = status;
                result = status ? -1 : 0;
            }
        }
    }
    freeaddrinfo(found);
    if (result < 0) {
        snprintf(error, size, "Cannot connect to %s:%s: %s", host, port, strerror(errno));
        close(fd);
        return -1;
    }
    fcntl(fd, F_SETFL, 0);
    struct timeval tv = {p->timeout, 0};
    int on = 1;
    setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &on, sizeof on);
    r->m_sb.sb_socket = fd;
    return 0;
}

/* Reads the PEM's certificates into a trust list; returns how many it held. */
static int load_trust(gnutls_x509_trust_list_t list, const char *pem) {
    gnutls_datum_t data = {(unsigned char *) pem, (unsigned int) strlen(pem)};
    int added = gnutls_x509_trust_list_add_trust_mem(list, &data, NULL, GNUTLS_X509_FMT_PEM, 0, 0);
    return added < 0 ? 0 : added;
}

static int peer_trusted(publisher *p) {
    gnutls_session_t session = p->rtmp->m_sb.sb_ssl;
    unsigned int count = 0, status = 1;
    const gnutls_datum_t *certs = session ? gnutls_certificate_get_peers(session, &count) : NULL;
    if (!certs || count == 0) return 0;
    if (count > 16) count = 16;
    gnutls_x509_trust_list_t trust;
    gnutls_x509_trust_list_init(&trust, 0);
    if (p->pem && *p->pem) load_trust(trust, p->pem);
    else gnutls_x509_trust_list_add_system_trust(trust, 0, 0);
    gnutls_x509_crt_t chain[16];
    unsigned int imported = 0;
    while (imported < count && gnutls_x509_crt_init(&chain[imported]) == 0) {
        if (gnutls_x509_crt_import(chain[imported], &certs[imported], GNUTLS_X509_FMT_DER) < 0) {
            gnutls_x509_crt_deinit(chain[imported]);
            break;
        }
        imported++;
    }
    if (imported == count) gnutls_x509_trust_list_verify_crt(trust, chain, count, 0, &status, NULL);
    char host[256];
    int length = p->rtmp->Link.hostname.av_len < 255 ? p->rtmp->Link.hostname.av_len : 255;
    memcpy(host, p->rtmp->Link.hostname.av_val, length);
    host[length] = 0;
    int trusted = imported == count && status == 0 && gnutls_x509_crt_check_hostname(chain[0], host);
    for (unsigned int i = 0; i < imported; i++) gnutls_x509_crt_deinit(chain[i]);
    gnutls_x509_trust_list_deinit(trust, 1);
    return trusted;
}

/* Handles what the server sent meanwhile without waiting: acknowledgements and control messages. */
static void read_incoming(publisher *p) {
    RTMP *r = p->rtmp;
    while (r && RTMP_IsConnected(r)) {
        int waiting = r->m_sb.sb_size > 0
            || (r->m_sb.sb_ssl && gnutls_record_check_pending(r->m_sb.sb_ssl) > 0);
        if (!waiting) {
            struct pollfd readable = {r->m_sb.sb_socket, POLLIN, 0};
            if (poll(&readable, 1, 0) <= 0) return;
        }
        RTMPPacket packet = {0};
        if (!RTMP_ReadPacket(r, &packet)) return;
        if (RTMPPacket_IsReady(&packet) && packet.m_body) {
            if (packet.m_packetType == 0x03 && packet.m_nBodySize >= 4) {
                p->bytes_acked = AMF_DecodeInt32(packet.m_body);
            } else {
                RTMP_ClientPacket(r, &packet);
            }
        }
        RTMPPacket_Free(&packet);
    }
}

static int send_video(publisher *p, const uint8_t *body, uint32_t size, uint32_t timestamp) {
    RTMPPacket packet;
    if (!RTMPPacket_Alloc(&packet, size)) return 0;
    RTMPPacket_Reset(&packet);
    packet.m_packetType = RTMP_PACKET_TYPE_VIDEO;
    packet.m_nChannel = 0x04;
    packet.m_headerType = RTMP_PACKET_SIZE_LARGE;
    packet.m_nTimeStamp = timestamp;
    packet.m_nInfoField2 = p->rtmp->m_stream_id;
    packet.m_nBodySize = size;
    memcpy(packet.m_body, body, size);
    int sent = RTMP_SendPacket(p->rtmp, &packet, FALSE);
    RTMPPacket_Free(&packet);
    if (sent) {
        p->bytes_sent += size;
        p->sent_at[p->sent_next] = now_ms();
        p->sent_bytes[p->sent_next] = size;
        p->sent_next = (p->sent_next + 1) % WINDOW;
    }
    return sent;
}

static int send_sequence_header(publisher *p, uint32_t timestamp) {
    uint32_t size = 5 + 8 + p->sps_len + 3 + p->pps_len, at = 0;
    uint8_t *body = malloc(size);
    uint8_t head[] = {0x17, 0, 0, 0, 0, 1, p->sps[1], p->sps[2], p->sps[3], 0xFF, 0xE1};
    memcpy(body, head, sizeof head);
    at = sizeof head;
    body[at++] = p->sps_len >> 8;
    body[at++] = p->sps_len & 0xFF;
    memcpy(body + at, p->sps, p->sps_len);
    at += p->sps_len;
    body[at++] = 1;
    body[at++] = p->pps_len >> 8;
    body[at++] = p->pps_len & 0xFF;
    memcpy(body + at, p->pps, p->pps_len);
    int sent = send_video(p, body, size, timestamp);
    free(body);
    return sent;
}

/* Keeps a parameter set; returns whether it differs from the one kept before. */
static int keep(uint8_t **kept, int *kept_len, const uint8_t *nal, int len) {
    if (*kept && *kept_len == len && memcmp(*kept, nal, len) == 0) return 0;
    free(*kept);
    *kept = malloc(len);
    memcpy(*kept, nal, len);
    *kept_len = len;
    return 1;
}

static int send_frame(publisher *p, const uint8_t *data, int length) {
    uint32_t timestamp;
    int64_t now = now_ms();
    if (p->first_ms < 0) p->first_ms = now;
    timestamp = (uint32_t) (now - p->first_ms);

    int starts[512], lengths[512], count = surge_nal_units(data, length, starts, lengths, 512);
    uint8_t *body = malloc(5 + (size_t) length + 4 * (size_t) count);
    uint32_t size = 5;
    int keyframe = 0, changed = 0;
    for (int i = 0; i < count; i++) {
        const uint8_t *nal = data + starts[i];
        int type = nal[0] & 0x1F;
        if (type == 7 && lengths[i] >= 4) changed |= keep(&p->sps, &p->sps_len, nal, lengths[i]);
        else if (type == 8) changed |= keep(&p->pps, &p->pps_len, nal, lengths[i]);
        else {
            if (type == 5) keyframe = 1;
            body[size++] = lengths[i] >> 24;
            body[size++] = lengths[i] >> 16;
            body[size++] = lengths[i] >> 8;
            body[size++] = lengths[i];
            memcpy(body + size, nal, lengths[i]);
            size += lengths[i];
        }
    }
    int sent = 0, header = p->sps && p->pps && (changed || !p->header_sent);
    if (header) {
        sent = send_sequence_header(p, timestamp);
        p->header_sent = sent;
    }
    if ((sent || !header) && size > 5) {
        body[0] = keyframe ? 0x17 : 0x27;
        body[1] = 1;
        body[2] = body[3] = body[4] = 0;
        sent = send_video(p, body, size, timestamp);
    }
    free(body);
    read_incoming(p);
    return sent;
}

#define PUBLISHER(handle) ((publisher *) (intptr_t) (handle))
#define LOCKED(handle, missing) \
    publisher *p = PUBLISHER(handle); \
    if (!p) return missing; \
    pthread_mutex_lock(&p->lock)

JNIEXPORT jlong JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeCreate(JNIEnv *env, jobject self, jobject delegate) {
    RTMP_LogSetLevel(RTMP_LOGCRIT);
    publisher *p = calloc(1, sizeof *p);
    pthread_mutexattr_t attr;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&p->lock, &attr);
    p->delegate = (*env)->NewGlobalRef(env, delegate);
    p->timeout = 10;
    p->verify = 1;
    p->first_ms = -1;
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeDestroy(JNIEnv *env, jobject self, jlong handle) {
    LOCKED(handle, );
    close_session(p);
    pthread_mutex_unlock(&p->lock);
    pthread_mutex_destroy(&p->lock);
    (*env)->DeleteGlobalRef(env, p->delegate);
    free(p->pem);
    free(p->sps);
    free(p->pps);
    free(p);
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeSetConnectionTimeout(JNIEnv *env, jobject self, jlong handle, jint seconds) {
    LOCKED(handle, );
    p->timeout = seconds > 0 ? seconds : 1;
    pthread_mutex_unlock(&p->lock);
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeConnect(JNIEnv *env, jobject self, jlong handle, jstring url) {
    LOCKED(handle, );
    char error[512];
    close_session(p);
    set_state(env, p, CONNECTING);
    const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
    p->url = strdup(chars);
    p->rtmp = RTMP_Alloc();
    RTMP_Init(p->rtmp);
    p->header_sent = 0;
    p->first_ms = -1;
    p->bytes_acked = 0;
    if (!RTMP_SetupURL(p->rtmp, p->url)) {
        snprintf(error, sizeof error, "Invalid RTMP URL: %s", chars);
        fail(env, p, error);
    } else {
        RTMP_EnableWrite(p->rtmp);
        p->rtmp->Link.timeout = p->timeout;
        int tls = p->rtmp->Link.protocol & RTMP_FEATURE_SSL;
        if (open_socket(p, error, sizeof error) < 0) fail(env, p, error);
        else if (!RTMP_Connect1(p->rtmp, NULL)) fail(env, p, "RTMP handshake or connect failed");
        else if (tls && p->verify && !peer_trusted(p)) fail(env, p, "Server certificate is not trusted");
        else {
            set_state(env, p, CONNECTED);
            if (!RTMP_ConnectStream(p->rtmp, 0)) fail(env, p, "Publishing was refused");
            else {
                /* Announces the server's window, so the server acknowledges what it receives. */
                RTMP_SendServerBW(p->rtmp);
                set_state(env, p, PUBLISHING);
                call_delegate(env, p, "rtmpDidConnect", "()V", NULL);
            }
        }
    }
    (*env)->ReleaseStringUTFChars(env, url, chars);
    pthread_mutex_unlock(&p->lock);
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeDisconnect(JNIEnv *env, jobject self, jlong handle) {
    LOCKED(handle, );
    if (p->rtmp) {
        set_state(env, p, DISCONNECTING);
        close_session(p);
        set_state(env, p, DISCONNECTED);
        call_delegate(env, p, "rtmpDidDisconnect", "()V", NULL);
    }
    pthread_mutex_unlock(&p->lock);
}

JNIEXPORT jint JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeGetState(JNIEnv *env, jobject self, jlong handle) {
    LOCKED(handle, IDLE);
    int state = p->state;
    pthread_mutex_unlock(&p->lock);
    return state;
}

JNIEXPORT jboolean JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeIsConnected(JNIEnv *env, jobject self, jlong handle) {
    LOCKED(handle, JNI_FALSE);
    jboolean connected = p->rtmp && RTMP_IsConnected(p->rtmp) && p->state == PUBLISHING;
    pthread_mutex_unlock(&p->lock);
    return connected;
}

JNIEXPORT void JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeSendVideoFrame(JNIEnv *env, jobject self, jlong handle, jbyteArray data, jint length) {
    LOCKED(handle, );
    jsize size = (*env)->GetArrayLength(env, data);
    if (length > size) length = size;
    if (p->state != PUBLISHING || length <= 0) {
        p->frames_dropped++;
    } else {
        jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
        int sent = send_frame(p, (const uint8_t *) bytes, length);
        (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
        if (sent) p->frames_sent++;
        else p->frames_dropped++;
        if (!RTMP_IsConnected(p->rtmp)) fail(env, p, "Connection to the RTMP server was lost");
    }
    pthread_mutex_unlock(&p->lock);
}

JNIEXPORT jboolean JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeSetTlsOptions(JNIEnv *env, jobject self, jlong handle, jboolean verify, jstring pem) {
    LOCKED(handle, JNI_FALSE);
    const char *chars = (*env)->GetStringUTFChars(env, pem, NULL);
    int valid = 1;
    if (*chars) {
        gnutls_x509_trust_list_t trust;
        gnutls_x509_trust_list_init(&trust, 0);
        valid = load_trust(trust, chars) > 0;
        gnutls_x509_trust_list_deinit(trust, 1);
    }
    if (valid) {
        free(p->pem);
        p->pem = strdup(chars);
        p->verify = verify;
    }
    (*env)->ReleaseStringUTFChars(env, pem, chars);
    pthread_mutex_unlock(&p->lock);
    return valid ? JNI_TRUE : JNI_FALSE;
}

#define COUNTER(name, expression) \
JNIEXPORT jlong JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_##name(JNIEnv *env, jobject self, jlong handle) { \
    LOCKED(handle, 0); \
    jlong value = (expression); \
    pthread_mutex_unlock(&p->lock); \
    return value; \
}

COUNTER(nativeGetBytesSent, p->bytes_sent)
COUNTER(nativeGetFramesSent, p->frames_sent)
COUNTER(nativeGetFramesDropped, p->frames_dropped)

static jlong bytes_acknowledged(publisher *p) {
    read_incoming(p);
    return p->bytes_acked;
}

COUNTER(nativeGetBytesAcknowledged, bytes_acknowledged(p))

/* Bits sent over the last second. */
static jlong bitrate(publisher *p) {
    int64_t since = now_ms() - 1000, bytes = 0;
    for (int i = 0; i < WINDOW; i++) {
        if (p->sent_bytes[i] && p->sent_at[i] > since) bytes += p->sent_bytes[i];
    }
    return bytes * 8;
}

COUNTER(nativeGetCurrentBitrate, bitrate(p))

/* The kernel's smoothed round-trip time of the connection, in milliseconds. */
JNIEXPORT jint JNICALL Java_co_brivoria_surge_rtmp_RtmpPublisher_nativeGetServerRttMs(JNIEnv *env, jobject self, jlong handle) {
    LOCKED(handle, 0);
    struct tcp_info info;
    socklen_t size = sizeof info;
    jint rtt = 0;
    if (p->rtmp && RTMP_IsConnected(p->rtmp)
        && getsockopt(p->rtmp->m_sb.sb_socket, IPPROTO_TCP, TCP_INFO, &info, &size) == 0) {
        rtt = (jint) ((info.tcpi_rtt + 999) / 1000);
    }
    pthread_mutex_unlock(&p->lock);
    return rtt;
}
