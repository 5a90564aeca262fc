/*
 * Stand-in for the JPush SDK (not served by any registry): the callback of a tag and alias
 * update.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told, on the main thread, how {@link JPushInterface#setAliasAndTags} went.
 */
public interface TagAliasCallback {

    /**
     * @param responseCode 0 on success, otherwise an error code
     * @param alias        the alias now set
     * @param tags         the tags now set
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
