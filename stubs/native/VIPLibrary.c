/*
 * Stand-in for the check-deposit image library's native code (libVIPLibrary): the JNI functions that
 * com.alvetec.viplibrary.VIPLibrary (static, @JvmStatic in its companion) and RearEndorsementTest declare,
 * computed plainly from the pixels given. Bitmaps go through their Java methods: the host has no jnigraphics.
 * Images are row-major, width x height, no padding. Black/white images are RGB_565 shorts, 0x0000 or 0xFFFF.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define JFN(name) Java_com_alvetec_viplibrary_VIPLibrary_##name

/* E-13B characters are 0.117 in high; the sizes returned are for a 200 dpi image. */
#define MICR_CHAR_HEIGHT_PX (0.117 * 200.0)
/* Ink share of the endorsement zone that counts as written on */
#define ENDORSEMENT_INK_MIN 0.01

enum { ENDORSEMENT_NOT_TESTED = 0, ENDORSEMENT_FAILED = 1, ENDORSEMENT_PASSED = 2 };

static int is_black(jshort v) { return (((uint16_t)v >> 5) & 0x3F) < 32; }

/* Variance of the 4-neighbour Laplacian over a window: sharp edges give large values, blur small ones. */
static double laplacian_variance(const uint8_t *p, int w, int x0, int y0, int cw, int ch)
{
    double sum = 0, sum2 = 0;
    long n = 0;
    for (int y = y0 + 1; y < y0 + ch - 1; y++)
        for (int x = x0 + 1; x < x0 + cw - 1; x++) {
            const uint8_t *q = p + (long)y * w + x;
            double l = 4.0 * q[0] - q[-1] - q[1] - q[-w] - q[w];
            sum += l;
            sum2 += l * l;
            n++;
        }
    if (n == 0)
        return 0;
    sum /= n;
    return sum2 / n - sum * sum;
}

JNIEXPORT void JNICALL JFN(setImagePixelsLuma)(JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jbyteArray pixelsOut)
{
    long n = (long)width * height;
    jint *in = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    jbyte *out = (*env)->GetPrimitiveArrayCritical(env, pixelsOut, NULL);
    for (long i = 0; i < n; i++) {
        uint32_t c = (uint32_t)in[i];
        out[i] = (jbyte)((77 * ((c >> 16) & 255) + 150 * ((c >> 8) & 255) + 29 * (c & 255) + 128) >> 8);
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pixelsOut, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, in, JNI_ABORT);
}

/* Sums wrap modulo 2^32 on big images; differences of four of them are still exact window sums. */
JNIEXPORT jint JNICALL JFN(setImageIntegral)(JNIEnv *env, jclass cls, jbyteArray pixels, jintArray pixelsOut, jint width, jint height)
{
    if (pixels == NULL)
        return -1;
    uint8_t *in = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    uint32_t *out = (*env)->GetPrimitiveArrayCritical(env, pixelsOut, NULL);
    for (int y = 0; y < height; y++) {
        uint32_t row = 0;
        for (int x = 0; x < width; x++) {
            long i = (long)y * width + x;
            row += in[i];
            out[i] = row + (y > 0 ? out[i - width] : 0);
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pixelsOut, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, in, JNI_ABORT);
    return 0;
}

/* A pixel is black when darker than k times the mean of the window around it (an eighth of the width). */
JNIEXPORT jint JNICALL JFN(setImageBWAdaptive)(JNIEnv *env, jclass cls, jbyteArray pixels, jintArray pixelsIntegral, jshortArray pixelsOut, jint width, jint height, jfloat paramK)
{
    if (pixels == NULL)
        return 0;
    int half = width / 16 > 1 ? width / 16 : 1;
    jint black = 0;
    uint8_t *in = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    uint32_t *integ = (*env)->GetPrimitiveArrayCritical(env, pixelsIntegral, NULL);
    jshort *out = (*env)->GetPrimitiveArrayCritical(env, pixelsOut, NULL);
    for (int y = 0; y < height; y++) {
        int y0 = y - half - 1, y1 = y + half < height ? y + half : height - 1;
        for (int x = 0; x < width; x++) {
            int x0 = x - half - 1, x1 = x + half < width ? x + half : width - 1;
            uint32_t sum = integ[(long)y1 * width + x1];
            if (x0 >= 0)
                sum -= integ[(long)y1 * width + x0];
            if (y0 >= 0)
                sum -= integ[(long)y0 * width + x1];
            if (x0 >= 0 && y0 >= 0)
                sum += integ[(long)y0 * width + x0];
            long count = (long)(x1 - (x0 > -1 ? x0 : -1)) * (y1 - (y0 > -1 ? y0 : -1));
            long i = (long)y * width + x;
            if ((double)in[i] * count < (double)sum * paramK) {
                out[i] = 0;
                black++;
            } else {
                out[i] = (jshort)0xFFFF;
            }
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pixelsOut, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, pixelsIntegral, integ, JNI_ABORT);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, in, JNI_ABORT);
    return black;
}

JNIEXPORT jint JNICALL JFN(getFocusScore)(JNIEnv *env, jclass cls, jbyteArray pixels, jint width, jint height)
{
    if (pixels == NULL)
        return 0;
    uint8_t *in = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    double v = laplacian_variance(in, width, 0, 0, width, height);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, in, JNI_ABORT);
    return v > 2e9 ? 2000000000 : (jint)v;
}

/*
 * The MICR line is the band of ink rows near the bottom (near the top when isFlip, the image being upside
 * down) made of many separate glyphs across the width. Its height gives the scale: the width returned makes
 * the glyphs MICR_CHAR_HEIGHT_PX high. 0 when no such band is found.
 */
JNIEXPORT jint JNICALL JFN(getImageSize565)(JNIEnv *env, jclass cls, jshortArray pixels, jint width, jint height, jboolean isFront, jboolean isFlip)
{
    int bandTop = isFlip ? 0 : height * 3 / 4, bandEnd = isFlip ? height / 4 : height;
    int left = width / 20, right = width - width / 20;
    int bestStart = -1, bestEnd = -1, runStart = -1;
    long bestInk = 0, runInk = 0;
    jint size = 0;
    jshort *in = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    for (int y = bandTop; y <= bandEnd; y++) {
        int ink = 0;
        if (y < bandEnd)
            for (int x = left; x < right; x++)
                ink += is_black(in[(long)y * width + x]);
        if (y < bandEnd && ink > width / 20) {
            if (runStart < 0) {
                runStart = y;
                runInk = 0;
            }
            runInk += ink;
        } else if (runStart >= 0) {
            if (runInk > bestInk) {
                bestInk = runInk;
                bestStart = runStart;
                bestEnd = y;
            }
            runStart = -1;
        }
    }
    int rows = bestEnd - bestStart;
    if (bestStart >= 0 && rows >= height / 70 + 1 && rows <= height / 12) {
        int glyphs = 0, inkCols = 0, prev = 0;
        for (int x = left; x < right; x++) {
            int col = 0;
            for (int y = bestStart; y < bestEnd && !col; y++)
                col = is_black(in[(long)y * width + x]);
            inkCols += col;
            glyphs += col && !prev;
            prev = col;
        }
        double scaled = width * MICR_CHAR_HEIGHT_PX / rows;
        if (glyphs >= 8 && inkCols >= width / 4 && scaled >= width / 2 && scaled <= width * 2)
            size = (jint)scaled;
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, in, JNI_ABORT);
    return size;
}

static double ink_share(const jshort *p, int w, int h, int x0, int x1)
{
    long ink = 0;
    int y0 = h / 20, y1 = h - h / 20;
    for (int y = y0; y < y1; y++)
        for (int x = x0; x < x1; x++)
            ink += is_black(p[(long)y * w + x]);
    return (double)ink / ((double)(x1 - x0) * (y1 - y0));
}

/*
 * The endorsement area is the left quarter of the back as photographed. Ink only in the right quarter means
 * the back is upside down (NOT_TESTED, the caller retries rotated); no ink at either end is FAILED.
 */
JNIEXPORT jshort JNICALL JFN(testEndorsement)(JNIEnv *env, jclass cls, jshortArray pixels, jint width, jint height)
{
    if (width < 40 || height < 20)
        return ENDORSEMENT_NOT_TESTED;
    jshort *in = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    double leftInk = ink_share(in, width, height, width / 30, width / 4);
    double rightInk = ink_share(in, width, height, width - width / 4, width - width / 30);
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, in, JNI_ABORT);
    if (leftInk >= ENDORSEMENT_INK_MIN)
        return ENDORSEMENT_PASSED;
    return rightInk >= ENDORSEMENT_INK_MIN ? ENDORSEMENT_NOT_TESTED : ENDORSEMENT_FAILED;
}

/* Bilinear resampling of the frame's Y plane (its first srcWidth x srcHeight bytes). */
JNIEXPORT void JNICALL JFN(yuv2yScaled)(JNIEnv *env, jclass cls, jbyteArray pbSrc, jbyteArray pbDest, jint srcWidth, jint srcHeight, jint scaledWidth, jint scaledHeight)
{
    uint8_t *src = (*env)->GetPrimitiveArrayCritical(env, pbSrc, NULL);
    uint8_t *dst = (*env)->GetPrimitiveArrayCritical(env, pbDest, NULL);
    double fx = (double)srcWidth / scaledWidth, fy = (double)srcHeight / scaledHeight;
    for (int y = 0; y < scaledHeight; y++) {
        double sy = (y + 0.5) * fy - 0.5;
        int y0 = sy < 0 ? 0 : (int)sy, y1 = y0 + 1 < srcHeight ? y0 + 1 : srcHeight - 1;
        double ay = sy - y0 < 0 ? 0 : sy - y0;
        for (int x = 0; x < scaledWidth; x++) {
            double sx = (x + 0.5) * fx - 0.5;
            int x0 = sx < 0 ? 0 : (int)sx, x1 = x0 + 1 < srcWidth ? x0 + 1 : srcWidth - 1;
            double ax = sx - x0 < 0 ? 0 : sx - x0;
            const uint8_t *r0 = src + (long)y0 * srcWidth, *r1 = src + (long)y1 * srcWidth;
            double v = (r0[x0] * (1 - ax) + r0[x1] * ax) * (1 - ay) + (r1[x0] * (1 - ax) + r1[x1] * ax) * ay;
            dst[(long)y * scaledWidth + x] = (uint8_t)(v + 0.5);
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pbDest, dst, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, pbSrc, src, JNI_ABORT);
}

/*
 * dpMatrixInv maps output pixels (0,0)-(width-1,height-1) onto the quadrilateral TL, TR, BL, BR (the order
 * of the arguments), which is how the warps sample; dpMatrix is its inverse, deskewing the quadrilateral.
 */
JNIEXPORT void JNICALL JFN(getPerspectiveTransform)(JNIEnv *env, jclass cls, jint width, jint height, jint x0, jint y0, jint x1, jint y1, jint x2, jint y2, jint x3, jint y3, jdoubleArray dpMatrix, jdoubleArray dpMatrixInv)
{
    /* Unit square to quad with corners in the order (0,0) TL, (1,0) TR, (1,1) BR, (0,1) BL */
    double qx[4] = { x0, x1, x3, x2 }, qy[4] = { y0, y1, y3, y2 };
    double a, b, c = qx[0], d, e, f = qy[0], g = 0, h = 0;
    double sx = qx[0] - qx[1] + qx[2] - qx[3], sy = qy[0] - qy[1] + qy[2] - qy[3];
    if (sx == 0 && sy == 0) {
        a = qx[1] - qx[0];
        b = qx[2] - qx[1];
        d = qy[1] - qy[0];
        e = qy[2] - qy[1];
    } else {
        double dx1 = qx[1] - qx[2], dx2 = qx[3] - qx[2], dy1 = qy[1] - qy[2], dy2 = qy[3] - qy[2];
        double den = dx1 * dy2 - dx2 * dy1;
        if (den == 0)
            den = 1e-12;
        g = (sx * dy2 - dx2 * sy) / den;
        h = (dx1 * sy - sx * dy1) / den;
        a = qx[1] - qx[0] + g * qx[1];
        b = qx[3] - qx[0] + h * qx[3];
        d = qy[1] - qy[0] + g * qy[1];
        e = qy[3] - qy[0] + h * qy[3];
    }
    double su = width > 1 ? 1.0 / (width - 1) : 1, sv = height > 1 ? 1.0 / (height - 1) : 1;
    double m[9] = { a * su, b * sv, c, d * su, e * sv, f, g * su, h * sv, 1 };
    double adj[9] = {
        m[4] * m[8] - m[5] * m[7], m[2] * m[7] - m[1] * m[8], m[1] * m[5] - m[2] * m[4],
        m[5] * m[6] - m[3] * m[8], m[0] * m[8] - m[2] * m[6], m[2] * m[3] - m[0] * m[5],
        m[3] * m[7] - m[4] * m[6], m[1] * m[6] - m[0] * m[7], m[0] * m[4] - m[1] * m[3],
    };
    double det = m[0] * adj[0] + m[1] * adj[3] + m[2] * adj[6];
    if (det == 0)
        det = 1e-12;
    for (int i = 0; i < 9; i++)
        adj[i] /= det;
    (*env)->SetDoubleArrayRegion(env, dpMatrixInv, 0, 9, m);
    (*env)->SetDoubleArrayRegion(env, dpMatrix, 0, 9, adj);
}

static jint bitmap_int(JNIEnv *env, jobject bmp, const char *getter)
{
    jclass c = (*env)->GetObjectClass(env, bmp);
    return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, c, getter, "()I"));
}

static void bitmap_pixels(JNIEnv *env, jobject bmp, const char *method, jintArray pixels, jint w, jint h)
{
    jclass c = (*env)->GetObjectClass(env, bmp);
    jmethodID id = (*env)->GetMethodID(env, c, method, "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, id, pixels, 0, w, 0, 0, w, h);
}

/* Each output pixel is mapped into the source and sampled bilinearly, channel by channel. */
static void warp(JNIEnv *env, jobject bmpIn, jobject bmpOut, jdoubleArray dpMatrixInv)
{
    jint iw = bitmap_int(env, bmpIn, "getWidth"), ih = bitmap_int(env, bmpIn, "getHeight");
    jint ow = bitmap_int(env, bmpOut, "getWidth"), oh = bitmap_int(env, bmpOut, "getHeight");
    double m[9];
    (*env)->GetDoubleArrayRegion(env, dpMatrixInv, 0, 9, m);
    jintArray inArr = (*env)->NewIntArray(env, iw * ih), outArr = (*env)->NewIntArray(env, ow * oh);
    if (inArr == NULL || outArr == NULL)
        return;
    bitmap_pixels(env, bmpIn, "getPixels", inArr, iw, ih);
    if ((*env)->ExceptionCheck(env))
        return;
    jint *in = (*env)->GetIntArrayElements(env, inArr, NULL);
    jint *out = (*env)->GetIntArrayElements(env, outArr, NULL);
    for (int y = 0; y < oh; y++)
        for (int x = 0; x < ow; x++) {
            double wz = m[6] * x + m[7] * y + m[8];
            double sx = (m[0] * x + m[1] * y + m[2]) / wz, sy = (m[3] * x + m[4] * y + m[5]) / wz;
            sx = sx < 0 ? 0 : sx > iw - 1 ? iw - 1 : sx;
            sy = sy < 0 ? 0 : sy > ih - 1 ? ih - 1 : sy;
            int x0 = (int)sx, y0 = (int)sy, x1 = x0 + 1 < iw ? x0 + 1 : x0, y1 = y0 + 1 < ih ? y0 + 1 : y0;
            double ax = sx - x0, ay = sy - y0;
            uint32_t p00 = in[(long)y0 * iw + x0], p10 = in[(long)y0 * iw + x1];
            uint32_t p01 = in[(long)y1 * iw + x0], p11 = in[(long)y1 * iw + x1];
            uint32_t pix = 0;
            for (int s = 0; s < 32; s += 8) {
                double v = (((p00 >> s) & 255) * (1 - ax) + ((p10 >> s) & 255) * ax) * (1 - ay)
                         + (((p01 >> s) & 255) * (1 - ax) + ((p11 >> s) & 255) * ax) * ay;
                pix |= (uint32_t)(v + 0.5) << s;
            }
            out[(long)y * ow + x] = (jint)pix;
        }
    (*env)->ReleaseIntArrayElements(env, inArr, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, outArr, out, 0);
    bitmap_pixels(env, bmpOut, "setPixels", outArr, ow, oh);
    (*env)->DeleteLocalRef(env, inArr);
    (*env)->DeleteLocalRef(env, outArr);
}

JNIEXPORT void JNICALL JFN(doPerspectiveTransform)(JNIEnv *env, jclass cls, jobject bmpIn, jobject bmpOut, jdoubleArray dpMatrixInv)
{
    warp(env, bmpIn, bmpOut, dpMatrixInv);
}

/* getPixels/setPixels convert RGB_565 to and from ARGB, so the same warp serves. */
JNIEXPORT void JNICALL JFN(doPerspectiveTransform565)(JNIEnv *env, jclass cls, jobject bmpIn, jobject bmpOut, jdoubleArray dpMatrixInv)
{
    warp(env, bmpIn, bmpOut, dpMatrixInv);
}

/*
 * The document is the bright side of an Otsu split of the crop. Its corners are the bright pixels (with all
 * four neighbours bright, so specks don't count) furthest towards each corner: TL, TR, BR, BL into quad.
 * Too little contrast, or a bright part too small or filling the crop, leaves the quad at 0 (not found).
 */
JNIEXPORT void JNICALL JFN(getCornersLuma)(JNIEnv *env, jclass cls, jbyteArray pixels, jint width, jint height, jint cropLeft, jint cropTop, jint cropWidth, jint cropHeight, jfloatArray lumaAndFocus, jintArray quad)
{
    int cl = cropLeft < 0 ? 0 : cropLeft, ct = cropTop < 0 ? 0 : cropTop;
    int cr = cropLeft + cropWidth < width ? cropLeft + cropWidth : width;
    int cb = cropTop + cropHeight < height ? cropTop + cropHeight : height;
    jint q[8] = { 0 };
    jfloat lf[2] = { 0, 0 };
    if (cr - cl < 3 || cb - ct < 3)
        goto done;
    uint8_t *p = (*env)->GetPrimitiveArrayCritical(env, pixels, NULL);
    long hist[256] = { 0 }, n = (long)(cr - cl) * (cb - ct);
    double total = 0;
    for (int y = ct; y < cb; y++)
        for (int x = cl; x < cr; x++)
            hist[p[(long)y * width + x]]++;
    for (int i = 0; i < 256; i++)
        total += (double)i * hist[i];
    lf[0] = (jfloat)(total / n);
    lf[1] = (jfloat)laplacian_variance(p, width, cl, ct, cr - cl, cb - ct);

    int t = 0;
    double best = -1, w0 = 0, s0 = 0, m0 = 0, m1 = 0;
    for (int i = 0; i < 255; i++) {
        w0 += hist[i];
        s0 += (double)i * hist[i];
        if (w0 == 0 || w0 == n)
            continue;
        double a = s0 / w0, b = (total - s0) / (n - w0), between = w0 * (n - w0) * (a - b) * (a - b);
        if (between > best) {
            best = between;
            t = i;
            m0 = a;
            m1 = b;
        }
    }
    long bright = 0;
    for (int i = t + 1; i < 256; i++)
        bright += hist[i];
    if (best >= 0 && m1 - m0 >= 40 && bright >= n / 20 && bright <= n * 19 / 20) {
        long tl = 0, tr = 0, br = 0, bl = 0;
        int found = 0;
        for (int y = ct + 1; y < cb - 1; y++)
            for (int x = cl + 1; x < cr - 1; x++) {
                const uint8_t *c = p + (long)y * width + x;
                if (c[0] <= t || c[-1] <= t || c[1] <= t || c[-width] <= t || c[width] <= t)
                    continue;
                if (!found || x + y < tl) { tl = x + y; q[0] = x; q[1] = y; }
                if (!found || x - y > tr) { tr = x - y; q[2] = x; q[3] = y; }
                if (!found || x + y > br) { br = x + y; q[4] = x; q[5] = y; }
                if (!found || y - x > bl) { bl = y - x; q[6] = x; q[7] = y; }
                found = 1;
            }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, pixels, p, JNI_ABORT);
done:
    (*env)->SetFloatArrayRegion(env, lumaAndFocus, 0, 2, lf);
    (*env)->SetIntArrayRegion(env, quad, 0, 8, q);
}

/* Edit distance (insert, delete, substitute each cost 1) over UTF-16 units; null is the empty string. */
JNIEXPORT jint JNICALL Java_com_alvetec_viplibrary_RearEndorsementTest_levenshteinDistance(JNIEnv *env, jobject self, jstring s, jstring t)
{
    jsize ls = s ? (*env)->GetStringLength(env, s) : 0, lt = t ? (*env)->GetStringLength(env, t) : 0;
    const jchar *a = s ? (*env)->GetStringChars(env, s, NULL) : NULL;
    const jchar *b = t ? (*env)->GetStringChars(env, t, NULL) : NULL;
    jint *row = malloc(sizeof(jint) * (lt + 1));
    for (jsize j = 0; j <= lt; j++)
        row[j] = j;
    for (jsize i = 1; i <= ls; i++) {
        jint diag = row[0];
        row[0] = i;
        for (jsize j = 1; j <= lt; j++) {
            jint up = row[j], best = diag + (a[i - 1] != b[j - 1]);
            if (up + 1 < best)
                best = up + 1;
            if (row[j - 1] + 1 < best)
                best = row[j - 1] + 1;
            diag = up;
            row[j] = best;
        }
    }
    jint d = row[lt];
    free(row);
    if (a)
        (*env)->ReleaseStringChars(env, s, a);
    if (b)
        (*env)->ReleaseStringChars(env, t, b);
    return d;
}
