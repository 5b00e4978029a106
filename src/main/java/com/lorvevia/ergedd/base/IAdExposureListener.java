package com.lorvevia.ergedd.base;

import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.statistics.StatisBusiness;

/**
 * Told when an ad of a slot is shown, for the statistics of the page that shows it; the page also
 * hands out the play report the ad statistics attach.
 */
public interface IAdExposureListener {

    void onAdExposure(String id, StatisBusiness.AdType type, String position,
                      StatisBusiness.Event event, StatisBusiness.Action action, AdResultBean resultBean);

    PlayReport getPlayerInfoForAd();
}
