/*
 * Shows a captured result, either photo cells composited into a template or a recorded video, with
 * buttons to adjust borders and corners, save or delete, and share. Hosts call setTemplateAndBmp
 * or setVideoView. Both go through EnableImageView, which sets isPlayPhoto, and that flag then
 * decides whether most share and save buttons send a freshly rendered bitmap or the stored video
 * path. Photo output comes from prepareTempBmp, which draws mTemplateView into an enlarged bitmap
 * on the UI thread. Results go to the HandleListener registered with setLisenter. isSaving makes
 * shareListener ignore clicks while a background save thread runs.
 */
package com.brinedor.starcamera.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.brinedor.starcamera.application.InstaCameraApplication;
import com.brinedor.starcamera.commonview.EnumState;
import com.brinedor.starcamera.commonview.SAutoBgFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import octan.kola.base.R;

import unnamed.apg;
import unnamed.AppSettings;
import unnamed.DisplayUtils;
import unnamed.PhotoFiles;
import unnamed.TemplateCell;
import unnamed.TemplateInfo;

import wantu.sephiroth.android.library.imagezoom.TRoundImageViewLayout;

/**
 * FrameLayout subclass filled from the camera_image_handler layout. Both constructors run init, so
 * every instance has its child views bound and its listeners attached before a host calls into it.
 */
public class CameraImageHandlerView extends FrameLayout {
    /**
     * Callbacks to the host. The String overload carries the video path, the Bitmap overload
     * carries a rendered photo for a named target, and the Uri overload carries the written file
     * for a photo system share. That Uri can be null.
     */
    public interface HandleListener {
        void onShare(EnumState.ShareState state, String filepath);

        void onShare(EnumState.ShareState state, Bitmap bmp);

        void onShare(EnumState.ShareState state, Uri uri);

        /**
         * Receives the rendered template when the confirm button in the three-capture container is
         * pressed. The bitmap is null if mTemplateView has no measured size yet.
         */
        void onThreeResult(Bitmap bmp);

        /**
         * Called by the back button and after a confirmed video delete.
         */
        void onClose();
    }

    private String TAG = "CameraImageHandlerView";

    /**
     * The four fixed share slots. Their icons and the ShareState each slot sends depend on
     * isSimpleChinese and isPlayPhoto; see setShareItemState and shareListener.
     */
    ImageView mBtnShare1;
    ImageView mBtnShare2;
    ImageView mBtnShare3;
    ImageView mBtnShare4;
    ImageView mBtnShareMore;
    ImageView mBtnThreeResult;

    SAutoBgFrameLayout mBtnBack;
    SAutoBgFrameLayout mBtnRencent;
    SAutoBgFrameLayout mBtnShare;
    SAutoBgFrameLayout mBtnEdge;
    SAutoBgFrameLayout mBtnRadius;
    SAutoBgFrameLayout mBtnSave;

    FrameLayout mShareContainer;
    FrameLayout mSaveTipView;

    LinearLayout mBtnShareBack;

    TRoundImageViewLayout mTemplateView;

    /**
     * Visible only in video mode; EnableImageView sets it to GONE for photos.
     */
    public BeautyVideoView mVideoPlayer;

    /**
     * Created anew by each setVideoView call. stopPlayVideo reaches it only after isPlayPhoto has
     * become false, and isPlayPhoto is cleared only inside setVideoView just before this
     * controller is created.
     */
    private MediaController mediaco;

    /**
     * Starts true, but init sets it to false before the recent button and share slots are set up.
     * Nothing else shown changes it, so the Facebook/Instagram/Twitter/Line branches are the ones
     * in effect.
     */
    boolean isSimpleChinese = true;

    private HandleListener mListener;

    private String tempImageurl;

    /**
     * Path of the video passed to setVideoView. It is used for playback, for every video share and
     * for deletion.
     */
    private String mStrMovieName;
    /**
     * Refreshed by setRecentBtnDrawable at init and whenever the share panel closes. The recent
     * button sends this value as is.
     */
    private EnumState.ShareState mRencentState;

    /**
     * Cycle through 0..3 as multipliers for the border and corner sizes; see the edge and radius
     * cases in clickLidtener.
     */
    int curEdgeState;
    int curRadiusState;

    /**
     * Lets the timed Flurry event for saving end on the first save only. savePhotoWhenPause also
     * clears it, so after an auto-save a manual save no longer ends that event, and a second
     * auto-save is skipped.
     */
    private boolean isFirstSavePhoto = true;
    /**
     * Same once-only guard for ending the recent-share timed event.
     */
    private boolean isFirstRencentShare = true;


    /**
     * With no listener set, shareListener returns at once for every click, and closeView does
     * nothing.
     */
    public void setLisenter(HandleListener l) {
        mListener = l;
    }


    public CameraImageHandlerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CameraImageHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates with attachToRoot true, so every findViewById below searches this view's own
     * children and must run after the inflate. Buttons are split between two listeners:
     * clickLidtener takes navigation, adjustment and panel buttons that work without a host, and
     * shareListener takes buttons that need mListener and are blocked while saving.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(pro.us.sdk.R.layout.camera_image_handler, this, true);
        mTemplateView = (TRoundImageViewLayout) findViewById(com.kola.oppo.r17.camera.R.id.templateview);
        mBtnBack = (SAutoBgFrameLayout) findViewById(R.id.btn_back);
        mBtnRencent = (SAutoBgFrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.btn_rencent);
        mBtnShare = (SAutoBgFrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.btn_share);
        mBtnSave = (SAutoBgFrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.btn_save);
        mBtnEdge = (SAutoBgFrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.btn_flip);
        mBtnRadius = (SAutoBgFrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.btn_radius);

        mBtnShare1 = (ImageView) findViewById(com.kola.oppo.r17.camera.R.id.camhandle_share_1);
        mBtnShare2 = (ImageView) findViewById(com.kola.oppo.r17.camera.R.id.camhandle_share_2);
        mBtnShare3 = (ImageView) findViewById(com.kola.oppo.r17.camera.R.id.camhandle_share_3);
        mBtnShare4 = (ImageView) findViewById(com.kola.oppo.r17.camera.R.id.camhandle_share_4);
        mBtnShareMore = (ImageView) findViewById(com.kola.oppo.r17.camera.R.id.camhandle_share_more);

        mBtnShareBack = (LinearLayout) findViewById(com.kola.oppo.r17.camera.R.id.camhandle_share_back);
        mShareContainer = (FrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.continue_viewer_frame_bar_share);

        mVideoPlayer = (BeautyVideoView) findViewById(com.kola.oppo.r17.camera.R.id.vvcameracapture);
        mSaveTipView = (FrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.savetip);
        mThreeContainer = (FrameLayout) findViewById(com.kola.oppo.r17.camera.R.id.threecapContainer);
        mBtnThreeResult = (ImageView) findViewById(com.kola.oppo.r17.camera.R.id.btn_result_ok);
        // Because this confirm button uses shareListener, it is also ignored while isSaving is
        // true or when no listener is set.
        mBtnThreeResult.setOnClickListener(shareListener);


        // 分享图标、返回事件
        mBtnShare1.setOnClickListener(shareListener);
        mBtnShare2.setOnClickListener(shareListener);
        mBtnShare3.setOnClickListener(shareListener);
        mBtnShare4.setOnClickListener(shareListener);
        mBtnShareMore.setOnClickListener(shareListener);


        mBtnShareBack.setOnClickListener(clickLidtener);
        mBtnBack.setOnClickListener(clickLidtener);
        mBtnRencent.setOnClickListener(shareListener); //最近分享事件
        // The save button goes through shareListener. In video mode the same button deletes the
        // video, and setShareItemState gives it the delete icon.
        mBtnSave.setOnClickListener(shareListener);
        mBtnShare.setOnClickListener(clickLidtener);

        mBtnRadius.setOnClickListener(clickLidtener);
        mBtnEdge.setOnClickListener(clickLidtener);

        // Tapping the video closes the share panel if it is open.
        mVideoPlayer.setVideoViewTouchListener(videoTouchListener);


        // Both cycles start at 1, so the first press of either button applies a 1x multiplier
        // rather than 0.
        curEdgeState = 1;
        curRadiusState = 1;

        // This must precede setRecentBtnDrawable, because the default recent target is chosen from
        // this flag.
        isSimpleChinese = false;

        // The share panel starts hidden. setAnimation makes it visible when the share button opens
        // it.
        mShareContainer.setVisibility(View.INVISIBLE);


        setRecentBtnDrawable();

        // Two of the events started here are timed; shareListener ends each one on the first save
        // or recent share.
        initFlurry();
    }

    private void initFlurry() {
        //flurry
        FlurryAgent.logEvent("StartShowCameraHandler");
        // The true argument starts a timed event. It is ended through FlurryAgent.endTimedEvent,
        // guarded by the first-click flags.
        FlurryAgent.logEvent("Time_SavePhotoClicked", true);
        FlurryAgent.logEvent("Time_RencentShareClicked", true);
    }

    private void setRecentBtnDrawable() {

        // The most recently used share target is read from AppSettings, with WECHAT or INSTAGRAM as
        // the default depending on isSimpleChinese. A state with no case below keeps the current
        // background.
        String strRencentState = AppSettings.getString(AppSettings.RECENT_SHARE_STATE, isSimpleChinese ? EnumState.ShareState.WECHAT.toString() : EnumState.ShareState.INSTAGRAM.toString());
        mRencentState = EnumState.ShareState.toEnum(strRencentState);
        switch (mRencentState) {
            case QQ:
                mBtnRencent.setBackgroundResource(R.drawable.share_qq);
                break;
            case WECHAT:
                mBtnRencent.setBackgroundResource(R.drawable.share_wechat);
                break;
            case MOMENT:
                mBtnRencent.setBackgroundResource(R.drawable.share_moment);
                break;
            case INSTAGRAM:
                mBtnRencent.setBackgroundResource(R.drawable.share_instagram);
                break;
            case FACEBOOK:
                mBtnRencent.setBackgroundResource(R.drawable.share_facebook);
                break;
            case SINA:
                mBtnRencent.setBackgroundResource(R.drawable.share_sina);
                break;
            case TWITTER:
                mBtnRencent.setBackgroundResource(R.drawable.share_twitter);
                break;
            case LINE:
                mBtnRencent.setBackgroundResource(R.drawable.share_line);
                break;

            default:
                break;
        }
    }

    /**
     * Called by EnableImageView after isPlayPhoto is updated, because it reads that flag. Example
     * for video mode with isSimpleChinese false: the save button shows the delete icon and the
     * four slots show Facebook, Instagram, Twitter and Line.
     */
    private void setShareItemState() {


        if (!isPlayPhoto) {
            mBtnSave.setBackgroundResource(R.drawable.delete);
        }


        if (!isSimpleChinese) {

            mBtnShare1.setImageResource(R.drawable.share_facebook);
            mBtnShare2.setImageResource(R.drawable.share_instagram);
            mBtnShare3.setImageResource(R.drawable.share_twitter);
            mBtnShare4.setImageResource(R.drawable.share_line);

        } else {

            // Only the video case changes slot 4 in Chinese mode; other slots keep the icons from
            // the layout.
            if (!isPlayPhoto) {
                mBtnShare4.setImageResource(R.drawable.share_instagram);
            }
        }
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void closeView() {

        if (mListener != null) {
            mListener.onClose();
        }

    }

    /**
     * Returns null when PhotoFiles.writeShareFile gives no file.
     */
    private Uri prepareTempBmpPath() {
        // Renders the template and writes it as a share file. If the view is not laid out,
        // prepareTempBmp gives null, and that value is what gets passed to writeShareFile.
        Bitmap photoBitmap = prepareTempBmp();
        File ImageFile = PhotoFiles.writeShareFile(photoBitmap);
        if (ImageFile != null) {
            return Uri.fromFile(ImageFile);
        }
        return null;
    }

    /**
     * Returns null when mTemplateView is missing or has zero width or height, for example before
     * layout. Otherwise it draws the view into a bitmap 1.5 times its size. Example: a 720x960
     * view gives a 1080x1440 ARGB_8888 bitmap at 4 bytes per pixel, 6,220,800 bytes. The canvas
     * scale lets the view draw in its own coordinates yet fill the larger bitmap.
     */
    private Bitmap prepareTempBmp() {
        Bitmap layoutBitmap = null;
        if (mTemplateView != null && mTemplateView.getWidth() > 0 && mTemplateView.getHeight() > 0) {
            float scaleValue = 1.5f;
            // The int casts truncate: a 721 px width gives 1081.5, stored as 1081.
            layoutBitmap = Bitmap.createBitmap((int) (mTemplateView.getWidth() * scaleValue), (int) (mTemplateView.getHeight() * scaleValue), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(layoutBitmap);
            canvas.scale(scaleValue, scaleValue);
            // Turns on anti-aliasing and bitmap filtering so the upscaled drawing is smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // draw runs on the calling thread. Callers in this class render here on the UI thread
            // and pass only the finished Bitmap to other threads.
            mTemplateView.draw(canvas);
        }


        return layoutBitmap;
    }


    /**
     * Deletes depth-first: a directory's entries are removed before the directory itself, because
     * File.delete removes only an empty directory. A path that does not exist is left alone.
     */
    public void deleteFile(File f) {
        if (f.exists()) { // 判断文件是否存在
            if (f.isFile()) { // 判断是否是文件
                f.delete(); // 删除文件
            } else if (f.isDirectory()) { // 否则如果它是一个目录
                File[] files = f.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            f.delete();
        }

    }


    /**
     * Shown only after setIsThreeCapture(true). It holds the btn_result_ok confirm button.
     */
    FrameLayout mThreeContainer;

    /**
     * Handles buttons that need no host listener. Unlike shareListener, it is not blocked by
     * isSaving.
     */
    private View.OnClickListener clickLidtener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back: {
                    closeView();
                    FlurryAgent.logEvent("CameraHandler_BackClicked");
                    break;
                }

                case com.kola.oppo.r17.camera.R.id.btn_flip: {
                    // Edge width is curEdgeState times 3 dp. The state starts at 1 and wraps
                    // through % 4, so presses apply multipliers 1, 2, 3, 0, 1, and every fourth
                    // press passes 0.
                    int distance = curEdgeState * DisplayUtils.dpToPx(getContext(), 3);
                    mTemplateView.changeViewEdge(distance);
                    curEdgeState++;
                    // The modulo keeps the state in 0..3, so the next distance is at most three
                    // units.
                    curEdgeState = curEdgeState % 4;

                    FlurryAgent.logEvent("CameraHandler_BorderClicked");
                    break;
                }

                case com.kola.oppo.r17.camera.R.id.btn_radius: {
                    // Same cycle as the edge button with 7 dp: multipliers 1, 2, 3, 0, then
                    // repeat.
                    int distance = curRadiusState * DisplayUtils.dpToPx(getContext(), 7);
                    mTemplateView.changeViewCorner(distance);
                    curRadiusState++;
                    curRadiusState = curRadiusState % 4;

                    FlurryAgent.logEvent("CameraHandler_RadiusClicked");
                    break;
                }
                case com.kola.oppo.r17.camera.R.id.btn_share:
                    // Shows the panel: setAnimation makes it visible first, and with true it stays
                    // visible after the animation.
                    setAnimation(mShareContainer, R.anim.share_panel_in, true);

                    if (isPlayPhoto) {
                        FlurryAgent.logEvent("CameraHandler_PhotoShareShowClicked");
                    } else {
                        FlurryAgent.logEvent("CameraHandler_VideoShareShowClicked");
                    }
                    break;
                case com.kola.oppo.r17.camera.R.id.camhandle_share_back:
                    // Hides the panel only when the out animation ends, so the slide is seen.
                    // setRecentBtnDrawable then rereads RECENT_SHARE_STATE so the recent button
                    // shows any value stored meanwhile.
                    setAnimation(mShareContainer, R.anim.share_panel_out, false);

                    FlurryAgent.logEvent("CameraHandler_ShareTabCloseClicked");
                    setRecentBtnDrawable();
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Set to true on the UI thread before the save thread starts, and set back to false by that
     * thread after saving and scanning. While it is true, shareListener ignores every click.
     */
    private boolean isSaving = false;

    /**
     * In photo mode each click renders a new bitmap through prepareTempBmp. In video mode it
     * passes mStrMovieName instead.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener == null || isSaving) {
                return;
            }

            switch (v.getId()) {
                case com.kola.oppo.r17.camera.R.id.btn_save: {
                    // Photo save order: mark saving, start the tip animation, render on the UI
                    // thread, then write the file on a worker thread so file I/O does not block
                    // the UI.
                    if (isPlayPhoto) {

                        if (isFirstSavePhoto) {
                            isFirstSavePhoto = false;
                            FlurryAgent.endTimedEvent("Time_SavePhotoClicked");
                        }
                        FlurryAgent.logEvent("PhotoHandle_BtnPhotoSave");

                        isSaving = true;

                        saveTipAnim();

                        // Rendered here because drawing the view needs the UI thread; the final
                        // local lets the Runnable capture the bitmap.
                        final Bitmap tempBmp = prepareTempBmp();
                        Thread thread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                File ImageFile = PhotoFiles.savePhoto(tempBmp);

                                // The saved file's absolute path is passed with the application
                                // context, not the view's context, since this runs off the UI
                                // thread.
                                PhotoFiles.scanFile(ImageFile.getAbsolutePath(), InstaCameraApplication.appContext);

                                isSaving = false;
                            }
                        });
                        thread.start();

                    } else {
                        // In video mode this button deletes the video after a confirmation dialog.
                        FlurryAgent.logEvent("PhotoHandle_BtnVideoDelete");
                        onClickDelMovie();

                    }
                    break;
                }

                case com.kola.oppo.r17.camera.R.id.btn_rencent: {
                    if (isPlayPhoto) {

                        if (isFirstRencentShare) {
                            isFirstRencentShare = false;
                            FlurryAgent.endTimedEvent("Time_RencentShareClicked");
                        }
                        Bitmap photoBitmap = prepareTempBmp();
                        // Sends the target last read by setRecentBtnDrawable, not the most
                        // recently pressed slot.
                        mListener.onShare(mRencentState, photoBitmap);
                    } else {

                        mListener.onShare(mRencentState, mStrMovieName);
                    }
                    break;
                }
                // Does not check isPlayPhoto; it always renders the template view.
                case com.kola.oppo.r17.camera.R.id.btn_result_ok: {
                    Bitmap photoBitmap = prepareTempBmp();
                    mListener.onThreeResult(photoBitmap);
                    break;
                }
                // Sends WECHAT in Chinese mode and FACEBOOK otherwise. With isSimpleChinese forced
                // false in init, it sends FACEBOOK. The event name adds the state's toString to a
                // fixed prefix.
                case com.kola.oppo.r17.camera.R.id.camhandle_share_1: { //微信 / Facebook
                    EnumState.ShareState state = EnumState.ShareState.WECHAT;
                    if (!isSimpleChinese) {
                        state = EnumState.ShareState.FACEBOOK;
                    }
                    if (isPlayPhoto) {
                        FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + state.toString());
                        Bitmap photoBitmap1 = prepareTempBmp();
                        mListener.onShare(state, photoBitmap1);
                    } else {

                        FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + state.toString());

                        mListener.onShare(state, mStrMovieName);
                    }
                    break;
                }
                // Sends INSTAGRAM unless Chinese mode, which sends SINA.
                case com.kola.oppo.r17.camera.R.id.camhandle_share_2: { //Instagram / 新浪
                    EnumState.ShareState state = EnumState.ShareState.INSTAGRAM;
                    if (isSimpleChinese) {
                        state = EnumState.ShareState.SINA;
                    }

                    if (isPlayPhoto) {
                        FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + state.toString());
                        Bitmap photoBitmap = prepareTempBmp();
                        mListener.onShare(state, photoBitmap);
                    } else {

                        mListener.onShare(state, mStrMovieName);
                        FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + state.toString());
                    }
                    break;
                }
                // Sends TWITTER unless Chinese mode, which sends QQ.
                case com.kola.oppo.r17.camera.R.id.camhandle_share_3: { //Twitter / QQ
                    EnumState.ShareState state = EnumState.ShareState.TWITTER;
                    if (isSimpleChinese) {
                        state = EnumState.ShareState.QQ;
                    }
                    if (isPlayPhoto) {

                        FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + state.toString());

                        Bitmap photoBitmap = prepareTempBmp();
                        mListener.onShare(state, photoBitmap);
                    } else {

                        mListener.onShare(state, mStrMovieName);

                        FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + state.toString());
                    }
                    break;
                }
                // Sends LINE in both modes when isSimpleChinese is false. In Chinese mode it sends
                // MOMENT for photos and FACEBOOK for videos.
                case com.kola.oppo.r17.camera.R.id.camhandle_share_4: { //LINE / 微信朋友圈
                    EnumState.ShareState state = EnumState.ShareState.LINE;
                    if (isSimpleChinese) {
                        if (isPlayPhoto) {
                            state = EnumState.ShareState.MOMENT;
                        } else {
                            state = EnumState.ShareState.FACEBOOK;
                        }
                    }
                    if (isPlayPhoto) {
                        FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + state.toString());
                        Bitmap photoBitmap = prepareTempBmp();
                        mListener.onShare(state, photoBitmap);
                    } else {

                        mListener.onShare(state, mStrMovieName);
                        FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + state.toString());
                    }
                    break;
                }
                // System share with no named target. Photos are written to a file and sent as a
                // Uri, which may be null; videos send the path. No analytics event is logged here.
                case com.kola.oppo.r17.camera.R.id.camhandle_share_more: { //更多 system share
                    if (isPlayPhoto) {//share photo
                        Uri uri = prepareTempBmpPath();
                        mListener.onShare(EnumState.ShareState.MORE, uri);

                    } else {  //share video
                        mListener.onShare(EnumState.ShareState.MORE, mStrMovieName);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Confirming deletes the video file, passes its path to PhotoFiles.scanFile, then closes the
     * view. Cancelling does nothing.
     */
    private void onClickDelMovie() {
        // On confirm, the path is deleted through deleteFile, which also handles a directory, and
        // then onClose is fired if a listener exists.
        new AlertDialog.Builder(getContext()).setMessage("delete video")
                .setPositiveButton(com.kola.oppo.r17.camera.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File file = new File(mStrMovieName);
                        deleteFile(file);

                        // The scan runs after deletion with the now-removed path.
                        PhotoFiles.scanFile(mStrMovieName, getContext());
                        if (mListener != null) {
                            mListener.onClose();
                        }
                    }
                }).setNegativeButton(com.kola.oppo.r17.camera.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }

        }).create().show();
    }


    /**
     * The view is made visible before the animation starts, so both the in and out animations are
     * seen. When isShow is false, the view becomes INVISIBLE at the end, keeping its layout space.
     * The animation is loaded with the application context.
     */
    private void setAnimation(final View view, int animId, final boolean isShow) {

        view.setVisibility(View.VISIBLE);

        Animation ani = AnimationUtils.loadAnimation(InstaCameraApplication.appContext, animId);
        ani.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (!isShow) {
                    view.setVisibility(View.INVISIBLE);
                }
            }

        });
        view.startAnimation(ani);
    }


    /**
     * Defaults to true and changes only in EnableImageView. It chooses between bitmap and path
     * handling, and it makes startPlayVideo and stopPlayVideo return early.
     */
    private boolean isPlayPhoto = true;
    /**
     * Only stored here; it also toggles mThreeContainer.
     */
    private boolean isThreeCapture = false;


    /**
     * Uses GONE, not INVISIBLE, so the hidden template or video takes no layout space. The edge
     * and radius buttons appear only for photos. setShareItemState must run last because it reads
     * the updated isPlayPhoto.
     */
    private void EnableImageView(boolean isPhotoView) {

        isPlayPhoto = isPhotoView;
        if (isPhotoView) {
            mTemplateView.setVisibility(View.VISIBLE);
            mVideoPlayer.setVisibility(View.GONE);
            mBtnEdge.setVisibility(View.VISIBLE);
            mBtnRadius.setVisibility(View.VISIBLE);
        } else {
            mVideoPlayer.setVisibility(View.VISIBLE);
            mTemplateView.setVisibility(View.GONE);
            mBtnEdge.setVisibility(View.GONE);
            mBtnRadius.setVisibility(View.GONE);
        }

        setShareItemState();

    }

    /**
     * VISIBLE for true and GONE for false. It is independent of photo or video mode.
     */
    public void setIsThreeCapture(boolean isThree) {

        isThreeCapture = isThree;
        if (isThreeCapture) {
            mThreeContainer.setVisibility(View.VISIBLE);
        } else {
            mThreeContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Switches to photo mode, sizes mTemplateView to fit the free screen area at info.ratio,
     * converts each cell's mask into pixel points, and configures the view. An empty cells list
     * gives empty mask lists and keeps the 3 dp gap.
     */
    public void setTemplateAndBmp(ArrayList<Bitmap> mArrAllbmps, TemplateInfo info) {

        EnableImageView(true);

        float ratio = info.ratio;

        // The free area is the screen minus 20 dp of width and 174 dp of height.
        float screenViewWidth = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(getContext(), 20);
        float screenViewHeigh = getResources().getDisplayMetrics().heightPixels - DisplayUtils.dpToPx(getContext(), 174);

        int width;
        int height;

        // Fit the template inside the free area while keeping info.ratio. Example: a free area of
        // 1020x1398 with ratio 0.75 exceeds 1020/1398 ≈ 0.73, so width is capped at 1020 and
        // height becomes 1360. With ratio 0.5 the height stays 1398 and width becomes 699.
        height = (int) screenViewHeigh;
        width = (int) (screenViewHeigh * ratio);
        // ratio is width over height. When it is wider than the free area, width becomes the limit
        // instead of height.
        if (ratio > screenViewWidth / screenViewHeigh) {
            width = (int) screenViewWidth;
            height = (int) (screenViewWidth / ratio);
        }


        // MATCH_PARENT is replaced by the computed width and height right after. CENTER gravity
        // centres the template in this FrameLayout.
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewParams.gravity = Gravity.CENTER;

        viewParams.width = width;
        viewParams.height = height;
        mTemplateView.setLayoutParams(viewParams);

        List<List<Point>> mMasks = new ArrayList<>();
        List<List<PointF>> mOriginMasks = new ArrayList<>();
        for (int i = 0; i < info.cells.size(); i++) {
            TemplateCell cell = info.cells.get(i);
            List<PointF> mask = cell.mask;

            List<Point> points = new ArrayList<>();
            for (int k = 0; k < mask.size(); k++) {
                // Mask points are fractions of the template size. Example: x 0.5 and y 0.25 on a
                // 1020x1360 template give the point (510, 340); the int cast truncates.
                float x = width * mask.get(k).x;
                float y = mask.get(k).y * height;

                points.add(new Point((int) x, (int) y));
            }

            mMasks.add(points);
            // The unscaled originMask goes in alongside the pixel points, keeping the two lists
            // index-aligned per cell.
            mOriginMasks.add(cell.originMask);
        }


        int steep = DisplayUtils.dpToPx(getContext(), 3);

        // A single mask gets no gap, since the 3 dp spacing only applies between several cells.
        if (info.cells.size() == 1) {
            steep = 0;
        }


        // Built from the pixel masks, the original masks, the bitmaps and the fixed arguments 2,
        // false, true and 0.0f. The same steep value then goes to both a and c before the view is
        // configured.
        apg config = new apg(mMasks, mOriginMasks, mArrAllbmps, 2, false,true,0.0f);
        config.a( steep );
        config.c(steep);
        mTemplateView.configByInfo(config);
    }


    /**
     * Switches to video mode, sizes the player to 3:4 inside the space above a 154 dp bottom area,
     * and loads the file if it exists. The surface is put on top before sizing.
     */
    public void setVideoView(String movieName) {

        if (mVideoPlayer != null) {
            mVideoPlayer.setZOrderOnTop(true);
        }

        mStrMovieName = movieName;
        EnableImageView(false);

        int kScreenH = getResources().getDisplayMetrics().heightPixels;
        int kScreenW = getResources().getDisplayMetrics().widthPixels;


        int kWidth = kScreenW;

        int topHeight = 0;

        int bottomHeight = DisplayUtils.dpToPx(getContext(), 154);

        // Example, if 154 dp is 462 px on a 1080x1920 screen: height 1458 gives 1080/1458 ≈ 0.74,
        // below 0.75, so height becomes 1440 and width stays 1080. On a wider area, the width is
        // cut to three quarters of the height.
        int kHight = kScreenH - bottomHeight - topHeight;

        // the video is shown with a 3:4 aspect ratio
        if ((float) kWidth / kHight < 0.75) {
            kHight = (int) (kWidth * 4.0 / 3.0);
            kScreenH = kScreenH - kHight - topHeight;
        } else {
            kWidth = (int) (kHight * 3.0 / 4.0);
        }


        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewParams.gravity = Gravity.CENTER;

        viewParams.height = kHight;
        viewParams.width = kWidth;

        mVideoPlayer.setLayoutParams(viewParams);

        mediaco = new MediaController(getContext());

        // Only an existing file is loaded; otherwise the player gets no path or controller.
        // Exceptions go to Crashlytics instead of being thrown.
        if (mStrMovieName != null) {
            try {
                File vedioFile = new File(mStrMovieName);
                if (vedioFile.exists()) {

                    mVideoPlayer.setVideoPath(vedioFile.getAbsolutePath());
                    mVideoPlayer.setMediaController(mediaco);
                    // Links the controller back to the player. stopPlayVideo depends on this to
                    // pause through key events.
                    mediaco.setMediaPlayer(mVideoPlayer);
                    mVideoPlayer.requestFocus();
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

        }
    }

    /**
     * Lets a tap on the video close an open share panel with the same out animation as the panel's
     * back button.
     */
    private BeautyVideoView.VideoTouchListener videoTouchListener = new BeautyVideoView.VideoTouchListener() {

        @Override
        public void onVideoTouched() {
            if (mShareContainer.getVisibility() == View.VISIBLE) {
                setAnimation(mShareContainer,R.anim.share_panel_out, false);
            }
        }
    };

    /**
     * Does nothing in photo mode or when the player view is missing.
     */
    public void startPlayVideo() {
        if (mVideoPlayer != null) {
            if (isPlayPhoto) {
                return;
            }

            mVideoPlayer.start();

        }
    }


    /**
     * Pauses by sending a media-pause key-down to the controller rather than calling the player
     * directly. It does nothing in photo mode.
     */
    public void stopPlayVideo() {
        if (mVideoPlayer != null) {
            if (isPlayPhoto) {
                return;
            }

            KeyEvent pauseKey = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PAUSE);
            mediaco.dispatchKeyEvent(pauseKey);
        }
    }


    /**
     * Attaches the animation with setAnimation and starts it with startNow. The tip is shown first
     * and set to INVISIBLE when the animation ends.
     */
    private void saveTipAnim() {
        mSaveTipView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.save_tip);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSaveTipView.setVisibility(View.INVISIBLE);
            }
        });
        mSaveTipView.setAnimation(animation);
        animation.startNow();
    }


    /**
     * Saves synchronously on the calling thread, and only in photo mode before any manual save.
     * Clearing isFirstSavePhoto first stops a later pause from saving again. Any exception from
     * rendering, saving or scanning is caught and printed, so it does not reach the caller.
     */
    public void savePhotoWhenPause() {
        if (isFirstSavePhoto && isPlayPhoto) {
            isFirstSavePhoto = false;


            try {
                Bitmap photoBitmap = prepareTempBmp();
                File ImageFile = PhotoFiles.savePhoto(photoBitmap);
                PhotoFiles.scanFile(ImageFile.getAbsolutePath(), InstaCameraApplication.appContext);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


}
