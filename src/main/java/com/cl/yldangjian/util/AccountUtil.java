/*
 * Stores the logged-in account in AppPreference: small values such as id, name, phone, password,
 * the remember flag, a long and a per-version first-launch flag each sit under a fixed key, while
 * the full LoginBean is kept as Gson JSON under a key equal to the user id itself. Profile getters
 * and setters read the current id and load that JSON; setters then change one field and write the
 * bean back. Login state depends only on a non-empty stored id, so resetUserCountInfo and logout
 * both end the session by blanking it.
 */
package com.cl.yldangjian.util;

import android.content.Context;
import android.text.TextUtils;

import com.cl.yldangjian.bean.LoginRootBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldavex.android.omeng.merchant.library.util.AppPreference;

public class AccountUtil {

    /**
     * A fixed suffix is appended to this prefix to form the first-launch key.
     */
    private static final String VERSION_FIRST_IN_PREFERENCE = "version_first_in_app_";
    private static final String USER_LOGIN_ID_PREFERENCE = "login_id";
    private static final String USER_LOGIN_NAME_PREFERENCE = "user_name";
    private static final String USER_LOGIN_PHONE_PREFERENCE = "login_phone";
    private static final String USER_REMEMBER_PWD_PREFERENCE = "remember_pwd";
    private static final String USER_LOGIN_PWD_PREFERENCE = "user_pwd";
    private static final String ALL_EXCEPTION = "time_exception";

    /**
     * 保存当前版本是否第一次启动
     */
    public static void putIsVersionFirstInAppBoolean(Context mContext, boolean value) {
        // Writes under version_first_in_app_1.7.6, the same key its getter reads; both must change
        // together.
        AppPreference.putBoolean(mContext, VERSION_FIRST_IN_PREFERENCE + "1.7.6", value);
    }

    /**
     * 获取当前版本是否第一次启动
     */
    public static boolean isVersionFirstInAppBoolean(Context mContext) {
        // An unwritten key reads as true, so a fresh install counts as a first launch.
        return AppPreference.getBoolean(mContext, VERSION_FIRST_IN_PREFERENCE + "1.7.6", true);
    }

    /**
     * 保存当前登录用户的id
     */
    public static void putUserLoginIdString(Context mContext, String value) {
        AppPreference.putString(mContext, USER_LOGIN_ID_PREFERENCE, value);
    }

    /**
     * 获取当前登录用户的id
     */
    public static String getUserLoginIdString(Context mContext) {
        // Returns "" when no id has been saved, which isLogin treats as logged out.
        return AppPreference.getString(mContext, USER_LOGIN_ID_PREFERENCE, "");
    }

    /**
     * 保存当前登录的用户名
     */
    public static void putUserLoginAccountString(Context mContext, String value) {
        AppPreference.putString(mContext, USER_LOGIN_NAME_PREFERENCE, value);
    }

    /**
     * 获取当前登录的用户名
     */
    public static String getUserLoginAccountString(Context mContext) {
        return AppPreference.getString(mContext, USER_LOGIN_NAME_PREFERENCE, "");
    }

    /**
     * 保存当前登录用户名关联的手机号
     */
    public static void putUserLoginPhoneString(Context mContext, String value) {
        AppPreference.putString(mContext, USER_LOGIN_PHONE_PREFERENCE, value);
    }

    /**
     * 获取当前登录用户名关联的手机号
     */
    public static String getUserLoginPhoneString(Context mContext) {
        return AppPreference.getString(mContext, USER_LOGIN_PHONE_PREFERENCE, "");
    }

    public static void putRememberPwdBoolean(Context mContext, boolean value) {
        // Only this flag is written; the password itself is saved separately by
        // putUserLoginPwdString.
        AppPreference.putBoolean(mContext, USER_REMEMBER_PWD_PREFERENCE, value);
    }

    /**
     * 获取是否记住密码
     */
    public static boolean getRememberPwdBoolean(Context mContext) {
        // Defaults to true, so remembering the password is on until it is explicitly turned off.
        return AppPreference.getBoolean(mContext, USER_REMEMBER_PWD_PREFERENCE, true);
    }

    /**
     * 保存当前登录用户名关联的密码
     */
    public static void putUserLoginPwdString(Context mContext, String value) {
        AppPreference.putString(mContext, USER_LOGIN_PWD_PREFERENCE, value);
    }

    /**
     * 获取当前登录用户名关联的密码
     */
    public static String getUserLoginPwdString(Context mContext) {
        return AppPreference.getString(mContext, USER_LOGIN_PWD_PREFERENCE, "");
    }

    /**
     * 是否登录
     */
    public static boolean isLogin(Context mContext) {
        // Only the id decides login state; a stored bean or password without an id still counts as
        // logged out.
        return !TextUtils.isEmpty(getUserLoginIdString(mContext));
    }

    /**
     * 重置账户信息
     *
     * @param mContext 上下文
     */
    public static void resetUserCountInfo(Context mContext) {
        // Only id and phone are blanked; the name, password and remember flag stay stored.
        putUserLoginIdString(mContext, "");
        putUserLoginPhoneString(mContext, "");
    }

    /**
     * 退出登录
     *
     * @param mContext 上下文
     */
    public static void logout(Context mContext) {
        // The id is read first because resetUserCountInfo erases it; the JSON stored under that id
        // is then overwritten with an empty string, which getLoginBean treats as no bean.
        String userId = getUserLoginIdString(mContext);
        AppPreference.putString(mContext, userId, "");
        resetUserCountInfo(mContext);

    }

    /**
     * 获取登录结果
     *
     * @param mContext 上下文
     * @param userId   用户id
     * @return 登录结果
     */
    public static LoginRootBean.LoginBean getLoginBean(Context mContext, String userId) {
        // The user id is itself the preference key holding this JSON.
        String loginBeanStr = AppPreference.getString(mContext, userId);
        // An empty or missing entry returns null, and every caller in this class checks for that
        // null.
        if (TextUtils.isEmpty(loginBeanStr)) {
            return null;
        }
        // The anonymous TypeToken subclass captures LoginBean as the target type for Gson.
        LoginRootBean.LoginBean loginBean = new Gson().fromJson(loginBeanStr, new TypeToken<LoginRootBean.LoginBean>() {
        }.getType());
        return loginBean;
    }

    /**
     * 保存登录结果
     *
     * @param mContext  上下文
     * @param userId    用户id
     * @param loginBean 登录结果
     */
    public static void saveLoginBean(Context mContext, String userId, LoginRootBean.LoginBean loginBean) {
        // A null bean is ignored and leaves any stored JSON in place.
        if (loginBean != null) {
            // The whole bean is serialized each time, so every field set on it before this call is
            // kept.
            String loginBeanStr = new Gson().toJson(loginBean);
            AppPreference.putString(mContext, userId, loginBeanStr);
        }
    }

    /**
     * 获取用户昵称
     *
     * @param mContext 上下文
     * @return 用户昵称
     */
    public static String getUserNameString(Context mContext) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        // Returns "" both when no bean is stored and when the name field is empty, so callers
        // cannot tell these cases apart; the other getters follow the same rule.
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getUserName())) {
            return loginBean.getUserName();
        }
        return "";
    }

    /**
     * 保存用户昵称
     *
     * @param mContext 上下文
     * @param nick     用户昵称
     */
    public static void saveUserNameString(Context mContext, String nick) {
        String userId = getUserLoginIdString(mContext);
        // Read-modify-write: the whole bean is loaded, one field is changed and the full JSON is
        // rewritten. With no stored bean the call does nothing, so a profile field cannot be saved
        // before a login bean exists; the icon, party, volunteer and member setters work the same
        // way.
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        if (loginBean != null) {
            loginBean.setUserName(nick);
            saveLoginBean(mContext, userId, loginBean);
        }
    }

    /**
     * 保存用户头像
     *
     * @param mContext 上下文
     * @param icon     用户头像
     */
    public static void saveUserIconString(Context mContext, String icon) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);

        if (loginBean != null) {
            loginBean.setPic(icon);
            saveLoginBean(mContext, userId, loginBean);
        }
    }

    /**
     * 获取用户头像
     *
     * @param mContext 上下文
     * @return 用户头像
     */
    public static String getUserIconString(Context mContext) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getPic())) {
            return loginBean.getPic();
        }
        return "";
    }

    /**
     * 保存用户所在的组
     *
     * @param mContext  上下文
     * @param partyName 用户所在的组
     */
    public static void savePartyNameString(Context mContext, String partyName) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);

        if (loginBean != null) {
            loginBean.setPartyName(partyName);
            saveLoginBean(mContext, userId, loginBean);
        }
    }

    /**
     * 获取用户所在的组名
     *
     * @param mContext 上下文
     * @return 用户所在的组名
     */
    public static String getPartyNameString(Context mContext) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getPartyName())) {
            return loginBean.getPartyName();
        }
        return "";
    }

    /**
     * 保存志愿者状态
     *
     * @param mContext 上下文
     * @param status   志愿者状态
     */
    public static void saveVolunteerStatusString(Context mContext, String status) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);

        if (loginBean != null) {
            loginBean.setVolunteerStatus(status);
            saveLoginBean(mContext, userId, loginBean);
        }
    }

    /**
     * 获取志愿者状态
     *
     * @param mContext 上下文
     * @return 志愿者状态
     */
    public static String getVolunteerStatusString(Context mContext) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getVolunteerStatus())) {
            return loginBean.getVolunteerStatus();
        }
        return "";
    }

    /**
     * 保存用户在组内属性
     *
     * @param mContext   上下文
     * @param memberName 用户在组内的属性名
     */
    public static void saveMemberNameString(Context mContext, String memberName) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);

        if (loginBean != null) {
            loginBean.setMemberName(memberName);
            saveLoginBean(mContext, userId, loginBean);
        }
    }

    /**
     * 获取用户在组内的属性
     *
     * @param mContext 上下文
     * @return 用户在组内的属性名
     */
    public static String getMemberNameString(Context mContext) {
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getMemberName())) {
            return loginBean.getMemberName();
        }
        return "";
    }

    /**
     * 查询用户的isManage状态
     *
     * @param mContext 上下文
     */
    public static String getIsManagerString(Context mContext) {
        // Uses the same lookup as the other getters and returns the stored manager string or "".
        String userId = getUserLoginIdString(mContext);
        LoginRootBean.LoginBean loginBean = getLoginBean(mContext, userId);
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getIsManager())) {
            return loginBean.getIsManager();
        }
        return "";
    }

    /**
     * 获取保存的时间值
     */
    public static long getStoreLongValue(Context context){
        // Reads the long kept under the time_exception key; the default for a missing key is left
        // to AppPreference.
        return AppPreference.getLong(context,ALL_EXCEPTION);
    }

    /**
     * 保存时间值
     */
    public static void storeLongValue(long count,Context context){
        // Takes the value before the context, the reverse of the argument order in the other
        // methods.
        AppPreference.putLong(context, ALL_EXCEPTION,count);
    }

}
