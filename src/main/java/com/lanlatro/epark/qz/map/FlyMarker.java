/*
 * Builds a marker icon as a bitmap. setData stores the park type, the "free/capacity" text and the
 * screen density. getBitmap then draws an outer rounded box, an inner coloured box and the text,
 * all sized in density-scaled pixels. setData must come first, since getBitmap reads every field
 * it sets.
 */
package com.lanlatro.epark.qz.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/** A park's marker: "free/capacity" on a rounded box, blue for public, purple for VIP, grey when not on line; red rim when selected. */
public class FlyMarker {
    private String ptype, text;
    private float density;

    public void setData(String ptype, String freeNum, String capacityNum, Context context) {
        this.ptype = ptype;
        text = freeNum + "/" + capacityNum;
        density = context.getResources().getDisplayMetrics().density;
    }

    public BitmapDescriptor getBitmap(boolean selected, boolean logon) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12 * density);
        float pad = 6 * density;
        // The width fits the text plus padding on both sides. At density 2, with text measuring 40
        // px, pad is 12, w is 64 and h is 48.
        int w = (int) (paint.measureText(text) + 2 * pad), h = (int) (24 * density);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF box = new RectF(0, 0, w, h);
        paint.setColor(selected ? Color.parseColor("#ED2D32") : Color.WHITE);
        canvas.drawRoundRect(box, pad, pad, paint);
        // Shrinking the box by 2 dp leaves the outer colour visible as the rim.
        box.inset(2 * density, 2 * density);
        // logon is tested first, so a park with ptype "2" that is not logged on is still drawn
        // grey.
        paint.setColor(Color.parseColor(!logon ? "#888888" : "2".equals(ptype) ? "#8E44AD" : "#007AC8"));
        canvas.drawRoundRect(box, pad, pad, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, pad, h / 2f + 4 * density, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
