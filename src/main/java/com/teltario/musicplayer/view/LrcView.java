package com.teltario.musicplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics of an .lrc file ("[mm:ss.xx]text" lines), drawn from offsetY down, one line per
 * lineHeight; the line selected by the play time is highlighted.
 */
public class LrcView extends View {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private final List<Integer> times = new ArrayList<Integer>();
    private final List<String> lines = new ArrayList<String>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offsetY;
    private float lineHeight = 46;
    private int selected = -1;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.YELLOW);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Reads the lyrics at path; a missing or unreadable file leaves no lines. */
    public void readLrc(String path) {
        times.clear();
        lines.clear();
        selected = -1;
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        List<int[]> order = new ArrayList<int[]>();
        List<String> texts = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME_TAG.matcher(line);
                int end = 0;
                List<Integer> lineTimes = new ArrayList<Integer>();
                while (m.find() && m.start() == end) {
                    String frac = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    lineTimes.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000
                            + Integer.parseInt(frac));
                    end = m.end();
                }
                for (Integer t : lineTimes) {
                    order.add(new int[]{t, texts.size()});
                    texts.add(line.substring(end).trim());
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(order, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return a[0] < b[0] ? -1 : (a[0] == b[0] ? 0 : 1);
            }
        });
        for (int[] entry : order) {
            times.add(entry[0]);
            lines.add(texts.get(entry[1]));
        }
    }

    /** Sizes the text from the screen density (16sp, the selected line 18sp). */
    public void setTextSize() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        lineHeight = selectedPaint.getTextSize() * 1.6f;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Selects the last line whose time is at or before time (ms) and returns its index; -1 when
     * there are no lines or time is before the first line.
     */
    public int selectIndex(int time) {
        int index = -1;
        for (int i = 0; i < times.size() && times.get(i) <= time; i++) {
            index = i;
        }
        selected = index;
        return index;
    }

    /** Distance to move offsetY this step so the selected line eases toward the middle. */
    public float getLrcScrollSpeed() {
        if (selected < 0) {
            return 0;
        }
        return (offsetY + lineHeight * selected - getHeight() / 2f) / 10f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), x, offsetY + lineHeight * i, i == selected ? selectedPaint : paint);
        }
    }
}
