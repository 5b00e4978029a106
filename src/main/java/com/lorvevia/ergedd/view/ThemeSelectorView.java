/*
 * Two-choice theme picker. It inflates its layout, binds the two item views and marks the one
 * matching the stored theme as selected. On a tap it re-renders both items, saves the choice in
 * AppSettings and posts a ThemeChangeEvent on the default EventBus.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.ThemeChangeEvent;

import com.lorvevia.ergedd.R;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class ThemeSelectorView extends RelativeLayout {

    @BindView(R.id.theme_pony)
    ThemeItemView pony;
    @BindView(R.id.theme_default)
    ThemeItemView defaultTheme;

    public ThemeSelectorView(Context context) {
        super(context);
        init();
    }

    public ThemeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. Inflating must come before ButterKnife.bind, because the bound
     * ids only exist once the layout is inflated, and binding a required view that is absent
     * throws.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_theme_selector, this);
        ButterKnife.bind(this);

        // equals is called on the literal, so any stored theme other than KEY_PONY, null included,
        // selects the default item.
        if ("KEY_PONY".equals(AppSettings.getInstance(AppContextHolder.get()).getTheme())) {
            pony.render("KEY_PONY", true);
            defaultTheme.render("default", false);
        } else {
            pony.render("KEY_PONY", false);
            defaultTheme.render("default", true);
        }

        // Each listener renders both items so that only the tapped one shows as selected. It then
        // persists the key and broadcasts it, so ThemeChangeEvent subscribers see the value just
        // saved.
        pony.setOnClickListener(view -> {
            pony.render("KEY_PONY", true);
            defaultTheme.render("default", false);

            AppSettings.getInstance(AppContextHolder.get()).setTheme("KEY_PONY");
            EventBus.getDefault().post(new ThemeChangeEvent("KEY_PONY"));
        });

        defaultTheme.setOnClickListener(view -> {
            pony.render("KEY_PONY", false);
            defaultTheme.render("KEY_DEFAULT", true);

            AppSettings.getInstance(AppContextHolder.get()).setTheme("KEY_DEFAULT");
            EventBus.getDefault().post(new ThemeChangeEvent("KEY_DEFAULT"));
        });
    }

}
