/*
 * Custom view that draws a composite shortcut image: a mask drawable scaled to 140x140, then four
 * app icons at half resolution in a two-by-two grid. setImg must supply the icon array before the
 * view is drawn, because onDraw reads indices 0 to 3 of it. A null slot gets a transparent bitmap
 * the size of the first icon.
 */
package com.alnerix.dual.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alnerix.dual.util.BitmapUtils;
import com.alnerix.dualapp.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ShortcutIcon extends View {
    private Bitmap[] images;
    private Paint paint;
    private Bitmap placeholder;
    public Boolean showIcon;

    public ShortcutIcon(Context context) {
        super(context);
        showIcon = true;
        paint = new Paint();
    }

    public ShortcutIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        showIcon = true;
        paint = new Paint();
    }

    /**
     * Writes the bitmap to an in-memory lossless PNG so BitmapFactory can decode it with
     * inSampleSize 2, which halves each side: a 130x130 input gives a 65x65 result. A null input
     * returns null.
     */
    public Bitmap downsample(Bitmap bitmap) {
        Bitmap result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
        }
        return result;
    }

    // Draws up to four icons in a 2x2 grid, sized after the first one
    protected void onDraw(Canvas canvas) {
        // The mask is drawn first, at offset 4,4, so the icons painted after it sit on top.
        Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.mask), 140, 140);
        canvas.drawBitmap(bitmap, 4F, 4F, paint);
        Bitmap bitmap1 = downsample(images[0]);
        // With no first icon, a blank 65x65 bitmap is used instead, the size a downsampled 130x130
        // icon would have, so the grid offsets below still have a size to work from.
        if (bitmap1 == null) bitmap1 = Bitmap.createBitmap(65, 65, Bitmap.Config.ARGB_8888);
        // Empty cells use this bitmap, which matches the first icon's size, so every cell lines up
        // with cell 0.
        placeholder = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap1 != null) {
            canvas.drawBitmap(bitmap1, 10F, 10F, paint);
        } else {
            canvas.drawBitmap(placeholder, 10F, 10F, paint);
        }
        Bitmap bitmap2 = downsample(images[1]);
        if (bitmap2 != null) {
            // Cell positions come from the first icon's width and height: with 65x65 icons the
            // four origins are (10,10), (75,10), (10,75) and (75,75).
            canvas.drawBitmap(bitmap2, bitmap1.getWidth() + 10, 10F, paint);
        } else {
            canvas.drawBitmap(placeholder, bitmap1.getWidth() + 10, 10F, paint);
        }
        Bitmap bitmap3 = downsample(images[2]);
        if (bitmap3 != null) {
            canvas.drawBitmap(bitmap3, 10F, 10F + bitmap1.getHeight(), paint);
        } else {
            canvas.drawBitmap(placeholder, 10F, 10F + bitmap1.getHeight(), paint);
        }
        Bitmap bitmap4 = downsample(images[3]);
        if (bitmap4 != null) {
            canvas.drawBitmap(bitmap4, bitmap1.getWidth() + 10, 10F + bitmap1.getHeight(), paint);
        } else {
            canvas.drawBitmap(placeholder, bitmap1.getWidth() + 10, 10F + bitmap1.getHeight(), paint);
        }
        super.onDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImg(Bitmap[] images) {
        this.images = images;
    }
}
