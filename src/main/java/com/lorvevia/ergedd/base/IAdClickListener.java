package com.lorvevia.ergedd.base;

import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StatisBusiness;

/**
 * Told when the user clicks an ad of a slot, for the statistics of the page that shows it.
 */
public interface IAdClickListener {

    void onAdClick(String id, StatisBusiness.AdType type, StatisBusiness.AdPosition position,
                   StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean);

    void onAdClick(String id, StatisBusiness.AdType type, String position,
                   StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean);

    /** A click on an ad that came without a result bean: reported with an empty one. */
    default void onAdClick(String id, StatisBusiness.AdType type, String position,
                           StatisBusiness.Event event, StatisBusiness.Action action) {
        onAdClick(id, type, position, event, action, new AdResultBean());
    }
}
