package com.lorvevia.ergedd.view.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One lyric line and the time (ms) it starts at. Untimed lines carry 0.
 */
public class LrcRow implements Comparable<LrcRow> {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    public long time;
    public String content;

    public LrcRow() {
    }

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    /**
     * Parses LRC text: "[mm:ss.xx]text" lines, a line may carry several time tags. Lines without a
     * tag (and without tags anywhere in the text) are kept untimed in their order; tag-only
     * metadata like "[ti:...]" is skipped. The result is sorted by time.
     */
    public static List<LrcRow> parse(String lrc) {
        List<LrcRow> rows = new ArrayList<>();
        if (lrc == null) {
            return rows;
        }
        boolean timed = false;
        for (String line : lrc.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                long minutes = Long.parseLong(matcher.group(1));
                long seconds = Long.parseLong(matcher.group(2));
                long millis = 0;
                String fraction = matcher.group(3);
                if (fraction != null) {
                    millis = Long.parseLong(fraction);
                    if (fraction.length() == 1) {
                        millis *= 100;
                    } else if (fraction.length() == 2) {
                        millis *= 10;
                    }
                }
                times.add(minutes * 60000 + seconds * 1000 + millis);
                end = matcher.end();
            }
            String text = line.substring(end).trim();
            if (!times.isEmpty()) {
                timed = true;
                for (Long t : times) {
                    rows.add(new LrcRow(t, text));
                }
            } else if (!text.isEmpty() && !(text.startsWith("[") && text.endsWith("]"))) {
                rows.add(new LrcRow(0, text));
            }
        }
        if (timed) {
            Collections.sort(rows);
        }
        return rows;
    }

    @Override
    public int compareTo(LrcRow other) {
        return Long.compare(time, other.time);
    }
}
