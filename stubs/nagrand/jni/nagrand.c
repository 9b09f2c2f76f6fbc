/*
 * Stand-in for the nagrand indoor-map engine's native library "nagrand" (libnagrand.so; the engine's
 * native side is not available from any registry). It answers every JNI call that the engine's Java
 * side (com.obrilio.nagrand, in src/main/java and stubs/nagrand/java) declares, so that the indoor
 * navigation screens can run against it.
 *
 * It holds no map data and has no renderer and no router. Its licence check always refuses:
 * Engine.startWithLicense accepts no key, and the unlicensed engine answers every map-data, search,
 * icon and route request through the request's callback with a refusal (ResourceState
 * REMOTE_ACCESS_DENIED, NavigateState NAVIGATE_REQUEST_ERROR) and no object. What works without a
 * licence: the engine's properties, values and elements (Value, BasicElement, Element, MapElement),
 * reference counts, points, the Web-Mercator conversions and the text offsets of DataUtil. Everything
 * else answers empty: no object (0 / null), size 0, empty arrays.
 *
 * Native objects are handed to Java as their address. They are never freed: the Java side may keep
 * several wrappers of one address, and the few objects an unlicensed engine makes are small.
 *
 * Built with gcc by build.sh.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

/* Half the Web-Mercator world width in metres. */
#define MERC_HALF 20037508.342789244

/* DataSource.ResourceState and NavigateManager.NavigateState codes. */
#define RES_REMOTE_ACCESS_DENIED 3
#define NAV_REQUEST_ERROR 3

/* Value types, as com.obrilio.nagrand.core.Value.ValueType numbers them (V_POINT is this library's own). */
enum { V_NIL = 0, V_INT32 = 1, V_INT64 = 3, V_FLOAT = 5, V_DOUBLE = 6, V_BOOL = 7, V_STRING = 8, V_MAP = 10,
	V_POINT = 100 };

typedef struct nobj nobj;

typedef struct entry {
	char *key;
	nobj *value;
	struct entry *next;
} entry;

struct nobj {
	int refs;
	int vtype;
	jlong l;
	jdouble d, d2;
	char *s;
	entry *entries;   /* V_MAP: named children, in insertion order */
	jobject listener; /* a callback kept by the object (NavigateManager's completion) */
};

#define OBJ(p) ((nobj *) (intptr_t) (p))
#define PTR(o) ((jlong) (intptr_t) (o))

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
#define LOCK() pthread_mutex_lock(&lock)
#define UNLOCK() pthread_mutex_unlock(&lock)

static nobj *engine;
static char *root_folder;
static jfloat dpi;

static nobj *obj_new(int vtype) {
	nobj *o = calloc(1, sizeof *o);
	if (o == NULL) {
		abort();
	}
	o->refs = 1;
	o->vtype = vtype;
	return o;
}

static nobj *obj_long(int vtype, jlong v) {
	nobj *o = obj_new(vtype);
	o->l = v;
	o->d = (jdouble) v;
	return o;
}

static nobj *obj_double(int vtype, jdouble v) {
	nobj *o = obj_new(vtype);
	o->d = v;
	o->l = (jlong) v;
	return o;
}

static nobj *obj_string(const char *s) {
	nobj *o = obj_new(V_STRING);
	o->s = strdup(s);
	return o;
}

static nobj *obj_copy(const nobj *src) {
	nobj *o;
	entry *e;
	if (src == NULL) {
		return obj_new(V_NIL);
	}
	o = obj_new(src->vtype);
	o->l = src->l;
	o->d = src->d;
	o->d2 = src->d2;
	o->s = src->s ? strdup(src->s) : NULL;
	LOCK();
	for (e = src->entries; e != NULL; e = e->next) {
		entry *c = calloc(1, sizeof *c), **tail = &o->entries;
		c->key = strdup(e->key);
		c->value = e->value;
		e->value->refs++;
		while (*tail != NULL) {
			tail = &(*tail)->next;
		}
		*tail = c;
	}
	UNLOCK();
	return o;
}

/* A Java string as a new C string (modified UTF-8), or NULL. */
static char *str_dup(JNIEnv *env, jstring s) {
	const char *c;
	char *r;
	if (s == NULL) {
		return NULL;
	}
	c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL) {
		return NULL;
	}
	r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

static void map_put(nobj *m, const char *key, nobj *value) {
	entry *e, **tail;
	if (m == NULL) {
		return;
	}
	LOCK();
	if (m->vtype == V_NIL) {
		m->vtype = V_MAP;
	}
	for (tail = &m->entries; *tail != NULL; tail = &(*tail)->next) {
		if (strcmp((*tail)->key, key) == 0) {
			(*tail)->value = value;
			UNLOCK();
			return;
		}
	}
	e = calloc(1, sizeof *e);
	e->key = strdup(key);
	e->value = value;
	*tail = e;
	UNLOCK();
}

static nobj *map_get(nobj *m, const char *key) {
	entry *e;
	nobj *v = NULL;
	if (m == NULL) {
		return NULL;
	}
	LOCK();
	for (e = m->entries; e != NULL; e = e->next) {
		if (strcmp(e->key, key) == 0) {
			v = e->value;
			break;
		}
	}
	UNLOCK();
	return v;
}

static jint map_size(nobj *m) {
	entry *e;
	jint n = 0;
	if (m->vtype == V_STRING) {
		return m->s ? (jint) strlen(m->s) : 0;
	}
	LOCK();
	for (e = m->entries; e != NULL; e = e->next) {
		n++;
	}
	UNLOCK();
	return n;
}

static jlong value_long(const nobj *o) {
	if (o == NULL) {
		return 0;
	}
	switch (o->vtype) {
	case V_FLOAT:
	case V_DOUBLE:
		return (jlong) o->d;
	case V_STRING:
		return o->s ? strtoll(o->s, NULL, 10) : 0;
	default:
		return o->l;
	}
}

static jdouble value_double(const nobj *o) {
	if (o == NULL) {
		return 0;
	}
	switch (o->vtype) {
	case V_FLOAT:
	case V_DOUBLE:
		return o->d;
	case V_STRING:
		return o->s ? strtod(o->s, NULL) : 0;
	default:
		return (jdouble) o->l;
	}
}

/* The value as a Java string: strings as they are, numbers and booleans written out; null for none. */
static jstring value_string(JNIEnv *env, const nobj *o) {
	char buf[64];
	if (o == NULL) {
		return NULL;
	}
	switch (o->vtype) {
	case V_STRING:
		return o->s ? (*env)->NewStringUTF(env, o->s) : NULL;
	case V_INT32:
	case V_INT64:
		snprintf(buf, sizeof buf, "%lld", (long long) o->l);
		return (*env)->NewStringUTF(env, buf);
	case V_FLOAT:
	case V_DOUBLE:
		snprintf(buf, sizeof buf, "%.17g", o->d);
		return (*env)->NewStringUTF(env, buf);
	case V_BOOL:
		return (*env)->NewStringUTF(env, o->l ? "true" : "false");
	default:
		return NULL;
	}
}

/*
 * Calls an EventAlloc: call() when its params() is null, else call(Object[]) with one argument per
 * class that params() names: an Integer is the given state, a Long the address of the (here absent)
 * result, 0; anything else null.
 */
static void fire(JNIEnv *env, jobject alloc, jint state) {
	jclass cls;
	jmethodID params, call;
	jobjectArray names, args;
	jsize i, n;
	if (alloc == NULL) {
		return;
	}
	cls = (*env)->GetObjectClass(env, alloc);
	params = (*env)->GetMethodID(env, cls, "params", "()[Ljava/lang/String;");
	if (params == NULL) {
		return;
	}
	names = (jobjectArray) (*env)->CallObjectMethod(env, alloc, params);
	if ((*env)->ExceptionCheck(env)) {
		return;
	}
	if (names == NULL) {
		call = (*env)->GetMethodID(env, cls, "call", "()V");
		if (call != NULL) {
			(*env)->CallVoidMethod(env, alloc, call);
		}
		return;
	}
	n = (*env)->GetArrayLength(env, names);
	args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
	if (args == NULL) {
		return;
	}
	for (i = 0; i < n; i++) {
		jstring name = (jstring) (*env)->GetObjectArrayElement(env, names, i);
		char *c = str_dup(env, name);
		jobject arg = NULL;
		if (c != NULL && strcmp(c, "java/lang/Integer") == 0) {
			jclass k = (*env)->FindClass(env, c);
			arg = (*env)->CallStaticObjectMethod(env, k, (*env)->GetStaticMethodID(env, k, "valueOf",
					"(I)Ljava/lang/Integer;"), state);
		} else if (c != NULL && strcmp(c, "java/lang/Long") == 0) {
			jclass k = (*env)->FindClass(env, c);
			arg = (*env)->CallStaticObjectMethod(env, k, (*env)->GetStaticMethodID(env, k, "valueOf",
					"(J)Ljava/lang/Long;"), (jlong) 0);
		}
		free(c);
		if ((*env)->ExceptionCheck(env)) {
			return;
		}
		(*env)->SetObjectArrayElement(env, args, i, arg);
	}
	call = (*env)->GetMethodID(env, cls, "call", "([Ljava/lang/Object;)V");
	if (call != NULL) {
		(*env)->CallVoidMethod(env, alloc, call, args);
	}
}

/* The licence check. This stand-in has no licence to grant: every key is refused. */
static void licence_check(JNIEnv *env, jstring license) {
	(void) env;
	(void) license;
	fprintf(stderr, "nagrand: licence refused (stand-in engine without a licence): map data, search and routes "
			"will be refused\n");
}

/* A request of the unlicensed engine: refused through its callback. */
static void refuse(JNIEnv *env, const char *what, jobject alloc, jint state) {
	fprintf(stderr, "nagrand: %s refused: the engine is not licensed\n", what);
	fire(env, alloc, state);
}

static jobject new_coordinate(JNIEnv *env, jdouble x, jdouble y) {
	jclass cls = (*env)->FindClass(env, "com/obrilio/nagrand/geos/Coordinate");
	jmethodID init;
	if (cls == NULL) {
		return NULL;
	}
	init = (*env)->GetMethodID(env, cls, "<init>", "(DD)V");
	return init == NULL ? NULL : (*env)->NewObject(env, cls, init, x, y);
}

static jobjectArray empty_objects(JNIEnv *env, const char *cls) {
	jclass c = (*env)->FindClass(env, cls);
	return c == NULL ? NULL : (*env)->NewObjectArray(env, 0, c, NULL);
}

/*
 * Where the texts occur in source: [start, end) pairs of UTF-16 indices, every non-overlapping
 * occurrence of each text, texts in the given order.
 */
static jintArray text_offsets(JNIEnv *env, jstring source, jobjectArray texts) {
	jsize n = (*env)->GetArrayLength(env, texts), len = (*env)->GetStringLength(env, source), i, k = 0, cap = 16;
	const jchar *src = (*env)->GetStringChars(env, source, NULL);
	jint *pairs = malloc(cap * sizeof *pairs);
	jintArray r;
	for (i = 0; src != NULL && pairs != NULL && i < n; i++) {
		jstring t = (jstring) (*env)->GetObjectArrayElement(env, texts, i);
		jsize tl, p;
		const jchar *tc;
		if (t == NULL || (tl = (*env)->GetStringLength(env, t)) == 0) {
			continue;
		}
		tc = (*env)->GetStringChars(env, t, NULL);
		for (p = 0; tc != NULL && p + tl <= len;) {
			if (memcmp(src + p, tc, tl * sizeof(jchar)) == 0) {
				if (k + 2 > cap) {
					jint *grown = realloc(pairs, (cap *= 2) * sizeof *pairs);
					if (grown == NULL) {
						break;
					}
					pairs = grown;
				}
				pairs[k++] = p;
				pairs[k++] = p + tl;
				p += tl;
			} else {
				p++;
			}
		}
		if (tc != NULL) {
			(*env)->ReleaseStringChars(env, t, tc);
		}
	}
	if (src != NULL) {
		(*env)->ReleaseStringChars(env, source, src);
	}
	r = (*env)->NewIntArray(env, k);
	if (r != NULL && k > 0) {
		(*env)->SetIntArrayRegion(env, r, 0, k, pairs);
	}
	free(pairs);
	return r;
}

/* ---------------------------------------------------------------- the JNI entry points */

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Engine_new_1Engine(JNIEnv *env, jclass self) {
	(void) env; (void) self;
	engine = obj_new(V_MAP); return PTR(engine);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Engine_startWithLicense(JNIEnv *env, jclass self, jlong a0, jstring a1) {
	(void) self;
	licence_check(env, a1); (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Engine_nDPI(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self;
	(void) a0; dpi = a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Engine_nAddProperty(JNIEnv *env, jclass self, jlong a0, jstring a1, jstring a2) {
	(void) self;
	char *k = str_dup(env, a1), *v = str_dup(env, a2); if (k && v) map_put(OBJ(a0), k, obj_string(v)); free(k); free(v);
}

JNIEXPORT jstring JNICALL Java_com_obrilio_nagrand_core_Engine_nGetProperty(JNIEnv *env, jclass self, jlong a0, jstring a1) {
	(void) self;
	char *k = str_dup(env, a1); nobj *v = k ? map_get(OBJ(a0), k) : NULL; free(k); return v ? value_string(env, v) : NULL;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Engine_nSetRootFolder(JNIEnv *env, jclass self, jstring a0) {
	(void) self;
	char *s = str_dup(env, a0); LOCK(); free(root_folder); root_folder = s; UNLOCK();
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Engine_shutdown(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	(void) a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Engine_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Ref_nObtain(JNIEnv *env, jobject self, jlong a0) {
	(void) env; (void) self;
	nobj *o = OBJ(a0); if (o) { LOCK(); o->refs++; UNLOCK(); }
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_core_Ref_nGetCount(JNIEnv *env, jobject self, jlong a0) {
	(void) env; (void) self;
	nobj *o = OBJ(a0); return o ? o->refs : 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Ref_nDrop(JNIEnv *env, jobject self, jlong a0) {
	(void) env; (void) self;
	nobj *o = OBJ(a0); if (o) { LOCK(); if (o->refs > 0) o->refs--; UNLOCK(); }
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_new_1int(JNIEnv *env, jclass self, jint a0) {
	(void) env; (void) self;
	return PTR(obj_long(V_INT32, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_new_1long(JNIEnv *env, jclass self, jlong a0, jboolean a1) {
	(void) env; (void) self;
	(void) a1; return PTR(obj_long(V_INT64, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_new_1float(JNIEnv *env, jclass self, jfloat a0) {
	(void) env; (void) self;
	return PTR(obj_double(V_FLOAT, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_new_1double(JNIEnv *env, jclass self, jdouble a0) {
	(void) env; (void) self;
	return PTR(obj_double(V_DOUBLE, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_new_1string(JNIEnv *env, jclass self, jstring a0) {
	(void) self;
	char *s = str_dup(env, a0); nobj *o = s ? obj_string(s) : obj_new(V_NIL); free(s); return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_new_1boolean(JNIEnv *env, jclass self, jboolean a0) {
	(void) env; (void) self;
	return PTR(obj_long(V_BOOL, a0 ? 1 : 0));
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_core_Value_nGetInt(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return (jint) value_long(OBJ(a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_core_Value_nGetLong(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return value_long(OBJ(a0));
}

JNIEXPORT jfloat JNICALL Java_com_obrilio_nagrand_core_Value_nGetFloat(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return (jfloat) value_double(OBJ(a0));
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_core_Value_nGetDouble(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return value_double(OBJ(a0));
}

JNIEXPORT jstring JNICALL Java_com_obrilio_nagrand_core_Value_nGetString(JNIEnv *env, jclass self, jlong a0) {
	(void) self;
	return value_string(env, OBJ(a0));
}

JNIEXPORT jboolean JNICALL Java_com_obrilio_nagrand_core_Value_nGetBoolean(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return value_long(OBJ(a0)) != 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_core_Value_nGetType(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	nobj *o = OBJ(a0); return o ? o->vtype : V_NIL;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_core_Value_delete(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByInt(JNIEnv *env, jclass self, jint a0) {
	(void) env; (void) self;
	return PTR(obj_long(V_INT32, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByBoolean(JNIEnv *env, jclass self, jboolean a0) {
	(void) env; (void) self;
	return PTR(obj_long(V_BOOL, a0 ? 1 : 0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByLong(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return PTR(obj_long(V_INT64, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByFloat(JNIEnv *env, jclass self, jfloat a0) {
	(void) env; (void) self;
	return PTR(obj_double(V_FLOAT, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByDouble(JNIEnv *env, jclass self, jdouble a0) {
	(void) env; (void) self;
	return PTR(obj_double(V_DOUBLE, a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByString(JNIEnv *env, jclass self, jstring a0) {
	(void) self;
	char *s = str_dup(env, a0); nobj *o = s ? obj_string(s) : obj_new(V_NIL); free(s); return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BasicElement_nNewByValue(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return PTR(obj_copy(OBJ(a0)));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_BuildingModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_CategoryModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_DataElement_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_DataElement_nGetElement(JNIEnv *env, jclass self, jlong a0, jstring a1) {
	(void) self;
	char *k = str_dup(env, a1); nobj *v = k ? map_get(OBJ(a0), k) : NULL; free(k); return PTR(v);
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_DataList_nGetSize(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_DataList_nGetPOI(JNIEnv *env, jclass self, jlong a0, jint a1, jint a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_DataSource_new_1DataSource(JNIEnv *env, jclass self, jstring a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_DataSource_newByAsyncHttpClient(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestPlanarGraph(JNIEnv *env, jclass self, jlong a0, jlong a1, jobject a2) {
	(void) self; (void) a0; (void) a1;
	refuse(env, "DataSource.RequestPlanarGraph", a2, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestMap(JNIEnv *env, jclass self, jlong a0, jlong a1, jobject a2) {
	(void) self; (void) a0; (void) a1;
	refuse(env, "DataSource.RequestMap", a2, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestMallsParams(JNIEnv *env, jclass self, jlong a0, jstring a1, jlong a2, jstring a3, jint a4, jint a5, jint a6, jobject a7) {
	(void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5; (void) a6;
	refuse(env, "DataSource.RequestMallsParams", a7, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestCategory(JNIEnv *env, jclass self, jlong a0, jlong a1, jobject a2) {
	(void) self; (void) a0; (void) a1;
	refuse(env, "DataSource.RequestCategory", a2, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestCategories(JNIEnv *env, jclass self, jlong a0, jlong a1, jlong a2, jobject a3) {
	(void) self; (void) a0; (void) a1; (void) a2;
	refuse(env, "DataSource.RequestCategories", a3, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestPOI(JNIEnv *env, jclass self, jlong a0, jlong a1, jobject a2) {
	(void) self; (void) a0; (void) a1;
	refuse(env, "DataSource.RequestPOI", a2, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestPOIChildren(JNIEnv *env, jclass self, jlong a0, jlong a1, jobject a2) {
	(void) self; (void) a0; (void) a1;
	refuse(env, "DataSource.RequestPOIChildren", a2, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nSearch(JNIEnv *env, jclass self, jlong a0, jstring a1, jint a2, jint a3, jlongArray a4, jlongArray a5, jobject a6) {
	(void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5;
	refuse(env, "DataSource.Search", a6, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nSearchByCoordinate(JNIEnv *env, jclass self, jlong a0, jstring a1, jint a2, jint a3, jlongArray a4, jlongArray a5, jdouble a6, jdouble a7, jdouble a8, jobject a9) {
	(void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5; (void) a6; (void) a7; (void) a8;
	refuse(env, "DataSource.SearchByCoordinate", a9, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_DataSource_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestMalls(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) self; (void) a0;
	refuse(env, "DataSource.RequestMalls", a1, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nRequestRegions(JNIEnv *env, jclass self, jlong a0, jstring a1, jlong a2, jobject a3) {
	(void) self; (void) a0; (void) a1; (void) a2;
	refuse(env, "DataSource.RequestRegions", a3, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nCoordBeContained(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jint a3, jint a4, jlongArray a5, jlongArray a6, jobject a7) {
	(void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5; (void) a6;
	refuse(env, "DataSource.CoordBeContained", a7, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_DataSource_nSetTimeout(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jobjectArray JNICALL Java_com_obrilio_nagrand_data_DataUtil_nHighLight(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return NULL;
}

JNIEXPORT jdoubleArray JNICALL Java_com_obrilio_nagrand_data_DataUtil_nLonLat2WebMercator(JNIEnv *env, jclass self, jfloat a0, jfloat a1) {
	(void) self;
	jdouble xy[2]; xy[0] = a0 * MERC_HALF / 180.0; xy[1] = log(tan((90.0 + a1) * M_PI / 360.0)) / (M_PI / 180.0) * MERC_HALF / 180.0; jdoubleArray r = (*env)->NewDoubleArray(env, 2); if (r) (*env)->SetDoubleArrayRegion(env, r, 0, 2, xy); return r;
}

JNIEXPORT jfloatArray JNICALL Java_com_obrilio_nagrand_data_DataUtil_nWebMercator2lonLat(JNIEnv *env, jclass self, jdouble a0, jdouble a1) {
	(void) self;
	jfloat ll[2]; ll[0] = (jfloat) (a0 / MERC_HALF * 180.0); ll[1] = (jfloat) (180.0 / M_PI * (2.0 * atan(exp(a1 / MERC_HALF * M_PI)) - M_PI / 2.0)); jfloatArray r = (*env)->NewFloatArray(env, 2); if (r) (*env)->SetFloatArrayRegion(env, r, 0, 2, ll); return r;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_data_DataUtil_nGetMapInitRotateAngle(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jintArray JNICALL Java_com_obrilio_nagrand_data_DataUtil_nGetOffset(JNIEnv *env, jclass self, jstring a0, jobjectArray a1) {
	(void) self;
	return text_offsets(env, a0, a1);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_Element_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_Element_nGetType(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	nobj *o = OBJ(a0); return o ? o->vtype : V_NIL;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_Element_nGetInt(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return (jint) value_long(OBJ(a0));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_Element_nGetLong(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return value_long(OBJ(a0));
}

JNIEXPORT jfloat JNICALL Java_com_obrilio_nagrand_data_Element_nGetFloat(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return (jfloat) value_double(OBJ(a0));
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_data_Element_nGetDouble(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return value_double(OBJ(a0));
}

JNIEXPORT jboolean JNICALL Java_com_obrilio_nagrand_data_Element_nGetBoolean(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return value_long(OBJ(a0)) != 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_obrilio_nagrand_data_Element_nGetString(JNIEnv *env, jclass self, jlong a0) {
	(void) self;
	return value_string(env, OBJ(a0));
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_Element_nGetSize(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	nobj *o = OBJ(a0); return o ? map_size(o) : 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_Feature_new_1FeaturebyGeometry(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_Feature_nGetGeometry(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_Feature_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_data_Feature_nGetCentroid(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return NULL;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_nGetFeatureByIndex(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_nGetFeature(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_nSize(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_nGetFirstFeature(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_nGetEndFeature(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_obrilio_nagrand_data_FeatureCollection_nGetName(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return NULL;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_FloorModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_IconProvider_new_1IconProvider(JNIEnv *env, jclass self, jstring a0, jstring a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_IconProvider_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_IconProvider_nIcon(JNIEnv *env, jclass self, jlong a0, jstring a1, jobject a2) {
	(void) self;
	(void) a0; (void) a1; refuse(env, "IconProvider.icon", a2, RES_REMOTE_ACCESS_DENIED);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_LocationList_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_LocationModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_LocationPagingList_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_MapElement_new_1MapElement(JNIEnv *env, jclass self) {
	(void) env; (void) self;
	return PTR(obj_new(V_MAP));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_MapElement_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_data_MapElement_nAddElement(JNIEnv *env, jclass self, jlong a0, jstring a1, jlong a2) {
	(void) self;
	char *k = str_dup(env, a1); nobj *v = OBJ(a2); if (k && v) { LOCK(); v->refs++; UNLOCK(); map_put(OBJ(a0), k, v); } free(k);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_MapElement_nGetElement(JNIEnv *env, jclass self, jlong a0, jstring a1) {
	(void) self;
	char *k = str_dup(env, a1); nobj *v = k ? map_get(OBJ(a0), k) : NULL; free(k); return PTR(v);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_MapModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_PagingList_nGetStart(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_PagingList_nGetCount(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_PagingList_nGetTotal(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_PlanarGraph_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_data_PlanarGraph_nGetLayerCount(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_PlanarGraph_nGetFeatures(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_PlanarGraphModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_data_RegionModel_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_CoordinateArraySequence_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_geos_CoordinateSequence_nDelete(JNIEnv *env, jobject self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_geos_CoordinateSequence_nGetCoordinate(JNIEnv *env, jobject self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return NULL;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_geos_CoordinateSequence_nGetCoordinateX(JNIEnv *env, jobject self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_geos_CoordinateSequence_nGetCoordinateY(JNIEnv *env, jobject self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_geos_CoordinateSequence_nGetSize(JNIEnv *env, jobject self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_geos_Geometry_delete_1Geometry(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_geos_Geometry_nGetCoordinate(JNIEnv *env, jclass self, jlong a0) {
	(void) self;
	nobj *o = OBJ(a0); return (o && o->vtype == V_POINT) ? new_coordinate(env, o->d, o->d2) : NULL;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_Geometry_nGetCoordinates(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_obrilio_nagrand_geos_Geometry_nGetGeometryType(JNIEnv *env, jclass self, jlong a0) {
	(void) self;
	nobj *o = OBJ(a0); return (o && o->vtype == V_POINT) ? (*env)->NewStringUTF(env, "Point") : NULL;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_GeometryCollection_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_GeometryFactory_nCreateMultiPolygon(JNIEnv *env, jclass self, jlongArray a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_GeometryFactory_nGetGeometryPtrByPtr(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_geos_GeometryFactory_nGetGeometryTypeByPtr(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_GeometryFactory_nCreateGeometryByObjct(JNIEnv *env, jclass self, jobject a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_LineString_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_MultiPoint_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_MultiPolygon_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_Point_new_1Point(JNIEnv *env, jclass self, jdouble a0, jdouble a1) {
	(void) env; (void) self;
	nobj *o = obj_new(V_POINT); o->d = a0; o->d2 = a1; return PTR(o);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_Point_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_geos_Polygon_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_AsyncHttpClient_nNewByString(JNIEnv *env, jclass self, jstring a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_AsyncHttpClient_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_CacheAsyncHttpClient_nNewByString(JNIEnv *env, jclass self, jstring a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_io_CacheAsyncHttpClient_nReset(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_CacheAsyncHttpClient_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_FileCacheMethod_nNewByString(JNIEnv *env, jclass self, jstring a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_io_FileCacheMethod_nRemoveAll(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_io_FileCacheMethod_nRemoveByTime(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_FileCacheMethod_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_io_HttpCacheMethod_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_DynamicNavigateOutput_nRegister(JNIEnv *env, jclass self) {
	(void) env; (void) self;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_DynamicNavigateParams_nRegister(JNIEnv *env, jclass self) {
	(void) env; (void) self;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nSetOnNavigateComplete(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) self;
	nobj *o = OBJ(a0); if (o && a1) { jobject g = (*env)->NewGlobalRef(env, a1); LOCK(); if (o->listener) (*env)->DeleteGlobalRef(env, o->listener); o->listener = g; UNLOCK(); }
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_new_1NavigateManager(JNIEnv *env, jclass self, jstring a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nSwitchPlanarGraph(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nNavigation(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jlong a3, jdouble a4, jdouble a5, jlong a6, jlong a7) {
	(void) self; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5; (void) a6; (void) a7;
	nobj *o = OBJ(a0); if (o && o->listener) refuse(env, "NavigateManager.navigation", o->listener, NAV_REQUEST_ERROR);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nNavigationByTransit(JNIEnv *env, jclass self, jlong a0, jobject a1, jlong a2, jobject a3, jlong a4, jobjectArray a5, jlongArray a6, jlong a7) {
	(void) self; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5; (void) a6; (void) a7;
	nobj *o = OBJ(a0); if (o && o->listener) refuse(env, "NavigateManager.navigation", o->listener, NAV_REQUEST_ERROR);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetTransitFeature(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nClear(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetLength(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetFeatureCollectionLength(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetSize(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlongArray JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetKeys(JNIEnv *env, jclass self, jlong a0) {
	(void) self; (void) a0;
	return (*env)->NewLongArray(env, 0);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetFeatureCollectionByKey(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetMinDistanceByPoint(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nClipFeatureCollectionByCoordinate(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nClipFeatureCollectionByCoordinateByPlanarGraph(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jlong a4) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetPointOfIntersectioanByPoint(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
	return NULL;
}

JNIEXPORT jlongArray JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetAllPlanarGraphId(JNIEnv *env, jclass self, jlong a0) {
	(void) self; (void) a0;
	return (*env)->NewLongArray(env, 0);
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetEachLineLength(JNIEnv *env, jclass self, jlong a0, jlong a1, jint a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return 0;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetFloorLineLength(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetTotalLineLength(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetConnectInfo(JNIEnv *env, jclass self, jlong a0) {
	(void) self;
	(void) a0; return empty_objects(env, "com/obrilio/nagrand/navigate/ConnectedInfo");
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetFeatureLength(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetCoordinateByFeatureCollection(JNIEnv *env, jclass self, jlong a0, jlong a1, jint a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return NULL;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetCoordinateByFeature(JNIEnv *env, jclass self, jlong a0, jlong a1, jint a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return NULL;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nSetTimeout(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nResume(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nPause(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nStop(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nDynamicNavigate(JNIEnv *env, jclass self, jlong a0, jobject a1, jlong a2, jfloat a3, jboolean a4) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4;
	return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nGetStepInfo(JNIEnv *env, jclass self, jlong a0, jlong a1, jboolean a2) {
	(void) self;
	(void) a0; (void) a1; (void) a2; return empty_objects(env, "com/obrilio/nagrand/navigate/StepInfo");
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateManager_nInitParams(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_navigate_NavigateMapOperate_nRegister(JNIEnv *env, jclass self) {
	(void) env; (void) self;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_position_Location_nResetBygGeometryElement(JNIEnv *env, jclass self, jlong a0, jlong a1, jlong a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_position_Location_nResetByElement(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jboolean JNICALL Java_com_obrilio_nagrand_position_Location_nCheckLocation(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return JNI_FALSE;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_position_Location_nGetPoint(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_position_Location_nGetProperties(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_position_Location_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_position_Location_new_1LocationByCustom(JNIEnv *env, jclass self, jchar a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_position_util_PositioningUtil_nPositionLocation(JNIEnv *env, jclass self, jlong a0, jlong a1, jlong a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_MapView_new_1MapView(JNIEnv *env, jclass self, jstring a0, jobject a1, jobject a2) {
	(void) env; (void) self;
	(void) a0; (void) a1; (void) a2; return PTR(obj_new(V_NIL));
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_delete_1MapView(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1drawPlanarGraph(JNIEnv *env, jclass self, jlong a0, jlong a1, jfloat a2, jdouble a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1initFrameRect(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1statusChanged(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1switchStatusChanged(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1setSurface(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1destorySurface(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1addLayer(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1removeLayer(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1start(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1stop(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1loading(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1converToWorldCoordinate(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return NULL;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1converToScreenCoordinate(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return NULL;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1getCoordinate(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_MapView_1post(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) self;
	(void) a0; fire(env, a1, 0);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nDrawingLayer(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_MapView_nSearchByPoint(JNIEnv *env, jclass self, jlong a0, jfloat a1, jfloat a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
	return 0;
}

JNIEXPORT jlongArray JNICALL Java_com_obrilio_nagrand_view_MapView_nSearchsByPoint(JNIEnv *env, jclass self, jlong a0, jfloat a1, jfloat a2) {
	(void) self; (void) a0; (void) a1; (void) a2;
	return (*env)->NewLongArray(env, 0);
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_MapView_nSearchById(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
	return 0;
}

JNIEXPORT jlongArray JNICALL Java_com_obrilio_nagrand_view_MapView_nSearchFeatureByKey(JNIEnv *env, jclass self, jlong a0, jstring a1, jstring a2, jlong a3) {
	(void) self; (void) a0; (void) a1; (void) a2; (void) a3;
	return (*env)->NewLongArray(env, 0);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nMoveToFeature(JNIEnv *env, jclass self, jlong a0, jlong a1, jboolean a2, jint a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nMoveToRect(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jboolean a5, jint a6) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5; (void) a6;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nMoveToPoint(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jboolean a4, jint a5) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nInitRect(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jdouble a4, jfloat a5) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nGetLayer(JNIEnv *env, jclass self, jlong a0, jstring a1, jobject a2) {
	(void) self;
	(void) a0; (void) a1; fire(env, a2, 0);
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nDoCollisionDetection(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nMove(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jboolean a3, jint a4) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nZoom(JNIEnv *env, jclass self, jlong a0, jdouble a1, jboolean a2, jint a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nRotate(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3, jboolean a4, jint a5) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4; (void) a5;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nRotateByNorth(JNIEnv *env, jclass self, jlong a0, jdouble a1, jdouble a2, jdouble a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSkew(JNIEnv *env, jclass self, jlong a0, jdouble a1, jboolean a2, jint a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSkewToAngle(JNIEnv *env, jclass self, jlong a0, jdouble a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_view_MapView_nGetSkew(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMaxAngle(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMinAngle(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jint JNICALL Java_com_obrilio_nagrand_view_MapView_nGetZoomLevel(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMaxZoomLevel(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMinZoomLevel(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMaxZoom(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMinZoom(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetLimitRatio(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jfloat JNICALL Java_com_obrilio_nagrand_view_MapView_nGetPixelLengthFromRealDistance(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self;
	(void) a0; return a1;
}

JNIEXPORT jdouble JNICALL Java_com_obrilio_nagrand_view_MapView_nGetRotate(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return 0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nVisibleLayerFeature(JNIEnv *env, jclass self, jlong a0, jstring a1, jstring a2, jlong a3, jboolean a4) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nVisibleLayerAllFeature(JNIEnv *env, jclass self, jlong a0, jstring a1, jboolean a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetRenderableColor(JNIEnv *env, jclass self, jlong a0, jstring a1, jlong a2, jint a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nResetOriginStyle(JNIEnv *env, jclass self, jlong a0, jstring a1, jlong a2) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nResetOriginStylebyValue(JNIEnv *env, jclass self, jlong a0, jstring a1, jstring a2, jlong a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nUpdateRenderable(JNIEnv *env, jclass self, jlong a0, jstring a1, jlong a2, jlong a3) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nUpdateRenderableStylebyValue(JNIEnv *env, jclass self, jlong a0, jstring a1, jstring a2, jlong a3, jlong a4) {
	(void) env; (void) self; (void) a0; (void) a1; (void) a2; (void) a3; (void) a4;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetBackgroundColor(JNIEnv *env, jclass self, jlong a0, jint a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetBackgroundImage(JNIEnv *env, jclass self, jlong a0, jstring a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nCancelBackgroundImage(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nNavigateOperate(JNIEnv *env, jclass self, jlong a0, jobject a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMaxScale(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_MapView_nSetMinScale(JNIEnv *env, jclass self, jlong a0, jfloat a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jfloat JNICALL Java_com_obrilio_nagrand_view_MapView_nGetCurrentScale(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	(void) a0; return 1.0f;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_layer_FeatureLayer_new_1FeatureLayer(JNIEnv *env, jclass self, jstring a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_layer_FeatureLayer_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_layer_FeatureLayer_nSetCoordinateOffset(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_layer_FeatureLayer_nAddFeature(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_layer_FeatureLayer_nAddFeatures(JNIEnv *env, jclass self, jlong a0, jlong a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_layer_FeatureLayer_nClearFeatures(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_layer_Layer_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_util_CoordinateOffset_nNew(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return PTR(obj_new(V_NIL));
}

JNIEXPORT void JNICALL Java_com_obrilio_nagrand_view_util_CoordinateOffset_nSetHeightOffset(JNIEnv *env, jclass self, jlong a0, jdouble a1) {
	(void) env; (void) self; (void) a0; (void) a1;
}

JNIEXPORT jobject JNICALL Java_com_obrilio_nagrand_view_util_CoordinateOffset_nGetCenter(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self; (void) a0;
	return NULL;
}

JNIEXPORT jlong JNICALL Java_com_obrilio_nagrand_view_util_CoordinateOffset_upcast(JNIEnv *env, jclass self, jlong a0) {
	(void) env; (void) self;
	return a0;
}
