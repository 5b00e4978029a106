package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * An audio category of the study page with its playlists.
 */
public class StudyAudioCategoryInfo {
    private List<StudyAudioCategoryItemInfo> playlists;

    public List<StudyAudioCategoryItemInfo> getPlaylists() {
        return playlists;
    }
}
