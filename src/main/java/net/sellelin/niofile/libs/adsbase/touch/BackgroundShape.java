/*
 * Draws within the bounds the Shape was resized to, reading the listener's position on every draw,
 * so a change appears at the next redraw.
 */
package net.sellelin.niofile.libs.adsbase.touch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

/**
 * The title bar's background: a light fill with a line on the side that faces the page, the
 * bottom when the listener's position is 0 (bar above the page), the top otherwise.
 */
class BackgroundShape extends Shape {
    private final BackgroundLayoutListener listener;

    BackgroundShape(BackgroundLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#cccccc"));
        // The line is 2 px thick. With a height of 48, position 0 puts it from 46 to 48; any other
        // position puts it from 0 to 2.
        float lineY = listener.position == 0 ? getHeight() - 2 : 0;
        canvas.drawRect(0, lineY, getWidth(), lineY + 2, paint);
    }
}
