/*
 * Describes one search result category (video, album or audio) for a keyword and whether it
 * returned results. The constructor derives the default page index and display name from the type,
 * and compare picks which of two categories to prefer.
 */
package com.lorvevia.ergedd.view.search;

public class SearchSelectedInfo {
    private String keyWord;
    /**
     * 1-视频，2-专辑，3-音频
     */
    private int searchType;
    /**
     * 是否有搜索结果
     */
    private boolean hasResult;

    /**
     * 默认选中
     */
    private int defaultPagePosition;

    /**
     * 显示名称
     */
    private String name;

    public SearchSelectedInfo(String keyWord, int searchType, boolean hasResult) {
        this.keyWord = keyWord;
        this.searchType = searchType;
        this.hasResult = hasResult;
        changeDefaultPosition(searchType);
        name = getName(searchType);
    }

    /**
     * Album maps to page 0, video to 1 and audio to 2; any other type leaves the field at 0.
     */
    private void changeDefaultPosition(int searchType) {
        switch (searchType) {
            case SearchSmartTabView.VIDEO_TYPE:
                defaultPagePosition = 1;
                break;
            case SearchSmartTabView.ALBUM_TYPE:
                defaultPagePosition = 0;
                break;
            case SearchSmartTabView.AUDIO_TYPE:
                defaultPagePosition = 2;
                break;
        }
    }

    /**
     * Unknown types get a null name.
     */
    private String getName(int searchType) {
        switch (searchType) {
            case SearchSmartTabView.VIDEO_TYPE:
                return "视频";
            case SearchSmartTabView.ALBUM_TYPE:
                return "专辑";
            case SearchSmartTabView.AUDIO_TYPE:
                return "音频";
            default:
                return null;
        }
    }

    /**
     * A category with results beats one without. When both have results, or both lack them, the
     * smaller searchType wins, and on equal types the argument is returned. Example: video (1)
     * without results against album (2) with results returns album, and both with results returns
     * video.
     */
    public SearchSelectedInfo compare(SearchSelectedInfo selectedInfo) {
        if (selectedInfo == null) {
            return this;
        }
        if (isHasResult() == selectedInfo.isHasResult()) {
            int compareValue = this.searchType < selectedInfo.getSearchType() ? 1 : 2;
            return compareValue == 1 ? this : selectedInfo;
        }
        if (hasResult && !selectedInfo.isHasResult()) {
            return this;
        } else if (!hasResult && selectedInfo.isHasResult()) {
            return selectedInfo;
        }
        return null;
    }

    public int getDefaultPagePosition() {
        return defaultPagePosition;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getSearchType() {
        return searchType;
    }

    public boolean isHasResult() {
        return hasResult;
    }

    public void setDefaultPagePosition(int defaultPagePosition) {
        this.defaultPagePosition = defaultPagePosition;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getName() {
        return name;
    }
}
