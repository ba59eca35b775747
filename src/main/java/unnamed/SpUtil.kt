/*
 * Wraps one private SharedPreferences file, "App_Config", in a singleton that opens itself lazily:
 * every accessor calls initDefault first, so calling init beforehand is optional. saveValue and
 * getValue pick the typed putter or getter from the value's runtime type or the reified type, and
 * throw IllegalArgumentException for any other type. The helpers below fix key names and defaults.
 * The user profile is stored as a JSON string, and the token is kept under its own key and copied
 * into the profile when it is saved.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.drasavia.health.control.data.UserInfoBean
import com.drasavia.health.control.utils.GsonUtils

object SpUtil{
    lateinit var prefs: SharedPreferences
    private var CONFIG_NAME = "App_Config"
    private var MODE = Context.MODE_PRIVATE


    fun init(context: Context) {
        prefs = context.getSharedPreferences(CONFIG_NAME, MODE)
    }

    /**
     * Writes use apply, so they are queued rather than written at once. An unsupported type such
     * as Double throws before apply is reached, so nothing is written.
     */
    fun saveValue(context: Context, key: String, value: Any) = value.run {
        initDefault(context)
        prefs.edit().let { editor ->
            when (this) {
                is Long -> editor.putLong(key, this)
                is Int -> editor.putInt(key, this)
                is String -> editor.putString(key, this)
                is Float -> editor.putFloat(key, this)
                is Boolean -> editor.putBoolean(key, this)
                else -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }.apply()
    }

    /**
     * A default of the wrong type falls back to 0, "" or false; for example, getValue<Int>(ctx, k,
     * "x") gives 0 when k is missing. Reading a key that was stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    inline fun <reified T : Any> getValue(context: Context, key: String, def: T? = null): T {
    initDefault(context)
    return with(prefs) {
        val value = when (T::class) {
            Int::class -> getInt(key, (def as? Int) ?: 0) //defValue must be Int
            String::class -> getString(key, (def as? String) ?: "")
            Long::class -> getLong(key, (def as? Long) ?: 0)
            Float::class -> getFloat(key, (def as? Float) ?: 0f)
            Boolean::class -> getBoolean(key, (def as? Boolean) ?: false)
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
        @Suppress("UNCHECKED_CAST")
        return@with value as T
    }
}

    fun clear(context: Context) {
        initDefault(context)
        prefs.edit().clear().apply()
    }

    fun remove(context: Context, key: String) {
        initDefault(context)
        prefs.edit().remove(key).apply()
    }

    fun getSharedPreferences(context: Context): SharedPreferences {
        initDefault(context)
        return prefs
    }

    fun contains(context: Context, key: String): Boolean {
        initDefault(context)
        return prefs.contains(key)
    }

    /**
     * Both branches yield Unit so the expression body has a single type. Once prefs is set it is
     * never reopened, even when a different context is passed.
     */
    fun initDefault(context: Context) = if (::prefs.isInitialized.not()) {
        prefs = context.getSharedPreferences(CONFIG_NAME, MODE)
    }else Unit
    fun saveToken(context: Context,token: String){
        saveValue(context,"user_token",token)
    }

    /**
     * The token is read from "user_token" before the profile is serialised, so saveToken must run
     * first or the stored profile carries an empty token.
     */
    fun saveUserInfo(context:Context,userInfoBean: UserInfoBean){
        userInfoBean.token = getTolen(context)
        val userJsonstr = GsonUtils.INSTANCE.toJson(userInfoBean)
        saveValue(context,"user_loginbean",userJsonstr)
    }

    fun getUserInfo(context: Context): UserInfoBean {
        // The type is inferred as String from the "" default. Any exception while parsing returns
        // a fresh UserInfoBean instead of propagating.
        var userInfoStr = getValue(context, "user_loginbean", "")
            try {
                return GsonUtils.INSTANCE.fromJson(userInfoStr, UserInfoBean::class.java)
            } catch (ex: Exception) {
                return UserInfoBean()
            }
    }

    /**
     * Removes the profile and the token in two separate apply calls.
     */
    fun clearUserInfo(context: Context){
        remove(context,"user_loginbean")
        remove(context,"user_token")
    }

    fun saveLangaugee(context: Context, language: Int) {
        saveValue(context, "setting_LANGAUGE", language)
    }

    fun getLanguage(context: Context): Int {
        // -1 is returned when no language has been saved.
        return getValue<Int>(context, "setting_LANGAUGE", -1)
    }
    fun saveFontSizeScale(context: Context, fontSizeScale: Float)=saveValue(context,"font_size_scale",fontSizeScale)
    fun getFontSizeScale(context: Context): Float=getValue<Float>(context,"font_size_scale",1f)
    fun setBeepOrVibrateSetting(context: Context, flags: Int)=saveValue(context,"beep_vibrate_setting",flags)
    fun getBeepOrVibrateSetting(context: Context):Int = getValue<Int>(context,"beep_vibrate_setting",0)

    fun setIsFirstUse(context: Context, isfirst: Boolean)=saveValue(context,"is_first_use",isfirst)
    /**
     * Returns true until setIsFirstUse stores false.
     */
    fun getIsFirstUse(context: Context): Boolean = getValue<Boolean>(context, "is_first_use", true)
    fun setHealthFirst(context: Context, first: Int)= saveValue(context,"is_health_first",first)
    fun getHealthFirst(context: Context): Int = getValue<Int>(context, "is_health_first", 1)

    fun setLoginWithWeChat(context: Context, withWeChat: Boolean)= saveValue(context,"login_with_wechat",withWeChat)
    fun getLoginWithWeChat(context: Context): Boolean= getValue<Boolean>(context, "login_with_wechat", false)

    fun getTolen(context: Context):String{
       return getValue(context,"user_token","")
    }

}
