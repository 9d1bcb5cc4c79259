/*
 * Runs a single-image editing screen. It loads a base image from a file path, a URL, a free-hand
 * crop broadcast or a color resource, then lets the user layer text, stickers, pen drawing, blur
 * and preset filters over it, and save or share the composed layout. One BroadcastReceiver handles
 * images that arrive asynchronously, while originalBitmap holds the base image that blur, filter
 * thumbnails and restore start from. Setup order matters: initializeView finds the toolbar buttons
 * that initializeTextEditor later wires, and the filter strip is built only after the image view
 * has laid out. Gallery picks go through a square UCrop into temp.jpg on external storage, the
 * file the filter and frame code read back, while text crosses to other screens through static
 * BitmapUtils fields read in onResume.
 */
package com.quanelio.collagephoto.acitvity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.memegenerator.mememaker.R;
import com.quanelio.collagephoto.GlobalClass;
import com.quanelio.collagephoto.adapter.ThumbnailsAdapter;
import com.quanelio.collagephoto.custom.CanvasView;
import com.quanelio.collagephoto.custom.ColorPickerDialog;
import com.quanelio.collagephoto.custom.ColorPickerSwatch;
import com.quanelio.collagephoto.custom.StickerTextView;
import com.quanelio.collagephoto.drawviewproject.dialogs.DrawAttribsDialog;
import com.quanelio.collagephoto.model.ThumbnailItem;
import com.quanelio.collagephoto.model.ThumbnailsManager;
import com.quanelio.collagephoto.utils.BitmapUtils;
import com.quanelio.collagephoto.utils.HeapImageView;
import com.quanelio.collagephoto.utils.ThumbnailCallback;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the single click listener for every footer, toolbar and paint button, dispatching on
 * view id in onClick, and as the ThumbnailCallback that the filter adapter calls on a thumbnail
 * tap.
 */
public class ImageEditor extends StickerImageHandle implements View.OnClickListener, ThumbnailCallback {

    public ImageButton filterButton;
    /**
     * Holds the current pen settings. It starts at the primary color with stroke width 10, is
     * replaced wholesale by the draw-attributes dialog, and is copied into the image view each
     * time pen mode is switched on.
     */
    Paint mPaint;
    public static Boolean fromediotr=false;
    /**
     * Static, so the reference stays in the class after the activity ends; each onCreate reassigns
     * it from the new layout.
     */
    public static HeapImageView imageView;
    HorizontalScrollView horizontalscrollview;
    public ImageButton movescroll;

    LinearLayout openfilters;
    /**
     * Tracks whether the top filter row is shown; movescroll flips this flag and the row's
     * visibility together, so the two must stay in step.
     */
    Boolean open=false;
    public TextView textView;
    RecyclerView thumbListView;
    private RelativeLayout filterLayout;
    Uri image;

    public ImageButton textColorButton;
    public ImageButton bgChanger;
    public ImageButton textSizeButton;
    public ImageButton blurImageButton;
    public ImageButton fontChosseButton;
    public ImageButton btnPaint;
    public ImageButton btnPaintSetting;
    public ImageButton btnPaintClear;
    LinearLayout paint_layout;

    private RelativeLayout blurBarLayout;
    private RelativeLayout imageLayout;
    private RelativeLayout textSizeBarLayout;

    private SeekBar textSizeSeekBar;
    private SeekBar blurSeekBar;
    private ImageButton shareButton;
    public ImageButton poetryButton;
    public ImageButton qoutesButton;

    private ImageButton textButton;
    private ImageButton saveButton;
    private ImageButton restoreButton;

    private Toolbar mToolbar;
    public ImageButton stickerButton;
    private RelativeLayout stickerLayout;
    public StickerTextView stickerView;
    /**
     * Base image that blur, filter thumbnails and restore work from; it starts as the image view's
     * drawing cache and is later replaced by bitmaps decoded from storage.
     */
    Bitmap originalBitmap;
    /**
     * Set when the screen starts from a color resource, so the restore button is hidden once the
     * view has laid out.
     */
    boolean isColorBackground = false;
    /**
     * Last blur seek bar value, 0 to 25, reused when a filter thumbnail is applied.
     */
    int blurEffectRatio = 0;
    /**
     * Set by the save handler; once true, back finishes directly without asking to save.
     */
    boolean isAlreadySave = false;

    private View shadow;

    static {
        // Runs once when the class is first initialized, before any instance exists; if the native
        // library cannot be found, the class fails to load with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    int SELECT_IMAGE = 2;
    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    int PICK_IMAGE_REQUEST = 2;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only asks the runtime to collect garbage before the layout is inflated; the VM may
        // ignore the request.
        Cleanup();

        context = this;
        GlobalClass.firebaseanalytics("Image Editor Screen", "");

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        IntentFilter filter2 = new IntentFilter(GlobalClass.mBroadCast);
        IntentFilter filter3 = new IntentFilter(GlobalClass.mBGChanger);
        // The same receiver object is registered under three filters, and one unregisterReceiver
        // call later removes it for all of them. Registration comes before the free-crop branch
        // below, which sends mBroadCast to this very receiver.
        registerReceiver(downloadComplete, filter);
        registerReceiver(downloadComplete, filter2);
        registerReceiver(downloadComplete, filter3);

        setContentView(R.layout.photo_activity_image_editor);

        // Exactly one source of the base image is used, checked in this order: local file path,
        // remote image URL, free-hand crop flag, then a color resource id that defaults to 0 when
        // the extra is absent.
        String intentImage = getIntent().getStringExtra(BitmapUtils.imageIntent);
        String flickImg = getIntent().getStringExtra(BitmapUtils.imageFlicker);
        int colorImage = getIntent().getIntExtra(BitmapUtils.imageColorCode, 0);
        boolean freeCropImg = getIntent().getBooleanExtra(BitmapUtils.imageFreeCrop, false);
        // initializeView must run first because it finds the toolbar and filter buttons whose
        // listeners initializeTextEditor sets.
        initializeView();
        initializeTextEditor();
        super.onCreateStickerView((RecyclerView) findViewById(R.id.recycler_sticker), imageView, stickerView, (RelativeLayout) findViewById(R.id.sticker_image_view));
        stickerView.setStickerImageObject(this);

        if (!((GlobalClass) getApplicationContext()).isPurchase) {
            super.showAdd(this, (LinearLayout) findViewById(R.id.ads_layout), false);
        }

        // A local path is shown directly through a file Uri, and restore and filters stay
        // available.
        if (intentImage != null) {
            File file = new File(intentImage);
            image = android.net.Uri.fromFile(file);
            imageView.setImageURI(image);
        }//end if

        else if (flickImg != null) {
            BitmapUtils bitmapUtil = new BitmapUtils();
            // Starts a download of the URL while Picasso shows it, with a placeholder until it
            // loads; when the download completes, the receiver replaces originalBitmap from the
            // saved file.
            bitmapUtil.imageDownload(this, flickImg);
            Picasso.with(this).load(flickImg).placeholder(R.drawable.ic_no_image).into(imageView);
            // Restore stays hidden for a remote image; the receiver shows it again once the
            // download has landed.
            restoreButton.setVisibility(View.GONE);
        }//end else

        else if (freeCropImg) {
            bgChanger.setVisibility(View.VISIBLE);
            // Handled by downloadComplete, which adds GlobalClass.freeHandBitmap as a sticker over
            // the image.
            sendBroadcast(new Intent(GlobalClass.mBroadCast));
        }//end else if

        else {
            // The color extra is used as a drawable resource id, so the base image is that
            // resource.
            imageView.setImageResource(colorImage);
            isColorBackground = true;
        }//end else

        // Initialise screen text
        textView.setText(getString(R.string.text_hint));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));

        // Store an original copy of the image from the ImageView
        imageView.post(new Runnable() {
            public void run() {
                imageView.setDrawingCacheEnabled(true);
                originalBitmap = imageView.getDrawingCache();
                initFilterWidget();
                if (isColorBackground) {
                    restoreButton.setVisibility(View.GONE);
                }//end if
            }//end run()
        });

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));
        mPaint.setStrokeWidth(10);
    }

    /**
     * Handles three actions on one receiver: a finished system download, the free-hand sticker
     * signal and the background change signal; any other action matches no branch.
     */
    private BroadcastReceiver downloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // Looks up the row for this download id; if the cursor is empty, nothing is loaded
                // and only the close below runs.
                Cursor c = manager.query(query);
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // A failed download has no file to show.
                    if (c.getInt(columnIndex) != DownloadManager.STATUS_SUCCESSFUL) {
                        c.close();
                        return;
                    }
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String img = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                    //Function to get IMAGE back to Screen
                    try {
                        File imgObj = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + img);
                        FileInputStream in = new FileInputStream(imgObj);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        BitmapUtils bitmapUtils = new BitmapUtils();
                        // Hands the decoded image to saveCaptureImageTemp and takes the new base
                        // image from decodeUriToBitmap; the image view itself is not set here.
                        bitmapUtils.saveCaptureImageTemp(ImageEditor.this, bitmap, true);
                        if (imageView != null) {
                            Bitmap result = bitmapUtils.decodeUriToBitmap(ImageEditor.this);
                            originalBitmap = result;
                            // Re-enables restore, blur and filter, which work from originalBitmap
                            // and so need the downloaded image in place.
                            restoreButton.setVisibility(View.VISIBLE);
                            blurImageButton.setVisibility(View.VISIBLE);
                            filterButton.setVisibility(View.VISIBLE);
                        }//end if
                    } catch (IOException e) {
                        Log.e("error", e.toString());
                    }
                }
                // Closes the cursor on the success path and when no row was found; the path for a
                // status other than successful closes it and returns earlier.
                c.close();
            } else if(intent.getAction().equals(GlobalClass.mBroadCast)){
                Bitmap bitmap = GlobalClass.freeHandBitmap;
                addStickerItem(bitmap);
            }else if(intent.getAction().equals(GlobalClass.mBGChanger)){
                String name = intent.getStringExtra("pos");
                BitmapUtils bitmapUtils = new BitmapUtils();
                // Uses the same download-and-show path as a remote image in onCreate, with the URL
                // taken from the "pos" extra.
                bitmapUtils.imageDownload(ImageEditor.this, name);
                Picasso.with(ImageEditor.this).load(name).placeholder(R.drawable.ic_no_image).into(imageView);
                restoreButton.setVisibility(View.GONE);
            }
        }
    };


    private void initializeView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        shadow = findViewById(R.id.shadow);
        // From Lollipop on, the toolbar draws its own elevation shadow, so the separate shadow
        // view is hidden; on older versions that view stays visible in its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(getResources().getDimension(R.dimen._5sdp));
            shadow.setVisibility(View.GONE);
        }

        // These toolbar buttons are looked up inside the toolbar rather than the whole layout.
        saveButton = (ImageButton) mToolbar.findViewById(R.id.save_button);
        saveButton.setVisibility(View.VISIBLE);

        shareButton = (ImageButton) mToolbar.findViewById(R.id.share_button);
        shareButton.setVisibility(View.VISIBLE);

        textButton = (ImageButton) mToolbar.findViewById(R.id.setting_button);
        restoreButton = (ImageButton) mToolbar.findViewById(R.id.restore_button);

        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        paint_layout = (LinearLayout) findViewById(R.id.paint_layout);

        imageView = (HeapImageView) findViewById(R.id.selected_image_view);
        openfilters = (LinearLayout) findViewById(R.id.toplayout);
        stickerView = (StickerTextView) findViewById(R.id.sticker);
        textView = (TextView) findViewById(R.id.input_text_view);
        filterButton = (ImageButton) findViewById(R.id.btn_filter);
        horizontalscrollview = (HorizontalScrollView)findViewById(R.id.horizontalscrollview);

        movescroll = (ImageButton) findViewById(R.id.movescroll);
        movescroll.setOnClickListener(new View.OnClickListener(){

                                          @Override
                                          public void onClick(View arg0) {

                                              if (!open){
                                                  open=true;
                                                  openfilters.setVisibility(View.VISIBLE);
                                              }else{
                                                  open=false;
                                                  openfilters.setVisibility(View.GONE);
                                              }
                                          }
                                      }
        );

        // Only the three paint buttons get listeners here; the rest are wired in
        // initializeTextEditor.
        btnPaint = (ImageButton) findViewById(R.id.btn_paint);
        btnPaintClear = (ImageButton) findViewById(R.id.btn_paint_clear);
        btnPaintSetting = (ImageButton) findViewById(R.id.btn_paint_setting);

        btnPaint.setOnClickListener(this);
        btnPaintClear.setOnClickListener(this);
        btnPaintSetting.setOnClickListener(this);

    }

    /**
     * Called from the post runnable in onCreate, so filterLayout is first assigned here; any code
     * that reads filterLayout relies on this having run.
     */
    private void initFilterWidget() {
        filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);

        thumbListView = (RecyclerView) findViewById(R.id.thumbnails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ImageEditor.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(layoutManager);
        thumbListView.setHasFixedSize(true);
        // filterDataRecycle posts again, so the adapter is attached one message later still.
        filterDataRecycle();
    }

    @Override
    public void onBackPressed() {
        // Each press closes only the first open panel in this order: text size, blur, filter,
        // sticker, paint. The screen itself is left only when all five are closed.
        if (textSizeBarLayout.getVisibility() == View.VISIBLE) {
            textSizeBarLayout.setVisibility(View.GONE);
        } else if (blurBarLayout.getVisibility() == View.VISIBLE) {
            blurBarLayout.setVisibility(View.GONE);
        } else if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
        } else if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else if (paint_layout.getVisibility() == View.VISIBLE) {
            paint_layout.setVisibility(View.GONE);
            // Leaving paint mode also resets the image view's action, so touches no longer draw.
            imageView.setAction(CanvasView.ACTION.NO_ACTION);
        } else {
            try {
                // Unregistered before the dialog so no image arrives while leaving; the try
                // swallows the exception thrown when the receiver is not registered.
                unregisterReceiver(downloadComplete);
            } catch (Exception ex) {
                // Do nothing!
            }
            if (!isAlreadySave) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Do you want to save your picture?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // performClick runs the save handler synchronously, so the layout is
                        // captured before the activity finishes. originalBitmap may still be on
                        // screen while it closes, so onDestroy recycles it.
                        saveButton.performClick();
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // No also finishes, but without saving.
                        finish();
                    }
                });
                // Dismissed without a choice: editing goes on, so the receiver listens again.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        registerReceiver(downloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        registerReceiver(downloadComplete, new IntentFilter(GlobalClass.mBroadCast));
                        registerReceiver(downloadComplete, new IntentFilter(GlobalClass.mBGChanger));
                    }
                });
                builder.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like the back key, panel closing included, and every item returns
        // false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Logged for every click before dispatch, whatever the button.
        GlobalClass.firebaseanalytics("Image Editor Screen", "Footer editor");
        switch (v.getId()) {
            case R.id.btn_bg_changer:
                // Closes every panel except the sticker panel, then opens the gallery chooser.
                filterLayout.setVisibility(View.GONE);
                textSizeBarLayout.setVisibility(View.GONE);
                blurBarLayout.setVisibility(View.GONE);
                paint_layout.setVisibility(View.GONE);
                galleryPicker();
                GlobalClass.isBackgroundChanger = false;
                GlobalClass.firebaseanalytics("Main Screen", "Gallery Button");
                break;

            case R.id.setting_button:
                hideAllViews();
                break;

            case R.id.restore_button:
                GlobalClass.firebaseanalytics("Image Editor Screen", "Reset Button");
                // Restore resets the blur bar, removes stickers, closes panels and re-reads the
                // base image from decodeUriToBitmap before showing it, so blurred or filtered
                // pixels on screen are replaced.
                blurSeekBar.setProgress(0);
                removeAllStickers();
                hideAllViews();
                originalBitmap = new BitmapUtils().decodeUriToBitmap(this);
                imageView.setImageBitmap(originalBitmap);
                break;

            case R.id.save_button:
                isAlreadySave = true;
                GlobalClass.firebaseanalytics("Image Editor Screen", "Save Button");
                // The untouched hint text is hidden so the placeholder is not baked into the saved
                // image.
                if (textView.getText().toString().equals(getString(R.string.text_hint))) {
                    textView.setVisibility(View.GONE);
                }
                removeStickerFocus();
                hideAllViews();
                // Sticker borders and handle images are hidden for the capture, then brought back
                // after 3000 ms together with the text view.
                stickerView.hDisapperBordersNImages();
                // The capture covers the whole image layout, so the base image, text and stickers
                // inside it are flattened into one bitmap.
                imageLayout.setDrawingCacheEnabled(true);
                imageView.setDrawingCacheEnabled(true);
                textView.setDrawingCacheEnabled(true);
                imageLayout.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
                BitmapUtils bitmapUtils = new BitmapUtils();
                bitmapUtils.storeImage(this, bitmap);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stickerView.hSetBordersNImagesVisible();
                        // The text view is made visible again here even if the hint check above
                        // did not hide it.
                        textView.setVisibility(View.VISIBLE);
                    }//end run()
                }, 3000);
                break;

            case R.id.share_button:
                // Saves first so the output file exists before the existence check below; the save
                // also sets isAlreadySave.
                saveButton.performClick();
                GlobalClass.firebaseanalytics("Image Editor Screen", "Share Button");
                hideAllViews();
                BitmapUtils bitmapUtil = new BitmapUtils();

                // The toast appears only when no file exists at getOutputMediaFile after the save.
                if (bitmapUtil.getOutputMediaFile().exists()) {
                    bitmapUtil.shareImage(this);
                } else {
                    Toast.makeText(this, "Save the image first!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.text_edit:
                // The current text travels to the editing screen through a static field, and
                // onResume reads the static fields back.
                BitmapUtils.textWrite = textView.getText().toString();
                Intent intent = new Intent(this, TextToWrite.class);
                startActivity(intent);
                break;

            case R.id.text_qoutes:
                // Quotes and poetry open the same Poetry screen, told apart by the isPoetry extra,
                // which is set to false here and absent for poetry.
                startActivity(new Intent(this, Poetry.class).putExtra(BitmapUtils.isPoetry, false));
                break;

            case R.id.text_poetry:
                startActivity(new Intent(this, Poetry.class));
                break;

            case R.id.text_color_chooser:
                hideAllViews();
                int[] mColors = getResources().getIntArray(R.array.colors_array);
                ColorPickerDialog dialog = new ColorPickerDialog();
                // Passes the title, the color array, the selected color, 4 columns and the swatch
                // count; the chosen color reaches the text view through the listener set after
                // show.
                dialog.initialize(R.string.color_choose, mColors, R.color.black, 4, mColors.length);
                dialog.show(getFragmentManager(), "dialog");
                dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        textView.setTextColor(color);
                    }
                });
                break;

            case R.id.btn_sticker:
                filterLayout.setVisibility(View.GONE);
                textSizeBarLayout.setVisibility(View.GONE);
                blurBarLayout.setVisibility(View.GONE);
                paint_layout.setVisibility(View.GONE);
                // The sticker button toggles its panel after closing the other four.
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    stickerLayout.setVisibility(View.GONE);
                } else {
                    stickerLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_filter:
                // Rebuilds the thumbnails on every press, so they reflect whatever originalBitmap
                // holds at that moment, even when this click closes the panel.
                filterDataRecycle();
                textSizeBarLayout.setVisibility(View.GONE);
                blurBarLayout.setVisibility(View.GONE);
                paint_layout.setVisibility(View.GONE);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_paint:
                blurBarLayout.setVisibility(View.GONE);
                textSizeBarLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                if (paint_layout.getVisibility() == View.VISIBLE) {
                    paint_layout.setVisibility(View.GONE);
                    // Closing the paint panel ends drawing. Opening it arms the pen with mPaint's
                    // color and its stroke width truncated to an int, which is 10 at start.
                    imageView.setAction(CanvasView.ACTION.NO_ACTION);
                } else {
                    paint_layout.setVisibility(View.VISIBLE);
                    imageView.setAction(CanvasView.ACTION.PEN);
                    imageView.setColor(mPaint.getColor());
                    imageView.setStrokeSize((int) mPaint.getStrokeWidth());
                }
                break;

            case R.id.text_font_chooser:
                hideAllViews();
                getCustomFontList();
                break;

            case R.id.text_size_chooser:
                // The text size and blur buttons each toggle their own panel and close the others,
                // except the sticker panel.
                paint_layout.setVisibility(View.GONE);
                blurBarLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                if (textSizeBarLayout.getVisibility() == View.VISIBLE) {
                    textSizeBarLayout.setVisibility(View.GONE);
                } else {
                    textSizeBarLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_img_blur:
                paint_layout.setVisibility(View.GONE);
                textSizeBarLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                if (blurBarLayout.getVisibility() == View.VISIBLE) {
                    blurBarLayout.setVisibility(View.GONE);
                } else {
                    blurBarLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_paint_clear:
                // Clears what was drawn through clearSession on the image view.
                imageView.clearSession();
                break;

            case R.id.btn_paint_setting:
                DrawAttribsDialog drawAttribsDialog = DrawAttribsDialog.newInstance();
                drawAttribsDialog.setPaint(mPaint);
                drawAttribsDialog.setOnCustomViewDialogListener(
                        new DrawAttribsDialog.OnCustomViewDialogListener() {
                            @Override
                            public void onRefreshPaint(Paint paint) {
                                // The dialog's paint replaces mPaint, and pen mode is armed at
                                // once with its color and width, even if the paint panel is
                                // closed.
                                mPaint = paint;
                                imageView.setAction(CanvasView.ACTION.PEN);
                                imageView.setColor(mPaint.getColor());
                                imageView.setStrokeSize((int) mPaint.getStrokeWidth());
                            }
                        }
                );
                drawAttribsDialog.show(getSupportFragmentManager(), "drawAttribs");
                break;

            default:
                break;
        }
    }

    /**
     * Requests any image through the system chooser; the result comes back to onActivityResult
     * under PICK_IMAGE_REQUEST.
     */
    public void galleryPicker() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(i, "Select Picture"),
                PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The crop result and any other request code fall through to super.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && null != data) {
            if (data.getData() != null) {
                // The picked image goes to the cropper before it is used.
                startCropActivity(data.getData());
            }else {
                Toast.makeText(context, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        }//end if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && null != data)

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCropActivity(@NonNull Uri uri) {
        // The crop always writes to temp.jpg at the root of external storage, overwriting the
        // previous crop; onThumbnailClick and setFrameToImage read the same file.
        String destinationFileName = "temp"+ ".jpg";
        Uri uri1 = Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString(), destinationFileName));

        UCrop uCrop = UCrop.of(uri, uri1);
        // Forces a square crop saved as JPEG at quality 100; the crop result returns through
        // onActivityResult and is passed on to super.
        uCrop.withAspectRatio(1, 1);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        uCrop.withOptions(options);
        uCrop.start(ImageEditor.this);
    }

    /**
     * Closes all five panels but leaves the image view's drawing action as it was.
     */
    public void hideAllViews() {
        filterLayout.setVisibility(View.GONE);
        blurBarLayout.setVisibility(View.GONE);
        textSizeBarLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        paint_layout.setVisibility(View.GONE);
    }

    /**
     * NewApi lint warnings are suppressed for this method.
     */
    @SuppressLint("NewApi")
    public void initializeTextEditor() {

        textColorButton = (ImageButton) findViewById(R.id.text_color_chooser);
        textSizeButton = (ImageButton) findViewById(R.id.text_size_chooser);
        blurImageButton = (ImageButton) findViewById(R.id.btn_img_blur);
        bgChanger = (ImageButton) findViewById(R.id.btn_bg_changer);
        fontChosseButton = (ImageButton) findViewById(R.id.text_font_chooser);
        poetryButton = (ImageButton) findViewById(R.id.text_poetry);
        qoutesButton = (ImageButton) findViewById(R.id.text_qoutes);
        stickerButton = (ImageButton) findViewById(R.id.btn_sticker);
        textSizeBarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        blurBarLayout = (RelativeLayout) findViewById(R.id.blur_layout);
        stickerLayout = (RelativeLayout) findViewById(R.id.sticker_layout);

        textSizeSeekBar = (SeekBar) findViewById(R.id.text_size_seekbar);
        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        // Caps blur progress at 25, so the ratio passed to blurRenderScript stays between 0 and
        // 25.
        blurSeekBar.setMax(25);

        textSizeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        textSizeSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        blurSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        blurSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        textColorButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        blurImageButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);

        Button textEdit = (Button) findViewById(R.id.text_edit);
        textEdit.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        bgChanger.setOnClickListener(this);
        fontChosseButton.setOnClickListener(this);
        poetryButton.setOnClickListener(this);
        qoutesButton.setOnClickListener(this);

        // Set before the listener is attached, so the initial 25 does not resize the text; the
        // size set in onCreate stays until the user drags.
        textSizeSeekBar.setProgress(25);
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The one-argument setTextSize reads the value as scaled pixels, so progress 40
                // gives 40sp.
                textView.setTextSize(progress);
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change blurs originalBitmap from scratch, so moving from 10 to 5 lowers the
                // blur instead of blurring twice; the value is kept for onThumbnailClick.
                blurEffectRatio = blurSeekBar.getProgress();
                Bitmap blurBitmap;
                BitmapUtils bitmapUtils = new BitmapUtils();
                blurBitmap = bitmapUtils.blurRenderScript(ImageEditor.this, originalBitmap, blurEffectRatio);
                imageView.setImageBitmap(blurBitmap);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts from the hint with the sticker text hidden, then applies textWrite and then
        // textWrite2, so textWrite2 wins when both are set.
        textView.setText(getString(R.string.text_hint));
        stickerView.setVisibility(View.GONE);
        if (!BitmapUtils.textWrite.equals(getString(R.string.text_hint))) {
            textView.setText(BitmapUtils.textWrite);
            stickerView.setVisibility(View.VISIBLE);
        }
        if (!BitmapUtils.textWrite2.equals(getString(R.string.text_hint))) {
            textView.setText(BitmapUtils.textWrite2);
            // textWrite2 is consumed: it is reset to the hint so it applies only once.
            BitmapUtils.textWrite2 = getString(R.string.text_hint);
            stickerView.setVisibility(View.VISIBLE);
        }
        // Whatever text is now shown becomes textWrite, so a value taken from textWrite2, say
        // "Hi", shows again on later resumes through textWrite.
        BitmapUtils.textWrite = textView.getText().toString();

        findViewById(R.id.caliberScreen).setVisibility(View.GONE);
    }

    /**
     * Builds a two-layer view from one bitmap: a copy blurred at ratio 15 behind and the unblurred
     * bitmap in front. It returns the container holding both.
     */
    public View instaBlurEffectView(Bitmap backgroundImage) {
        View view = findViewById(R.id.layout_pip);
        ImageView background_blur_image = (ImageView) findViewById(R.id.background_blur_image);
        Bitmap blurBitmap;
        BitmapUtils bitmapUtils = new BitmapUtils();
        blurBitmap = bitmapUtils.blurRenderScript(ImageEditor.this, backgroundImage, 15);
        background_blur_image.setImageBitmap(blurBitmap);
        ImageView originalEffectImage = (ImageView) findViewById(R.id.original_image_effect);
        originalEffectImage.setImageBitmap(backgroundImage);
        return view;
    }

    public void setFrameToImage() {
        // Replaces originalBitmap with the cropped temp.jpg; the file must exist and decode, since
        // its size is read below.
        originalBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + "temp" + ".jpg");

        ImageView frameImageView = (ImageView) findViewById(R.id.frame_image_view);
        frameImageView.setVisibility(View.VISIBLE);
        Bitmap proccesBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_abouts);
        Bitmap setBitmap = Bitmap.createBitmap(proccesBitmap);
        // Scales the frame drawable to the cropped image's width and height without bilinear
        // filtering, so a 1080x1080 crop gives a 1080x1080 frame.
        Bitmap resultBitmap = Bitmap.createScaledBitmap(setBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), false);
        frameImageView.setImageBitmap(resultBitmap);
    }

    public void getCustomFontList() {
        final Dialog fontListDialog = new Dialog(this);
        fontListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontListDialog.setContentView(R.layout.photo_custom_font_dialogbox);
        ListView listview = (ListView) fontListDialog.findViewById(R.id.customFontList);
        CustomFontDialogList adapter = new CustomFontDialogList(getApplicationContext(), GlobalClass.fonts);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The clicked position indexes the same GlobalClass.fonts array the adapter lists,
                // so list order and array order must match; the font file is loaded from assets.
                Typeface typeface = Typeface.createFromAsset(getAssets(), GlobalClass.fonts[position]);
                textView.setTypeface(typeface);
                fontListDialog.dismiss();
            }
        });
        fontListDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // The receiver may already have been unregistered in onBackPressed; the try swallows
            // the resulting exception.
            unregisterReceiver(downloadComplete);
        } catch (Exception ex) {
            // Do nothing!
        }
        if (originalBitmap != null) {
            // Frees the base image's pixels once the activity is being destroyed.
            originalBitmap.recycle();
        }

        // Only requests a collection; the VM decides whether to run one.
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Requests garbage collection through two equivalent calls and is called at the start of
     * onCreate.
     */
    private void Cleanup() {
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Called by the thumbnail adapter when a thumbnail is tapped.
     */
    @Override
    public void onThumbnailClick(Filter filter) {
        try {
            Bitmap editedBitmap;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks for a mutable bitmap so that processing which writes pixels can work on the
            // decoded image.
            options.inMutable = true;

            // Reads the cropped temp.jpg rather than originalBitmap, so filters start from the
            // last gallery crop; any exception from here on is logged below, and the image view
            // keeps its current image.
            Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator + "temp" + ".jpg", options);

            editedBitmap = filter.processFilter(myBitmap);
            editedBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Bitmap blurBitmap;
            BitmapUtils bitmapUtils = new BitmapUtils();
            // Applies the blur level last chosen on the seek bar, so a filter tap keeps the
            // current blur.
            blurBitmap = bitmapUtils.blurRenderScript(ImageEditor.this, myBitmap, blurEffectRatio);

            imageView.setImageBitmap(blurBitmap);
        } catch (Exception e) {
            Log.e("Exception-->", "" + e.toString());
        }
    }

    private void filterDataRecycle() {
        // The application context is used for thumbnail processing and the vignette.
        final Context mContext = getApplication();
        // Build the filter thumbnails and set them to the adapter
        Handler handler = new Handler();
        // Posting defers the build to a later main-thread message, so originalBitmap is read when
        // the runnable runs, not when this method is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap image = originalBitmap;

                ThumbnailItem t1 = new ThumbnailItem();
                ThumbnailItem t2 = new ThumbnailItem();
                ThumbnailItem t3 = new ThumbnailItem();
                ThumbnailItem t4 = new ThumbnailItem();
                ThumbnailItem t5 = new ThumbnailItem();
                ThumbnailItem t6 = new ThumbnailItem();
                ThumbnailItem t7 = new ThumbnailItem();

                // All seven items share one bitmap; only the filter differs.
                t1.image = image;
                t2.image = image;
                t3.image = image;
                t4.image = image;
                t5.image = image;
                t6.image = image;
                t7.image = image;

                // Clearing first keeps repeated calls, one per filter button press, from piling up
                // duplicates.
                ThumbnailsManager.clearThumbs();

                // t1 is added without a filter assigned.
                ThumbnailsManager.addThumb(t1);
                t2.filter = SampleFilters.getStarLitFilter();
                ThumbnailsManager.addThumb(t2);
                t3.filter = SampleFilters.getBlueMessFilter();
                ThumbnailsManager.addThumb(t3);
                t4.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailsManager.addThumb(t4);
                t5.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailsManager.addThumb(t5);
                t6.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailsManager.addThumb(t6);
                Filter filter = new Filter();
                // The vignette filter is built here, with 200 passed as given, rather than taken
                // from SampleFilters.
                filter.addSubFilter(new VignetteSubfilter(mContext, 200));
                t7.filter = filter;
                ThumbnailsManager.addThumb(t7);

                // Thumbnails are processed on the main thread inside this runnable, and the list
                // is returned when done.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(mContext);

                // A new adapter is made on each call, with this activity as the callback that
                // receives thumbnail taps in onThumbnailClick.
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, ImageEditor.this);
                thumbListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
