package com.beldevo.superlive2.config.bean;

/**
 * One entry of the assets file lang.txt: a language name (such as "en-US") and the device's id of
 * that language (such as "0x0409").
 */
public class LanguageID {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
