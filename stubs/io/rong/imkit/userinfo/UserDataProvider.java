// Stands in for the RongCloud IM kit (io.rong.imkit.userinfo): the app's source of user data.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {
    public interface UserInfoProvider {
        /** The user, or null when it is not known yet (then the app calls refreshUserInfoCache later). */
        UserInfo getUserInfo(String userId);
    }
}
