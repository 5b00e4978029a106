package com.lorvevia.ergedd.data.video;

/**
 * Where a video plays from: its sections, the headers and script for web sources, and the mark
 * that goes into the play report.
 */
public class PlayInfo {
    private Section[] sections;
    private String mark;
    private PlayInfoHeaderInfo[] headers;
    private String javascript;

    public Section[] getSections() {
        return sections;
    }

    public String getMark() {
        return mark;
    }

    public PlayInfoHeaderInfo[] getHeaders() {
        return headers;
    }

    public String getJavascript() {
        return javascript;
    }

    /**
     * One section of the video.
     */
    public static class Section {
        private String url;
        private String md5;
        private long duration;

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public long getDuration() {
            return duration;
        }
    }
}
