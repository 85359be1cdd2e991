/*
 * Generic reply wrapper that pairs a BasicRpy header with a payload of type T.
 */
package com.beldevo.cloudnetsdk.rpyBean;

public class ResponseResultRpy<T> {

    public BasicRpy basic;

    public T data;

}
