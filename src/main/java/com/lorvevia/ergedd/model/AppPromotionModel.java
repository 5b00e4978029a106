package com.lorvevia.ergedd.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Response of the app promotion request (old API): the promotion settings and the apps.
 */
public class AppPromotionModel {
    private Record record;

    /**
     * The apps to show: those for the given platform (or for every platform) that are not in
     * filter (the app keys to leave out), in random order when random is set, at most limit of
     * them.
     */
    public static List<AppModel> filterApp(List<AppModel> apps, int platform, int limit, List<String> filter, boolean random) {
        List<AppModel> result = new ArrayList<>();
        for (AppModel app : apps) {
            if (app == null || (app.getPlatform() != 0 && app.getPlatform() != platform)) {
                continue;
            }
            if (filter != null && filter.contains(app.getApp_key())) {
                continue;
            }
            result.add(app);
        }
        if (random) {
            Collections.shuffle(result);
        }
        return result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result;
    }

    public Record getRecord() {
        return record;
    }

    public class Record {
        private Promotion promotion;
        private List<AppModel> list;

        public Promotion getPromotion() {
            return promotion;
        }

        public List<AppModel> getList() {
            return list;
        }
    }

    /**
     * Promotion settings; random shows the apps in random order.
     */
    public static class Promotion {
        private boolean random;

        public boolean isRandom() {
            return random;
        }
    }
}
