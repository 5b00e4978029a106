package com.lorvevia.ergedd.ui.phone.adapter.listener;

import com.lorvevia.ergedd.ui.base.BaseRecyclerAdapter;

/**
 * Click on a row of the player's video list: its position and view.
 */
public interface VideoItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
}
