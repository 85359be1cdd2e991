/*
 * Builds the server URLs the app uses (cloud, nat2, log, push) from two bundled asset JSON files
 * and an optional environment override stored in shared preferences. init loads the area-to-domain
 * list and the URL templates, picks a root domain from the device locale's country, and then fills
 * two beans. curUrlBean prefers override values and falls back to templates, while
 * domainReleaseUrlBean always uses the templates. The override is cached in memory after its first
 * read. updateEnvironmentConfig saves a new override and rebuilds curUrlBean, and
 * clearEnvironmentConfig empties the cache and the stored value.
 */
package com.sdk.common.datadefine.urlcofig

import android.content.Context
import android.os.LocaleList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sdk.common.utils.SpUtils
import logging2.AppLogger

object UrlConfigManager {
    private const val TAG = "UrlConfigManager"

    /**
     * Set to true only when both assets parse, a root domain is found and both beans report
     * isInited; updateEnvironmentConfig uses it to choose between rebuilding curUrlBean and
     * replacing it.
     */
    private var inited = false
    /**
     * Stored by init; getCurrentArea returns "" and getSPUtils has no context until then.
     */
    private var context: Context? = null

    private const val CONFIG_SP_NAME = "MAX_URL_CONFIG"
    private const val CONFIG_SP_ENVIRONMENT = "CONFIG_SP_ENVIRONMENT"

    private const val FILE_NAME_URL_CONFIG = "url_config.json"
    private const val FILE_NAME_AREA_DOMAIN = "AreasDomain.json"

    /**
     * Declared var because initAreaDomainList replaces it with the list Gson returns.
     */
    private var areaDomainList: MutableList<AreaDomainBean> = mutableListOf()
    /**
     * Refilled from urlConfig.domainList on every initUrlConfig call.
     */
    private val selectDomainList: MutableList<DomainBean> = mutableListOf()
    private var urlConfig = UrlConfig()

    //当前使用的url信息
    var curUrlBean = CurUrlBean()
        /**
         * Before init succeeds, updateEnvironmentConfig replaces the whole object; after that,
         * initCurUrlBean changes its fields in place.
         */
        private set

    //全部使用默认配置文件生成的url信息
    var domainReleaseUrlBean = CurUrlBean()
        private set

    /**
     * Stays "" when no area entry matches and no entry is marked default; init then builds no
     * URLs.
     */
    private var configRootDomain = ""

    //多环境配置信息
    private var currentEnvConfig: EnvironmentConfig? = null

    /**
     * 初始化操作
     */
    fun init(context: Context): Boolean {
        this.context = context
        // Reset at the start so a repeated init that fails reports false.
        inited = false

        // Both loaders must run before getRootDomain, which scans areaDomainList.
        val bInitAreaDomain = initAreaDomainList(context)
        val bInitUrlConfig  = initUrlConfig(context)

        val szCountryCode = getCountryZipCode()
        //根据国家码获取对应的根域名
        configRootDomain = getRootDomain(szCountryCode)

        val szRootDomain = configRootDomain
        // For example, if the country code is in no areas list and no entry has default "Y",
        // szRootDomain is "" and neither bean is filled.
        if (bInitAreaDomain && bInitUrlConfig && szRootDomain.isNotEmpty()) {
            //初始化url信息到内存
            initCurUrlBean()

            initDomainReleaseUrlBean()

            inited = curUrlBean.isInited && domainReleaseUrlBean.isInited
        }

        return inited
    }

    /**
     *  根据国家码获取国家根域名
     */
    private fun getRootDomain(szCountryCode: String):String{
        //如果国家码已知，寻找国家码对应的域名
        if (szCountryCode.isNotEmpty()) {
            // First pass: the first entry whose areas list holds the exact country code wins, so
            // list order decides when a code appears in more than one entry.
            areaDomainList.forEach { areaDomainBean ->
                if (areaDomainBean.areas.contains(szCountryCode)) {
                    val szRootDomain = areaDomainBean.domain
                    AppLogger.logInfo(TAG, "getRootDomain found root domain szCountryCode:$szCountryCode szRootDomain:$szRootDomain")
                    return szRootDomain
                }
            }
        }
        //国家码未知，或者没找到国家码对应的域名，用默认的域名
        areaDomainList.forEach { areaDomainBean ->
            if (areaDomainBean.default != null && areaDomainBean.default == "Y") {
                // Second pass, for an empty or unmatched code: the first entry with default "Y"
                // wins.
                val szRootDomain = areaDomainBean.domain
                AppLogger.logInfo(TAG, "getRootDomain use default root domain szCountryCode:$szCountryCode szRootDomain:$szRootDomain")
                return szRootDomain
            }
        }
        AppLogger.logInfo(TAG, "getRootDomain not found root domain, please check config szCountryCode:$szCountryCode ")
        // An empty result makes init skip building the beans and makes every makeUrlFromUrlBean
        // call return "".
        return ""
    }

    /**
     *  根据手机配置的语言，获取对应国家码
     */
    private fun getCountryZipCode(): String {
        // Country of the first default locale, e.g. "US" for en-US; it is "" when that locale has
        // no region, and getRootDomain then goes straight to the default entry.
        val locale = LocaleList.getDefault().get(0)
        return locale.country
    }

    /**
     *  加载区域域名json文件
     */
    private fun initAreaDomainList(context: Context): Boolean {
        return try {
            // Any exception during reading or parsing lands in the catch and returns false.
            areaDomainList.clear()
            val jsonStr = getStrFromAssets(context, FILE_NAME_AREA_DOMAIN)
            val gson = Gson()
            val type = object : TypeToken<List<AreaDomainBean>>() {}.type
            areaDomainList =  gson.fromJson(jsonStr, type)
            areaDomainList.isNotEmpty()
        } catch (e: Exception) {
            AppLogger.logException(e)
            AppLogger.logError(TAG, "initAreaDomainList error = $e")
            false
        }
    }

    /**
     * 加载应用内置的 url_config.json 文件到内存
     */
    private fun initUrlConfig(context: Context): Boolean {
        return try {
            // Reset first so that a parse exception leaves an empty UrlConfig instead of the
            // previous config.
            urlConfig = UrlConfig()

            val jsonStr = getStrFromAssets(context, FILE_NAME_URL_CONFIG)
            val gson = Gson()
            val type = object : TypeToken<UrlConfig>() {}.type
            urlConfig = gson.fromJson(jsonStr, type)

            selectDomainList.clear()
            if (!urlConfig.domainList.isNullOrEmpty()) {
                selectDomainList.addAll(urlConfig.domainList!!)
            }

            // The result is whatever UrlConfig.isInited() reports for the parsed data.
            urlConfig.isInited()
        } catch (e: Exception) {
            AppLogger.logException(e)
            AppLogger.logError(TAG, "initUrlConfig error = $e")
            false
        }
    }

    private fun initCurUrlBean() {
        val envConfig = getEnvironmentConfig()
        // bean is null when no override is stored or when no override item matches the current
        // area or has an empty areas list.
        val bean = envConfig?.let { getCurUrlBeanFromEnvConfig(it) }

        val szId = bean?.id ?: ""
        var szCloudUrl = bean?.cloudUrl ?: ""
        var szNat2Url = bean?.nat2Url ?: ""
        val szLogUrl = bean?.logUrl ?: ""
        var szPushUrl = bean?.pushUrl ?: ""

        // id is overwritten on every call, and it is "" when there is no override.
        curUrlBean.id = szId

        /**  rootDomain */

        curUrlBean.rootDomain = configRootDomain
        AppLogger.logInfo(TAG, "init rootDomain from default,rootDomain=${curUrlBean.rootDomain}")

        /**  cloudUrl */

        if (szCloudUrl.isNotEmpty()) {
            curUrlBean.cloudUrl = szCloudUrl
            AppLogger.logInfo(TAG, "init cloudUrl from sp,cloudUrl=${curUrlBean.cloudUrl}")
        } else {
            curUrlBean.cloudUrl = makeUrlFromUrlBean(urlConfig.cloudUrl, configRootDomain)
            AppLogger.logInfo(TAG, "init cloudUrl from default,cloudUrl=${curUrlBean.cloudUrl}")
        }

        /**  nat2Url */

        if (szNat2Url.isNotEmpty()) {
            curUrlBean.nat2Url = szNat2Url
            AppLogger.logInfo(TAG, "init nat2Url from sp,nat2Url=${curUrlBean.nat2Url}")
        } else {
            curUrlBean.nat2Url = makeUrlFromUrlBean(urlConfig.nat2Url, configRootDomain)
            AppLogger.logInfo(TAG, "init nat2Url from default,nat2Url=${curUrlBean.nat2Url}")
        }

        /**  logUrl */
        if (szLogUrl.isNotEmpty()) {
            curUrlBean.logUrl = szLogUrl
            AppLogger.logInfo(TAG, "init logUrl from sp,logUrl=${curUrlBean.logUrl}")
        } else {
            curUrlBean.logUrl = makeUrlFromUrlBean(urlConfig.logUrl, configRootDomain)
            AppLogger.logInfo(TAG, "init logUrl from default,logUrl=${curUrlBean.logUrl}")
        }

        /**  pushUrl */
        if (szPushUrl.isNotEmpty()) {
            curUrlBean.pushUrl = szPushUrl
            AppLogger.logInfo(TAG, "init pushUrl from sp,pushUrl=${curUrlBean.pushUrl}")
        } else {
            curUrlBean.pushUrl = makeUrlFromUrlBean(urlConfig.pushUrl, configRootDomain)
            AppLogger.logInfo(TAG, "init pushUrl from default,pushUrl=${curUrlBean.pushUrl}")
        }
    }

    /**
     *  创建域名url信息的bean
     */
    private fun initDomainReleaseUrlBean() {
        // Ignores the override completely, so it always holds the template URLs for the root
        // domain chosen at init.
        domainReleaseUrlBean.rootDomain = configRootDomain
        AppLogger.logInfo(TAG, "initDomainReleaseUrlBean rootDomain from default,rootDomain=${domainReleaseUrlBean.rootDomain}")

        domainReleaseUrlBean.cloudUrl = makeUrlFromUrlBean(urlConfig.cloudUrl, configRootDomain)
        AppLogger.logInfo(TAG, "initDomainReleaseUrlBean cloudUrl from default,cloudUrl=${domainReleaseUrlBean.cloudUrl}")

        domainReleaseUrlBean.nat2Url = makeUrlFromUrlBean(urlConfig.nat2Url, configRootDomain)
        AppLogger.logInfo(TAG, "initDomainReleaseUrlBean nat2Url from default,nat2Url=${domainReleaseUrlBean.nat2Url}")

        domainReleaseUrlBean.logUrl = makeUrlFromUrlBean(urlConfig.logUrl, configRootDomain)
        AppLogger.logInfo(TAG, "initDomainReleaseUrlBean logUrl from default,logUrl=${domainReleaseUrlBean.logUrl}")

        domainReleaseUrlBean.pushUrl = makeUrlFromUrlBean(urlConfig.pushUrl, configRootDomain)
        AppLogger.logInfo(TAG, "initDomainReleaseUrlBean pushUrl from default,pushUrl=${domainReleaseUrlBean.pushUrl}")
    }


    /**
     *  all字段非空时直接使用，否则用前缀+根域名+端口拼接得到完整的url
     */
    private fun makeUrlFromUrlBean(urlBean: UrlBean?, rootDomain: String): String {
        if (rootDomain.isNotEmpty()) {
            if (!urlBean?.all.isNullOrEmpty()) {
                return urlBean?.all?:""
            } else if (!urlBean?.prefix.isNullOrEmpty()) {
                //域名集合字段是空，拼接的域名用前缀+根域名+端口
                return "${urlBean?.prefix}$rootDomain${if (!urlBean?.port.isNullOrEmpty()) ":${urlBean!!.port}" else ""}"
            }
        }
        // Also reached when urlBean is null or when both all and prefix are empty.
        return ""
    }

    /**
     * Looks up the preferences store on every call, using the context saved by init.
     */
    private fun getSPUtils(): SpUtils = SpUtils.getInstance(context, CONFIG_SP_NAME)

    private fun getStrFromAssets(context: Context, fileName: String): String {
        return try {
            context.resources.assets.open(fileName).use { inputStream ->
            val length = inputStream.available()
            // The buffer size comes from available() and the file is read with a single read call.
            val buffer = ByteArray(length)
            inputStream.read(buffer)
            String(buffer, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // An empty string returned here makes the callers' parsing fail, so the matching init
            // step returns false.
            AppLogger.logException(e)
            ""
        }
    }

    /**
     * 根据国家码获取当前区域名
     */
    fun getCurrentArea(): String {
        // Returns "" before init has stored a context.
        context?:return ""
        val localCountryCode:String = getCountryZipCode()
        var szArea = ""
        jump@for (areaDomainBean in areaDomainList) {
            for (area in areaDomainBean.areas) {
                // Uses substring containment, not the exact list match in getRootDomain, and the
                // labeled break exits both loops at the first hit, so entry and area order decide
                // the result; "" is returned when nothing matches.
                if (localCountryCode.contains(area)) {
                    szArea = area
                    AppLogger.logInfo(TAG, "getCurrentArea found szCountryCode:$localCountryCode area:$szArea")
                    break@jump
                }
            }
        }
        return szArea

    }

    fun getEnvironmentConfig(): EnvironmentConfig? {
        try {
            // Memoised: preferences are read only while the cache is null. A stored empty string
            // makes Gson return null, so the cache stays empty.
            if (currentEnvConfig != null) {
                return currentEnvConfig
            }
            val spUtils = getEnvConfigFromSp()
            val type = object : TypeToken<EnvironmentConfig>() {}.type
            currentEnvConfig = Gson().fromJson(spUtils, type)
            return currentEnvConfig
        } catch (e: Exception) {
            // A parse or preferences error is printed and the method returns null.
            e.printStackTrace()
        }
        return null
    }

    fun updateEnvironmentConfig(config: EnvironmentConfig) {
        try {
            // Serialising first means a Gson failure stops the update before the cache or
            // preferences change.
            val json = Gson().toJson(config)
            currentEnvConfig = config
            saveEnvironmentConfigSp(json)
            val it = getCurUrlBeanFromEnvConfig(config)
            // If no item matches the area and none has an empty areas list, curUrlBean is left
            // unchanged even though the new config is saved.
            if (it != null) {
                // After init, initCurUrlBean rereads the cached config and fills missing fields
                // from templates. Before init, the bare override bean is used, with rootDomain and
                // logUrl left at their defaults.
                if (inited) initCurUrlBean() else curUrlBean = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearEnvironmentConfig() {
        currentEnvConfig = null
        // curUrlBean is not rebuilt, so it keeps the override URLs until the next init or update.
        saveEnvironmentConfigSp("")
    }

    /**
     * Picks the first item whose areas list contains getCurrentArea's result. If none matches, it
     * falls back to the first item with an empty areas list, and it returns null when neither
     * exists.
     */
    private fun getCurUrlBeanFromEnvConfig(envConfig: EnvironmentConfig): CurUrlBean? {
        var envitem: Item? = null
        val area = getCurrentArea()
        envConfig.list.find { it ->
            it.areas.contains(area)
        }?.apply {
            envitem = this
        }

        if (envitem == null) {
            //没有匹配当前区域的配置，使用areas为空的默认配置
            envConfig.list.find { it.areas.isEmpty() }?.apply {
                envitem = this
            }
        }

        var it = envitem

        return if (it != null) {
            // Maps nat2 to nat2Url, http to cloudUrl and push to pushUrl, and takes id from the
            // config; logUrl and rootDomain are not set.
            CurUrlBean().also { newCurBean ->
                newCurBean.id       = envConfig.id
                newCurBean.nat2Url  = it.nat2
                newCurBean.cloudUrl = it.http
                newCurBean.pushUrl  = it.push
            }
        } else {
            null
        }
    }

    private fun getEnvConfigFromSp(): String {
        return getSPUtils().getString(CONFIG_SP_ENVIRONMENT)
    }

    private fun saveEnvironmentConfigSp(value: String): Boolean {
        getSPUtils().putString(CONFIG_SP_ENVIRONMENT, value)
        // Returns true regardless of the outcome of the preferences write.
        return true
    }

    //默认域名前缀和端口
    const val DEFAULT_CLOUD_URL_PREFIX = "https://app-api20."
    /**
     * These prefix and port pairs have the shape makeUrlFromUrlBean joins, where an empty port
     * means no ":port" suffix.
     */
    const val DEFAULT_CLOUD_URL_PORT = ""
    const val DEFAULT_LOG_URL_PREFIX = "https://app-log20."
    const val DEFAULT_LOG_URL_PORT = "443"
    const val DEFAULT_NAT2_URL_PREFIX = "cli-nat20."
    const val DEFAULT_NAT2_URL_PORT = "7968"
    const val DEFAULT_PUSH_URL_PREFIX = "app-push20."
    const val DEFAULT_PUSH_URL_PORT = "7010"
    /**
     * Unlike the prefixes above, this is a complete host and port.
     */
    const val DEFAULT_PUSH_URL = "push.service.example:7010"
}
