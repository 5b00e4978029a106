/*
 * Walks from the picture-book album list to EBookDetailVipActivity for two albums and checks what
 * the detail page offers. In the first test nobody is signed in. The trial of the row 1 album
 * opens a two-page reader whose second page shows a buy button, and that button offers VIP in a
 * VipOpenDialogFragment. Taking the offer brings up an UnlockDialog while the reader stays locked
 * on page 2. The second test opens the row 2 album and checks that its price button opens the
 * PurchaseChooseDialog.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.category;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.freshPlayer;
import static com.lorvevia.ergedd.ui.phone.activity.BookScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.PurchaseChooseDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.dialog.VipOpenDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A picture-book album's detail page: a VIP album's catalogue, free trial and lock after the free page; a bought album's chooser. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EBookDetailVipActivityTest extends AppHarness {

    @Before
    public void newPlayer() throws Exception {
        freshPlayer();
    }

    @Test
    public void trialStopsAfterTheFreePageAndOffersVip() throws Exception {
        // A 3 s sound per page lets the free page end by itself, so the reader turns to page 2.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        EBookListActivity.start(startApp(), category(3));
        EBookListActivity albums = (EBookListActivity) start(nextStarted());
        // More than one row is needed because the VIP album is row 1.
        waitFor(() -> albums.adapter.getItemCount() > 1);
        tapRow(albums.recyclerView, 1);
        Intent next = nextStarted();
        assertEquals(EBookDetailVipActivity.class.getName(), next.getComponent().getClassName());

        EBookDetailVipActivity detail = (EBookDetailVipActivity) start(next);
        // The catalogue loads after the page starts, so the wait comes before it is counted.
        waitFor(() -> detail.infoView.getBookLists() != null && !detail.infoView.getBookLists().isEmpty());
        assertEquals("the catalogue holds the album's book", 1, detail.infoView.getBookLists().size());

        idle(500);
        drawPng(detail.getWindow().getDecorView(), "book_detail");
        tap(detail.findViewById(R.id.book_use_see_layout));
        next = nextStarted();
        assertEquals(EBookActivity.class.getName(), next.getComponent().getClassName());
        EBookActivity reader = (EBookActivity) start(next);
        waitFor(() -> reader.pagerAdapter.getCount() > 0);
        // Two pages: the free page 0 and the locked page 1.
        assertEquals(2, reader.pagerAdapter.getCount());
        assertTrue("a VIP album needs payment when nobody is signed in", reader.needsPayment());
        assertNull("the free page is not locked", reader.completeView.findViewById(R.id.e_book_buy_all_button));

        // the free page's sound ends: the second page shows the lock instead of playing
        waitFor(() -> reader.viewPager.getCurrentItem() == 1);
        View buyAll = reader.completeView.findViewById(R.id.e_book_buy_all_button);
        assertNotNull("page 2 is locked", buyAll);
        assertEquals(View.VISIBLE, reader.completeView.getVisibility());

        drawPng(reader.getWindow().getDecorView(), "ebook_reader_locked");
        tap(buyAll);
        idle(500);
        // The dialog fragment is looked up by its class's simple name, the tag it is shown under.
        VipOpenDialogFragment offer = (VipOpenDialogFragment) reader.getSupportFragmentManager()
                .findFragmentByTag(VipOpenDialogFragment.class.getSimpleName());
        assertNotNull("buying a VIP album offers VIP", offer);

        // taking the offer asks the parent's check first; nothing is unlocked meanwhile
        drawPng(offer.getDialog().getWindow().getDecorView(), "book_buy_vip");
        tap(offer.getDialog().findViewById(R.id.dialog_buy_button));
        // Two seconds of idling leave time for the dialog that follows the buy tap to appear.
        idle(2000);
        // The reader's state is unchanged after the offer: it still needs payment, stays on page 1
        // and still shows the lock.
        assertTrue(dialog() instanceof UnlockDialog);
        assertTrue(reader.needsPayment());
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertNotNull(reader.completeView.findViewById(R.id.e_book_buy_all_button));
    }

    /** A bought album's price button opens the purchase chooser (the order stays unpaid until paid). */
    @Test
    public void priceButtonOfABoughtAlbumOpensThePurchaseChooser() throws Exception {
        EBookListActivity.start(startApp(), category(3));
        EBookListActivity albums = (EBookListActivity) start(nextStarted());
        // Row 2 is the bought album, so the list must hold at least three rows.
        waitFor(() -> albums.adapter.getItemCount() > 2);
        tapRow(albums.recyclerView, 2);
        EBookDetailVipActivity detail = (EBookDetailVipActivity) start(nextStarted());
        waitFor(() -> detail.infoView.getBookLists() != null && !detail.infoView.getBookLists().isEmpty());
        View price = detail.findViewById(R.id.e_book_buy_all_button);
        // The button text is compared whole, so any change to the price wording or amounts breaks
        // this check.
        assertEquals("¥12 购买（会员价¥6）", ((android.widget.TextView) price).getText().toString());
        tap(price);
        idle(500);
        assertNotNull("the purchase chooser opens", detail.getSupportFragmentManager()
                .findFragmentByTag(PurchaseChooseDialog.class.getSimpleName()));
    }
}
