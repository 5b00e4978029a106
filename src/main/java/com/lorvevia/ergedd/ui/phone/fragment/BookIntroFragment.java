/*
 * Shows an album's introduction list and lets the user open books from it. loadArguments seeds the
 * adapter with two header and footer items built from the album. When BookCatalogueFragment posts
 * its book list with what 304, showFreeBooks keeps that list and appends one entry per free book.
 * A later 305 message carries a tapped item, whose book is looked up by id in that stored list
 * before the album player activity is launched. The fragment listens on EventBus from onCreateView
 * until onDestroy.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.BookIntroInfo;
import com.lorvevia.ergedd.data.book.BookAlbumInfo;
import com.lorvevia.ergedd.data.book.BookDetailInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.activity.EBookActivity;
import com.lorvevia.ergedd.ui.phone.adapter.BookIntroListAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.UiUtils;
import com.lorvevia.ergedd.view.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BookIntroFragment extends UIBaseFragment {
    public BookAlbumInfo albumInfo;
    public boolean isRecommend;
    public RecyclerView recyclerView;
    public BookIntroListAdapter adapter;
    /**
     * Set only by showFreeBooks. playBook ignores taps until it is set.
     */
    public List<BookDetailInfo> bookList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_introduce_layout, null);
        // The isRegistered check keeps a recreated view from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recommend_free_view);
        RecyclerView.ItemDecoration itemDecoration = new LinearItemDecoration(UiUtils.getInstance(getActivity()).convertVerValue(46), 0, 1);
        recyclerView.addItemDecoration(itemDecoration);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        adapter = new BookIntroListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * greenrobot EventBus delivers Message posts on the main thread through this method name.
     * Messages with any other what are ignored.
     */
    public void onEventMainThread(Message message) {
        switch (message.what) {
            case 304:
                List<BookDetailInfo> data = (List<BookDetailInfo>) message.obj;
                showFreeBooks(data);
                break;
            case 305:
                BookIntroInfo item = (BookIntroInfo) message.obj;
                playBook(item);
                break;
        }
    }

    public final void showFreeBooks(List<BookDetailInfo> data) {
        if (data == null || data.size() == 0) return;
        if (albumInfo == null) return;
        // Returns without showing anything when the free count covers the whole list. For example,
        // 10 free books out of 10 adds nothing.
        if (albumInfo.getFree() >= data.size()) {
            //不需要展示
            return;
        }

        this.bookList = data;

        List<BookIntroInfo> items = new ArrayList<>();
        // Appends one type 102 item, getFree() type 101 items taken from the start of the list,
        // and one type 103 item. With 3 free books out of 10, five items are added after those set
        // in loadArguments.
        items.add(new BookIntroInfo(102, albumInfo, null));

        for (int i = 0; i < albumInfo.getFree(); i++) {
            items.add(new BookIntroInfo(101, albumInfo, data.get(i)));
        }

        items.add(new BookIntroInfo(103, albumInfo, null));

        adapter.appendData(items);
    }

    /**
     * A linear search by book id. It returns -1 for an empty list, a missing item or book, or no
     * match.
     */
    public final int indexOfBook(List<BookDetailInfo> bookList, BookIntroInfo selectItem) {
        int index = -1;
        if (bookList == null || bookList.size() == 0) return index;
        if (selectItem == null || selectItem.getBookDetail() == null) return index;
        for (int i = 0; i < bookList.size(); i++) {
            BookDetailInfo item = bookList.get(i);
            if (item.getId() == selectItem.getBookDetail().getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final void playBook(BookIntroInfo item) {
        if (item == null || adapter == null) return;
        if (bookList == null || bookList.size() == 0) return;//没有开始推荐书籍,不能点击
        // The index may be -1 and is passed on to launchAlbum unchanged.
        int itemPosition = indexOfBook(bookList, item);
        EBookActivity.launchAlbum(getActivity(), bookList, itemPosition, albumInfo);
        // The statistics event is sent only when the fragment was opened with the recommend flag.
        if (isRecommend) {
            StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.recommend.play.success.action", null);
        }
    }

    public void loadArguments() {
        Bundle bundle = getArguments();
        albumInfo = bundle.getParcelable("BOOK_ALBUM_INFO");
        isRecommend = bundle.getBoolean("BOOK_GOIN_ISRECOMMEND");
        if (albumInfo == null) return;

        List<BookIntroInfo> items = new ArrayList<>();
        items.add(new BookIntroInfo(100, albumInfo, null));
        items.add(new BookIntroInfo(103, albumInfo, null));

        // Expects the adapter from onViewCreated. replaceAll clears anything shown before, and
        // showFreeBooks later appends after these two items.
        adapter.replaceAll(items);
    }

}
