/*
 * Lets the user choose a region of an image and cut it out as a square, circle, triangle, star or
 * heart. onCreate reads the shape flag and the source, either a file path or a drawable id, from
 * the launching intent and decodes the bitmap. startTransparencyCreation then shows the bitmap and
 * places one square highlight, which becomes mCrop. Done copies mCrop's rectangle into a new ARGB
 * bitmap and clears every pixel outside the chosen outline to transparent. The result goes back
 * inside the result intent when the caller asked for data; otherwise it is written as a PNG under
 * AppConstant.CUT and handed to FrameScreen.
 */
package com.lorvibex.dancevideomaker.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvibex.dancevideomaker.ApplicationController;
import com.lorvibex.dancevideomaker.FrameScreen;
import com.lorvibex.dancevideomaker.R;
import com.lorvibex.dancevideomaker.bean.AppConstant;
import com.lorvibex.dancevideomaker.util.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

/** The activity can crop specific region of interest from an image. */
public class CropImage extends MonitoredActivity {

    /**
     * Used by saveOutput to open the output stream for the saved PNG.
     */
    private ContentResolver mContentResolver;

    private Bitmap mBitmap;

    private int resourceId;

    /**
     * Shape flags, set from intent extras in onCreate. onSaveClicked picks the mask by checking
     * circle, star, heart and triangle in that order. Square has no mask, so a square crop keeps
     * the full rectangle.
     */
    private boolean mCircleCrop = false;
    private boolean mStarCrop = false;
    private boolean mSquareCrop = false;
    private boolean mHeartCrop = false;
    private boolean mTriangleCrop = false;
    private String mImagePath;

    /**
     * Shape code returned with inline results: 0 none, 1 square, 2 circle, 3 triangle, 4 star, 5
     * heart. When several extras are present the last check in onCreate wins, so heart overrides
     * all the others.
     */
    private int shape = 0;

    private CropImageView mImageView;

    private IImage mImage;

    private int mAspectX, mAspectY;

    /**
     * The focused highlight whose rectangle is cut on Done. It stays null until the second UI post
     * in startTransparencyCreation runs, and Done does nothing while it is null.
     */
    HighlightView mCrop;

    /**
     * PNG keeps the alpha channel that the shape masks depend on, and it matches
     * AppConstant.FILE_EXTENSION.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.PNG;

    /**
     * Created on the thread that runs onCreate, so runnables posted through it run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set when a save starts so repeated Done taps do nothing. It is cleared only when the file
     * could not be saved, because both save paths otherwise finish the activity.
     */
    boolean mSaving;

    /**
     * showStorageToast shows the storage-state message only for NO_STORAGE_ERROR.
     * CANNOT_STAT_ERROR is below 1, so it gets Not enough space.
     */
    public static final int NO_STORAGE_ERROR = -1; // < 0

    public static final int CANNOT_STAT_ERROR = -2; // < 0

    /**
     * Angles in degrees for the star outline in onSaveClicked; 18 and 72 add up to 90.
     */
    public static final int STAR_ANGLE_HALF = 18;

    public static final int STAR_OPP_ANGLE = 72;

    /**
     * Screen size in the current orientation, used as the decode target for images loaded from a
     * path.
     */
    private int displayWidth;
    private int displayHeight;
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        mContentResolver = getContentResolver();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cropper_new);

        // Must run before the decode below, because that decode reads displayWidth and
        // displayHeight.
        getMetrics(getResources());

        mImageView = findViewById(R.id.image);
        showStorageToast(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {

            /** HANDLING FOR SQURE SHAPE CROP */
            if (extras.getString("squareCrop") != null) {
                shape = 1;
                mSquareCrop = true;
            }
            /** HANDLING FOR CIRCULAR CROP */
            if (extras.getString("circleCrop") != null) {
                mCircleCrop = true;
                shape = 2;
            }
            /** HANDLING FOR Triangle CROP */
            if (extras.getString("triangleCrop") != null) {
                mTriangleCrop = true;
                shape = 3;
            }
            /** HANDLING FOR STAR CROP */

            if (extras.getString("starCrop") != null) {
                shape = 4;
                mStarCrop = true;
            }

            if (extras.getString("heartCrop") != null) {
                shape = 5;
                mHeartCrop = true;
            }

            // The aspect is fixed at 1:1 for every shape, so makeDefault always builds a square
            // highlight.
            mAspectX = 1;
            mAspectY = 1;

            mImagePath = extras.getString("image-path");

            // Bundle.getInt returns 0 when "res" is absent, and that 0 is the id used if no path
            // was passed either.
            resourceId = extras.getInt("res");


            /** FOR SETTING IMAGE */

            /**
             * DESC : If imagePath is not null then take image from imagepath
             * else take default image of res.
             */
            if (mImagePath == null) {
                // Works only for drawables that are BitmapDrawables, because getBitmap casts
                // without checking.
                mBitmap  = getBitmap(resourceId);
            } else {

                // Decoded with the orientation-adjusted screen size taken from getMetrics.
                mBitmap = BitmapUtil.getBitmap(this, mImagePath, displayWidth,
                        displayHeight);
            }

        }

        // The bitmap is null here when the intent had no extras or the decode failed; the activity
        // then closes without showing anything.
        if (mBitmap == null) {
            finish();
        } else {

            // Make UI fullscreen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            startTransparencyCreation();
            // Analytic for Screen View
         	Tracker tracker = ((ApplicationController)getApplication()).getTracker();
        	tracker.setScreenName("CropImage");
        	tracker.send(new HitBuilders.AppViewBuilder().build());
            // Displaying Interstitial Ad
        	if (AdMobManager.isReady(getApplication())) {
                AdMobManager.show();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When an ad is loaded, Back shows it and closes the activity, consuming the key.
        // Otherwise Back behaves normally.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Displaying Interstitial Ad
            if (AdMobManager.isReady(getApplication())) {
                AdMobManager.show();
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * DESC : Loads the image into the view and sets up the default crop highlight.
     */
    private void startTransparencyCreation() {
        // Stops here if finish() has already been called, so the view is not loaded.
        if (isFinishing()) {
            return;
        }
        // Shows the bitmap at once so the view is not empty while the job runs.
        mImageView.setImageBitmapResetBase(mBitmap, true);

        // The job blocks on a latch until the first posted runnable has finished. It must
        // therefore run off the thread that mHandler posts to, or it would wait forever.
        Util.startBackgroundJob(this, null, "Please wait…", new Runnable() {
            public void run() {
                final CountDownLatch latch = new CountDownLatch(1);
                // mImage is the only source of a different bitmap. When it is null, b is mBitmap
                // and the swap below is skipped.
                final Bitmap b = (null != mImage)	? mImage.fullSizeBitmap(-1,
                                                        1024 * 1024)	: mBitmap;

                mHandler.post(new Runnable() {
                    public void run() {
                        if (b != mBitmap && b != null) {
                            mImageView.setImageBitmapResetBase(b, true);
                            // The old bitmap is recycled only after the view holds the new one.
                            mBitmap.recycle();
                            mBitmap = b;
                        }
                        // Centres the image only when the view is at its base scale of 1.
                        if (mImageView.getScale() == 1F) {
                            mImageView.center(true, true);
                        }
                        latch.countDown();
                    }
                });

                try {
                    // Waiting here makes makeDefault run after any swap, so it measures the bitmap
                    // that is actually shown.
                    latch.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                // The view is changed on the UI thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        makeDefault();

                        mImageView.invalidate();
                        // After makeDefault on a fresh view there is exactly one highlight. Only
                        // in that case is it taken as mCrop and given focus.
                        if (mImageView.mHighlightViews.size() == 1) {
                            mCrop = mImageView.mHighlightViews.get(0);
                            mCrop.setFocus(true);
                        }
                    }
                });
            }
        }, mHandler);
    }

    /**
     * Adds a centred square highlight whose side is four fifths of the bitmap's shorter edge. For
     * a 1000 by 800 bitmap the side is 800*4/5 = 640, x = (1000-640)/2 = 180 and y = (800-640)/2 =
     * 80, giving the rectangle from (180, 80) to (820, 720). With aspect 1:1, neither aspect
     * branch changes the size.
     */
    private void makeDefault() {
        HighlightView hv = new HighlightView(mImageView);

        final int width = mBitmap.getWidth();
        final int height = mBitmap.getHeight();

        Rect imageRect = new Rect(0, 0, width, height);

        // Make the default size about 4/5 of the width or height
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;

        if (mAspectX != 0 && mAspectY != 0) {
            if (mAspectX > mAspectY) {
                cropHeight = cropWidth * mAspectY / mAspectX;
            } else {
                cropWidth = cropHeight * mAspectX / mAspectY;
            }
        }

        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;

        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
        hv.setup(mImageView.getImageMatrix(), imageRect, cropRect, shape,
                mAspectX != 0 && mAspectY != 0);
        mImageView.add(hv);
    }

    /**
	 * DESC : On ONLCLICK EVENT FOR DONE
	 */
    public void onClickDone(View v) {
        onSaveClicked();
    }

    /**
	 * DESC: On ONCLICK EVENT FOR CANCEL
	 */
    public void onClickCancel(View v) {
        finish();
    }

    /**
	 * DESC : FOR CIRCLE CROP
	 */

    public void onClickCircle(View v) {
        // Restarts the activity with the circle flag and the same image source, preferring the
        // path over the resource id. Does nothing if the circle shape is already active.
        if (!mCircleCrop) {
            Intent myintent = new Intent(CropImage.this, CropImage.class);
            myintent.putExtra("circleCrop", "circleCrop");
            if (mImagePath != null) {
                myintent.putExtra("image-path", mImagePath);
            } else {
                myintent.putExtra("res", resourceId);
            }
            startActivity(myintent);
            finish();
        }

    }

    /**
     * DESC : FOR SQUARECROP
     */
    public void onClickSquare(View v) {
        // Same relaunch as onClickCircle, but with the square flag.
        if (!mSquareCrop) {
            Intent myintent = new Intent(CropImage.this, CropImage.class);
            myintent.putExtra("squareCrop", "squareCrop");
            if (mImagePath != null) {
                myintent.putExtra("image-path", mImagePath);
            } else {
                myintent.putExtra("res", resourceId);
            }
            startActivity(myintent);
            finish();
        }

    }

    /**
     * DESC : FOR STARCROP
     */

    public void onClickStar(View v) {
        // Same relaunch as onClickCircle, but with the star flag.
        if (!mStarCrop) {
            Intent myintent = new Intent(CropImage.this, CropImage.class);
            myintent.putExtra("starCrop", "starCrop");
            if (mImagePath != null) {
                myintent.putExtra("image-path", mImagePath);
            } else {
                myintent.putExtra("res", resourceId);
            }
            startActivity(myintent);
            finish();
        }

    }

    /**
     * DESC : FOR HEARTCROP
     */

    public void onClickHeart(View v) {
        // Same relaunch as onClickCircle, but with the heart flag.
        if (!mHeartCrop) {
            Intent myintent = new Intent(CropImage.this, CropImage.class);
            myintent.putExtra("heartCrop", "heartCrop");
            if (mImagePath != null) {
                myintent.putExtra("image-path", mImagePath);
            } else {
                myintent.putExtra("res", resourceId);
            }
            startActivity(myintent);
            finish();
        }

    }

    /**
     * DESC : GETTING INPUT BITMAP
     */
    @SuppressWarnings("deprecation")
    private Bitmap getBitmap(int id) {
        return ((BitmapDrawable) getResources().getDrawable(id)).getBitmap();
    }

    /**
     * DESC : GETTING DEVICE INFORMATION HEIGHT,WIDTH
     */
    @SuppressWarnings("deprecation")
    private void getMetrics(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // In portrait, width takes the shorter side and height the longer; in landscape it is the
        // reverse. A 1080 by 1920 screen in portrait therefore gives 1080 wide and 1920 high,
        // whatever order the metrics report.
        displayWidth = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math
                .max(metrics.widthPixels, metrics.heightPixels)
                : Math.min(metrics.widthPixels, metrics.heightPixels);
        displayHeight = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Math
                .min(metrics.widthPixels, metrics.heightPixels)
                : Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * DESC : SHOWING TOAST MESSAGE BASED ON STORAGE AVAILABLITY.
     */
    public static void showStorageToast(Activity activity) {
        showStorageToast(activity, calculatePicturesRemaining());
    }

    /**
     * DESC :SHOWING TOAST MESSAGE
     */
    public static void showStorageToast(Activity activity, int remaining) {
        String noStorageText = null;

        // The storage state only separates a card that is still being checked from every other
        // missing-storage case.
        if (remaining == NO_STORAGE_ERROR) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_CHECKING.equals(state)) {
                noStorageText = "Preparing card";
            } else {
                noStorageText = "No storage card";
            }
        } else if (remaining < 1) {
            noStorageText = "Not enough space";
        }

        if (noStorageText != null) {
            Toast.makeText(activity, noStorageText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * DESC : CALCULATING SIZE OF OUTPUT
     */
    public static int calculatePicturesRemaining() {
        try {
            String storageDirectory = Environment
                    .getExternalStorageDirectory().toString();
            StatFs stat = new StatFs(storageDirectory);
            // Divides the free bytes by 400000. With 2,000,000 bytes free this returns 5, and
            // below 400000 bytes it returns 0, which showStorageToast reports as Not enough space.
            float remaining = ((float) stat.getAvailableBlocks() * stat
                    .getBlockSize()) / 400000;
            return (int) remaining;
        } catch (Exception ex) {
            /** if mnt/sdcard/external do not exist */
            return CANNOT_STAT_ERROR;
        }
    }

    /**
     * DESC : MAIN METHOD FOR CROPING THE RESPECTIVE SHAPE.
     */
    private void onSaveClicked() {
        if (mSaving) {
            return;
        }
        // A Done tap before the highlight is set up is ignored, and mSaving stays false.
        if (mCrop == null) {
            return;
        }

        mSaving = true;

        // The highlight's rectangle serves as the source region of mBitmap below.
        Rect r = mCrop.getCropRect();

        int width = r.width();
        int height = r.height();

        // If we are circle cropping, we want alpha channel, which is the
        // third param here.

        Bitmap croppedImage = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Both bounds and dstRect start at (0, 0), so the shape paths below are drawn in the
        // cropped bitmap's own coordinates.
        Rect bounds = new Rect(0, 0, width, height);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        Canvas canvas = new Canvas(croppedImage);
        Rect dstRect = new Rect(0, 0, width, height);
        // Copies the selected region at 1:1, because dstRect is the same size as r.
        canvas.drawBitmap(mBitmap, r, dstRect, mPaint);
        
        // Every mask below works the same way. Clipping with DIFFERENCE leaves only the area
        // outside the path drawable, and clearing that area makes its pixels transparent in the
        // ARGB bitmap.
        if (mCircleCrop) {
            Canvas mCanvas = new Canvas(croppedImage);
            Path mPath = new Path();
            // The circle is centred in the bitmap with a radius of half the width, so with the
            // square crop it touches all four edges.
            mPath.addCircle(width / 2.0f, height / 2.0f, width / 2.0f,
                    Direction.CW);
            mCanvas.clipPath(mPath, Op.DIFFERENCE);
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else if (mStarCrop) {

            // Traces a five-point star in one stroke, starting from the top centre. For width 200:
            // mBC = tan18*200 = 64.98, mHypotenuse = (200/cos18)/(2+2cos72) = 80.3, mEF1 = 24.8
            // and mEF2 = 76.4. After int truncation the points are (100,0), (164,200), (-1,76),
            // (201,76) and (35,200). With the default winding fill, the inner pentagon also counts
            // as inside, so the whole star is kept.
            Path mPath = new Path();
            int mW = Math.min(width, height);
            double mAB = (mW / Math.cos(Math.toRadians(STAR_ANGLE_HALF)));
            double mCD = mW;
            double mBC = (Math.tan(Math.toRadians(STAR_ANGLE_HALF)) * mCD);
            double mHypotenuse = (mAB / (2
                    + Math.cos(Math.toRadians(STAR_OPP_ANGLE)) + Math
                    .cos(Math.toRadians(STAR_OPP_ANGLE))));
            double mEF1 = Math.cos(Math.toRadians(STAR_OPP_ANGLE))
                    * mHypotenuse;
            double mEF2 = Math.sin(Math.toRadians(STAR_OPP_ANGLE))
                    * mHypotenuse;
            int topX = (bounds.left + width / 2);
            int topY = (bounds.top);
            mPath.moveTo(topX, topY);
            mPath.lineTo((int) (topX + mBC), (int) (topY + mCD));
            mPath.lineTo((int) (topX - mEF1 - mEF2), (int) (topY + mEF2));
            mPath.lineTo((int) (topX + mEF1 + mEF2), (int) (topY + mEF2));
            mPath.lineTo((int) (topX - mBC), (int) (topY + mCD));
            mPath.lineTo((topX), (topY));
            mPath.close();
            Canvas mCanvas = new Canvas(croppedImage);
            mCanvas.clipPath(mPath, Op.DIFFERENCE);
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        } else if(mHeartCrop){
            // Heart outline drawn on a 130 x 120 reference grid, scaled to the crop size
            Path mPath = new Path();

            float refWidth = 130f;
            float refHeight = 120f;

            // Scale from the 130 by 120 reference grid to the crop. A 260 by 240 crop gives
            // factors of 2 and 2, so the start point lands at (130, 40).
            float newWidth = width * 1f / refWidth * 1f;
            float newHeight = height * 1f / refHeight * 1f;

            float x;
            float y;

            float x1;
            float y1;
            float x2;
            float y2;
            float x3;
            float y3;

            // start at the top notch: x = left + 65, y = top + 20
            x = bounds.left + 65 * newWidth;
            y = bounds.top + 20 * newHeight;
            mPath.moveTo(x, y);

            // C1
            x1 = bounds.left + 65*newWidth;
            y1 = bounds.top + 17 * newHeight;
            x2 = bounds.left + 60 *newWidth;
            y2 = bounds.top + 5 * newHeight;
            x3 = bounds.left + 45*newWidth;
            y3 = bounds.top + 5*newHeight;

            mPath.cubicTo(x1,y1 , x2, y2, x3, y3);

            // C2
            x1 = bounds.left + 0 * newWidth;
            y1 = bounds.top + 5 * newHeight;
            x2 = bounds.left + 0 *newWidth;
            y2 = bounds.top + 42.5f * newHeight;
            x3 = bounds.left + 0 *newWidth;
            y3 = bounds.top + 42.5f * newHeight;

            mPath.cubicTo(x1,y1 , x2, y2, x3, y3);

            // C3
            x1 = bounds.left + 0 * newWidth;
            y1 = bounds.top + 80f * newHeight;
            x2 = bounds.left + 20 *newWidth;
            y2 = bounds.top + 102 * newHeight;
            x3 = bounds.left + 65 *newWidth;
            y3 = bounds.top + 120 * newHeight;

            mPath.cubicTo(x1,y1 , x2, y2, x3, y3);

            // C4
            x1 = bounds.left + 110 * newWidth;
            y1 = bounds.top + 102 * newHeight;
            x2 = bounds.left + 130 *newWidth;
            y2 = bounds.top + 80f * newHeight;
            x3 = bounds.left + 130 *newWidth;
            y3 = bounds.top + 42.5f * newHeight;

            mPath.cubicTo(x1,y1 , x2, y2, x3, y3);

            // C5
            x1 = bounds.left + 130 * newWidth;
            y1 = bounds.top + 42.5f * newHeight;
            x2 = bounds.left + 130 *newWidth;
            y2 = bounds.top + 5 * newHeight;
            x3 = bounds.left + 90 *newWidth;
            y3 = bounds.top + 5 * newHeight;

            mPath.cubicTo(x1,y1 , x2, y2, x3, y3);

            // C6
            x1 = bounds.left + 75*newWidth;
            y1 = bounds.top + 5 * newHeight;
            x2 = bounds.left + 65 *newWidth;
            y2 = bounds.top + 17 * newHeight;
            x3 = bounds.left + 65 *newWidth;
            y3 = bounds.top + 20 * newHeight;

            mPath.cubicTo(x1,y1 , x2, y2, x3, y3);
            mPath.close();

            Canvas mCanvas = new Canvas(croppedImage);
            mCanvas.clipPath(mPath, Op.DIFFERENCE);
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);


        } else if (mTriangleCrop) {

            Path mPath = new Path();
            // The apex is at the top centre and the base lies on y = min(width, height). For an
            // odd width such as 201, topX is 100 and the base runs from 0 to 200, one pixel short
            // of the right edge.
            int mW = Math.min(width, height);
            double mCD = mW;

            int topX = (bounds.left + width / 2);
            int topY = (bounds.top);
            mPath.moveTo(topX, topY);
            mPath.lineTo(topX + width / 2, (int) (topY + mCD));
            mPath.lineTo(topX - width / 2, (int) (topY + mCD));
            mPath.lineTo((topX), (topY));
            mPath.close();
            Canvas mCanvas = new Canvas(croppedImage);
            mCanvas.clipPath(mPath, Op.DIFFERENCE);
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        }
        // Returns the bitmap inline when the caller passed a "data" parcelable or set return-data;
        // otherwise the bitmap is saved to a file.
        Bundle myExtras = getIntent().getExtras();

        /**
		 * DESC : HANDLE FOR "DATA" EXTRA IN INTENT.
		 */
        if (myExtras != null
                && (myExtras.getParcelable("data") != null || myExtras
                        .getBoolean("return-data"))) {
            Bundle extras = new Bundle();

            // Tells the caller which outline was applied.
            extras.putInt("shape", shape);
            extras.putParcelable("data", croppedImage);

            setResult(RESULT_OK, new Intent().setAction("inline-data")
                    .putExtras(extras));
            finish();
        } else {

            // Hands the bitmap to saveOutput through the same background-job helper that the
            // loading step uses.
            final Bitmap b = croppedImage;
            Util.startBackgroundJob(this, null, "Saving image", new Runnable() {
                public void run() {
                    saveOutput(b);
                }
            }, mHandler);
        }

    }

    /**
	 * DESC : FUNTION FOR SAVING IMAGE CROP IN ONCE FILE
	 */
    private void saveOutput(Bitmap croppedImage) {
		// The file is named from the app name, an underscore and the current time in milliseconds,
		// followed by .png.
		String filename = getString(R.string.app_name) + "_"
				+ Calendar.getInstance().getTimeInMillis();
		// Creating folder in external storage
		File dir = new File(AppConstant.CUT);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File mFile = new File(dir, filename + AppConstant.FILE_EXTENSION);
		Uri tempSaveUri = Uri.fromFile(mFile);

		if (tempSaveUri != null) {
			OutputStream outputStream = null;
			boolean saved = false;

			try {
				// Opened through the ContentResolver on a file URI. An IOException is swallowed
				// here and leaves saved as false.
				outputStream = mContentResolver.openOutputStream(tempSaveUri);
				if (outputStream != null) {
					// Quality 100 has no effect for PNG, which is lossless. compress returns false
					// if encoding fails.
					saved = croppedImage.compress(mOutputFormat, 100, outputStream);
				}
			} catch (IOException ex) {
			} finally {
				Util.closeSilently(outputStream);
			}
			// Nothing was saved, so the screen stays and Done may be tried again.
			if (!saved) {
				mSaving = false;
				return;
			}

		}
		// Recycled only after a successful write, because the early return above keeps the screen
		// open.
		croppedImage.recycle();
			/** OPENING THE FRAME SCREEN WITH THE SAVED IMAGE. */
			
			Intent intent = new Intent(this, FrameScreen.class);
			// FrameScreen receives the absolute path of the saved file under "editimagepath".
			intent.putExtra("editimagepath", mFile.getAbsolutePath());
			startActivity(intent);
			this.finish();
    }
}
