/*
 * Crops a bitmap to its centred square and draws it as a circle on a new ARGB_8888 bitmap.
 */
package com.norterex.date.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 把图片裁成圆形（取中间的正方形）
 */
public class CircleBitmapUtil {

    public static Bitmap toCircleBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        // For a 200×100 source, size is 100.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Canvas canvas = new Canvas(output);
        // For 200×100 this is translate(-50, 0), which puts the source's centre at the output's
        // centre.
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        paint.setShader(shader);
        float r = size / 2f;
        // The centre is in source coordinates, and the translation maps it to the output's centre.
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, r, paint);
        return output;
    }
}
