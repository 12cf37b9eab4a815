/*
 * Stores push-related settings in a key-value store named "sp_name_push": which push service is
 * active, a general registration ID, and a version code and registration ID for each of Xiaomi and
 * JPush. Each getter supplies its own default when nothing is stored. getInstance hands out a
 * lazily created shared instance, although the constructor is also public.
 */
package com.ralbetec.jalnoren.android.main.push;

import com.ralbetec.jalnoren.android.main.MainApplication;
import com.ralbetec.jalnoren.core.util.KeyValueStore;

public class PushTokenStore {
    private static PushTokenStore instance;
    private KeyValueStore prefs;

    public PushTokenStore() {
        prefs = new KeyValueStore(MainApplication.getAppContext(), "sp_name_push");
    }

    public static PushTokenStore getInstance() {
        if (instance == null) {
            synchronized (PushTokenStore.class) {
                if (instance == null) {
                    instance = new PushTokenStore();
                }
            }
        }
        return instance;
    }

    public int getPushTokenType() {
        // Defaults to 1, the value the startup presenter stores when the Xiaomi service is chosen;
        // 0 marks JPush.
        return prefs.get("sp_key_push_token_type", 1);
    }

    public void setPushTokenType(int type) {
        prefs.put("sp_key_push_token_type", type);
    }

    public String getPushRegId() {
        // Returns an empty string when unset. The per-service getters below instead return fixed
        // placeholder strings, so callers must compare with those placeholders to detect "unset".
        return prefs.get("sp_key_push_reg_id", "");
    }

    public void setPushRegId(String regId) {
        prefs.put("sp_key_push_reg_id", regId);
    }

    // 小米

    public String getXiaoMiVersionCode() {
        return prefs.get("sp_key_current_version_code_xiao_mi", "default_current_version_code_xiao_mi");
    }

    public void setXiaoMiVersionCode(String versionCode) {
        prefs.put("sp_key_current_version_code_xiao_mi", versionCode);
    }

    public String getXiaoMiRegId() {
        return prefs.get("sp_key_xiao_mi_push_reg_id", "default_xiao_mi_push_reg_id");
    }

    public void setXiaoMiRegId(String regId) {
        prefs.put("sp_key_xiao_mi_push_reg_id", regId);
    }

    // 极光
    public String getJiGuangVersionCode() {
        return prefs.get("sp_key_current_version_code_ji_guang", "default_current_version_code_ji_guang");
    }

    public void setJiGuangVersionCode(String versionCode) {
        prefs.put("sp_key_current_version_code_ji_guang", versionCode);
    }

    public String getJiGuangRegId() {
        return prefs.get("sp_key_ji_guang_push_reg_id", "default_ji_guang_push_reg_id");
    }

    public void setJiGuangRegId(String regId) {
        prefs.put("sp_key_ji_guang_push_reg_id", regId);
    }
}
