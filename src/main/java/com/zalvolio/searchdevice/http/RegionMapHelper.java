package com.zalvolio.searchdevice.http;

import java.util.HashMap;

/**
 * Used only through its static method; being abstract keeps it from being instantiated directly.
 */
public abstract class RegionMapHelper {
    /**
     * 往hashmap放区域码信息
     *
     * @param codeFront 第一个编码
     * @param map       要放入的map
     * @param sbFront   第一个编码对应的区域
     * @param codeEnd   第二个编码
     * @param sbEnd     第二个编码对应的区域
     */
    public static void putRegionPair(
            int codeFront,
            HashMap<Integer, String> map,
            String sbFront,
            int codeEnd,
            String sbEnd) {
        // HashMap.put replaces an existing value, so a repeated code keeps the region from the
        // last call.
        map.put(codeFront, sbFront);
        map.put(codeEnd, sbEnd);
    }
}
