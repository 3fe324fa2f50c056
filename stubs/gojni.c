// Stand-in for the Go side of package mobile and gomobile's glue, which can't be had here: a table
// of Go objects by refnum, each with a reference count, and the natives of go.Seq, NodeConfig and
// Node. A node here only creates its data folder and keeps whether it runs.
#include <errno.h>
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

// A config: strings RepoPath, AuthenticationToken, UserAgent, WalletTrustedPeer, and flags
// Testnet, DisableWallet, DisableExchangerates, Profile. A node: the refnum of the config it holds
// a reference on, and whether it runs.
typedef struct {
    int refs;
    char *s[4];
    jboolean b[4];
    int conf, running;
} object;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static object **table;
static int count;

static object *get(int refnum) {
    pthread_mutex_lock(&mu);
    object *o = table[refnum - 1];
    pthread_mutex_unlock(&mu);
    return o;
}

static int add(object *o) {
    pthread_mutex_lock(&mu);
    table = realloc(table, ++count * sizeof *table);
    table[count - 1] = o;
    int refnum = count;
    pthread_mutex_unlock(&mu);
    return refnum;
}

// The object behind a Java proxy, found by the proxy's refnum field.
static object *self(JNIEnv *e, jobject p) {
    return get((*e)->GetIntField(e, p, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, p), "refnum", "I")));
}

// Stores a copy of a Java string; null is stored as "", as gomobile does.
static void setstr(JNIEnv *e, char **dst, jstring v) {
    const char *c = v ? (*e)->GetStringUTFChars(e, v, NULL) : "";
    free(*dst);
    *dst = strdup(c);
    if (v) (*e)->ReleaseStringUTFChars(e, v, c);
}

JNIEXPORT void JNICALL Java_go_Seq_incGoRef(JNIEnv *e, jclass c, jint refnum, jobject p) {
    pthread_mutex_lock(&mu);
    table[refnum - 1]->refs++;
    pthread_mutex_unlock(&mu);
}

static void release(int refnum) {
    pthread_mutex_lock(&mu);
    object *o = table[refnum - 1];
    if (--o->refs > 0) o = NULL; else table[refnum - 1] = NULL;
    pthread_mutex_unlock(&mu);
    if (!o) return;
    for (int i = 0; i < 4; i++) free(o->s[i]);
    if (o->conf) release(o->conf);
    free(o);
}

JNIEXPORT void JNICALL Java_go_Seq_destroyRef(JNIEnv *e, jclass c, jint refnum) {
    release(refnum);
}

JNIEXPORT jint JNICALL Java_mobile_NodeConfig__1_1New(JNIEnv *e, jclass c) {
    object *o = calloc(1, sizeof *o);
    o->refs = 1;
    for (int i = 0; i < 4; i++) o->s[i] = strdup("");
    return add(o);
}

#define STRING(F, i) \
    JNIEXPORT jstring JNICALL Java_mobile_NodeConfig_get##F(JNIEnv *e, jobject p) { \
        return (*e)->NewStringUTF(e, self(e, p)->s[i]); } \
    JNIEXPORT void JNICALL Java_mobile_NodeConfig_set##F(JNIEnv *e, jobject p, jstring v) { \
        setstr(e, &self(e, p)->s[i], v); }
#define FLAG(F, i) \
    JNIEXPORT jboolean JNICALL Java_mobile_NodeConfig_get##F(JNIEnv *e, jobject p) { \
        return self(e, p)->b[i]; } \
    JNIEXPORT void JNICALL Java_mobile_NodeConfig_set##F(JNIEnv *e, jobject p, jboolean v) { \
        self(e, p)->b[i] = v; }

STRING(RepoPath, 0)
STRING(AuthenticationToken, 1)
STRING(UserAgent, 2)
STRING(WalletTrustedPeer, 3)
FLAG(Testnet, 0)
FLAG(DisableWallet, 1)
FLAG(DisableExchangerates, 2)
FLAG(Profile, 3)

static int newNode(int conf) {
    object *o = calloc(1, sizeof *o);
    o->refs = 1;
    o->conf = conf;
    return add(o);
}

// The node takes over the new config's one reference. The extra strings are not used here.
JNIEXPORT jint JNICALL Java_mobile_Node__1_1NewNode(JNIEnv *e, jclass c, jstring repoPath, jstring authenticationToken,
        jboolean testnet, jstring userAgent, jstring walletTrustedPeer, jstring extraString1, jstring extraString2, jboolean disableWallet) {
    int conf = Java_mobile_NodeConfig__1_1New(e, c);
    object *o = get(conf);
    setstr(e, &o->s[0], repoPath);
    setstr(e, &o->s[1], authenticationToken);
    setstr(e, &o->s[2], userAgent);
    setstr(e, &o->s[3], walletTrustedPeer);
    o->b[0] = testnet;
    o->b[1] = disableWallet;
    return newNode(conf);
}

// The config proxy is handed over by its incRefnum, so the node holds its own reference on it.
JNIEXPORT jint JNICALL Java_mobile_Node__1_1NewNodeWithConfig(JNIEnv *e, jclass c, jobject conf, jstring extraString1, jstring extraString2) {
    jmethodID incRefnum = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, conf), "incRefnum", "()I");
    return newNode((*e)->CallIntMethod(e, conf, incRefnum));
}

// Throws a java.lang.Exception, as gomobile does with a Go error, and returns 1.
static int fail(JNIEnv *e, const char *msg) {
    (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/Exception"), msg);
    return 1;
}

// Opens the data folder at the config's RepoPath, creating one level if missing, then runs.
static int start(JNIEnv *e, jobject p) {
    object *n = self(e, p);
    if (n->running) return fail(e, "node is already running");
    const char *path = get(n->conf)->s[0];
    struct stat st;
    int err = mkdir(path, 0777) ? errno : 0;
    if (err == EEXIST) err = stat(path, &st) || !S_ISDIR(st.st_mode) ? ENOTDIR : 0;
    if (err) {
        char msg[1024];
        snprintf(msg, sizeof msg, "mkdir %s: %s", path, strerror(err));
        return fail(e, msg);
    }
    n->running = 1;
    return 0;
}

static int stop(JNIEnv *e, jobject p) {
    object *n = self(e, p);
    if (!n->running) return fail(e, "node is not running");
    n->running = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_mobile_Node_start(JNIEnv *e, jobject p) { start(e, p); }
JNIEXPORT void JNICALL Java_mobile_Node_stop(JNIEnv *e, jobject p) { stop(e, p); }
JNIEXPORT void JNICALL Java_mobile_Node_restart(JNIEnv *e, jobject p) { if (!stop(e, p)) start(e, p); }
JNIEXPORT jboolean JNICALL Java_mobile_Node_publishUnlocked(JNIEnv *e, jobject p) { return self(e, p)->running; }
