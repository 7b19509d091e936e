/*
 * kodenative: the vertex placement behind com.obvatra.NativeWrapper.NativeMatrix.
 *
 * Sprites are placed in scene pixels (the scene square 0..scene, see screen()); transform() moves
 * them by the offset that transum() adds up and writes their corners in GL clip space.
 */
#include <jni.h>
#include <math.h>

/* The 20-float state buffer that NativeMatrix's constructor hands to load(). */
enum { W, H, SCENE, PARAL_OFS, DIST_OFS, PARAL_X, PARAL_Y, TRANS_X, TRANS_Y, SUM_X, SUM_Y };

/* The 22-float sprite buffer: its 4 corners in floats 0-7, then these. */
enum { SIZE_W = 8, SIZE_H, POS_X, POS_Y, SCALE_X, SCALE_Y, ANCHOR_X, ANCHOR_Y, ANGLE, CHECK = 20, MARGIN };

/* The settings buffer of a rippling ribbon (DistortEffect, AlgaesDistort). */
enum { RIB_W, RIB_H, RIB_X, RIB_Y, PHASE, WAVE_LEN, QUALITY = 7 };

static float none[20];
static float *state = none;
static jobject state_ref;

#define FN(name) Java_com_obvatra_NativeWrapper_NativeMatrix_##name

static float *floats(JNIEnv *env, jobject buffer)
{
	return (float *) (*env)->GetDirectBufferAddress(env, buffer);
}

static float clip_x(float x) { return (x + state[SUM_X]) / state[W] * 2.0f - 1.0f; }
static float clip_y(float y) { return 1.0f - (y + state[SUM_Y]) / state[H] * 2.0f; }

JNIEXPORT void JNICALL FN(load)(JNIEnv *env, jclass cls, jobject buffer)
{
	if (state_ref != NULL) (*env)->DeleteGlobalRef(env, state_ref);
	state_ref = (*env)->NewGlobalRef(env, buffer);
	state = floats(env, buffer);
}

JNIEXPORT void JNICALL FN(delete)(JNIEnv *env, jclass cls)
{
	if (state_ref != NULL) (*env)->DeleteGlobalRef(env, state_ref);
	state_ref = NULL;
	state = none;
}

JNIEXPORT void JNICALL FN(screen)(JNIEnv *env, jclass cls, jfloat w, jfloat h, jfloat scene)
{
	state[W] = w;
	state[H] = h;
	state[SCENE] = scene;
}

JNIEXPORT void JNICALL FN(paraloffset)(JNIEnv *env, jclass cls, jfloat level) { state[PARAL_OFS] = level; }

JNIEXPORT void JNICALL FN(distoffset)(JNIEnv *env, jclass cls, jfloat level) { state[DIST_OFS] = level; }

JNIEXPORT void JNICALL FN(paralax)(JNIEnv *env, jclass cls, jfloat dx, jfloat dy)
{
	state[PARAL_X] = dx;
	state[PARAL_Y] = dy;
}

JNIEXPORT void JNICALL FN(translate)(JNIEnv *env, jclass cls, jfloat dx, jfloat dy)
{
	state[TRANS_X] = dx;
	state[TRANS_Y] = dy;
}

/* The offset of everything drawn: the slide translation plus the parallax, less its margin. */
JNIEXPORT void JNICALL FN(transum)(JNIEnv *env, jclass cls)
{
	state[SUM_X] = state[TRANS_X] + state[PARAL_X] - state[PARAL_OFS];
	state[SUM_Y] = state[TRANS_Y] + state[PARAL_Y] - state[PARAL_OFS];
}

static void store(JNIEnv *env, jobject buffer, int at, float a, float b)
{
	float *f = floats(env, buffer);
	f[at] = a;
	f[at + 1] = b;
}

JNIEXPORT void JNICALL FN(writebyf)(JNIEnv *env, jclass cls, jobject buffer, jfloat value, jint offset)
{
	floats(env, buffer)[offset] = value;
}

JNIEXPORT void JNICALL FN(sizerect)(JNIEnv *env, jclass cls, jobject b, jfloat w, jfloat h) { store(env, b, SIZE_W, w, h); }

JNIEXPORT void JNICALL FN(position)(JNIEnv *env, jclass cls, jobject b, jfloat x, jfloat y) { store(env, b, POS_X, x, y); }

JNIEXPORT void JNICALL FN(scale)(JNIEnv *env, jclass cls, jobject b, jfloat sx, jfloat sy) { store(env, b, SCALE_X, sx, sy); }

JNIEXPORT void JNICALL FN(pointcoord)(JNIEnv *env, jclass cls, jobject b, jfloat x, jfloat y) { store(env, b, ANCHOR_X, x, y); }

JNIEXPORT void JNICALL FN(checkout)(JNIEnv *env, jclass cls, jobject b, jfloat on, jfloat margin) { store(env, b, CHECK, on, margin); }

/* Sprites turn only in the screen plane: the callers give the degrees as the last argument. */
JNIEXPORT void JNICALL FN(rotate)(JNIEnv *env, jclass cls, jobject b, jfloat angle, jfloat x, jfloat y, jfloat degrees)
{
	floats(env, b)[ANGLE] = degrees;
}

/*
 * Writes the sprite's corners (top-left, top-right, bottom-right, bottom-left) around its anchor,
 * scaled and turned, at its position. Returns true when the check is on and the sprite lies wholly
 * outside the scene square by more than the margin.
 */
JNIEXPORT jboolean JNICALL FN(transform)(JNIEnv *env, jclass cls, jobject buffer)
{
	float *s = floats(env, buffer);
	float w = s[SIZE_W] * s[SCALE_X];
	float h = s[SIZE_H] * s[SCALE_Y];
	float left = -s[ANCHOR_X] * w;
	float top = -s[ANCHOR_Y] * h;
	float cx[4] = {left, left + w, left + w, left};
	float cy[4] = {top, top, top + h, top + h};
	double turn = s[ANGLE] * M_PI / 180.0;
	float c = (float) cos(turn);
	float n = (float) sin(turn);
	float minx = INFINITY, miny = INFINITY, maxx = -INFINITY, maxy = -INFINITY;
	for (int i = 0; i != 4; i++) {
		float x = s[POS_X] + cx[i] * c - cy[i] * n;
		float y = s[POS_Y] + cx[i] * n + cy[i] * c;
		minx = fminf(minx, x);
		maxx = fmaxf(maxx, x);
		miny = fminf(miny, y);
		maxy = fmaxf(maxy, y);
		s[2 * i] = clip_x(x);
		s[2 * i + 1] = clip_y(y);
	}
	if (s[CHECK] == 0.0f) return JNI_FALSE;
	float m = s[MARGIN];
	return maxx < -m || maxy < -m || minx > state[SCENE] + m || miny > state[SCENE] + m;
}

/*
 * Fills the triangle strip of a ribbon: vertices 0 and 1 are the top row, then each pair is the
 * left and right vertex of row I of quality/2 rows, as the callers' texture coordinates are laid
 * out. Each row is shifted sideways by the wave table at (phase + row height) modulo its length; a
 * rooted ribbon keeps its bottom in place and sways more toward the top.
 */
static void ribbon(float *out, const float *wave, const float *set, float shift, int rooted)
{
	int quality = (int) set[QUALITY];
	int rows = quality / 2;
	int phase = (int) set[PHASE];
	int length = (int) set[WAVE_LEN];
	for (int v = 0; v != quality + 2; v++) {
		int right = v & 1;
		int row = v / 2;
		float y = set[RIB_H] * row / rows;
		float sway = wave[(phase + (int) y) % length];
		if (rooted) sway *= fmaxf(0.0f, 1.0f - y / set[RIB_H]);
		out[2 * v] = clip_x(set[RIB_X] - shift + (right ? set[RIB_W] : 0.0f) + sway);
		out[2 * v + 1] = clip_y(set[RIB_Y] - shift + y);
	}
}

/* The distorted background: larger than the scene by twice distoffset, so it is shifted back by it. */
JNIEXPORT void JNICALL FN(bagrdist)(JNIEnv *env, jclass cls, jobject out, jobject wave, jobject set)
{
	ribbon(floats(env, out), floats(env, wave), floats(env, set), state[DIST_OFS], 0);
}

/* A swaying algae plant, rooted at its bottom. */
JNIEXPORT void JNICALL FN(transdist)(JNIEnv *env, jclass cls, jobject out, jobject wave, jobject set)
{
	ribbon(floats(env, out), floats(env, wave), floats(env, set), 0.0f, 1);
}
