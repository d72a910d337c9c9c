/*
 * Drives CameraImageHandlerView under Robolectric through its buttons and public setters and
 * checks what reaches its HandleListener. Each listener call is recorded in calls, and most tests
 * click a button by id, let two seconds of main-looper time pass, then read the last recorded
 * pair. Photo tests first load a two-cell template with red and blue bitmaps through showTwoCells;
 * video tests give the view a temporary file path instead. Results are judged by snapshot pixel
 * colours, by files in the public pictures folder and by the paths the media scanner recorded. The
 * static solid and cell helpers are also used by Example.
 */
package com.brinedor.starcamera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinedor.beautyui.secnewui.filter.CameraFilterItemView;
import com.brinedor.starcamera.commonview.EnumState.ShareState;
import com.kola.oppo.r17.camera.R;

import go.kola.sdk.HouseAdTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TemplateCell;
import unnamed.TemplateInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraViewsTest {
    private Activity activity;
    private CameraImageHandlerView view;
    /** Each listener call as {what, payload}: the share state, or "close" / "three". */
    private final List<Object[]> calls = new ArrayList<>();

    /**
     * Records every callback instead of asserting inside it; the three onShare overloads are told
     * apart by payload type, so a test casts lastCall()[1] to String, Bitmap or Uri according to
     * the button it pressed.
     */
    private final CameraImageHandlerView.HandleListener listener = new CameraImageHandlerView.HandleListener() {
        @Override
        public void onShare(ShareState state, String filepath) {
            calls.add(new Object[]{state, filepath});
        }

        @Override
        public void onShare(ShareState state, Bitmap bmp) {
            calls.add(new Object[]{state, bmp});
        }

        @Override
        public void onShare(ShareState state, Uri uri) {
            calls.add(new Object[]{state, uri});
        }

        @Override
        public void onThreeResult(Bitmap bmp) {
            calls.add(new Object[]{"three", bmp});
        }

        @Override
        public void onClose() {
            calls.add(new Object[]{"close", null});
        }
    };

    @Before
    public void showView() {
        // Each test gets a fresh activity whose whole content is the handler, so its sizes follow
        // from the default Robolectric screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CameraImageHandlerView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        view.setLisenter(listener);
    }

    private static void idle() {
        // Advances the main looper clock by two seconds, so delayed posts such as hiding a tip run
        // as well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        // performClick runs the handler synchronously; the idle that follows runs whatever the
        // handler posted.
        view.findViewById(id).performClick();
        idle();
    }

    private Object[] lastCall() {
        // Throws if nothing has been recorded yet, so callers only use it after an action that
        // should reach the listener.
        return calls.get(calls.size() - 1);
    }

    public static Bitmap solid(int color) {
        // An 8x8 bitmap of one colour, small enough to be scaled into any cell so the cell reads
        // as that colour.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    /** A template of two cells side by side, half as wide as it is high. */
    private void showTwoCells() {
        TemplateInfo info = new TemplateInfo();
        // Width is half the height, so on the test screen the height is the limiting side.
        info.ratio = 0.5f;
        info.cells = Arrays.asList(cell(0f, 0.5f), cell(0.5f, 1f));
        view.setTemplateAndBmp(new ArrayList<>(Arrays.asList(solid(Color.RED), solid(Color.BLUE))), info);
        idle();
    }

    public static TemplateCell cell(float left, float right) {
        TemplateCell cell = new TemplateCell();
        // Corners in order top left, top right, bottom right, bottom left, in template fractions;
        // cell(0, 0.5) is the left half.
        cell.mask = Arrays.asList(new PointF(left, 0), new PointF(right, 0), new PointF(right, 1), new PointF(left, 1));
        // originMask shares the same list as mask, so the view sees identical current and original
        // shapes.
        cell.originMask = cell.mask;
        return cell;
    }

    private Bitmap shareOne() {
        // Share button 1 hands a Bitmap to onShare with FACEBOOK, so the cast below holds for
        // photo templates.
        click(R.id.camhandle_share_1);
        return (Bitmap) lastCall()[1];
    }

    /** White pixels on the snapshot's middle row: the gaps between and around the cells. */
    private static int gapWidth(Bitmap bmp) {
        int white = 0;
        for (int x = 0; x < bmp.getWidth(); x++) {
            // Samples only the middle row, y = height / 2, where the two cells and the gaps
            // between them are all crossed.
            white += bmp.getPixel(x, bmp.getHeight() / 2) == Color.WHITE ? 1 : 0;
        }
        return white;
    }

    /** White pixels from the snapshot's top left corner along its diagonal: the corner's rounding. */
    private static int cornerCut(Bitmap bmp) {
        int white = 0;
        // Walks the diagonal (0,0), (1,1) and so on until it leaves the white area, so a larger
        // corner radius gives a larger count.
        while (bmp.getPixel(white, white) == Color.WHITE) {
            white++;
        }
        return white;
    }

    private static File[] pictures() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles gives null when the folder does not exist, which counts here as no pictures.
        return files == null ? new File[0] : files;
    }

    @Test
    public void photoTemplateIsFittedAndSharedAsASnapshot() {
        showTwoCells();
        View template = view.findViewById(R.id.templateview);
        // The default screen is 320x470 px: the free area is 300x296, so the height bounds a 0.5 ratio.
        assertEquals(296, template.getHeight());
        assertEquals(148, template.getWidth());

        Bitmap shot = shareOne();
        assertEquals(ShareState.FACEBOOK, lastCall()[0]);
        // The snapshot is the template scaled by 1.5: 148 x 1.5 = 222 and 296 x 1.5 = 444.
        assertEquals(222, shot.getWidth());
        assertEquals(444, shot.getHeight());
        // Each bitmap fills its own mask: red on the left, blue on the right.
        assertEquals(Color.RED, shot.getPixel(55, 222));
        assertEquals(Color.BLUE, shot.getPixel(166, 222));

        click(R.id.camhandle_share_more);
        assertEquals(ShareState.MORE, lastCall()[0]);
        // The more button passes a Uri to a written file, which must be non-empty.
        assertTrue(new File(((Uri) lastCall()[1]).getPath()).length() > 0);

        click(R.id.btn_rencent);
        // With no recent share stored the recent button shares to INSTAGRAM.
        assertEquals(ShareState.INSTAGRAM, lastCall()[0]);
        assertEquals(222, ((Bitmap) lastCall()[1]).getWidth());
    }

    @Test
    public void borderAndRadiusPressesCycleOneTwoThreeZeroSteps() {
        showTwoCells();
        int[] gaps = new int[4];
        int[] corners = new int[4];
        // Four flip presses, sharing a snapshot after each, record the gap width at every border
        // step.
        for (int press = 0; press < 4; press++) {
            click(R.id.btn_flip);
            gaps[press] = gapWidth(shareOne());
        }
        for (int press = 0; press < 4; press++) {
            click(R.id.btn_radius);
            corners[press] = cornerCut(shareOne());
        }
        // A 3 px step on three gaps in a 1.5x snapshot: about 13.5 px a step.
        assertTrue(Arrays.toString(gaps), gaps[0] > 0 && gaps[1] == 2 * gaps[0] && gaps[2] == 3 * gaps[0] && gaps[3] == 0);
        // Radius presses make the corner cut grow on each of the first three presses and vanish on
        // the fourth.
        assertTrue(Arrays.toString(corners), corners[0] < corners[1] && corners[1] < corners[2] && corners[3] == 0);
    }

    @Test
    public void savePressAndPauseWriteThePhoto() throws Exception {
        showTwoCells();
        view.savePhotoWhenPause();
        // A second pause save must not add a file: only one picture exists after both calls.
        view.savePhotoWhenPause();
        assertEquals(1, pictures().length);

        view.findViewById(R.id.btn_save).performClick();
        // Save shows the tip at once, before the background write finishes.
        assertEquals(View.VISIBLE, view.findViewById(R.id.savetip).getVisibility());
        // Waits until both the pause save and the button save have been scanned, since the button
        // save completes off the main thread.
        HouseAdTest.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 2);
        assertEquals(2, pictures().length);
        for (File picture : pictures()) {
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(picture.getAbsolutePath()));
        }
    }

    @Test
    public void videoIsShownThreeByFourSharedByPathAndDeletedOnConfirmation() throws Exception {
        File movie = File.createTempFile("movie", ".mp4");
        view.setVideoView(movie.getAbsolutePath());
        idle();
        BeautyVideoView player = view.findViewById(R.id.vvcameracapture);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Width times 4 equals height times 3, so the player keeps a 3:4 width-to-height shape.
        assertEquals(player.getLayoutParams().width * 4, player.getLayoutParams().height * 3);
        assertEquals(movie.getAbsolutePath(), shadowOf(player).getVideoPath());
        // In video mode the template and its border and radius buttons are GONE.
        for (int id : new int[]{R.id.templateview, R.id.btn_flip, R.id.btn_radius}) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }

        click(R.id.camhandle_share_2);
        assertEquals(ShareState.INSTAGRAM, lastCall()[0]);
        // For video, share button 2 hands the file path with INSTAGRAM rather than a bitmap.
        assertEquals(movie.getAbsolutePath(), lastCall()[1]);

        click(R.id.btn_save);
        // The negative button of the confirmation dialog cancels: the file is kept.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(movie.exists());
        click(R.id.btn_save);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button deletes the file, has the scanner record its path so the removal is
        // seen, and closes the view.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(movie.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(movie.getAbsolutePath()));
        assertEquals("close", lastCall()[0]);
    }

    @Test
    public void sharePanelOpensClosesAndRefreshesTheRecentButton() throws Exception {
        View panel = view.findViewById(R.id.continue_viewer_frame_bar_share);
        View recent = view.findViewById(R.id.btn_rencent);
        Drawable instagram = recent.getBackground();
        click(R.id.btn_share);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A new recent target is stored while the panel is open; the back button reads it when it
        // closes the panel.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("recent_share_state", "LINE").commit();
        click(R.id.camhandle_share_back);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // Closing the panel swaps the recent button's background to match the stored LINE target.
        assertNotSame(instagram, recent.getBackground());
        showTwoCells();
        click(R.id.btn_rencent);
        assertEquals(ShareState.LINE, lastCall()[0]);

        view.setVideoView(File.createTempFile("movie", ".mp4").getAbsolutePath());
        click(R.id.btn_share);
        // A finger-down on the video hides an open share panel through BeautyVideoView's touch
        // listener.
        view.findViewById(R.id.vvcameracapture).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        click(R.id.btn_back);
        assertEquals("close", lastCall()[0]);
    }

    @Test
    public void threeCaptureShowsItsContainerAndHandsTheResult() {
        View container = view.findViewById(R.id.threecapContainer);
        // The three-capture container is shown and hidden by this flag alone.
        view.setIsThreeCapture(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        showTwoCells();
        click(R.id.btn_result_ok);
        assertEquals("three", lastCall()[0]);
        // The result button hands back a snapshot of the same 222 px width as a share.
        assertEquals(222, ((Bitmap) lastCall()[1]).getWidth());
        view.setIsThreeCapture(false);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void withNoListenerShareSaveAndResultDoNothing() {
        view.setLisenter(null);
        showTwoCells();
        // Every share, save and result button is pressed with no listener; none may save a file or
        // show the save tip.
        for (int id : new int[]{R.id.camhandle_share_1, R.id.camhandle_share_more, R.id.btn_save, R.id.btn_result_ok, R.id.btn_rencent}) {
            click(id);
        }
        assertEquals(View.INVISIBLE, view.findViewById(R.id.savetip).getVisibility());
        assertEquals(0, pictures().length);
    }

    @Test
    public void filterItemShowsNameStateIconAndColour() {
        CameraFilterItemView item = new CameraFilterItemView(activity, Robolectric.buildAttributeSet().build());
        TextView label = item.findViewById(R.id.item_text);
        View state = item.findViewById(R.id.item_state);
        View progress = item.findViewById(R.id.item_progress);
        // A normal name is shown as given.
        item.setFilterName("Soft");
        assertEquals("Soft", label.getText().toString());
        // The name AdItem is shown as an empty label.
        item.setFilterName("AdItem");
        assertEquals("", label.getText().toString());

        // First flag shows the state view, second the progress view; each false hides its view as
        // INVISIBLE.
        item.setIsSelected(true, true);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        item.setIsSelected(true, false);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        item.setIsSelected(false, true);
        assertEquals(View.INVISIBLE, state.getVisibility());

        View icon = item.findViewById(R.id.item_icon);
        item.setFilterIcon(solid(Color.GREEN));
        Drawable set = icon.getBackground();
        // A null icon leaves the previous background in place.
        item.setFilterIcon(null);
        assertSame(set, icon.getBackground());

        item.setBgColor(Color.MAGENTA);
        // The background colour goes onto the state view as a ColorDrawable.
        assertEquals(Color.MAGENTA, ((ColorDrawable) state.getBackground()).getColor());
    }
}
