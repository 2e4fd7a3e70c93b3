/*
 * Collects finger strokes into one Path and paints it with a black, round-capped stroke. A touch
 * down starts a new subpath and notifies the listener. Each move extends that subpath with a
 * straight segment, sets the signed flag and asks for a redraw, which onDraw paints from the same
 * Path. clearSignature empties both the path and the flag.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A pad the member signs on with a finger: it draws the strokes and knows whether anything was signed. */
public class SignatureView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean signed;
    private Runnable onSignListener;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Called when the member starts signing. */
    public void setOnSignListener(Runnable listener) {
        onSignListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true here is what lets the view receive the gesture's following move
            // events. A tap with no move adds no visible line and leaves the pad unsigned.
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                if (onSignListener != null) onSignListener.run();
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                signed = true;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * True only after at least one move event since the last clear, so a plain tap does not count
     * as a signature.
     */
    public boolean hasSignature() {
        return signed;
    }

    public void clearSignature() {
        path.reset();
        signed = false;
        invalidate();
    }

    public Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
