/*
 * A header row that inflates its own layout into itself and shows one line of text with a small
 * icon on its left. Every constructor runs the same inflate-and-bind step, so the text view is
 * bound before render can be called.
 */
package com.lorvevia.ergedd.view.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

public class ModuleHeader extends RelativeLayout {

  @BindView(R.id.header_text)
  TextView textView;

  public ModuleHeader(Context context) {
    super(context);
    init();
  }

  public ModuleHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ModuleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Inflating with this as the root attaches the layout's children directly to the header, so
    // the bind on the next line can find header_text among them.
    LayoutInflater.from(getContext()).inflate(R.layout.view_module_header, this);
    ButterKnife.bind(this);
  }

  public void render(int iconResID, String text) {
    Drawable drawable = getResources().getDrawable(iconResID);
    // setCompoundDrawables draws the icon at the drawable's own bounds, so it is first given a
    // 14dp square; without setBounds it would have no size.
    int size = Utility.dp2px(getContext(), 14);
    drawable.setBounds(0, 0, size, size);
    textView.setCompoundDrawables(drawable, null, null, null);
    textView.setText(text);
  }
}
