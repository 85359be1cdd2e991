package com.zalvolio.searchdevice.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：区域的工具类
 */
public class RegionUtil {
    /**
     * Maps a numeric region id to a two-letter country code; it is read-only once the class has
     * loaded.
     */
    private static final Map<Integer, String> regionMap;

    private RegionUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    static {
        // Several ids share one code (US for 6-10 and 125, CA for 11-16, AU for 20-22, SA for 100
        // and 148), so looking up an id from a code gives no single answer. Ids 72 and 92 have no
        // entry.
        HashMap<Integer, String> itemMap = new HashMap<Integer, String>();

        // 中国、台湾
        RegionMapHelper.putRegionPair(1, itemMap, "CN", 2, "TW");
        // 香港, 英国
        RegionMapHelper.putRegionPair(3, itemMap, "HK", 4, "GB");
        // 爱尔兰, 美国
        RegionMapHelper.putRegionPair(5, itemMap, "IE", 6, "US");
        // 美国
        RegionMapHelper.putRegionPair(7, itemMap, "US", 8, "US");
        // 美国，美国
        RegionMapHelper.putRegionPair(9, itemMap, "US", 10, "US");
        // 加拿大，加拿大
        RegionMapHelper.putRegionPair(11, itemMap, "CA", 12, "CA");
        // 加拿大、加拿大
        RegionMapHelper.putRegionPair(13, itemMap, "CA", 14, "CA");
        // 加拿大、加拿大
        RegionMapHelper.putRegionPair(15, itemMap, "CA", 16, "CA");
        // 波多黎各 圭亚那
        RegionMapHelper.putRegionPair(17, itemMap, "PR", 18, "GY");
        // 牙买加 澳大利亚
        RegionMapHelper.putRegionPair(19, itemMap, "JM", 20, "AU");
        // 澳大利亚 澳大利亚
        RegionMapHelper.putRegionPair(21, itemMap, "AU", 22, "AU");
        // 新西兰 新加坡
        RegionMapHelper.putRegionPair(23, itemMap, "NZ", 24, "SG");

        // 菲律宾 印度
        RegionMapHelper.putRegionPair(25, itemMap, "PH", 26, "IN");
        // 巴基斯坦 南非
        RegionMapHelper.putRegionPair(27, itemMap, "PK", 28, "ZA");
        // 肯尼亚 尼日利亚
        RegionMapHelper.putRegionPair(29, itemMap, "KE", 30, "NG");
        // 博茨瓦纳 赞比亚
        RegionMapHelper.putRegionPair(31, itemMap, "BW", 32, "ZM");
        // 纳米比亚 克罗地亚
        RegionMapHelper.putRegionPair(33, itemMap, "NA", 34, "HR");
        // 捷克 伊朗
        RegionMapHelper.putRegionPair(35, itemMap, "CZ", 36, "IR");
        // 德国 奥地利
        RegionMapHelper.putRegionPair(37, itemMap, "DE", 38, "AT");
        // 列支敦士登 瑞士
        RegionMapHelper.putRegionPair(39, itemMap, "LI", 40, "CH");
        // 比利时 卢森堡
        RegionMapHelper.putRegionPair(41, itemMap, "BE", 42, "LU");
        // 希腊、 阿尔巴尼亚
        RegionMapHelper.putRegionPair(43, itemMap, "GR", 44, "AL");
        //  塞浦路斯  以色列
        RegionMapHelper.putRegionPair(45, itemMap, "CY", 46, "IL");
        // 匈牙利、 意大利
        RegionMapHelper.putRegionPair(47, itemMap, "HU", 48, "IT");
        // 北马其顿 波兰
        RegionMapHelper.putRegionPair(49, itemMap, "MK", 50, "PL");
        // 葡萄牙 巴西
        RegionMapHelper.putRegionPair(51, itemMap, "PT", 52, "BR");

        // 安哥拉  莫桑比克
        RegionMapHelper.putRegionPair(53, itemMap, "AO", 54, "MZ");
        //  几内亚比绍 佛得角
        RegionMapHelper.putRegionPair(55, itemMap, "GW", 56, "CV");
        // 东帝汶  罗马尼亚
        RegionMapHelper.putRegionPair(57, itemMap, "TL", 58, "RO");
        // 俄罗斯 白俄罗斯
        RegionMapHelper.putRegionPair(59, itemMap, "RU", 60, "BY");
        // 哈萨克斯坦  斯洛伐克
        RegionMapHelper.putRegionPair(61, itemMap, "KZ", 62, "SK");
        // 斯洛文尼亚 墨西哥
        RegionMapHelper.putRegionPair(63, itemMap, "SI", 64, "MX");
        // 危地马拉  洪都拉斯
        RegionMapHelper.putRegionPair(65, itemMap, "GT", 66, "HN");
        //  萨尔瓦多 尼加拉瓜
        RegionMapHelper.putRegionPair(67, itemMap, "SV", 68, "NI");
        // 哥斯达黎加 巴拿马
        RegionMapHelper.putRegionPair(69, itemMap, "CR", 70, "PA");
        // 多米尼加共和国 古巴
        RegionMapHelper.putRegionPair(71, itemMap, "DO", 73, "CU");
        // 哥伦比亚 委内瑞拉
        RegionMapHelper.putRegionPair(74, itemMap, "CO", 75, "VE");
        //  厄瓜多尔 玻利维亚
        RegionMapHelper.putRegionPair(76, itemMap, "EC", 77, "BO");
        //  秘鲁  智利
        RegionMapHelper.putRegionPair(78, itemMap, "PE", 79, "CL");
        //  阿根廷 巴拉圭
        RegionMapHelper.putRegionPair(80, itemMap, "AR", 81, "PY");
        // 乌拉圭  西班牙
        RegionMapHelper.putRegionPair(82, itemMap, "UY", 83, "ES");
        // 安道尔 赤道几内亚
        RegionMapHelper.putRegionPair(84, itemMap, "AD", 85, "GQ");
        // 泰国 土耳其
        RegionMapHelper.putRegionPair(86, itemMap, "TH", 87, "TR");
        //  朝鲜 韩国,
        RegionMapHelper.putRegionPair(88, itemMap, "KP", 89, "KR");
        // 越南  法国
        RegionMapHelper.putRegionPair(90, itemMap, "VN", 91, "FR");
        // 摩纳哥 海地
        RegionMapHelper.putRegionPair(93, itemMap, "MC", 94, "HT");
        //  荷兰 日本,
        RegionMapHelper.putRegionPair(95, itemMap, "NL", 96, "JP");
        // 印度尼西亚 保加利亚,
        RegionMapHelper.putRegionPair(97, itemMap, "ID", 98, "BG");
        //  塞尔维亚 沙特阿拉伯
        RegionMapHelper.putRegionPair(99, itemMap, "RS", 100, "SA");
        // 也门  阿曼
        RegionMapHelper.putRegionPair(101, itemMap, "YE", 102, "OM");
        // 巴林  卡塔尔
        RegionMapHelper.putRegionPair(103, itemMap, "BH", 104, "QA");
        // 阿拉伯联合酋长国 黎巴嫩
        RegionMapHelper.putRegionPair(105, itemMap, "AE", 106, "LB");
        //  约旦 叙利亚
        RegionMapHelper.putRegionPair(107, itemMap, "JO", 108, "SY");
        // 科威特   伊拉克
        RegionMapHelper.putRegionPair(109, itemMap, "KW", 110, "IQ");
        //  巴勒斯坦 埃及
        RegionMapHelper.putRegionPair(111, itemMap, "PS", 112, "EG");
        // 苏丹 利比亚
        RegionMapHelper.putRegionPair(113, itemMap, "SD", 114, "LY");
        //  阿尔及利亚 科摩罗
        RegionMapHelper.putRegionPair(115, itemMap, "DZ", 116, "KM");
        // 索马里 摩洛哥
        RegionMapHelper.putRegionPair(117, itemMap, "SO", 118, "MA");
        //  吉布提 突尼斯
        RegionMapHelper.putRegionPair(119, itemMap, "DJ", 120, "TN");

        // 毛里塔尼亚 立陶宛
        RegionMapHelper.putRegionPair(121, itemMap, "MR", 122, "LT");
        //  老挝、挪威
        RegionMapHelper.putRegionPair(123, itemMap, "LA", 124, "NO");
        //  美国 拉脱维亚
        RegionMapHelper.putRegionPair(125, itemMap, "US", 126, "LV");
        // 马耳他 Malta 乌克兰
        RegionMapHelper.putRegionPair(127, itemMap, "MT", 128, "UA");
        //  乌兹别克斯坦、文莱
        RegionMapHelper.putRegionPair(129, itemMap, "UZ", 130, "BN");

        // 土库曼斯坦 斯里兰卡
        RegionMapHelper.putRegionPair(131, itemMap, "TM", 132, "LK");
        //  瑞典、孟加拉国
        RegionMapHelper.putRegionPair(133, itemMap, "SE", 134, "BD");
        //  马来西亚、芬兰
        RegionMapHelper.putRegionPair(135, itemMap, "MY", 136, "FI");
        // 丹麦、 爱沙尼亚
        RegionMapHelper.putRegionPair(137, itemMap, "DK", 138, "EE");
        //  阿塞拜疆、柬埔寨
        RegionMapHelper.putRegionPair(139, itemMap, "AZ", 140, "KH");
        // 马尔代夫、缅甸
        RegionMapHelper.putRegionPair(141, itemMap, "MV", 142, "MM");
        // 格鲁吉亚、亚美尼亚
        RegionMapHelper.putRegionPair(143, itemMap, "GE", 144, "AM");
        //  塔吉克斯坦、摩尔多瓦
        RegionMapHelper.putRegionPair(145, itemMap, "TJ", 146, "MD");
        //   尼泊尔、沙特阿拉伯
        RegionMapHelper.putRegionPair(147, itemMap, "NP", 148, "SA");
        //  利比里亚、冰岛
        RegionMapHelper.putRegionPair(149, itemMap, "LR", 150, "IS");
        //  蒙古
        itemMap.put( 151, "MN");

        // Only this unmodifiable view is kept, and itemMap is not referenced elsewhere, so no
        // entry can change after initialisation.
        regionMap = Collections.unmodifiableMap(itemMap);
    }

    /**
     * Returns "CN" for any id without an entry, including 0, negatives, 72, 92 and anything above
     * 151. For example, 6 gives "US", 151 gives "MN" and 152 gives "CN".
     */
    public static String getRegionById(int id) {
        String region = regionMap.get(id);
        // No entry holds an empty string, so only an id that is not in the map takes this branch.
        if (region == null || region.isEmpty()) {
            return "CN";
        } else {
            return region;
        }
    }
}
