/*
 * Draws the scan screen's radar: three white rings always, plus a translucent 60-degree wedge in
 * the theme colour while searching. onDraw keeps the wedge turning by posting its own next frame.
 */
package com.teltario.musicplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.asusmusic.zenfone.player.minelin.R;

/**
 * The scan screen's radar: rings, and while searching a sweep in the theme's colour that turns.
 */
public class RadarView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    private int color;
    private boolean searching;
    private float degrees;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        color = ContextCompat.getColor(context, R.color.main_default);
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        invalidate();
    }

    public void setThemeColor(String theme) {
        int id = R.color.main_default;
        // Any other name, null included, keeps the default colour.
        if ("themeBlue".equals(theme))
            id = R.color.main_blue;
        else if ("themeGreen".equals(theme))
            id = R.color.main_green;
        else if ("themeOrange".equals(theme))
            id = R.color.main_orange;
        else if ("themeRed".equals(theme))
            id = R.color.main_red;
        else if ("themeDarkblue".equals(theme))
            id = R.color.main_darkblue;
        color = ContextCompat.getColor(getContext(), id);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius leaves 2 px so the outer ring's stroke stays inside; a 200 by 300 view gives
        // centre (100, 150), r 98 and rings of about 32.7, 65.3 and 98.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        for (int i = 1; i <= 3; i++)
            canvas.drawCircle(cx, cy, r * i / 3, paint);
        if (searching) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            // Set after setColor because setColor also replaces the alpha.
            paint.setAlpha(160);
            bounds.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(bounds, degrees, 60, true, paint);
            // 6 degrees every 30 ms is a full turn in 60 frames, about 1.8 s; once searching is
            // false no frame is posted, so the sweep stops where it was.
            degrees = (degrees + 6) % 360;
            postInvalidateDelayed(30);
        }
    }
}
