/*
 * Contract that returns one AdConfig given a context and a list of candidates.
 */
package app.elvabex;

import android.content.Context;

import java.util.List;

import com.lorvevia.sdk.ad.common.model.AdConfig;

/**
 * 根据列表创建实例
 */
public interface AdCreator {
    AdConfig create(Context context, List<AdConfig> adConfigs);
}
