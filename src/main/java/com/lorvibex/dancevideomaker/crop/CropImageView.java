/*
 * Displays the bitmap being cropped with the HighlightView boxes drawn over it. The image matrix
 * has two parts: a base that fits and centres the bitmap in the view, and a supplementary one for
 * later moves. Every change to either part goes through applyMatrix to the image and to each box,
 * so the boxes stay over the pixels they cover. A touch picks a box on down, feeds it the drag
 * between events on move, and lets it go on up or cancel.
 */
package com.lorvibex.dancevideomaker.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the bitmap fitted and centred, draws the crop boxes over it and lets a drag move or
 * resize them.
 */
public class CropImageView extends ImageView {

    /** Written by CropImage's background job and read on the main thread. */
    final List<HighlightView> mHighlightViews = new CopyOnWriteArrayList<HighlightView>();

    /** Fits the bitmap into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** Moves made after fitting, such as centring. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Always the base followed by the supplementary matrix; it is rebuilt from both whenever
     * either changes, never edited on its own.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private Bitmap mBitmap;

    /**
     * The box being dragged and the part of it that was hit, set on ACTION_DOWN and cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private HighlightView mMotionHighlightView;
    private int mMotionEdge;
    /**
     * Position of the previous touch event, so each move passes on only the distance since that
     * event.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        // Passing false keeps earlier moves such as centring, and they are then applied on top of
        // the new fit.
        if (resetSupp) {
            mSuppMatrix.reset();
        }
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        // Before layout the size is zero, so the base stays the identity until onLayout calls this
        // again.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio makes both sides fit; a 2000 x 1000 bitmap in a 1080 x 1920 view
            // gets scale 0.54, becoming 1080 x 540, and is moved 690 pixels down.
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mBaseMatrix.setScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                    (getHeight() - mBitmap.getHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDisplayMatrix);
        for (HighlightView hv : mHighlightViews) {
            hv.setMatrix(mDisplayMatrix);
        }
        invalidate();
    }

    /** The zoom over the fitted size; 1 when not zoomed. */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image so that it is centred in the view along the given axes. */
    public void center(boolean horizontal, boolean vertical) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mDisplayMatrix.mapRect(rect);
        // For example, with a view 1000 wide and the image shown 600 wide starting at 100, dx is
        // (1000 - 600) / 2 - 100 = 100.
        float dx = horizontal ? (getWidth() - rect.width()) / 2f - rect.left : 0f;
        float dy = vertical ? (getHeight() - rect.height()) / 2f - rect.top : 0f;
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** May be called off the main thread. */
    public void add(HighlightView hv) {
        mHighlightViews.add(hv);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : mHighlightViews) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Boxes are tried in list order and the first one hit takes the gesture; a down that
            // hits none leaves no box being dragged.
            for (HighlightView hv : mHighlightViews) {
                int edge = hv.getHit(event.getX(), event.getY());
                if (edge != HighlightView.GROW_NONE) {
                    mMotionHighlightView = hv;
                    mMotionEdge = edge;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mMotionHighlightView != null) {
                mMotionHighlightView.handleMotion(mMotionEdge, event.getX() - mLastX, event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mMotionHighlightView = null;
            break;
        }
        // Claims every event, so the later moves and the up also reach this view.
        return true;
    }
}
