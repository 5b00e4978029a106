/*
 * Builds the top header of an e-book album page in code. A blurred copy of the cover fills the
 * background under a translucent black layer. A title bar placed below the status bar holds a back
 * button and the album name, and under it sit the description, a price button and the framed
 * cover. setInfo fills the texts and images, then calls setPriceTitle, which sets the button's
 * text and clickability from the album's PayType, Utility.getUserStatus(), the user's VIP flag and
 * PayRecordManager. Clicks on the back and price buttons go to the EBookActionCallback given to
 * setListener, and the header always measures to a fixed scaled height.
 */
package com.lorvevia.ergedd.view.ebook.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookImgInfo;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.BitmapUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.ebook.EBookActionCallback;

public class BookDetailHeaderView extends RelativeLayout implements View.OnClickListener {

    private UiUtils resolution;
    private ImageView backButton;
    private TextView albumTitle;
    private ImageView albumBg;
    private RoundedImageView albumCover;
    private TextView albumIntroduce;
    private TextView albumDesc;
    private TextView priceTv;
    private BookAlbumInfo mBookAlbumInfo;
    private EBookActionCallback mListener;
    /**
     * Set by addHeader during construction to the status bar height plus the scaled title bar
     * height, in pixels.
     */
    private int topSpace = 0;//顶部空缺的高度

    public BookDetailHeaderView(Context context) {
        this(context, null);
    }

    public BookDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast needs an Activity context, and any other Context throws ClassCastException. The
        // Activity is used for the status bar height and for Glide.
        mActivity = (Activity) context;
        resolution = UiUtils.getInstance(getContext());
        initView();
    }

    /**
     * Assigned in the constructor before initView runs, because addHeader reads it.
     */
    private Activity mActivity;

    private void initView() {
        albumBg = new ImageView(getContext());
        albumBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        albumBg.setLayoutParams(params);

        addView(albumBg);

        RelativeLayout filerLayout = new RelativeLayout(getContext());
        // An alpha of 0x4c (76 of 255) over black darkens the background image by about 30%.
        filerLayout.setBackgroundColor(Color.argb(0x4c, 0x00, 0x00, 0x00));
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        filerLayout.setLayoutParams(params);

        addView(filerLayout);

        // Must run before the code below. It sets topSpace, which the content height uses, and
        // creates backButton, whose listener is set at the end of initView. Calling it later would
        // throw a NullPointerException there.
        addHeader();

        RelativeLayout layout = new RelativeLayout(getContext());
        // Placed below the title bar by that bar's id, which addHeader sets. Its height comes from
        // 740 units minus topSpace, so the row gets shorter as the status bar and title bar get
        // taller.
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, resolution.convertVerValue(740 - topSpace));
        params.addRule(RelativeLayout.BELOW, R.id.e_book_info_title_layout);
        params.leftMargin = resolution.convertVerValue(46);
        params.rightMargin = resolution.convertVerValue(46);

        layout.setLayoutParams(params);

        addView(layout);

        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(resolution.convertVerValue(602), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        // Centred vertically in the content row, across from the cover frame on the right.
        params.addRule(CENTER_VERTICAL);
        infoLayout.setLayoutParams(params);

        layout.addView(infoLayout);

        albumIntroduce = new TextView(getContext());
        albumIntroduce.setTextColor(getResources().getColor(R.color.white));
        albumIntroduce.setTextSize(resolution.convertVerSpValue(44));
        albumIntroduce.setSingleLine();
        // This label text is fixed; only albumTitle in the title bar shows the album name.
        albumIntroduce.setText(getContext().getString(R.string.album_title));
        albumIntroduce.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        albumIntroduce.setLayoutParams(infoLayoutParams);

        infoLayout.addView(albumIntroduce);

        albumIntroduce.setTypeface(Typeface.DEFAULT_BOLD);

        albumDesc = new TextView(getContext());
        albumDesc.setTextColor(getResources().getColor(R.color.white));
        albumDesc.setTextSize(resolution.convertVerSpValue(35));
        // The description is limited to two lines and ends with an ellipsis when it is longer.
        albumDesc.setMaxLines(2);
        albumDesc.setEllipsize(TextUtils.TruncateAt.END);
        infoLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.topMargin = resolution.convertVerValue(15);
        albumDesc.setLayoutParams(infoLayoutParams);

        infoLayout.addView(albumDesc);

        priceTv = new TextView(getContext());
        // This id lets onClick tell the price button apart from the back button.
        priceTv.setId(R.id.e_book_price_button);
        priceTv.setTextColor(getResources().getColor(R.color.white));
        priceTv.setTextSize(resolution.convertVerSpValue(44));
        priceTv.setSingleLine();
        priceTv.setGravity(Gravity.CENTER);
        priceTv.setTypeface(Typeface.DEFAULT_BOLD);
        priceTv.setBackgroundResource(R.drawable.book_detail_buy_bg);
        infoLayoutParams = new LinearLayout.LayoutParams(resolution.convertVerValue(516), resolution.convertVerValue(112));
        infoLayoutParams.topMargin = resolution.convertVerValue(52);
        priceTv.setLayoutParams(infoLayoutParams);

        infoLayout.addView(priceTv);


        // Two nested backgrounds frame the cover. Each inner layer is inset 8 scaled units from
        // the right, so the outer drawables show next to it.
        RelativeLayout rightLayout = new RelativeLayout(getContext());
        rightLayout.setBackgroundResource(R.drawable.ebook_album_last_bg);
        params = new LayoutParams(resolution.convertVerValue(260), resolution.convertVerValue(330));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        rightLayout.setLayoutParams(params);

        layout.addView(rightLayout);

        RelativeLayout scendRightLayout = new RelativeLayout(getContext());
        scendRightLayout.setBackgroundResource(R.drawable.ebook_album_scend_bg);
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = resolution.convertVerValue(8);
        scendRightLayout.setLayoutParams(params);

        rightLayout.addView(scendRightLayout);

        albumCover = new RoundedImageView(getContext());
        albumCover.setCornerRadiusDimen(R.dimen.dp_3);
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = resolution.convertVerValue(8);
        albumCover.setLayoutParams(params);

        scendRightLayout.addView(albumCover);

        // Both listeners are set here, before any setPriceTitle call, because setOnClickListener
        // makes a view clickable again and would undo setClickable(false).
        backButton.setOnClickListener(this);
        priceTv.setOnClickListener(this);
    }

    private void addHeader() {
        // The value from ImmersionBar.y0 becomes the title bar's top margin.
        int space = ImmersionBar.getStatusBarHeight(mActivity);
        // The title bar is 127 design units tall, scaled to the screen; for example, a 100px
        // status bar and a 150px scaled bar give a topSpace of 250.
        int h = resolution.convertVerValue(127);

        topSpace = h + space;

        RelativeLayout layoutTitle = new RelativeLayout(getContext());
        // Other views are placed against this id; the content row uses RelativeLayout.BELOW.
        layoutTitle.setId(R.id.e_book_info_title_layout);
        LayoutParams paramsT = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        paramsT.topMargin = space;
        layoutTitle.setLayoutParams(paramsT);

        addView(layoutTitle);

        backButton = new ImageView(getContext());
        // Uses the R.id.back id that onClick checks.
        backButton.setId(R.id.back);
        backButton.setBackgroundResource(R.drawable.icon_back_whilte_new);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(resolution.convertVerValue(87), resolution.convertVerValue(87));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = resolution.convertVerValue(46);
        backButton.setLayoutParams(params);

        layoutTitle.addView(backButton);

        albumTitle = new TextView(getContext());
        albumTitle.setTextColor(Color.WHITE);
        albumTitle.setTextSize(resolution.convertVerSpValue(50));
        albumTitle.setTypeface(Typeface.DEFAULT_BOLD);
        albumTitle.setSingleLine();
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        albumTitle.setLayoutParams(params);

        layoutTitle.addView(albumTitle);
    }

    /**
     * Returns pixels, the status bar plus the title bar height, and is valid once the constructor
     * has finished.
     */
    public int getTopSpace() {
        return topSpace;
    }

    /**
     * Uses the vertical image and falls back to the horizontal one when the vertical path is
     * empty; returns null when ext is null.
     */
    private String getImagePath(BookImgInfo ext) {
        if (ext == null) {
            return null;
        }
        String verPath = ext.getVer_image();
        return TextUtils.isEmpty(verPath) ? ext.getHor_image() : verPath;
    }

    /**
     * Null info is ignored. One image path feeds both the small cover and the blurred background,
     * and mBookAlbumInfo is kept for the purchase statistics in onClick.
     */
    public void setInfo(BookAlbumInfo info) {
        if (info == null) {
            return;
        }
        mBookAlbumInfo = info;
        albumTitle.setText(info.getName());
        String bgPath = getImagePath(info.getExt());
        ImageDisplayer.displayImage(bgPath, albumCover);
        setAlbumBg(bgPath, albumBg);
        albumDesc.setText(info.getDescription());
        setPriceTitle(info);
    }

    private void setPriceTitle(BookAlbumInfo info) {
        if (info == null) {
            return;
        }
        PayType payType = info.getPayType();
        // The outer branch is the status check and the inner switch is the album's pay type. Every
        // branch sets visibility, text and clickability, so nothing from an earlier call stays.
        if (Utility.getUserStatus()) {
            // 已登陆
            switch (payType) {
                case NORMAL:
                    // INVISIBLE keeps the button's space, unlike GONE, so the texts above it do
                    // not move.
                    priceTv.setVisibility(View.INVISIBLE);
                    priceTv.setText("");
                    priceTv.setClickable(false);
                    break;
                case VIP:
                    priceTv.setVisibility(View.VISIBLE);
                    if (User.getCurrent().isVip()) {
                        priceTv.setText(getResources().getString(R.string.already_audio_open_vip));
                        priceTv.setClickable(false);
                    } else {
                        priceTv.setText(getResources().getString(R.string.purchase_vip));
                        priceTv.setClickable(true);
                    }
                    break;
                case PAY:
                    priceTv.setVisibility(View.VISIBLE);
                    if (PayRecordManager.getInstance().isPurchased(String.valueOf(info.getId()), PayRecordManager.Type.BOOK)) {
                        // When the album is bought, the format string gets the album count as its
                        // only argument.
                        priceTv.setText(String.format(getResources().getString(R.string.already_book_pay), String.valueOf(info.getCount())));
                        priceTv.setClickable(false);
                    } else {
                        // When it is not bought, the first format argument is the VIP price for
                        // VIP users and the normal price for others, and the second is the album
                        // count.
                        priceTv.setText(String.format(getResources().getString(R.string.book_album_purchase), User.getCurrent().isVip() ? info.getVip_price() : info.getPrice(), String.valueOf(info.getCount())));
                        priceTv.setClickable(true);
                    }
                    break;
            }
        } else {
            // 未登陆
            switch (payType) {
                // When the status check is false, every pay type shows a clickable button, NORMAL
                // included.
                case NORMAL:
                    priceTv.setVisibility(View.VISIBLE);
                    priceTv.setText(String.format(getResources().getString(R.string.book_album_purchase), info.getPrice(), String.valueOf(info.getCount())));
                    priceTv.setClickable(true);
                    break;
                case VIP:
                    priceTv.setVisibility(View.VISIBLE);
                    priceTv.setText(getResources().getString(R.string.purchase_vip));
                    priceTv.setClickable(true);
                    break;
                case PAY:
                    priceTv.setVisibility(View.VISIBLE);
                    priceTv.setText(String.format(getResources().getString(R.string.book_album_purchase), info.getPrice(), String.valueOf(info.getCount())));
                    priceTv.setClickable(true);
                    break;
            }
        }
    }

    /**
     * Loads the image as a bitmap with Glide and blurs it. It then copies the result into a
     * 50-pixel-wide bitmap whose height keeps the view's aspect ratio.
     */
    private void setAlbumBg(String bg, final ImageView albumBg) {
        Glide.with(mActivity)
                .asBitmap()
                .load(bg)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        Bitmap bg = BitmapUtil.blur(mActivity, resource, 50, 50, 10);
                        try {
                            int width = albumBg.getMeasuredWidth();
                            int height = albumBg.getMeasuredHeight();
                            int divRate = 50;
                            int bmW = divRate;
                            // This is integer math: for a 1080x840 view, bmH = 50 * 840 / 1080 =
                            // 38. A zero width throws ArithmeticException, a zero height makes
                            // createBitmap throw, and both end in the catch.
                            int bmH = bmW * height / width;
                            Bitmap bitmap = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bitmap);
                            // The source and destination rects are the same size, so this copies
                            // the top-left bmW x bmH area of the blurred bitmap without scaling.
                            // The CENTER_CROP scale type then stretches it to fill the view.
                            canvas.drawBitmap(bg, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint());
                            albumBg.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If anything above throws, the blurred bitmap is shown as it is.
                            albumBg.setImageBitmap(bg);
                        }

                    }

                });
    }

    @Override
    public void onClick(View v) {
        // Decides by view id: R.id.back means the back button and R.id.e_book_price_button means
        // the price button.
        int viewId = v.getId();
        if (viewId == R.id.back) {
            if (mListener != null) {
                mListener.back();
            }
        } else if (viewId == R.id.e_book_price_button) {
            if (mListener != null) {
                // The callback is told first. The statistics event is sent only after setInfo has
                // stored an album, with the album id as its second argument.
                mListener.buy();
            }
            if (mBookAlbumInfo != null) {
                StaticsEventUtil.statisCommonTdEvent("bbx.book.album.purchase.top.btn.click", String.valueOf(mBookAlbumInfo.getId()));
            }

        }
    }

    /**
     * Until this is set, the back button does nothing and the price button only sends the
     * statistics event.
     */
    public void setListener(EBookActionCallback listener) {
        this.mListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width follows the parent's spec, but the height is always 840 design units scaled by
        // UiUtils, whatever the height spec asks for.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolution.convertVerValue(840));
    }
}
