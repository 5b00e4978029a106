/*
 * A horizontal banner carousel that shows the neighbouring pages at its edges, loops without end
 * and moves forward every five seconds. setBanners builds a BannerPagerAdapter, jumps the pager to
 * a large start index and restarts a CountDownTimer. The adapter maps every pager index back onto
 * the banner list with a modulo. The timer is state shared with the window callbacks, which cancel
 * it on detach and start it on attach. Tapping a banner opens its target URL and records a click
 * event.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerGalleryView extends RelativeLayout {
  public CountDownTimer autoScrollTimer;
  public BannerPagerAdapter pagerAdapter;

  @BindView(R.id.banner_gallery)
  ViewPager viewPager;
  @BindView(R.id.banner_gallery_container)
  LinearLayout container;

  public BannerGalleryView(Context context) {
    super(context);
    this.initView();
  }

  public BannerGalleryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initView();
  }

  public BannerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView();
  }

  /**
   * 初始化
   */
  public final void initView(){
    LayoutInflater.from(this.getContext()).inflate(R.layout.view_banner_gallery, this);
    ButterKnife.bind(this);

    // The pager is narrowed by side margins, so touches on the exposed neighbour areas land on the
    // container. Forwarding them keeps swipes working there too.
    container.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // 让 viewPager 捕获所有滑动事件
        return viewPager.dispatchTouchEvent(event);
      }
    });

    // 设置 viewPager 的 偏移，让他露出两边
    int height = (int) (Utility.dp2px(82) * 371f/173f);

    // Example: if Utility.getWidth() is 1080 and dp2px gives 246 for 82 and 36 for 12, then height
    // = 246*371/173, truncated to 527, and offet = (1080-527-72)/2 = 240 on each side.
    int offet = (Utility.getWidth() - height - Utility.dp2px(12) * 2) / 2;

    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
    layoutParams.leftMargin = offet;
    layoutParams.rightMargin = offet;
  }

  /**
   * 设置 banner 数据
   * @param banners
   */
  public void setBanners(Banner[] banners) {
    // Null or empty input leaves the current adapter and timer unchanged. It also keeps
    // instantiateItem from taking an index modulo zero.
    if (banners == null || banners.length <= 0) {
      return;
    }
    pagerAdapter = new BannerPagerAdapter("video.home.selected");
    pagerAdapter.replaceBanners(Arrays.asList(banners));
    viewPager.setOffscreenPageLimit(3);
    viewPager.setPageMargin(Utility.dp2px(12));
    viewPager.setAdapter(pagerAdapter);
    // 通过把 currentItem 设置做大，可以让用户左右滑动无穷多次
    // PagerAdapter的index 用 viewPager.getCurrentItem() % count 计算
    int pagerCurrent = 30000000;
    // With three banners, 30000000 % 3 = 0, so the first banner shows first. With a single banner,
    // getCount is 1 and ViewPager clamps the index to 0.
    viewPager.setCurrentItem(pagerCurrent);

    // Cancel any earlier timer, so repeated setBanners calls don't leave two timers both moving
    // the pager.
    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
    }
    // Runs for Integer.MAX_VALUE milliseconds and fires onTick every 5000 ms. Each tick moves one
    // page to the right.
    autoScrollTimer = new CountDownTimer(Integer.MAX_VALUE, 5000) {
      @Override
      public void onTick(long millisUntilFinished) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
      }

      @Override
      public void onFinish() {

      }
    };
    // 开启自动循环
    autoScrollTimer.start();
  }

  /**
   * PagerAdapter
   */
  public class BannerPagerAdapter extends PagerAdapter {

    public String pageSource;
    public List<Banner> banners;

    public BannerPagerAdapter(String pageSource) {
      banners = new ArrayList<>();
      this.pageSource = pageSource;
    }

    /**
     * 获取 Banner 的数量
     */
    public int getBannerCount() {
      return banners.size();
    }


    /**
     * 设置 banner 数据
     */
    public void replaceBanners(List<Banner> dataset) {
      // Copies the elements into the adapter's own list, so later changes to the caller's list are
      // not seen here.
      banners.clear();
      banners.addAll(dataset);
      this.notifyDataSetChanged();
    }

    /**
     *
     * @param container 界面
     * @param index view 在 PagerAdapter 中的 index
     * @param object view 对象
     */
    @Override
    public void destroyItem(ViewGroup container, int index, Object object) {
      // object is the view that instantiateItem returned, so removing it undoes that method's
      // addView.
      container.removeView((View) object);
    }

    /**
     * 获取 view 的数量
     * @return view 的数量,设置成 Integer.MAX_VALUE 这样左右滑动可以无限次
     */
    @Override
    public int getCount() {
      // 大于1时左滑无限次
      // 0则不能滑动
      return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    /**
     *
     * @param container 界面
     * @param index view 在 PagerAdapter 中的 index
     * @return view 的对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int index) {
      // Example: pager index 30000004 with three banners gives position 1, the second banner.
      final int position = index % banners.size();

      final RoundCornerNetworkImageView view = new RoundCornerNetworkImageView(getContext());
      final String imageURL = banners.get(position).getImage_url();
      final String bannerUrl = banners.get(position).getUrl();
      final String title = banners.get(position).getTitle();
      view.setScaleType(ImageView.ScaleType.FIT_XY);
      container.addView(view);
      ImageDisplayer.displayImage(imageURL, view);
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // A failure to open the URL is printed and swallowed, so the click is still tracked
          // afterwards.
          try {
            Utility.parseTargetUrl((Activity) getContext(), bannerUrl);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Records the real banner position, not the pager index.
          TrackUtil.trackEvent(pageSource, "banner.click", title, position);
        }
      });
      return view;
    }

    /**
     * 验证 view 和 instantiateItem 创建出的 object 等价
     * @return 当view 和 object 相同时，返回 true
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Identity holds because instantiateItem returns the image view itself as the page key.
      return view == object;
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Resumes auto-scroll when the view returns to a window. start() runs the timer again from its
    // full duration.
    if (autoScrollTimer != null) {
      autoScrollTimer.start();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (autoScrollTimer != null) {
      autoScrollTimer.cancel();
    }
  }
}
