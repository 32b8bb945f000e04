/*
 * Produces a blurred copy of a bitmap with RenderScript's intrinsic Gaussian blur, optionally
 * wrapped as a BitmapDrawable. The public helpers drive a private builder that collects the
 * context, source bitmap, radius and scale. The builder's get then performs the scaling and the
 * blur.
 */
package com.zenbezo.cellcomtvsdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class CTVBlurBitmaps {

    public static Bitmap getBlurredBitmap(Context context, Bitmap bitmap) {
        // Passing 0 for radius and scale selects the builder defaults, 25 and 1.
        return new Builder().with(context).setOriginalBitmap(bitmap).
                setRadius(0).
                setScale(0).
                get();
    }

    public static BitmapDrawable getBlurredBitmapDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), getBlurredBitmap(context, bitmap));
    }

    private static class Builder {
        private static final float DEFAULT_BLUR_RADIUS = 25f;
        private static final float DEFAULT_BITMAP_SCALE = 1f;

        private float scale;
        private float radius;
        private Context context;
        private Bitmap originalImage;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOriginalBitmap(Bitmap originalImage) {
            this.originalImage = originalImage;
            return this;
        }

        /**
         * Zero stands for the default radius of 25, the largest value ScriptIntrinsicBlur accepts.
         */
        public Builder setRadius(float radius) {
            this.radius = radius;

            if (this.radius == 0) {
                this.radius = DEFAULT_BLUR_RADIUS;
            }

            return this;
        }

        /**
         * Zero means the default scale of 1, which keeps the original size; 0.5 on a 200 by 100
         * bitmap would give 100 by 50.
         */
        public Builder setScale(float scale) {
            this.scale = scale;

            if (this.scale == 0) {
                this.scale = DEFAULT_BITMAP_SCALE;
            }

            return this;
        }

        @TargetApi(17)
        public Bitmap get() {
            int width = Math.round(originalImage.getWidth() * scale);
            int height = Math.round(originalImage.getHeight() * scale);

            Bitmap inputBitmap = Bitmap.createScaledBitmap(originalImage, width, height, false);
            // A second bitmap with the scaled dimensions receives the blur result.
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

            RenderScript rs = RenderScript.create(context);

            // The element type is four unsigned 8-bit channels per pixel.
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

            theIntrinsic.setRadius(radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);

            // The allocations, script and RenderScript context are released after the result is
            // copied out, so each call creates and frees its own RenderScript.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();

            return outputBitmap;
        }
    }
}
