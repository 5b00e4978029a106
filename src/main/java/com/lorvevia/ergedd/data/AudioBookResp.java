package com.lorvevia.ergedd.data;

import java.util.List;

/**
 * Response of the audio book list request.
 */
public class AudioBookResp {
    private int page;
    private List<AudioBookModel> list;

    public int getPage() {
        return page;
    }

    public List<AudioBookModel> getList() {
        return list;
    }
}
