/* The JNI shim shared by the native-library stand-ins in this folder (each <name>.c is built into
   lib<name>.so). Every native method boxes its arguments and hands them, with its own name and
   descriptor, to nativestub.NativeShim.call, which runs the Java stand-in (<JNI class>Native in
   stubs/) and returns its result; exceptions thrown there reach the Java caller unchanged. */
#include <jni.h>
#include <stddef.h>

static jobject shim_box(JNIEnv *e, const char *cls, const char *sig, jvalue v) {
    jclass c = (*e)->FindClass(e, cls);
    return (*e)->CallStaticObjectMethodA(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", sig), &v);
}

#define SHIM_BOX(T, field, ctype, cls) \
    static inline jobject box_##T(JNIEnv *e, ctype x) { \
        jvalue v; v.field = x; return shim_box(e, "java/lang/" cls, "(" #T ")Ljava/lang/" cls ";", v); }
SHIM_BOX(Z, z, jboolean, "Boolean")
SHIM_BOX(B, b, jbyte, "Byte")
SHIM_BOX(C, c, jchar, "Character")
SHIM_BOX(S, s, jshort, "Short")
SHIM_BOX(I, i, jint, "Integer")
SHIM_BOX(J, j, jlong, "Long")
SHIM_BOX(F, f, jfloat, "Float")
SHIM_BOX(D, d, jdouble, "Double")
#define BOX(T, x) box_##T(e, x)

static jobject shim_call(JNIEnv *e, jobject self, const char *name, const char *desc, int n, jobject *v) {
    jclass shim = (*e)->FindClass(e, "nativestub/NativeShim");
    if (shim == NULL) return NULL;
    jobjectArray args = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/Object"), NULL);
    for (int i = 0; i < n; i++) (*e)->SetObjectArrayElement(e, args, i, v[i]);
    jmethodID call = (*e)->GetStaticMethodID(e, shim, "call",
        "(Ljava/lang/Object;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    return (*e)->CallStaticObjectMethod(e, shim, call, self, (*e)->NewStringUTF(e, name),
        (*e)->NewStringUTF(e, desc), args);
}
#define SHIM shim_call

/* A primitive result: the boxed value that the stand-in returned, as a jlong. */
static inline jlong shim_long(JNIEnv *e, jobject boxed) {
    if (boxed == NULL || (*e)->ExceptionCheck(e)) return 0;
    jclass shim = (*e)->FindClass(e, "nativestub/NativeShim");
    return (*e)->CallStaticLongMethod(e, shim, (*e)->GetStaticMethodID(e, shim, "toLong", "(Ljava/lang/Object;)J"), boxed);
}
