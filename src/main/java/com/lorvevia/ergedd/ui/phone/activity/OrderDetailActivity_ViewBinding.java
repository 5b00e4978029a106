/*
 * Binds the order-detail screen's views into fields of OrderDetailActivity and wires two of them,
 * the address row and the pay button, to the activity's onViewClicked. The constructor looks up
 * each view by id, casts it to the field's type and assigns it, so the activity can use its fields
 * only after construction finishes. unbind reverses this by nulling all 23 activity fields and
 * detaching both click listeners. The two clickable views are also kept in this object's own
 * fields, because unbind still needs them after the activity's references are cleared.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    public OrderDetailActivity target;

    /**
     * Kept only so unbind can remove the address row's click listener.
     */
    public View addressLayoutView;

    /**
     * The pay button has no field on the activity, so this is the only reference unbind can use to
     * detach its listener.
     */
    public View payButtonView;

    /**
     * Uses the window's decor view as the lookup root, so setContentView must already have run, or
     * the required lookups below fail.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        // Each required lookup throws if its id is missing from source, and the quoted text names
        // the field in that error; a view of the wrong widget type fails the same way at the cast.
        this.target = target;
        // 书名
        target.mAlbumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'mAlbumName'",
                TextView.class);
        // 书图片
        target.videoImg = Utils.findRequiredViewAsType(source, R.id.rcniv_item_category_list_image,
                "field 'videoImg'", RoundedImageView.class);
        target.mAlbumPrice = Utils.findRequiredViewAsType(source, R.id.album_price,
                "field 'mAlbumPrice'", TextView.class);
        // 优惠金额
        target.mCheapPrice = Utils.findRequiredViewAsType(source, R.id.cheap_price,
                "field 'mCheapPrice'", TextView.class);
        // 支付金额
        target.mFinalPrice = Utils.findRequiredViewAsType(source, R.id.final_price,
                "field 'mFinalPrice'", TextView.class);
        // 最终价格
        target.mFinalCheapPrice = Utils.findRequiredViewAsType(source, R.id.final_cheap_price,
                "field 'mFinalCheapPrice'", TextView.class);
        // 赠送课程1
        target.partOneLayout = Utils.findRequiredViewAsType(source, R.id.order_give_course_part_one,
                "field 'partOneLayout'", LinearLayout.class);
        // 地址信息
        View addressViewLayout = Utils.findRequiredView(source, R.id.order_account_address_layout,
                "field 'addRessLayout' and method 'onViewClicked'");
        // The address row is found once as a plain View and then cast to RelativeLayout, so the
        // same instance both fills addRessLayout and carries the click listener.
        target.addRessLayout = Utils.castView(addressViewLayout,
                R.id.order_account_address_layout, "field 'addRessLayout'", RelativeLayout.class);
        addressLayoutView = addressViewLayout;
        // The debouncing base class collapses rapid repeated taps into a single onViewClicked
        // call.
        addressViewLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The pay button calls this same handler, so onViewClicked can tell the two views
                // apart only from v.
                target.onViewClicked(v);
            }
        });
        // 地址默认
        target.addressDefault = Utils.findRequiredViewAsType(source, R.id.order_acount_address_default,
                "field 'addressDefault'", TextView.class);
        // 存在
        target.addressExist = Utils.findRequiredViewAsType(source, R.id.order_acount_address_exist,
                "field 'addressExist'", LinearLayout.class);
        // 地址名称
        target.addressName = Utils.findRequiredViewAsType(source, R.id.order_acount_address_name,
                "field 'addressName'", TextView.class);
        // 电话
        target.addressPhone = Utils.findRequiredViewAsType(source, R.id.order_acount_address_number,
                "field 'addressPhone'", TextView.class);
        // 地址内容
        target.adderssContent = Utils.findRequiredViewAsType(source, R.id.order_acount_address_text,
                "field 'adderssContent'", TextView.class);
        // 折扣文本
        target.vipDiscountLayout = Utils.findRequiredViewAsType(source, R.id.order_vip_discount_layout,
                "field 'vipDiscountLayout'", RelativeLayout.class);
        // 赠送课程2
        target.partTwoLayout = Utils.findRequiredViewAsType(source, R.id.order_give_course_part_two,
                "field 'partTwoLayout'", LinearLayout.class);
        // 图书科目
        target.courseSubject = Utils.findRequiredViewAsType(source, R.id.order_give_course_subject,
                "field 'courseSubject'", TextView.class);
        // 图书图片
        target.courseImg = Utils.findRequiredViewAsType(source, R.id.order_picture_book_img,
                "field 'courseImg'", RoundedImageView.class);
        // 图书名称
        target.courseName = Utils.findRequiredViewAsType(source, R.id.order_picture_book_name,
                "field 'courseName'", TextView.class);
        // 原价
        target.originalPrice = Utils.findRequiredViewAsType(source, R.id.order_picture_book_original_price,
                "field 'originalPrice'", TextView.class);
        // 现价
        target.presentPrice = Utils.findRequiredViewAsType(source, R.id.order_picture_book_present_price,
                "field 'presentPrice'", TextView.class);
        target.ebookLayout = Utils.findRequiredViewAsType(source, R.id.ebook_album_img_layout,
                "field 'ebookLayout'", RelativeLayout.class);
        target.ebookImg = Utils.findRequiredViewAsType(source, R.id.ebook_album_image,
                "field 'ebookImg'", RoundedImageView.class);
        target.mCheaptips = Utils.findRequiredViewAsType(source, R.id.cheap_tips,
                "field 'mCheaptips'", TextView.class);
        // 支付
        View paylayout =  Utils.findRequiredView(source, R.id.pay_btn, "method 'onViewClicked'");
        payButtonView = paylayout;
        paylayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking a local copy lets this.target be cleared first, so a second unbind sees null and
        // throws instead of running again.
        OrderDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these fields are nulled, any activity code that reads them gets null.
        target.mAlbumName = null;
        target.videoImg = null;
        target.mAlbumPrice = null;
        target.mCheapPrice = null;
        target.mFinalPrice = null;
        target.mFinalCheapPrice = null;
        target.partOneLayout = null;
        target.addRessLayout = null;
        target.addressDefault = null;
        target.addressExist = null;
        target.addressName = null;
        target.addressPhone = null;
        target.adderssContent = null;
        target.vipDiscountLayout = null;
        target.partTwoLayout = null;
        target.courseSubject = null;
        target.courseImg = null;
        target.courseName = null;
        target.originalPrice = null;
        target.presentPrice = null;
        target.ebookLayout = null;
        target.ebookImg = null;
        target.mCheaptips = null;

        // Listeners are detached before the references are dropped; these calls expect non-null
        // fields, so they rely on the constructor having completed.
        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;
        payButtonView.setOnClickListener(null);
        payButtonView = null;
    }
}
