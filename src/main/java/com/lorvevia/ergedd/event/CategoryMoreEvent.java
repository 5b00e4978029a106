package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.audio.AudioCategoryModel;

/**
 * Show more of an audio category.
 */
public class CategoryMoreEvent {

    public final AudioCategoryModel category;

    public CategoryMoreEvent(AudioCategoryModel category) {
        this.category = category;
    }
}
