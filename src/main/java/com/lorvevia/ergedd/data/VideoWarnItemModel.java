/*
 * Holds one warning's settings: a show flag, a show count and a list of tags, serializable so it
 * can be stored as a single column value.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;
import java.util.List;

public class VideoWarnItemModel implements Serializable {
    public boolean show;
    public int show_count;
    public List<String> tags;
}
