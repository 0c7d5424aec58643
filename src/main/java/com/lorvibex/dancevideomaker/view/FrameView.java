/*
 * Draws one composed bitmap centred in the view. The owner sets a load listener, which fires when
 * the view first gets a size, and then calls setBitmapFirst, which builds the framed picture from
 * the first template and its centre point and scales it to fit the view. onDraw only paints what
 * setBitmapFirst produced last.
 */
package com.lorvibex.dancevideomaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.lorvibex.dancevideomaker.bean.AppConstant;
import com.lorvibex.dancevideomaker.listener.OnViewLoadListener;
import com.lorvibex.dancevideomaker.util.BitmapUtil;
import com.lorvibex.dancevideomaker.util.ImageSaveUtil;

/**
 * Shows the picture in the first frame template, framed and fitted as the saved frames are. The
 * view's size is the size the frames are saved at.
 */
public class FrameView extends View {

    private OnViewLoadListener mLoadListener;
    private Bitmap mFramedBitmap;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadListener(OnViewLoadListener listener) {
        mLoadListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size counts: the listener loads the picture once the view can fit it.
        if (mLoadListener != null && oldw == 0 && oldh == 0 && w > 0 && h > 0) {
            mLoadListener.onViewInflated();
        }
    }

    /**
     * Places the picture in the first frame template and fits the result to this view.
     */
    public void setBitmapFirst(Bitmap picture) {
        Bitmap template = BitmapFactory.decodeResource(getResources(), AppConstant.BACKGROUND_FRAME[0]);
        Bitmap framed = ImageSaveUtil.getFramedPicture(picture, template, 0,
                AppConstant.BACKGROUND_FRAME_CATEGORY1_CENTER_X[0], AppConstant.BACKGROUND_FRAME_CATEGORY1_CENTER_Y[0], 0);
        // Needs a view that has been laid out: with a width or height of zero the fit scale is
        // zero and the result is a single pixel.
        mFramedBitmap = BitmapUtil.fitToViewByRect(framed, getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFramedBitmap != null) {
            // Centres the bitmap in the space left over; a 1080 x 1080 bitmap in a 1080 x 1200
            // view is drawn 60 pixels from the top.
            canvas.drawBitmap(mFramedBitmap, (getWidth() - mFramedBitmap.getWidth()) / 2f,
                    (getHeight() - mFramedBitmap.getHeight()) / 2f, null);
        }
    }
}
