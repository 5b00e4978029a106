/*
 * Shows one selectable player-theme card with a cover, a title and a check mark. Every constructor
 * inflates the layout straight into this RelativeLayout and binds it with ButterKnife. render then
 * picks the artwork and colours for the theme key and reflects the checked state.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;

public class ThemeItemView extends RelativeLayout {

    @BindView(R.id.cover)
    RoundedImageView cover;
    @BindView(R.id.checkbox)
    ImageView checkbox;
    @BindView(R.id.title)
    TextView title;

    public ThemeItemView(Context context) {
        super(context);
        init();
    }

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this view, which is where
        // ButterKnife looks for them next.
        LayoutInflater.from(getContext()).inflate(R.layout.item_player_theme, this);
        ButterKnife.bind(this);
    }

    public void render(String theme, boolean isChecked) {
        // Only the exact key KEY_PONY gets the themed look, and any other non-null key falls
        // through to the default. A null theme throws here.
        if(theme.equals("KEY_PONY")) {
            cover.setImageResource(R.drawable.theme_cover_pony);
            if(isChecked) {
                cover.setBorderColor(getResources().getColor(R.color.pony));
            } else {
                cover.setBorderColor(getResources().getColor(R.color.transparent));
            }
            title.setText("小马宝莉");
            title.setTextColor(getResources().getColor(R.color.pony));
            checkbox.setBackgroundResource(R.drawable.bg_pony_check_round);
        } else {
            cover.setImageResource(R.drawable.theme_cover_default);
            if(isChecked) {
                cover.setBorderColor(getResources().getColor(R.color.main_color));
            } else {
                cover.setBorderColor(getResources().getColor(R.color.transparent));
            }
            title.setText("默认");
            title.setTextColor(getResources().getColor(R.color.white));
            checkbox.setBackgroundResource(R.drawable.bg_theme_check_round);
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so the card's layout stays the
        // same whether it is checked or not.
        if(isChecked) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.INVISIBLE);
        }
    }
}
