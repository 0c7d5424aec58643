/*
 * Holds one crop box in image coordinates together with the matrix that maps them to the screen,
 * and caches the screen rectangle in mDrawRect. setup must run before the box is drawn or
 * hit-tested, and the owning view calls setMatrix again whenever its image matrix changes. getHit
 * turns a touch into hit codes. handleMotion converts each screen drag into image pixels, moves or
 * resizes the box within the image, and then asks the view to redraw.
 */
package com.lorvibex.dancevideomaker.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop box over the image. It is kept in image pixels and drawn through the view's image
 * matrix; it can be moved and resized, always inside the image.
 */
public class HighlightView {

    /**
     * Bit flags: a corner hit combines one horizontal and one vertical edge, so left and top give
     * 5, while MOVE is only ever returned alone.
     */
    static final int GROW_NONE = 0;
    static final int GROW_LEFT_EDGE = 1;
    static final int GROW_RIGHT_EDGE = 2;
    static final int GROW_TOP_EDGE = 4;
    static final int GROW_BOTTOM_EDGE = 8;
    static final int MOVE = 16;

    /** How far from an edge, in screen pixels, a touch still takes that edge. */
    private static final float HIT_SLOP = 20f;
    /** The smallest side of the box, in image pixels. */
    private static final float MIN_SIZE = 16f;
    /** Shape code of CropImage for the circle. */
    private static final int SHAPE_CIRCLE = 2;

    private final View mContext;
    private final Matrix mMatrix = new Matrix();
    private RectF mImageRect;
    private RectF mCropRect;
    private RectF mDrawRect;
    private int mShape;
    private boolean mMaintainAspect;
    /**
     * Width over height of the box given to setup; it stays fixed from then on.
     */
    private float mAspectRatio;
    private boolean mIsFocused;
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightView(View context) {
        mContext = context;
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(3f);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, int shape, boolean maintainAspect) {
        mImageRect = new RectF(imageRect);
        mCropRect = new RectF(cropRect);
        mShape = shape;
        mMaintainAspect = maintainAspect;
        mAspectRatio = cropRect.width() / cropRect.height();
        setMatrix(m);
    }

    /** Follows the view's image matrix, which maps image pixels to the screen. */
    void setMatrix(Matrix m) {
        mMatrix.set(m);
        mDrawRect = computeLayout();
    }

    public void setFocus(boolean focus) {
        mIsFocused = focus;
    }

    /** The box in image pixels. */
    public Rect getCropRect() {
        return new Rect(Math.round(mCropRect.left), Math.round(mCropRect.top), Math.round(mCropRect.right),
                Math.round(mCropRect.bottom));
    }

    private RectF computeLayout() {
        RectF r = new RectF(mCropRect);
        mMatrix.mapRect(r);
        return r;
    }

    void draw(Canvas canvas) {
        Path path = new Path();
        if (mShape == SHAPE_CIRCLE) {
            path.addOval(mDrawRect, Path.Direction.CW);
        } else {
            path.addRect(mDrawRect, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        // Only the area outside the box's shape is dimmed, and more strongly while the box is
        // focused.
        canvas.drawColor(mIsFocused ? 0x99000000 : 0x55000000);
        canvas.restore();
        mOutlinePaint.setColor(mIsFocused ? Color.WHITE : Color.GRAY);
        canvas.drawPath(path, mOutlinePaint);
        // A circular box also gets its bounding square outlined, and that square is the rectangle
        // getHit tests.
        if (mShape == SHAPE_CIRCLE) {
            canvas.drawRect(mDrawRect, mOutlinePaint);
        }
    }

    /** Which edges, or the inside, a touch at (x, y) on the screen takes. */
    int getHit(float x, float y) {
        RectF r = mDrawRect;
        boolean inRows = y >= r.top - HIT_SLOP && y <= r.bottom + HIT_SLOP;
        boolean inColumns = x >= r.left - HIT_SLOP && x <= r.right + HIT_SLOP;
        int hit = GROW_NONE;
        // Left is tested before right, so on a box less than 40 screen pixels wide a touch within
        // reach of both edges takes the left one; top wins over bottom in the same way.
        if (inRows && Math.abs(x - r.left) < HIT_SLOP) {
            hit |= GROW_LEFT_EDGE;
        } else if (inRows && Math.abs(x - r.right) < HIT_SLOP) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (inColumns && Math.abs(y - r.top) < HIT_SLOP) {
            hit |= GROW_TOP_EDGE;
        } else if (inColumns && Math.abs(y - r.bottom) < HIT_SLOP) {
            hit |= GROW_BOTTOM_EDGE;
        }
        // Edges win over the inside, so a touch just inside an edge, within the slop, resizes the
        // box instead of moving it.
        if (hit == GROW_NONE && r.contains(x, y)) {
            hit = MOVE;
        }
        return hit;
    }

    /** Moves or resizes the box by a drag of (dx, dy) screen pixels on the part that was hit. */
    void handleMotion(int hit, float dx, float dy) {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Screen pixels become image pixels here: at a scale of 2, a 10-pixel drag moves the box
        // by 5 image pixels.
        dx /= values[Matrix.MSCALE_X];
        dy /= values[Matrix.MSCALE_Y];
        if (hit == MOVE) {
            moveBy(dx, dy);
        } else if (hit != GROW_NONE) {
            growBy(hit, dx, dy);
        }
        mDrawRect = computeLayout();
        mContext.invalidate();
    }

    private void moveBy(float dx, float dy) {
        // Clamps the shift so the box stays inside the image; with the image spanning 0 to 100 and
        // the box at 80 to 95, a dx of 10 becomes 5.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    /**
     * The dragged edges follow the drag and the opposite ones stay; along an axis with no dragged
     * edge the box keeps its centre. Kept inside the image, and to its aspect when asked.
     */
    private void growBy(int hit, float dx, float dy) {
        boolean left = (hit & GROW_LEFT_EDGE) != 0;
        boolean right = (hit & GROW_RIGHT_EDGE) != 0;
        boolean top = (hit & GROW_TOP_EDGE) != 0;
        boolean bottom = (hit & GROW_BOTTOM_EDGE) != 0;
        float width = mCropRect.width() + (left ? -dx : right ? dx : 0);
        float height = mCropRect.height() + (top ? -dy : bottom ? dy : 0);
        if (mMaintainAspect) {
            // At a corner the side that moved more leads.
            boolean widthLeads = Math.abs(width - mCropRect.width()) >= Math.abs(height - mCropRect.height())
                    * mAspectRatio;
            // With a side edge alone, or at a corner where the width leads, the height follows the
            // width; otherwise the width follows the height.
            if ((left || right) && (!(top || bottom) || widthLeads)) {
                height = width / mAspectRatio;
            } else {
                width = height * mAspectRatio;
            }
        }
        // Share of the box on the low side of its anchor, and the anchor itself.
        float fx = left ? 1f : right ? 0f : 0.5f;
        float fy = top ? 1f : bottom ? 0f : 0.5f;
        float anchorX = left ? mCropRect.right : right ? mCropRect.left : mCropRect.centerX();
        float anchorY = top ? mCropRect.bottom : bottom ? mCropRect.top : mCropRect.centerY();
        // Each limit is the room on one side of the anchor divided by the box's share on that
        // side, and a zero share means that side sets no limit. For a right-edge drag on a box
        // whose left is at 20 in an image 100 wide, fx is 0 and maxWidth is 80.
        float maxWidth = Math.min(fx == 0f ? Float.MAX_VALUE : (anchorX - mImageRect.left) / fx,
                fx == 1f ? Float.MAX_VALUE : (mImageRect.right - anchorX) / (1f - fx));
        float maxHeight = Math.min(fy == 0f ? Float.MAX_VALUE : (anchorY - mImageRect.top) / fy,
                fy == 1f ? Float.MAX_VALUE : (mImageRect.bottom - anchorY) / (1f - fy));
        if (mMaintainAspect) {
            // One shared factor, never above 1, shrinks both sides together, so the aspect holds
            // after the clamp.
            float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
            width *= scale;
            height *= scale;
        } else {
            width = Math.min(width, maxWidth);
            height = Math.min(height, maxHeight);
        }
        // A resize that would leave either side under MIN_SIZE is dropped as a whole, and the box
        // keeps its old size instead of stopping at the minimum.
        if (width < MIN_SIZE || height < MIN_SIZE) {
            return;
        }
        // Example: dragging the right edge 10 image pixels on a box spanning 20 to 60, with no
        // aspect kept, gives width 50 and a new box from 20 to 70, with the height kept about its
        // centre.
        mCropRect.set(anchorX - fx * width, anchorY - fy * height, anchorX + (1f - fx) * width,
                anchorY + (1f - fy) * height);
    }
}
