// Stands in for the RongCloud IM kit (io.rong.imkit.userinfo): the user cache; a miss asks the app's provider.
package io.rong.imkit.userinfo;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();
    private UserDataProvider.UserInfoProvider provider;
    private boolean cacheProvided = true;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.provider = provider;
        this.cacheProvided = isCacheUserInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        synchronized (cache) {
            UserInfo cached = cache.get(userId);
            if (cached != null) return cached;
        }
        UserDataProvider.UserInfoProvider p = provider;
        UserInfo info = p == null ? null : p.getUserInfo(userId);
        if (info != null && cacheProvided) {
            synchronized (cache) {
                cache.put(userId, info);
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) return;
        synchronized (cache) {
            cache.put(info.getUserId(), info);
        }
        RongIMClient.getInstance().notifyChanged();
    }
}
