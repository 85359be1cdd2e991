/*
 * Holds address parts for the cloud, nat2, log and push services plus a list of domains. Each
 * getter fills its backing field with a fresh default on first read while the field is null, so a
 * read never returns null. Assigning null makes the next read rebuild that default.
 */
package com.sdk.common.datadefine.urlcofig

class UrlConfig {
    var cloudUrl:UrlBean?=null
    get() {
        if(field==null){
            field= UrlBean().apply {
                all=""
                prefix= "https://app-api20."
                port=""
            }

        }
        return field
    }

    var nat2Url:UrlBean?=null
        get() {
            if(field==null){
                field=UrlBean().apply {
                    all=""
                    prefix="cli-nat20."
                    port="7968"
                }
            }
            return field
        }

    var logUrl:UrlBean?=null
        get() {
            if(field==null){
                field=UrlBean().apply {
                    all=""
                    prefix="https://app-log20."
                    port="443"
                }
            }
            return field
        }

    var pushUrl:UrlBean?=null
        get() {
            if(field==null){
                field=UrlBean().apply {
                    all="push.vendor.example:7010"
                    prefix="app-push20."
                    port="7010"
                }
            }
            return field
        }

    var domainList:MutableList<DomainBean>?=null
        get() {
            if(field==null){
                field = mutableListOf()
            }
            return field
        }

    fun isInited() : Boolean{
        // Because each getter substitutes a default, the three null checks never fail here, so the
        // result rests only on whether domainList holds at least one entry.
        return !(cloudUrl==null || nat2Url==null || logUrl==null || domainList.isNullOrEmpty())
    }
}
