// Stand-in for the Go side of package mobile and gomobile's glue, which can't be had here: a table
// of Go objects by refnum, each with a reference count, and the natives of go.Seq and NodeConfig.
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

// A config: strings RepoPath, AuthenticationToken, UserAgent, WalletTrustedPeer, and flags
// Testnet, DisableWallet, DisableExchangerates, Profile.
typedef struct {
    int refs;
    char *s[4];
    jboolean b[4];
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

JNIEXPORT void JNICALL Java_go_Seq_destroyRef(JNIEnv *e, jclass c, jint refnum) {
    pthread_mutex_lock(&mu);
    object *o = table[refnum - 1];
    if (--o->refs > 0) o = NULL; else table[refnum - 1] = NULL;
    pthread_mutex_unlock(&mu);
    if (!o) return;
    for (int i = 0; i < 4; i++) free(o->s[i]);
    free(o);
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
