package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;

/**
 * One row of the book intro page. The type is the row's view type: 100 the web header, 101 a book,
 * 102 the list header, 103 the footer.
 */
public class BookIntroInfo {
    private int type;
    private BookAlbumInfo albumInfo;
    private BookDetailInfo bookDetail;

    public BookIntroInfo(int type, BookAlbumInfo albumInfo, BookDetailInfo bookDetail) {
        this.type = type;
        this.albumInfo = albumInfo;
        this.bookDetail = bookDetail;
    }

    public int getType() {
        return type;
    }

    public BookAlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public BookDetailInfo getBookDetail() {
        return bookDetail;
    }
}
