/*
 * Plain reply header holding an id, a time as text, a numeric code and a message.
 */
package com.beldevo.cloudnetsdk.rpyBean;

public class BasicRpy {

    public String id = "";

    public String time = "";

    public int code = 0;

    public String msg = "";


}
