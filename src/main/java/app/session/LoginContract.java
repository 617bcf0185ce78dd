/*
 * Declares the login entry points: account registration with the full profile, login by code, by
 * password, by WeChat or QQ, and the IM link step.
 */
package app.session;

/**
 * 登录流程的各个入口，由 {@link LoginPresenter} 实现。
 */
public interface LoginContract {

    /**
     * Thirteen values go in as they are; gender and yearRange are ints, every other field a
     * string.
     */
    void registerAccount(String phone,
                         String password,
                         int gender,
                         String nickName,
                         String headIconUrl,
                         String introduction,
                         String province,
                         String city,
                         String district,
                         String birthDay,
                         String tag,
                         int yearRange,
                         String interCode);

    void loginByCode(String code);

    /**
     * No arguments are passed, so the implementation has to take the credentials from its own
     * state.
     */
    void loginByPassword();

    void loginByWeChat();

    void loginByQQ();

    void linkIm();
}
