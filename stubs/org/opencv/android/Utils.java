package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Stand-in for OpenCV's {@code org.opencv.android.Utils} (it replaces the AAR's class in this build):
 * the AAR's Bitmap conversions are native code built for Android only, and the OpenCV library built
 * for Linux that the tests load has none. Here they copy the pixels in Java through {@code Mat.put}
 * and {@code Mat.get}: an ARGB_8888 bitmap is an RGBA {@code CV_8UC4} Mat, as on a phone. Only the
 * members that the app and the AAR's camera views call.
 */
public class Utils {

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            rgba[4 * i] = (byte) (color >> 16);
            rgba[4 * i + 1] = (byte) (color >> 8);
            rgba[4 * i + 2] = (byte) color;
            rgba[4 * i + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /** Takes a gray, RGB or RGBA Mat of the bitmap's size, as the native conversion does. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        Mat rgba = mat;
        if (mat.channels() != 4) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, mat.channels() == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        }
        int width = rgba.cols();
        int height = rgba.rows();
        byte[] data = new byte[width * height * 4];
        rgba.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (data[4 * i + 3] & 0xff) << 24 | (data[4 * i] & 0xff) << 16
                | (data[4 * i + 1] & 0xff) << 8 | (data[4 * i + 2] & 0xff);
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        if (rgba != mat) {
            rgba.release();
        }
    }
}
