// Stand-in for the app's backend, which cannot be had: the report types and the path table, as data.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One report type: JSON keys and field kinds of its model classes, and its states (server.md §3.4). */
final class ReportType {

    final String key, code, rowKey, voKey, itemKey;
    /** Id JSON type of the row class (Int or String). */
    final boolean idInt;
    /** Pass and reject of a summary share one path; the reject is told by its status pair (pig, beefCattle, villageBreed). */
    final boolean pairReject;
    /** Start states "status/reportType" of N0 once the farm submitted, of new N1, of new N2. */
    final List<String> states;
    final List<String> ints, decs, texts, stock, avg;

    private ReportType(String key, String code, String rowKey, String voKey, String itemKey, boolean idInt,
                  boolean pairReject, String states, String ints, String decs, String texts, String stock, String avg) {
        this.key = key;
        this.code = code;
        this.rowKey = rowKey;
        this.voKey = voKey;
        this.itemKey = itemKey;
        this.idInt = idInt;
        this.pairReject = pairReject;
        this.states = words(states);
        this.ints = words(ints);
        this.decs = words(decs);
        this.texts = words(texts);
        this.stock = words(stock);
        this.avg = words(avg);
    }

    /** Int fields (sent as JSON integers) then decimal fields (sent as JSON strings). */
    List<String> numeric() {
        List<String> all = new ArrayList<>(ints);
        all.addAll(decs);
        return all;
    }

    /** State of a record of namespace ns when it sits in the next level's queue. */
    String state(String ns) {
        return states.get(ns.charAt(1) - '0');
    }

    private static List<String> words(String s) {
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(" "));
    }

    static final Map<String, ReportType> BY_KEY = new LinkedHashMap<>();

    private static void type(String key, String code, String rowKey, String voKey, String itemKey, boolean idInt,
                             boolean pairReject, String states, String ints, String decs, String texts, String stock,
                             String avg) {
        BY_KEY.put(key, new ReportType(key, code, rowKey, voKey, itemKey, idInt, pairReject, states, ints, decs, texts,
                stock, avg));
    }

    static {
        // key, registration code, row key, VO key, item key, id is Int, reject by pair, states,
        // Int fields, decimal (String) fields, text fields, stock fields (prefill, latest), averages
        type("pig", "1", "pigDetail", "pigVO", null, false, true, "1/0 2/0 3/0",
                "szCunlan mzChulan fzCunlan xsJzs grZsl grZdz grHbmz csZz csHbmz csSfz ttMz swMz swFz swZz swZ",
                "csFz csFzc csFzpz", "remark", "szCunlan mzChulan fzCunlan", "csFz csFzc csFzpz");
        type("broiler", "2", "tBroiler", "tBroilerVO", null, true, false, "1/0 0/0 0/0",
                "byCunlan byBulan byChulan qitachushou", "byChulanwight", "remark", "byCunlan", "");
        type("layer", "3", "tEggChook", "tEggChookVO", null, true, false, "1/0 0/0 0/0",
                "byCunlan byLayerCunlan byBulan fallNumber", "eggChanliang", "remark", "byCunlan byLayerCunlan", "");
        type("cow", "4", "cows", "cowsVO", null, false, false, "0/1 0/0 0/0",
                "nzCunlan cmDushu dyXsdn dyGrn dyTtn dyCsn yzhNum", "dyJnl", "remark", "nzCunlan cmDushu", "");
        type("beefCattle", "5", "beefCattle", "beefVO", null, false, true, "1/0 2/0 0/0",
                "rnCunlan muCunlan byDushu rnBulan rnChulan rnChus rnTaot", "byChulanZl", "remark",
                "rnCunlan muCunlan", "");
        type("sheep", "6", "sheepSon", "sheepVO", null, true, false, "1/0 0/0 0/0",
                "mCunlan mMuyangcunlan mXinsheng mDangyugouru mChulan mDangyuchushou mDangyuetaotai mBulan "
                        + "sCunlan sMuyangcunlan sXinsheng sDangyugouru sChulan sDangyuchushou sDangyuetaotai sBulan",
                "mChulanwight sChulanwight", "remark checkProcess", "mCunlan mMuyangcunlan sCunlan sMuyangcunlan", "");
        type("other", "7", "tOtherAnimals", "tOtherAnimalsVO", "typeName", true, false, "1/0 0/0 0/0",
                "cunlanNum fanzhiNum byBorn byChulan", "shouru", "typeName remark", "", "");
        type("villageBreed", "8", "breed", null, "breedName", true, true, "1/0 2/0 3/0",
                "cunlanNum fanzhi shengzai chulanNum", "chanliang", "breedName", "", "");
    }

    static ReportType byCode(String code) {
        for (ReportType t : BY_KEY.values()) {
            if (t.code.equals(code)) return t;
        }
        return null;
    }

    /** What a path does: an operation on one namespace (son, N0, N1, N2) of one type; type null for account paths. */
    record Route(String op, ReportType type, String ns) {
        boolean takesId() {
            return op.equals("detail") || op.equals("gather");
        }
    }

    /** type namespace op:path ... ; detail and gather paths take the id (list) as an extra last segment. */
    private static final String ROUTES = """
            - - login:appLogin register:merchant/add tree:system/dept/appDeptTree tree:system/area/appTree isUpdate:system/version/isUpdate role:app/queryRole logout:appLoginOut root:
            pig son add:farm/pigson/add prefill:farm/pigson/appGetPigSon realtime:farm/pigson/pigsonXian realtime:farm/pigson/pigsonShi realtime:farm/pigson/pigsonSheng
            pig N0 list:farm/pig/list detail:farm/pig/appDetail edit:farm/pig/edit status:farm/pig/reportSub
            pig N1 list:farm/pigCity/list detail:farm/pigCity/appdetailX status:farm/pigCity/check up:farm/pigCity/reportPig
            pig N2 list:farm/pigProvince/list detail:farm/pigProvince/appdetailShi status:farm/pigProvince/check up:farm/pigProvince/reportPig gather:farm/pigProvince/apphuizong
            cow son add:farm/cowSon/add prefill:farm/cowSon/appGetCows realtime:farm/cowSon/sonXian realtime:farm/cowSon/sonShi realtime:farm/cowSon/sonSheng
            cow N0 list:farm/cows/list detail:farm/cows/appDetail edit:farm/cows/edit status:farm/cows/reportSub
            cow N1 list:farm/cows/s/list detail:farm/cows/s/appDetailX status:farm/cows/s/reportSub reject:farm/cows/s/shijijujue up:farm/cows/apprepSub
            cow N2 list:farm/cows/p/list detail:farm/cows/p/appdetailShi status:farm/cows/p/reportSub reject:farm/cows/p/shengjijujue up:farm/cows/s/repSub gather:farm/cows/p/appsummInfo
            beefCattle son add:farm/cattleSon/add prefill:farm/cattleSon/appGetCattle realtime:farm/cattleSon/sonXian realtime:farm/cattleSon/sonShi realtime:farm/cattleSon/sonSheng
            beefCattle N0 list:farm/cattle/list detail:farm/cattle/appDetail edit:farm/cattle/edit status:farm/cattle/reportSub
            beefCattle N1 list:farm/cattleCity/list detail:farm/cattleCity/appdetailS status:farm/cattleCity/reportSub up:farm/cattle/apprepSub
            beefCattle N2 list:farm/cattlePro/list detail:farm/cattlePro/appdetailP status:farm/cattlePro/reportSub up:farm/cattleCity/apprepSub gather:farm/cattlePro/appsummInfo
            sheep son add:sheepson/add prefill:sheepson/appGetSheepCunLan realtime:sheepson/xinajishishi realtime:sheepson/shijishishi realtime:sheepson/shengjishishi
            sheep N0 list:sheep1/list detail:sheep1/appDetail edit:sheep1/edit status:sheep1/reportSub
            sheep N1 list:sheep1City/list detail:sheep1City/appdetailX status:sheep1City/reportSub reject:sheep1City/shijijuejue up:sheep1/shangbaoshi
            sheep N2 list:sheep1Province/list detail:sheep1Province/appdetailShi status:sheep1Province/reportSub reject:sheep1Province/shengjijuejue up:sheep1City/shangbaosheng gather:sheep1Province/appshengjihuizong
            layer son add:chook/add prefill:chook/appGetEggSon realtime:chook/xianjishishi realtime:chook/shijishishi realtime:chook/shengjishishi
            layer N0 list:chook/list detail:chook/appDetail edit:chook/edit status:chook/shangbao
            layer N1 list:chook/shlist detail:chook/appdetailX status:chook/shijieshenhe reject:chook/shijijuejue up:chook/shangbaoshi
            layer N2 list:chook/sxlist detail:chook/appdetailShi status:chook/shengjitongguo reject:chook/shengjijujue up:chook/shangbaosheng gather:chook/appshengjihuizong
            broiler son add:broiler/add prefill:broiler/appGetBroiler realtime:broiler/xianjishishi realtime:broiler/shijishishi realtime:broiler/shengjishishi
            broiler N0 list:broiler/list detail:broiler/appDetail edit:broiler/edit status:broiler/shangbao
            broiler N1 list:broiler/shlist detail:broiler/appdetailX status:broiler/shijieshenhe reject:broiler/shijijuejue up:broiler/shangbaoshi
            broiler N2 list:broiler/sxlist detail:broiler/appdetailShi status:broiler/shengjitongguo reject:broiler/shengjijujue up:broiler/shangbaosheng gather:broiler/appshengjihuizong
            other N0 add:animals/add list:animals/list detail:animals/appDetail edit:animals/edit status:animals/shangbao
            other N1 list:animals/shlist detail:animals/appdetailX status:animals/shijieshenhe reject:animals/shijijuejue up:animals/shangbaoshi
            other N2 list:animals/sxlist detail:animals/appdetailShi status:animals/shengjitongguo reject:animals/shengjijujue up:animals/shangbaosheng gather:animals/appshengjihuizong
            villageBreed N0 add:village/village/add list:village/village/list detail:village/village/appDetail edit:village/village/edit status:village/village/reportSub
            villageBreed N1 list:villageCity/villageCity/list detail:villageCity/villageCity/appdetailX status:villageCity/villageCity/check up:villageCity/villageCity/reportCity
            villageBreed N2 list:villageProvince/villageProvince/list detail:villageProvince/villageProvince/appdetailShi status:villageProvince/villageProvince/check up:villageProvince/villageProvince/reportProvince gather:village/appshengjihuizong
            """;

    /** Path (no leading slash) -> route. */
    static final Map<String, Route> PATHS = new HashMap<>();

    static {
        for (String line : ROUTES.split("\n")) {
            String[] w = line.trim().split(" ");
            for (int i = 2; i < w.length; i++) {
                int c = w[i].indexOf(':');
                PATHS.put(w[i].substring(c + 1), new Route(w[i].substring(0, c), BY_KEY.get(w[0]), w[1]));
            }
        }
    }
}
