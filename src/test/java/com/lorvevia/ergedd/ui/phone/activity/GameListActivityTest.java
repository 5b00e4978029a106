package com.lorvevia.ergedd.ui.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.AppHarness;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.Utility;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The games list: the route opens it, it lists the H5 games, and a game opens in the web screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameListActivityTest extends AppHarness {

    @Test
    public void routeListsTheGamesAndATapOpensTheGamePage() throws Exception {
        Utility.parseTargetUrl(app, "ergedd://game_list");
        Intent next = nextStarted();
        assertEquals(GameListActivity.class.getName(), next.getComponent().getClassName());
        Activity games = start(next);
        RecyclerView list = games.findViewById(R.id.game_list);
        // The count is read right after start with no waitFor, so all fourteen rows must be in the
        // adapter as soon as the activity is created.
        assertEquals(14, list.getAdapter().getItemCount());

        // Lets layout finish before the snapshot, and so that findViewHolderForAdapterPosition(0)
        // has a bound row to tap.
        idle(300);
        drawPng(games.getWindow().getDecorView(), "game_list");
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent game = nextStarted();
        assertEquals(WebActivity.class.getName(), game.getComponent().getClassName());
        // The game's page is found through the extras' text, which must contain index.html; the
        // whole Bundle string doubles as the failure message.
        assertTrue(game.getExtras().toString(), String.valueOf(game.getExtras()).contains("index.html"));
    }
}
