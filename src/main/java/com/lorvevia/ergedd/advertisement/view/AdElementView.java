/*
 * Builds the image-style native ad view from an AdResultBean, using one shared instance held by
 * the Inner holder class. getAdView inflates the layout and sets the close button's visibility
 * from the SDK type and close flag. It then shows or hides the main image, the brand logo and the
 * ad badge, and stores the image and close widgets for getClickView and getCloseBtn.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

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

public class AdElementView {

    public interface  onClickCloseListener{
        void onClose();
    }
    /**
     * Hold the widgets of the view most recently built by getAdView; the instance is shared, so
     * each call overwrites them, and both stay null until the first call.
     */
    private ImageView clickImage = null;
    private ImageView closeBtn = null;
    public static class Inner{
        public static AdElementView adView = new AdElementView();
    }
    public static AdElementView getInstance(){
        return Inner.adView;
    }

    /**
     * Glide decodes the drawable asynchronously and sets it as the view's background only when the
     * bitmap is ready; errors raised while starting the load are printed and ignored.
     */
    @SuppressLint("NewApi")
    private void setBackGround(final Activity activity, final View view, int resId){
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
        View view = inflaterJoke.inflate(R.layout.ad_element_layout, null);
        clickImage = view.findViewById(R.id.ad_elemnt_img);

        LinearLayout logoLayout = view.findViewById(R.id.ad_element_logo_layout);
        final ImageView baiduLogo = view.findViewById(R.id.element_baidulogo);
        baiduLogo.setVisibility(View.GONE);
        final ImageView adLogo = view.findViewById(R.id.element_adlogo);
        adLogo.setVisibility(View.GONE);

        closeBtn = view.findViewById(R.id.ad_element_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCloseListener.onClose();
            }
        });

        int close = bean.getClose_botton();
        // Because of the grouping, VIVO hides the close button even when the SDK type is empty,
        // while GDT and OPPO need a non-empty type; only other types use close_botton, which shows
        // the button when it equals 1.
        if (!TextUtils.isEmpty(bean.getSdk_type()) && (AdConstants.ExternalAdsCategory.GDT.getAdType().equals(bean.getSdk_type())
                || AdConstants.ExternalAdsCategory.OPPO.getAdType().equals(bean.getSdk_type()))
                || AdConstants.ExternalAdsCategory.VIVO.getAdType().equals(bean.getSdk_type())) {
            closeBtn.setVisibility(View.GONE);
        } else if (1 == close) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }


        String imgUrl = bean.getImage();

            // An empty image URL hides both the image and the logo row, so the brand logo and
            // badge cannot show even if set later.
            if (!TextUtils.isEmpty(imgUrl)) {
                clickImage.setVisibility(View.VISIBLE);
                logoLayout.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(imgUrl, clickImage, ScaleType.FIT_XY);
            }else{
                clickImage.setVisibility(View.GONE);
                logoLayout.setVisibility(View.GONE);
            }

        Bitmap cjsLogo = null;
        if (AdConstants.ExternalAdsCategory.CSJ.getAdType().equals(bean.getSdk_type())) {
            if (null != object) {
                TTNativeAd nativeData = (TTNativeAd) object;
                if ( nativeData!= null) {
                    cjsLogo = nativeData.getAdLogo();
                }
            }
        }

        String brandLogoUrl = bean.getBrandLogo();
        int brandTag = bean.getBrand_tag();
        // With brand_tag 1, a brand URL wins over the CSJ logo bitmap; with neither present, the
        // brand logo stays hidden.
        if (1 != brandTag) {
                baiduLogo.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(brandLogoUrl)) {
                baiduLogo.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(brandLogoUrl, baiduLogo);
            } else if (null != cjsLogo) {
                baiduLogo.setVisibility(View.VISIBLE);
                baiduLogo.setImageBitmap(cjsLogo);
            }else{
                baiduLogo.setVisibility(View.GONE);

            }
        }

        String adLogoUrl = bean.getAdLogo();
        int adLogoTag = bean.getShow_tag();

        // The value "local" selects the bundled banner_logo drawable, applied as a background
        // through setBackGround; any other non-empty value is loaded as an image URL, and both
        // need show_tag 1.
        if(!TextUtils.isEmpty(adLogoUrl) && 1 == adLogoTag ){
            if ("local".equals(adLogoUrl)) {
                adLogo.setVisibility(View.VISIBLE);
                setBackGround(act,adLogo, R.drawable.banner_logo );
            }else {
                adLogo.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(adLogoUrl, adLogo);
            }
        }else{
            adLogo.setVisibility(View.GONE);
        }

        return view;
    }

    public View getClickView() {
        return clickImage;
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }
}
