package com.lorvevia.ergedd.util.log.api.config;

import com.lorvevia.ergedd.util.log.ScrollTabUtil;

/**
 * Source names of the pull-to-refresh statistics of the home tabs: the tab's name (see
 * ScrollTabUtil), null for tabs without one.
 */
public class RefreshConfig {

    public static String getBbkRefreshLog(int categoryId) {
        return ScrollTabUtil.getBbkTabForCategoryId(categoryId);
    }

    public static String getBbxRefreshLog(int categoryId) {
        return ScrollTabUtil.getBbxTabForCategoryId(categoryId);
    }
}
