/*
 * Tests CropImage from opening to output. A known photo is loaded, the crop box is checked, moved
 * and resized by touch, and Done either writes a PNG and opens FrameScreen or returns the bitmap
 * and a shape number to the caller. The shape is picked by extras such as circleCrop, and shape
 * buttons reopen the activity with another one. Box coordinates are in pixels of the half-size
 * decoded image while touches are in screen pixels, so the helpers convert through the view's
 * image matrix.
 */
package com.lorvibex.dancevideomaker.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorvibex.dancevideomaker.FrameScreen;
import com.lorvibex.dancevideomaker.R;
import com.lorvibex.dancevideomaker.TestUtil;
import com.lorvibex.dancevideomaker.bean.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    private File photo;

    @Before
    public void setUp() throws Exception {
        TestUtil.useFixedStorage();
        // 400x300 decodes at half size on the 320x470 screen: 200x150, with a 120x120 box at (40, 15).
        photo = TestUtil.photo(new File(AppConstant.ROOT_FOLDER_NAME, "photo.png"), 400, 300);
    }

    private CropImage open(Intent intent) throws Exception {
        CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        // Returns once mCrop is non-null, idling the main looper meanwhile, so tests can use the
        // box straight away.
        TestUtil.waitFor(() -> crop.mCrop, true);
        return crop;
    }

    private Intent intent(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", photo.getAbsolutePath());
        for (String extra : extras) {
            // Each extra's value is its own name; the shape tests below set only these keys, and
            // the reopened intent carries the same pair.
            intent.putExtra(extra, extra);
        }
        return intent;
    }

    /** Done, then the PNG that FrameScreen is started with. */
    private Bitmap done(CropImage crop) throws Exception {
        crop.onClickDone(null);
        // FrameScreen may start only after more looper work, so the wait polls for it.
        Intent next = TestUtil.waitFor(() -> shadowOf(crop).getNextStartedActivity(), true);
        assertEquals(FrameScreen.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("editimagepath");
        // The cropped file must lie directly in the cut folder.
        assertEquals(new File(AppConstant.CUT), new File(path).getParentFile());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void cropsTheBoxAndOpensTheFrameScreen() throws Exception {
        CropImage crop = open(intent());
        // A centred box: (200 - 120) / 2 = 40 and (150 - 120) / 2 = 15.
        assertEquals(new Rect(40, 15, 160, 135), crop.mCrop.getCropRect());
        Bitmap square = done(crop);
        assertEquals(120, square.getWidth());
        assertEquals(120, square.getHeight());
        // Crop pixel (0, 0) is image (40, 15), outside the red square, which spans 50 to 150 by 37
        // to 112 at half size; (60, 60) is image (100, 75), inside it.
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.RED, square.getPixel(60, 60));

        crop = open(intent("circleCrop"));
        Bitmap circle = done(crop);
        // The circle leaves the corners fully transparent while the centre stays red.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(119, 119)));
        assertEquals(Color.RED, circle.getPixel(60, 60));
    }

    @Test
    public void returnsTheBitmapAndShapeWhenAskedForData() throws Exception {
        // return-data makes Done hand the result to the caller instead of opening FrameScreen.
        CropImage crop = open(intent("heartCrop").putExtra("return-data", true));
        crop.onClickDone(null);
        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The heart shape is expected to be reported as 5.
        assertEquals(5, shadow.getResultIntent().getIntExtra("shape", 0));
        Bitmap heart = shadow.getResultIntent().getParcelableExtra("data");
        assertEquals(120, heart.getWidth());
        // Near the top middle of the heart the pixel is transparent.
        assertEquals(0, Color.alpha(heart.getPixel(60, 2)));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void shapeButtonsReopenTheScreenAndCancelCloses() throws Exception {
        CropImage crop = open(intent());
        // A button for another shape restarts CropImage with that shape's extra and the same image
        // path, and finishes this one.
        crop.onClickStar(null);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals("starCrop", next.getStringExtra("starCrop"));
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("image-path"));
        assertTrue(crop.isFinishing());

        crop = open(intent("starCrop"));
        // Pressing the current shape starts nothing.
        crop.onClickStar(null);
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
        crop.onClickCancel(null);
        assertTrue(crop.isFinishing());

        // A picture given as a resource is kept when the shape changes.
        crop = open(new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("res", R.drawable.bg1_large));
        crop.onClickHeart(null);
        // The reopened screen still has its picture, so it does not close as one without a picture
        // would.
        crop = open(shadowOf(crop).getNextStartedActivity());
        assertFalse(crop.isFinishing());
    }

    @Test
    public void closesWithoutAReadablePhoto() {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
        // Without image-path, or with a path to no file, setup ends with the activity finishing.
        assertTrue(Robolectric.buildActivity(CropImage.class, none).setup().get().isFinishing());
        Intent unreadable = new Intent(none).putExtra("image-path", new File(photo.getParent(), "none.png").getPath());
        assertTrue(Robolectric.buildActivity(CropImage.class, unreadable).setup().get().isFinishing());
    }

    /** Drags on the screen by (dx, dy) from a point of the box given in image pixels. */
    private Rect drag(CropImage crop, float imageX, float imageY, float dx, float dy) {
        CropImageView view = crop.findViewById(R.id.image);
        // Box points are in image pixels; mapping them through the image matrix gives where they
        // lie on screen.
        float[] point = { imageX, imageY };
        Matrix matrix = view.getImageMatrix();
        matrix.mapPoints(point);
        // Down, one move and up on the same view, each at view coordinates.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, point[0] + dx, point[1] + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0] + dx, point[1] + dy, 0));
        return crop.mCrop.getCropRect();
    }

    private float screenScale(CropImage crop) {
        // The mapped width of a unit square is the screen pixels per image pixel; the tests use it
        // for both axes.
        RectF unit = new RectF(0, 0, 1, 1);
        ((CropImageView) crop.findViewById(R.id.image)).getImageMatrix().mapRect(unit);
        return unit.width();
    }

    @Test
    public void aDragInsideMovesTheBoxButNotOutOfThePhoto() throws Exception {
        CropImage crop = open(intent());
        float scale = screenScale(crop);
        // A drag starting inside moves the box 10 image pixels right and 10 up: (40, 15) becomes
        // (50, 5).
        assertEquals(new Rect(50, 5, 170, 125), drag(crop, 100, 75, 10 * scale, -10 * scale));
        // A huge drag right and up stops at the right edge 200 and the top 0, keeping the 120
        // size.
        assertEquals(new Rect(80, 0, 200, 120), drag(crop, 110, 65, 1000, -1000));
        // Back the other way, it stops at left 0 and bottom 150.
        assertEquals(new Rect(0, 30, 120, 150), drag(crop, 140, 60, -1000, 1000));
    }

    @Test
    public void aDragAtACornerOrEdgeResizesTheBoxSquareInsideThePhoto() throws Exception {
        CropImage crop = open(intent());
        // Worked numbers below: the corner move of 10 by 4 makes the side 120 - 10 = 110; the grow
        // stops when the bottom reaches 150, so the side is 150 - 15 = 135; the left edge moved by
        // 20 makes the side 115, centred on 82.5, which gives 25 to 140.
        float scale = screenScale(crop);
        // The top left corner stays while the bottom right one follows the longer move.
        assertEquals(new Rect(40, 15, 150, 125), drag(crop, 160, 135, -10 * scale, -4 * scale));
        // Grown out, it stops at the photo's bottom.
        assertEquals(new Rect(40, 15, 175, 150), drag(crop, 150, 125, 1000, 1000));
        // A left edge drag keeps the right edge and the vertical centre.
        assertEquals(new Rect(60, 25, 175, 140), drag(crop, 40, 82, 20 * scale, 0));
    }
}
