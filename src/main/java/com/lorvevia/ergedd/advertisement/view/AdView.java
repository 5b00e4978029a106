/*
 * Builds the image-and-text native ad view from an AdResultBean, using one shared instance held by
 * the Inner holder class. getAdView inflates the layout and wires the close button to the
 * listener. It picks a random background with a matching text color, then fills in the image,
 * title, description, brand logo, ad badge and the CSJ platform logo. It keeps the close button
 * and the image-text block for later getters.
 */
package com.lorvevia.ergedd.advertisement.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.Utility;

import java.util.Random;

public class AdView {

    public interface  onClickCloseListener{
        void onClose();
    }
    /**
     * Set by each getAdView call or by setCloseBtn; the instance is shared, so it refers to the
     * last view built.
     */
    private ImageView closeBtn;
    /**
     * Candidate backgrounds; the first is paired with black text and the others with white in
     * getAdView.
     */
    private int[] adBgs = {R.drawable.ad1_bg_gray, R.drawable.ad1_bg_purpre,
            R.drawable.ad1_bg_yellow};
    /**
     * Image-text block of the most recently built view, returned by getClickView; null before the
     * first getAdView.
     */
    private RelativeLayout imageTextLayout = null;

    public static class Inner{
        public static AdView adView = new AdView();
    }
    public static AdView getInstance(){
        return Inner.adView;
    }

    /**
     * Glide decodes the drawable asynchronously and sets it as the view's background only when the
     * bitmap is ready; errors raised while starting the load are printed and ignored.
     */
    @SuppressLint("NewApi")
    private void setBackGround(final Activity activity,final View view, int resId){

        try {

            Glide.with(activity).asBitmap().load(resId).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(
                        @androidx.annotation.NonNull Bitmap resource,
                        @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    Utility.setBackgroundOfVersion(view, bd);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * When the bean's SDK type is CSJ, object must be a TTNativeAd or null, because it is cast
     * directly to read the platform logo.
     */
    public View getAdView(Activity act, AdResultBean bean, Object object, final onClickCloseListener onClickCloseListener) {
        LayoutInflater inflaterJoke = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflaterJoke.inflate(R.layout.ad_native_layout_new, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ad_native_layout);
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_native_img);

        ImageView baiduLogo = (ImageView) view.findViewById(R.id.native_baidulogo);
        baiduLogo.setVisibility(View.GONE);
        final ImageView adLogo = (ImageView) view.findViewById(R.id.native_adlogo);
        adLogo.setVisibility(View.GONE);
        TextView titleView = (TextView) view.findViewById(R.id.ad_native_title);
        TextView descView = (TextView) view.findViewById(R.id.ad_native_desc);
        imageTextLayout = (RelativeLayout) view.findViewById(R.id.ad_native_image_text);
        ImageView csjAdLogoView = (ImageView) view.findViewById(R.id.csj_native_adlogo);
        csjAdLogoView.setVisibility(View.GONE);
        closeBtn = view.findViewById(R.id.ad_native_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCloseListener.onClose();
            }
        });

        int close = bean.getClose_botton();
        // Because of the grouping, VIVO hides the close button even when the SDK type is empty,
        // while GDT and OPPO need a non-empty type; any other type shows it only when close_botton
        // is 1.
        if (!TextUtils.isEmpty(bean.getSdk_type()) && (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(bean.getSdk_type())
                || AdConstants.ExternalAdsCategory.OPPO.getAdType().equals(bean.getSdk_type()))
                || AdConstants.ExternalAdsCategory.VIVO.getAdType().equals(bean.getSdk_type())) {
            closeBtn.setVisibility(View.GONE);
        } else if (1 == close) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        // nextInt returns 0, 1 or 2; 0 picks the first background with black text, and 1 or 2 pick
        // the others with white text so the text stays readable.
        int num = new Random().nextInt(adBgs.length);
        if(num == 0){
            titleView.setTextColor(act.getResources().getColor(R.color.black));
            descView.setTextColor(act.getResources().getColor(R.color.black));
        }else{
            titleView.setTextColor(act.getResources().getColor(R.color.white));
            descView.setTextColor(act.getResources().getColor(R.color.white));

        }
        setBackGround(act,layout, adBgs[num] );

        String imgUrl = bean.getImage();
        String title = bean.getTitle();
        String desc = bean.getDesc();

            // The image-text block is always shown; only the image inside it depends on the URL,
            // and title and desc are set even when null.
            imageTextLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(imgUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageDisplayer.displayImage(imgUrl, imageView);
                }else{
                    imageView.setVisibility(View.GONE);
                }
                titleView.setText(title);
                descView.setText(desc);

        String brandLogoUrl = bean.getBrandLogo();
        int brandTag = bean.getBrand_tag();
        // Unlike the element view, there is no fallback to the CSJ logo here; the brand logo needs
        // both a URL and brand_tag 1.
        if (!TextUtils.isEmpty(brandLogoUrl) && 1 == brandTag) {

            baiduLogo.setVisibility(View.VISIBLE);
            ImageDisplayer.displayImage(brandLogoUrl, baiduLogo);
        }else{
            baiduLogo.setVisibility(View.GONE);
        }

        String adLogoUrl = bean.getAdLogo();
        int adLogoTag = bean.getShow_tag();

        if(!TextUtils.isEmpty(adLogoUrl) && 1 == adLogoTag ){
            // "local" selects the bundled banner_logo drawable, set as a background; any other
            // non-empty value is loaded as a URL.
            if ("local".equals(adLogoUrl)) {
                adLogo.setVisibility(View.VISIBLE);
                setBackGround(act,adLogo, R.drawable.banner_logo);
            }else {
                adLogo.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(adLogoUrl, adLogo);
            }
        }else{
            adLogo.setVisibility(View.GONE);
        }

        // The CSJ logo goes in its own view and also needs show_tag 1; for other SDK types, or a
        // null object, that view stays hidden.
        if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(bean.getSdk_type())) {
            if (null != object) {
                TTNativeAd nativeData = (TTNativeAd) object;
                if ( nativeData!= null) {
                    Bitmap adLogo1 = nativeData.getAdLogo();
                    if (adLogo1 != null && 1 == adLogoTag) {
                        csjAdLogoView.setVisibility(View.VISIBLE);
                        csjAdLogoView.setImageBitmap(adLogo1);
                    }else{
                        csjAdLogoView.setVisibility(View.GONE);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Callers can use this to register clicks on the whole image-text block of the last built
     * view.
     */
    public View getClickView() {
        return imageTextLayout;
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }

    /**
     * Replaces only the stored reference; the close listener set in getAdView stays on the
     * original button.
     */
    public void setCloseBtn(ImageView closeBtn) {
        this.closeBtn = closeBtn;
    }
}
