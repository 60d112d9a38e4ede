/*
 * Draws a cover image as a circular disc centred in the view and turns it by half a degree per
 * frame while playing. play, pause, next and prev change the playing flag and angle, notify the UI
 * handler when one is set, and redraw. onDraw builds the disc's shader once per isInited cycle and
 * after that only rotates the canvas.
 */
package com.teltario.musicplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play screen's record: the cover drawn as a round disc that turns while playing. play and
 * pause tell the UI handler (274 playing, 273 paused) so the play button follows; next and prev
 * start the new record from the top. isInited is cleared when the cover changes, and the next
 * draw builds the disc again.
 */
public class VedioPlayView extends View {
    public boolean isInited;
    private Handler uiHandler;
    private Bitmap cover;
    private boolean playing;
    private float angle;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VedioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUiHandler(Handler handler) {
        uiHandler = handler;
    }

    public void setCover(Bitmap bitmap) {
        cover = bitmap;
        invalidate();
    }

    public void setCover(String path) {
        // An empty path, or a file BitmapFactory cannot decode, gives a null cover, which draws as
        // a plain dark grey disc.
        setCover(TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path));
    }

    public boolean isPlay() {
        return playing;
    }

    public void play() {
        playing = true;
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(274);
        }
        invalidate();
    }

    public void pause() {
        playing = false;
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(273);
        }
        invalidate();
    }

    public void next() {
        angle = 0;
        play();
    }

    public void prev() {
        angle = 0;
        play();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the size is zero; returning here leaves isInited false, so the shader is
        // built once a real size exists.
        if (radius <= 0) {
            return;
        }
        if (!isInited) {
            discPaint.setShader(null);
            discPaint.setColor(Color.DKGRAY);
            if (cover != null && !cover.isRecycled()) {
                BitmapShader shader = new BitmapShader(cover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix m = new Matrix();
                // Scales the cover's shorter side to the diameter: a 500 by 400 cover at radius
                // 100 gives scale 0.5, a 250 by 200 image.
                float scale = 2 * radius / Math.min(cover.getWidth(), cover.getHeight());
                m.setScale(scale, scale);
                // The canvas origin is moved to the centre below, so the image's top-left corner
                // must sit at (-radius, -radius) to cover the circle.
                m.postTranslate(-radius, -radius);
                shader.setLocalMatrix(m);
                discPaint.setShader(shader);
            }
            isInited = true;
        }
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(angle);
        canvas.drawCircle(0, 0, radius, discPaint);
        canvas.restore();
        if (playing) {
            // 720 frames of 30 ms make one turn, about 21.6 s; when paused no frame is posted and
            // the disc stays at its angle.
            angle = (angle + 0.5f) % 360;
            postInvalidateDelayed(30);
        }
    }
}
