/*
 * Keeps an in-memory list of blocked album ids as strings, fills and updates it from the shield
 * API for the current user, and filters content lists against it. Each API method returns without
 * a request when Utility.getUserStatus() is false. Results arrive through BaseApiListener and
 * change blockedIds before the caller's callback runs. isBlocked, hasBlockedIds and
 * filterBlockedItems read that same list, so they reflect whichever response changed it last. The
 * manager is held only weakly unless SharedHolder has been used.
 */
package app.shield;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.Banner;
import com.lorvevia.ergedd.data.HomeItem;
import com.lorvevia.ergedd.data.Poster;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.shield.ShieldAlbum;
import com.lorvevia.ergedd.data.shield.ShieldModel;
import com.lorvevia.ergedd.data.shield.ShieldResult;
import com.lorvevia.ergedd.data.shield.ShieldStatus;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import shieldapi.ShieldApiClient;
import v1.AppContextHolder;

public class BlockListManager {
    /**
     * Weak holder: with no strong reference elsewhere, the manager and its ids can be collected,
     * and the next getInstance builds an empty one.
     */
    public static WeakReference<BlockListManager> instance;
    public List<String> blockedIds = new ArrayList<>();

    public static BlockListManager getInstance() {
        return lazyInstance();
    }

    public static BlockListManager lazyInstance() {
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<>(new BlockListManager());
        }
        return instance.get();
    }

    /**
     * Clears first, then copies the ids in order and skips duplicates, so a null or empty list
     * leaves nothing blocked. Example: ["3","5","3"] becomes ["3","5"].
     */
    public void replaceBlockedIds(List<String> list) {
        blockedIds.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        for (String id : list) {
            if (!blockedIds.contains(id)) {
                blockedIds.add(id);
            }
        }
    }

    /**
     * Replaces the ids only when the returned list is non-empty; an empty or missing list keeps
     * the current ids, but onBlockListLoaded still fires. On failure the error message is shown as
     * a toast and the callback is not called.
     */
    public void loadAlbumShieldList(final Context context, Album album, final ShieldCallback callback) {
        if (!Utility.getUserStatus()) {
            return;
        }
        ShieldApiClient.getInstance().shieldAlbum(context, User.getCurrent().getUid(), String.valueOf(album.getId()), new BaseApiListener<ShieldResult>() {
            @Override
            public void onApiSuccess(ShieldResult shieldResult) {
                if (shieldResult != null && shieldResult.getList() != null && shieldResult.getList().size() > 0) {
                    replaceBlockedIds(shieldResult.getList());
                }
                if (callback != null) {
                    callback.onBlockListLoaded();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                if (apiErrorMessage != null && !TextUtils.isEmpty(apiErrorMessage.getMessage())) {
                    ToastUtil.showMessage(AppContextHolder.getContext(), apiErrorMessage.getMessage());
                }
            }
        });
    }

    /**
     * Asks whether this album is blocked and adds or removes its id to match; a null status counts
     * as not blocked. The callback gets the resulting state, or onBlockFailed on error.
     */
    public void updateAlbumBlockState(final Context context, final Album album, final ShieldCallback callback) {
        if (!Utility.getUserStatus()) {
            return;
        }
        ShieldApiClient.getInstance().getBlockStatus(context, User.getCurrent().getUid(), String.valueOf(album.getId()), new BaseApiListener<ShieldStatus>() {
            @Override
            public void onApiSuccess(ShieldStatus shieldResult) {
                boolean isBlock = false;
                if (shieldResult != null) {
                    isBlock = shieldResult.isIs_block();
                }
                if (isBlock) {
                    // Ids are compared as strings, so album.getId() goes through String.valueOf
                    // the same way as in isBlocked and filterBlockedItems.
                    if (blockedIds != null && !blockedIds.contains(String.valueOf(album.getId()))) {
                        blockedIds.add(String.valueOf(album.getId()));
                    }
                } else {
                    if (blockedIds != null && blockedIds.contains(String.valueOf(album.getId()))) {
                        blockedIds.remove(String.valueOf(album.getId()));
                    }
                }
                if (callback != null) {
                    callback.onBlockStateChanged(isBlock);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                if (callback != null) {
                    callback.onBlockFailed();
                }
            }
        });
    }

    public void clearBlockedIds() {
        blockedIds.clear();
    }

    /**
     * 删除屏蔽
     */
    public void deleteBlocks(final Context context, String albumId, final BlocksCallback callback) {
        if (!Utility.getUserStatus()) {
            return;
        }
        ShieldApiClient.getInstance().deleteBlocks(context, User.getCurrent().getUid(), albumId, new BaseApiListener<ShieldResult>() {
            @Override
            public void onApiSuccess(ShieldResult shieldResult) {
                // Unlike loadAlbumShieldList, the returned list replaces the ids even when it is
                // empty; a missing result keeps them.
                if (shieldResult != null) {
                    replaceBlockedIds(shieldResult.getList());
                }
                if (callback != null) {
                    callback.onDeleteBlocksSucc();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage apiErrorMessage) {
                if (apiErrorMessage != null && !TextUtils.isEmpty(apiErrorMessage.getMessage())) {
                    ToastUtil.showMessage(context, apiErrorMessage.getMessage());
                }
            }
        });
    }

    /**
     * 拉取屏蔽列表
     */
    public void loadBlocks(final Context context, final BlocksCallback callback) {
        if (!Utility.getUserStatus()) {
            return;
        }

        ShieldApiClient.getInstance().getBlocks(context, User.getCurrent().getUid(), new BaseApiListener<ShieldModel>() {
            @Override
            public void onApiSuccess(ShieldModel shieldResult) {
                // The list is cleared before the result is checked, so a null model or null list
                // leaves nothing blocked and does not call the callback.
                blockedIds(BlockListManager.this).clear();
                if (shieldResult != null && shieldResult.getList() != null) {
                    List result = new ArrayList<>();
                    for (ShieldAlbum resultData : shieldResult.getList()) {
                        // Ids are appended as returned, with no duplicate check, unlike
                        // replaceBlockedIds.
                        result.add(resultData.getId());
                    }
                    if (result.size() > 0) {
                        blockedIds(BlockListManager.this).addAll(result);
                    }
                    if (callback != null) {
                        callback.onGetBlocksSucc(shieldResult.getList());
                    }
                }
            }

            // A failure is silent: the ids keep their current contents and no callback fires.
            @Override
            public void onApiFailure(ApiErrorMessage apiErrorMessage) {
            }
        });
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect every later check.
     */
    public List<String> getBlockedIds() {
        return blockedIds;
    }

    /**
     * Removes in place each item whose album id is blocked and returns the same list, so the list
     * must be mutable when anything matches. A HomeItem uses its album, or else its video's album;
     * Banner, VideoModel and Poster use their album; an Album stands for itself; other types are
     * kept. Example: blocked ["7"] with [Album 7, Album 8] leaves [Album 8].
     */
    public List filterBlockedItems(List items) {
        if (blockedIds == null || blockedIds.size() <= 0 || items == null || items.size() <= 0) {
            return items;
        }

        // Matches are collected first and removed after the loop, because removing during a
        // for-each would throw ConcurrentModificationException.
        List<Object> removeList = new ArrayList<>();
        for (Object item : items) {
            Album album = null;
            if (item instanceof HomeItem) {
                album = ((HomeItem) item).getAlbum();
                if (album == null) {
                    VideoModel video = ((HomeItem) item).getVideo();
                    if (video != null) {
                        album = video.getAlbums();
                    }
                }
            } else if (item instanceof Banner) {
                album = ((Banner) item).getAlbums();
            } else if (item instanceof Album) {
                album = (Album) item;
            } else if (item instanceof VideoModel) {
                album = ((VideoModel) item).getAlbums();
            } else if (item instanceof Poster) {
                album = ((Poster) item).getAlbum();
            }

            if (album != null && blockedIds.contains(String.valueOf(album.getId()))) {
                removeList.add(item);
            }
        }

        if (removeList.size() > 0) items.removeAll(removeList);

        return items;
    }

    /**
     * Static accessor that the anonymous listener in loadBlocks uses to reach the field.
     */
    public static List blockedIds(BlockListManager manager) {
        return manager.blockedIds;
    }

    public boolean hasBlockedIds() {
        return blockedIds != null && blockedIds.size() > 0;
    }

    /**
     * Compares String.valueOf(id), so the int 12 matches a stored "12".
     */
    public boolean isBlocked(int id) {
        if (hasBlockedIds()) {
            return blockedIds.contains(String.valueOf(id));
        }
        return false;
    }

    /**
     * Removes every occurrence of each given id. It does nothing when either list is empty.
     */
    public void removeBlockedIds(List<String> idList) {
        if (idList != null && idList.size() > 0
                && blockedIds != null && blockedIds.size() > 0) {
            blockedIds.removeAll(idList);
        }
    }

    /**
     * Set up on first use of SharedHolder. Its strong static field keeps the weakly held manager
     * alive from then on, so getInstance keeps returning that same object.
     */
    public static class SharedHolder {
        public static BlockListManager instance = BlockListManager.getInstance();
    }

    public static BlockListManager getSharedInstance() {
        return BlockListManager.SharedHolder.instance;
    }

    /**
     * loadAlbumShieldList calls onBlockListLoaded; updateAlbumBlockState calls the other two.
     */
    public interface ShieldCallback {
        void onBlockListLoaded();

        void onBlockFailed();

        void onBlockStateChanged(boolean isBlocked);
    }

    /**
     * Success hooks for deleteBlocks and loadBlocks; neither method reports failures through this
     * interface.
     */
    public interface BlocksCallback {
        void onDeleteBlocksSucc();

        void onGetBlocksSucc(List<ShieldAlbum> shieldResult);
    }
}
