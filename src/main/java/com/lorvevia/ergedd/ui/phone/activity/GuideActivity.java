/*
 * Shows a three-page swipeable introduction with a dot indicator and reports a statistics event
 * each time a page appears or the user skips. The page-change listener keeps currentPage and the
 * dots in step, and onClick reads currentPage to choose the skip event. The skip text and the
 * start button on the last page both open MainActivity, post GuideFinishedEvent and close the
 * guide. The back key is consumed, so those controls are the only way out.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.constants.EventIds;
import com.lorvevia.ergedd.event.GuideFinishedEvent;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.track.sdk.annotation.AutoDataInstrumented;
import com.lorvevia.track.sdk.config.AutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends UIBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;

    private View guideOneView;
    private View guideTwoView;
    private View guideThreeView;

    /**
     * Page views in display order. The adapter reads them by position, so the list size is the
     * page count and the indexes must match cases 0 to 2 in onPageSelected.
     */
    private List<View> pageViews = new ArrayList<>();

    private ImageView pointOne;
    private ImageView pointTwo;
    private ImageView pointThree;

    private TextView backButton;

    private int currentPage = 0;    // 用于记录当前在第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        pointOne = (ImageView) findViewById(R.id.guide_point1);
        pointTwo = (ImageView) findViewById(R.id.guide_point2);
        pointThree = (ImageView) findViewById(R.id.guide_point3);

        backButton = (TextView) findViewById(R.id.guide_back);
        backButton.setOnClickListener(this);

        // ViewPager does not call onPageSelected for the page shown at first, so the first dot and
        // its show event are set by hand here.
        updatePointIndicators(true, false, false);
        StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_ONE_SHOW, null);

        viewPager = (ViewPager) findViewById(R.id.guide_vp);
        guideOneView = View.inflate(this, R.layout.guide_one, null);
        guideTwoView = View.inflate(this, R.layout.guide_two, null);
        guideThreeView = View.inflate(this, R.layout.guide_three, null);
        // Only the third page has a start button, and it shares this activity's click handler with
        // the skip text.
        guideThreeView.findViewById(R.id.guide_start).setOnClickListener(this);

        pageViews.add(guideOneView);
        pageViews.add(guideTwoView);
        pageViews.add(guideThreeView);

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored first so a skip reports the page on screen: after a swipe to the second
                // page currentPage is 1, and skip sends GUIDE_PAGE_TWO_SKIP.
                currentPage = position;
                switch (position) {
                    case 0:
                        updatePointIndicators(true, false, false);
                        StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_ONE_SHOW, null);
                        break;
                    case 1:
                        updatePointIndicators(false, true, false);
                        StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_TWO_SHOW, null);
                        break;
                    case 2:
                        updatePointIndicators(false, false, true);
                        StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_THREE_SHOW, null);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View view) {

        // Runs ahead of the switch, so it also sees clicks whose id falls to the default branch.
        AutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.guide_start:
                startMainActivity();
                break;
            case R.id.guide_back:
                // The skip event names the page the user left from; the start button sends no
                // statistics event in this method.
                if (currentPage == 0) {
                    StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_ONE_SKIP, null);
                } else if (currentPage == 1) {
                    StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_TWO_SKIP, null);
                } else if (currentPage == 2) {
                    StaticsEventUtil.statisCommonTdEvent(EventIds.GUIDE_PAGE_THREE_SKIP, null);
                }
                startMainActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Both the skip and start paths post the event with true, so subscribers cannot tell from it
     * how the guide ended.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        EventBus.getDefault().post(new GuideFinishedEvent(true));
        // finish removes the guide from the back stack, so pressing back in MainActivity does not
        // return to it.
        finish();
    }

    /**
     * Each flag sets one dot on or off. Callers pass exactly one true, so for example (false,
     * true, false) lights only the second dot.
     */
    private void updatePointIndicators(boolean isOne, boolean isTwo, boolean isThree) {
        if (isOne) {
            pointOne.setBackgroundResource(R.drawable.guide_point_on);
        } else {
            pointOne.setBackgroundResource(R.drawable.guide_point_off);
        }
        if (isTwo) {
            pointTwo.setBackgroundResource(R.drawable.guide_point_on);
        } else {
            pointTwo.setBackgroundResource(R.drawable.guide_point_off);
        }
        if (isThree) {
            pointThree.setBackgroundResource(R.drawable.guide_point_on);
        } else {
            pointThree.setBackgroundResource(R.drawable.guide_point_off);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back never closes the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the prebuilt views from pageViews instead of inflating one per position. The key
     * object for each page is the view itself, which the identity check in isViewFromObject
     * depends on.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
