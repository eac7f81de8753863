/*
 * Suggests plays from a hand that can beat the last play, which arrives as a JSON array holding
 * the point to beat and a type code string. tips clears the shared static buckets, groups the hand
 * by point, files the groups into single, pair, triple and four-or-more buckets plus two straight
 * candidate lists, then dispatches on the type code to one getBigger method that appends candidate
 * card lists to allCanPutCards. Kicker helpers draw the lowest cards from those buckets, and
 * setSandai flags the triples used as a play's body so they are not reused as kickers. Every
 * bucket is static, so calls must not overlap, and each result is overwritten by the next call.
 */
package in.dalvino.ddz.view.room.util;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.List;

import mt.abc.game.assets.loadtype.AssetsRoom;

public class CardTips {

    /**
     * Result of tips; the same instance is cleared and refilled on each call, so a caller keeping
     * it sees it change on the next call. Bomb, pair and triple entries are the bucket lists
     * themselves, not copies.
     */
    private static List<List<CardInfo>> allCanPutCards = new ArrayList<List<CardInfo>>();
    /**
     * Groups of one point with any size other than 1, 2 or 3 land here, so a group of four or more
     * is treated as a bomb.
     */
    private static List<List<CardInfo>> hasSame4Cards = new ArrayList<List<CardInfo>>();
    private static List<List<CardInfo>> hasSame3Cards = new ArrayList<List<CardInfo>>();
    private static List<List<CardInfo>> hasSame2Cards = new ArrayList<List<CardInfo>>();
    /**
     * Points held exactly once; the single kickers are taken from the front of this list after
     * sorting.
     */
    private static List<CardInfo> hasSingleCards = new ArrayList<CardInfo>();
    /**
     * One card per point for points other than 15 and 16 that appear one to three times; sorted
     * ascending, it is scanned in windows for runs of single cards.
     */
    private static List<CardInfo> has1ShunZiCards = new ArrayList<CardInfo>();
    /**
     * Two cards per such point, taken from pairs and from the first two cards of triples; scanned
     * in windows for runs of pairs.
     */
    private static List<List<CardInfo>> has2ShunZiCards = new ArrayList<List<CardInfo>>();

    /**
     * Builds a 54-card test hand: points 3 to 15 with each of four letter suffixes, such as "3a",
     * plus 16a and 16b, sorted by point.
     */
    private static List<CardInfo> buildCards() {
        List<CardInfo> tempList = new ArrayList<CardInfo>();
        String[] flower = {"a", "b", "c", "d"};
        for (int i = 0; i < flower.length; i++) {
            for (int j = 3; j <= 15; j++) {
                CardInfo card = new CardInfo(j + flower[i]);
                tempList.add(card);
            }
        }
        tempList.add(new CardInfo("16a"));
        tempList.add(new CardInfo("16b"));
        sort(tempList);
        return tempList;
    }

    /**
     * Prints the label, the type code and the suggestions for that code against the full test hand
     * to standard error, parsing the code string as a JSON array first.
     */
    static void printHintByCardType(String des, String lastPutCardType) {
        System.err.println(des + "\n    " +
                "对方牌型：" + lastPutCardType + "\n    " +
                "提示牌组：" + tips(JSONArray.parseArray(lastPutCardType), buildCards()));
        System.err.println();
    }

    public static void main(String[] args) {
        // 脱离游戏运行时没有加载图集，CardInfo要用一个空图集
        if (AssetsRoom.atlasDefault == null) AssetsRoom.atlasDefault = new TextureAtlas();
        //单牌
        printHintByCardType("单牌", "[16,1]");

        //3带1
        printHintByCardType("三带", "[5,'3-1']");

        //双顺
        printHintByCardType("连队", "[7,'2-2-2']");
        printHintByCardType("连队", "[5,'2-2-2']");

        printHintByCardType("连队", "[14,'2-2-2']");

        //单顺
        printHintByCardType("顺子", "[7,'1-1-1-1-1']");
    }


    /**
     * Index 0 of lastPutCardType is the point to beat and index 1 is the type code. Example:
     * [5,'3-1'] fails the exact tests, takes the prefix-3 branch, and getBiggerSandai offers each
     * triple above 5 with its lowest single kicker, then the bombs.
     */
    public static List<List<CardInfo>> tips(JSONArray lastPutCardType, List<CardInfo> handCardInfos) {
        allCanPutCards.clear();
        hasSame4Cards.clear();
        hasSame3Cards.clear();
        hasSame2Cards.clear();
        hasSingleCards.clear();
        has1ShunZiCards.clear();
        has2ShunZiCards.clear();
        // Buckets are cleared before this check so that an early return still yields an empty list
        // rather than the previous result.
        if (lastPutCardType.size() <= 0 || lastPutCardType.getString(1).equals("ab")) {
            return allCanPutCards;
        }
        //按照数字分组，每一组放到一个集合里面
        List<List<CardInfo>> pointGroups = new ArrayList<List<CardInfo>>();
        int hasIndex;
        // Each card joins the group whose first card has its point, or else opens a new group.
        // Groups follow the order in which points first appear, which is why the buckets are
        // sorted afterwards.
        for (int i = 0; i < handCardInfos.size(); i++) {
            hasIndex = -1;
            CardInfo card = handCardInfos.get(i);
            for (int j = 0; j < pointGroups.size(); j++) {
                List<CardInfo> oneCards = pointGroups.get(j);
                if (oneCards.size() > 0) {
                    if (oneCards.get(0).getPoint() == card.getPoint()) {
                        hasIndex = j;
                        break;
                    }
                }
            }
            if (hasIndex != -1) {
                pointGroups.get(hasIndex).add(card);
            } else {
                List<CardInfo> oneCards = new ArrayList<CardInfo>();
                oneCards.add(card);
                pointGroups.add(oneCards);
            }
        }
        // The group size decides the bucket; only groups of one to three cards with points other
        // than 15 and 16 also feed the straight lists.
        for (int i = 0; i < pointGroups.size(); i++) {
            List<CardInfo> cards = pointGroups.get(i);
            if (cards.size() == 1) {
                hasSingleCards.add(cards.get(0));
                if (checkNot2orWang(cards.get(0)))
                    has1ShunZiCards.add(cards.get(0));
            } else if (cards.size() == 2) {
                hasSame2Cards.add(cards);
                if (checkNot2orWang(cards.get(0))) {
                    has1ShunZiCards.add(cards.get(0));
                    has2ShunZiCards.add(cards);
                }
            } else if (cards.size() == 3) {
                hasSame3Cards.add(cards);
                if (checkNot2orWang(cards.get(0))) {
                    has1ShunZiCards.add(cards.get(0));
                    // Only two of the three cards enter the pair run list, as a subList view that
                    // shares storage with the triple group.
                    has2ShunZiCards.add(cards.subList(0, 2));
                }
            } else {
                hasSame4Cards.add(cards);
            }
        }
        // Sorting each bucket ascending by point lets the window scans and the lowest-kicker
        // helpers rely on index order.
        sort(hasSingleCards);
        sortList(hasSame2Cards);
        sortList(hasSame3Cards);
        sortList(hasSame4Cards);
        sort(has1ShunZiCards);
        sortList(has2ShunZiCards);


        // The exact codes 4, 3 and 1 are tested before the prefix tests, so "3" is a bare triple
        // while "3-1" or "3-3-2-2" go to getBiggerSandai. Under prefix 2, a single segment is a
        // pair and more segments are a run of pairs.
        String lastCardType = lastPutCardType.getString(1);
        if (lastCardType.equals("4")) {
            getBiggerBomb(lastPutCardType);
        } else if (lastCardType.equals("3")) {
            getBiggerSanzhang(lastPutCardType);
        } else if (lastCardType.equals("1")) {
            getBiggerDanPai(lastPutCardType);
        } else if (lastCardType.indexOf("4") == 0) {
            getBiggerSidai(lastPutCardType);
        } else if (lastCardType.indexOf("3") == 0) {
            getBiggerSandai(lastPutCardType);
        } else if (lastCardType.indexOf("2") == 0) {
            if (lastCardType.split("-").length == 1) {
                getBiggerDuizi(lastPutCardType);
            } else {
                getBiggerShuangshun(lastPutCardType);
            }
        } else if (lastCardType.indexOf("1") == 0) {
            getBiggerShunzi(lastPutCardType);
        }
        return allCanPutCards;
    }

    /**
     * Returns false only for points 15 and 16, which keeps them out of both straight lists.
     */
    private static boolean checkNot2orWang(CardInfo cardInfo) {
        if (cardInfo.getPoint() != 15 && cardInfo.getPoint() != 16) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offers four-groups of a higher point and any pair of point 16, the latter with no point
     * test. Example: last [7,'4'] with four-groups at 5 and 9 offers the 9s and not the 5s.
     */
    private static void getBiggerBomb(JSONArray lastCardInfo) {
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j;
        for (i = 0; i < hasSame4Cards.size(); i++) {
            if (hasSame4Cards.get(i).get(0).getPoint() > lastBigPoint) {
                allCanPutCards.add(hasSame4Cards.get(i));
            }
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }

    }

    /**
     * Offers one card from every single, pair and triple whose point is above the point to beat,
     * then all bombs.
     */
    private static void getBiggerDanPai(JSONArray lastCardInfo) {
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j;
        for (i = 0; i < hasSingleCards.size(); i++) {
            CardInfo cardInfo = hasSingleCards.get(i);
            if (cardInfo.getPoint() > lastBigPoint) {
                List<CardInfo> cards = new ArrayList<CardInfo>();
                cards.add(cardInfo);
                allCanPutCards.add(cards);
            } else if (cardInfo.getPoint() == lastBigPoint && "16a".equals(cardInfo.getName())) {
                List<CardInfo> cards = new ArrayList<CardInfo>();
                cards.add(cardInfo);
                allCanPutCards.add(cards);
            }

        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() > lastBigPoint) {
                // A pair of point 16 yields two separate single-card options, one per card; any
                // other pair gives only its first card.
                if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                    List<CardInfo> cards1 = new ArrayList<CardInfo>();
                    cards1.add(hasSame2Cards.get(j).get(0));
                    allCanPutCards.add(cards1);
                    List<CardInfo> cards2 = new ArrayList<CardInfo>();
                    cards2.add(hasSame2Cards.get(j).get(1));
                    allCanPutCards.add(cards2);
                } else {
                    List<CardInfo> cards = new ArrayList<CardInfo>();
                    cards.add(hasSame2Cards.get(j).get(0));
                    allCanPutCards.add(cards);
                }
            }
        }
        for (j = 0; j < hasSame3Cards.size(); j++) {
            if (hasSame3Cards.get(j).get(0).getPoint() > lastBigPoint) {
                List<CardInfo> cards = new ArrayList<CardInfo>();
                cards.add(hasSame3Cards.get(j).get(0));
                allCanPutCards.add(cards);
            }
        }
        // Four-of-a-kind and the point-16 pair are bombs. They are added whatever the previous
        // point is, except in getBiggerBomb, where a four-of-a-kind must beat the previous bomb's
        // point.
        for (j = 0; j < hasSame4Cards.size(); j++) {
            allCanPutCards.add(hasSame4Cards.get(j));
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }


    }

    /**
     * Pairs above the point are offered whole, and triples above it give their first two cards.
     * Every four-group is then added with no point test.
     */
    private static void getBiggerDuizi(JSONArray lastCardInfo) {
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j;
        for (i = 0; i < hasSame2Cards.size(); i++) {
            if (hasSame2Cards.get(i).get(0).getPoint() > lastBigPoint) {
                allCanPutCards.add(hasSame2Cards.get(i));
            }
        }
        for (j = 0; j < hasSame3Cards.size(); j++) {
            if (hasSame3Cards.get(j).get(0).getPoint() > lastBigPoint) {
                List<CardInfo> cards = new ArrayList<CardInfo>();
                cards.add(hasSame3Cards.get(j).get(0));
                cards.add(hasSame3Cards.get(j).get(1));
                allCanPutCards.add(cards);
            }
        }
        for (j = 0; j < hasSame4Cards.size(); j++) {
            allCanPutCards.add(hasSame4Cards.get(j));
        }
    }

    /**
     * Offers triples above the point, then every four-group and any pair of point 16 as bombs.
     */
    private static void getBiggerSanzhang(JSONArray lastCardInfo) {
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j;
        for (i = 0; i < hasSame3Cards.size(); i++) {
            if (hasSame3Cards.get(i).get(0).getPoint() > lastBigPoint) {
                allCanPutCards.add(hasSame3Cards.get(i));
            }
        }
        for (j = 0; j < hasSame4Cards.size(); j++) {
            allCanPutCards.add(hasSame4Cards.get(j));
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }
    }

    /**
     * For each four-group above the point, builds a play of four cards plus two kickers whose size
     * comes from the type code. Afterwards every four-group and any pair of point 16 is added as a
     * bomb, so a qualifying four-group appears both with kickers and alone.
     */
    private static void getBiggerSidai(JSONArray lastCardInfo) {
        String lastCardType = lastCardInfo.getString(1);
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j;
        for (i = 0; i < hasSame4Cards.size(); i++) {
            if (hasSame4Cards.get(i).get(0).getPoint() > lastBigPoint) {
                // In a type string like "4-1-1" or "4-2-2", index 2 holds the kicker size. That
                // tells single kickers (two lowest singles) apart from pair kickers (two lowest
                // pairs).
                if (lastCardType.indexOf("1") == 2 && getLowDanpai(2).size() > 1) {
                    List<CardInfo> cards = new ArrayList<CardInfo>();
                    cards.add(hasSame4Cards.get(i).get(0));
                    cards.add(hasSame4Cards.get(i).get(1));
                    cards.add(hasSame4Cards.get(i).get(2));
                    cards.add(hasSame4Cards.get(i).get(3));
                    // getLowDanpai is recomputed on each call; with no state change between calls
                    // it returns the same cards, so indexes 0 and 1 are the two lowest kickers.
                    cards.add(getLowDanpai(2).get(0));
                    cards.add(getLowDanpai(2).get(1));
                    allCanPutCards.add(cards);
                }
                if (lastCardType.indexOf("2") == 2 && getLowDuizi(2).size() > 1) {
                    List<CardInfo> cards = new ArrayList<CardInfo>();
                    cards.add(hasSame4Cards.get(i).get(0));
                    cards.add(hasSame4Cards.get(i).get(1));
                    cards.add(hasSame4Cards.get(i).get(2));
                    cards.add(hasSame4Cards.get(i).get(3));
                    cards.addAll(getLowDuizi(2).get(0));
                    cards.addAll(getLowDuizi(2).get(1));
                    allCanPutCards.add(cards);
                }
            }
        }
        for (j = 0; j < hasSame4Cards.size(); j++) {
            allCanPutCards.add(hasSame4Cards.get(j));
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }

    }

    /**
     * The type code's segment count is the number of consecutive pairs, and startPoint is the
     * lowest point of the previous run. Example: [7,'2-2-2'] gives length 3 and startPoint 5, so
     * pairs at 6, 7 and 8 qualify but pairs at 5, 6 and 7 do not.
     */
    private static void getBiggerShuangshun(JSONArray lastCardInfo) {
        String lastCardType = lastCardInfo.getString(1);
        int shuangShunLength = lastCardType.split("-").length;
        int startPoint = lastCardInfo.getInteger(0) - shuangShunLength + 1;
        int index;
        if (has2ShunZiCards.size() >= shuangShunLength) {
            // The loop bound keeps index + shuangShunLength - 1 inside the pair run list.
            for (index = 0; index < has2ShunZiCards.size() - shuangShunLength + 1; index++) {
                if (has2ShunZiCards.get(index).get(0).getPoint() > startPoint &&
                        isShunzi(index, shuangShunLength)) {
                    List<CardInfo> tempList = new ArrayList<CardInfo>();
                    int j;
                    for (j = 0; j < shuangShunLength; j++) {
                        tempList.addAll(has2ShunZiCards.get(index + j));
                    }
                    allCanPutCards.add(tempList);
                }
            }
        }
        int i, j;
        for (i = 0; i < hasSame4Cards.size(); i++) {
            allCanPutCards.add(hasSame4Cards.get(i));
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }
    }

    /**
     * True when each pair in the window is exactly one point above the one before it; any gap, as
     * in 6, 7, 9, fails.
     */
    private static boolean isShunzi(int startIndex, int shuangShunLength) {
        boolean isShunzi = true;
        for (int i = startIndex; i < startIndex + shuangShunLength - 1; i++) {
            if (has2ShunZiCards.get(i).get(0).getPoint() != (has2ShunZiCards.get(i + 1).get(0).getPoint() - 1)) {
                isShunzi = false;
            }
        }
        return isShunzi;
    }

    /**
     * Looks for a window of m single cards, where m is the type code's segment count; the window's
     * top card, not its bottom, is compared with the point to beat. Example: [7,'1-1-1-1-1'] gives
     * m 5, so the window 4 to 8 qualifies because it tops at 8, while 3 to 7 is skipped.
     */
    private static void getBiggerShunzi(JSONArray lastCardInfo) {
        String lastCardType = lastCardInfo.getString(1);
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j, k;
        int m = lastCardType.split("-").length;
        // When the hand has fewer run cards than m, the bound is at most zero and no window is
        // tried.
        for (k = 0; k < has1ShunZiCards.size() - m + 1; k++) {
            if (has1ShunZiCards.get(k + m - 1).getPoint() > lastBigPoint) {
                if (isDanshun(k, m)) {
                    if (has1ShunZiCards.size() > m - 1) {
                        List<CardInfo> cards = new ArrayList<CardInfo>();
                        for (j = 0; j < m; j++) {
                            cards.add(has1ShunZiCards.get(k + j));
                        }
                        allCanPutCards.add(cards);
                    }
                }
            }
        }
        for (i = 0; i < hasSame4Cards.size(); i++) {
            allCanPutCards.add(hasSame4Cards.get(i));
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }
    }

    /**
     * Returns false at the first pair of neighbours that are not exactly one point apart.
     */
    private static boolean isDanshun(int k, int m) {
        boolean isShunzi = true;
        for (int i = k; i < k + m - 1; i++) {
            if (has1ShunZiCards.get(i).getPoint() != (has1ShunZiCards.get(i + 1).getPoint() - 1)) {
                isShunzi = false;
                break;
            }
        }
        return isShunzi;
    }

    /**
     * Each triple above the point is tried once with single kickers and once with pair kickers;
     * getsandai drops any variant whose kicker digit is absent from the type code.
     */
    private static void getBiggerSandai(JSONArray lastCardInfo) {
        int lastBigPoint = lastCardInfo.getInteger(0);
        int i, j;
        for (i = 0; i < hasSame3Cards.size(); i++) {
            if (hasSame3Cards.get(i).get(0).getPoint() > lastBigPoint) {
                getsandai(lastCardInfo, 1, i);
                getsandai(lastCardInfo, 2, i);
            }
        }

        for (j = 0; j < hasSame4Cards.size(); j++) {
            allCanPutCards.add(hasSame4Cards.get(j));
        }
        for (j = 0; j < hasSame2Cards.size(); j++) {
            if (hasSame2Cards.get(j).get(0).getPoint() == 16) {
                allCanPutCards.add(hasSame2Cards.get(j));
            }
        }
    }

    /**
     * type is the index of the kicker digit in the code. Halving it gives the number of triples m,
     * because each triple adds a digit and a dash before the first kicker. Example: "3-3-1-1" with
     * oneOrTwo 1 gives index 4 and m 2, while "3-2" with oneOrTwo 1 gives -1 and adds nothing.
     */
    private static void getsandai(JSONArray lastCardInfo, int oneOrTwo, int i) {
        String lastCardType = lastCardInfo.getString(1);
        int type = lastCardType.indexOf(String.valueOf(oneOrTwo));
        if (type > 0) {
            int m = type / 2;
            // Requires room for m triples starting at index i.
            if (hasSame3Cards.size() >= m && i <= (hasSame3Cards.size() - m)) {
                // Flags the triples about to form the body so that the kicker helpers skip them;
                // the flags are reset on the next setSandai call.
                setSandai(i, m);
                int j, j2;
                List<CardInfo> cards = new ArrayList<CardInfo>();
                // When the m triples starting at i are not consecutive, cards stays empty and no
                // play is added.
                if (isPlane(i, m)) {
                    for (j = 0; j < m; j++) {
                        for (j2 = 0; j2 < 3; j2++) {
                            cards.add(hasSame3Cards.get(i + j).get(j2));
                        }
                    }
                }
                if (cards.size() > 0) {
                    if (oneOrTwo == 1) {//单派
                        // getLowDanpai returns either exactly m cards or none, so a non-empty
                        // result always has the full kicker count.
                        if (getLowDanpai(m).size() > 0) {
                            cards.addAll(getLowDanpai(m));
                            allCanPutCards.add(cards);
                        }
                    } else if (oneOrTwo == 2) {//对子
                        if (getLowDuizi(m).size() > 0) {
                            for (List<CardInfo> list : getLowDuizi(m)) {
                                cards.addAll(list);
                            }
                            allCanPutCards.add(cards);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gathers k single kickers, taking the lowest singles first, then cards split from the lowest
     * pairs, then cards from unflagged triples. If even the triples cannot cover the shortfall,
     * the list is cleared, so the result holds exactly k cards or none. Example: k 2 with one
     * single and a pair of 5s gives that single plus one 5.
     */
    private static List<CardInfo> getLowDanpai(int k) {
        List<CardInfo> cards = new ArrayList<CardInfo>();
        int danzhang = getDanpaiforDanzhang(k).size();
        if (danzhang < k) {
            cards.addAll(getDanpaiforDanzhang(k));
            int duizi = getDanpaiforDuizi(k - danzhang).size();
            if (duizi < (k - danzhang)) {
                cards.addAll(getDanpaiforDuizi(k - danzhang));
                int sandui = getDanpaiforSanzhang(k - danzhang - duizi).size();
                if (sandui < (k - danzhang - duizi)) {
                    cards.clear();
                } else {
                    cards.addAll(getDanpaiforSanzhang(k - danzhang - duizi));
                }
            } else {
                cards.addAll(getDanpaiforDuizi(k - danzhang));
            }
        } else {
            cards = getDanpaiforDanzhang(k);
        }
        return cards;
    }

    /**
     * With k of 1, any single triple passes; otherwise the k triples starting at index m must each
     * rise by exactly one point. Here m is the start index, unlike in getsandai.
     */
    private static boolean isPlane(int m, int k) {
        boolean isplane = true;
        if (k > 1) {
            for (int i = m; i < m + k - 1; i++) {
                if (hasSame3Cards.get(i).get(0).getPoint() != (hasSame3Cards.get(i + 1).get(0).getPoint() - 1)) {
                    isplane = false;
                }
            }
            return isplane;
        } else {
            return isplane;
        }
    }

    /**
     * Returns the k lowest singles, or every single when there are fewer than k.
     */
    private static List<CardInfo> getDanpaiforDanzhang(int k) {
        List<CardInfo> cards = new ArrayList<CardInfo>();
        sort(hasSingleCards);
        if (k < (hasSingleCards.size() + 1)) {
            for (int i = 0; i < k; i++) {
                cards.add(hasSingleCards.get(i));
            }
        } else {
            cards.addAll(hasSingleCards);
        }
        return cards;
    }

    /**
     * Splits the lowest pairs into single kickers: k of 1 or 2 comes from the lowest pair, 3 or 4
     * from the two lowest pairs, and 5 or more gives exactly five cards from the three lowest
     * pairs. When k exceeds the number of pair cards, every pair card is returned.
     */
    private static List<CardInfo> getDanpaiforDuizi(int k) {
        List<CardInfo> cards = new ArrayList<CardInfo>();
        sortList(hasSame2Cards);
        if (k < ((hasSame2Cards.size() * 2) + 1)) {
            if (k < 3) {
                if (hasSame2Cards.size() > 0) {
                    for (int i = 0; i < k; i++) {
                        cards.add(hasSame2Cards.get(0).get(i));
                    }
                }
            } else if (k < 5) {
                if (hasSame2Cards.size() > 1) {
                    int i;
                    for (i = 0; i < 2; i++) {
                        // For k of 3 or 4 the whole lowest pair is taken; a pair holds only two cards.
                        cards.add(hasSame2Cards.get(0).get(i));
                    }
                    for (i = 0; i < k - 2; i++) {
                        cards.add(hasSame2Cards.get(1).get(i));
                    }
                }
            } else {
                if (hasSame2Cards.size() > 2) {
                    int n;
                    for (n = 0; n < 2; n++) {
                        cards.add(hasSame2Cards.get(0).get(n));
                    }
                    for (n = 0; n < 2; n++) {
                        cards.add(hasSame2Cards.get(1).get(n));
                    }
                    cards.add(hasSame2Cards.get(2).get(0));
                }
            }
        } else {
            for (List<CardInfo> list : hasSame2Cards) {
                cards.addAll(list);
            }
        }
        return cards;
    }

    /**
     * Only triples not flagged by setSandai may give up cards as single kickers.
     */
    private static List<CardInfo> getDanpaiforSanzhang(int k) {
        List<List<CardInfo>> newThreeCards = new ArrayList<List<CardInfo>>();
        for (List<CardInfo> list : hasSame3Cards) {
            if (!list.get(0).isSandai()) {
                newThreeCards.add(list);
            }
        }
        sortList(newThreeCards);
        return getNewThreeCards(newThreeCards, k);

    }

    /**
     * For k below 4, returns the first k cards of the lowest free triple; otherwise that whole
     * triple plus k - 3 cards of the next one. With too few triples it returns an empty list,
     * which the caller treats as a shortfall.
     */
    private static List<CardInfo> getNewThreeCards(List<List<CardInfo>> newThreeCards, int k) {
        List<CardInfo> cards = new ArrayList<CardInfo>();
        if (k < 4) {
            if (newThreeCards.size() > 0) {
                for (int i = 0; i < k; i++) {
                    cards.add(newThreeCards.get(0).get(i));
                }
            }
        } else {
            if (newThreeCards.size() > 1) {
                for (CardInfo card : newThreeCards.get(0)) {
                    cards.add(card);
                }
                for (int i = 0; i < k - 3; i++) {
                    cards.add(newThreeCards.get(1).get(i));
                }
            }
        }
        return cards;
    }

    /**
     * Gathers k pair kickers, taking the lowest pairs first, then two cards from each of the
     * lowest unflagged triples. The result holds exactly k pairs or, when these cannot cover the
     * shortfall, none.
     */
    private static List<List<CardInfo>> getLowDuizi(int k) {
        List<List<CardInfo>> cards = new ArrayList<List<CardInfo>>();
        int duizi = getDuiziforDuizi(k).size();
        if (duizi < k) {
            cards.addAll(getDuiziforDuizi(k));
            int sanzhang = getDuiziforSanzhang(k - duizi).size();
            if (sanzhang < (k - duizi)) {
                cards.clear();
            } else {
                cards.addAll(getDuiziforSanzhang(k - duizi));
            }
        } else {
            cards = getDuiziforDuizi(k);
        }
        return cards;
    }

    /**
     * Returns the k lowest pairs, or every pair when there are fewer than k.
     */
    private static List<List<CardInfo>> getDuiziforDuizi(int k) {
        List<List<CardInfo>> cards = new ArrayList<List<CardInfo>>();
        sortList(hasSame2Cards);
        if (k < hasSame2Cards.size() + 1) {
            for (int i = 0; i < k; i++) {
                cards.add(hasSame2Cards.get(i));
            }
        } else {
            cards.addAll(hasSame2Cards);
        }
        return cards;
    }

    /**
     * Only triples not flagged by setSandai may supply pair kickers.
     */
    private static List<List<CardInfo>> getDuiziforSanzhang(int k) {
        List<List<CardInfo>> newThreeCards = new ArrayList<List<CardInfo>>();
        for (List<CardInfo> list : hasSame3Cards) {
            if (!list.get(0).isSandai()) {
                newThreeCards.add(list);
            }
        }
        sortList(newThreeCards);
        return getDuiziNewThreeCards(newThreeCards, k);

    }

    /**
     * Makes a new two-card list from each of the k lowest free triples; with fewer than k triples
     * it returns an empty list.
     */
    private static List<List<CardInfo>> getDuiziNewThreeCards(List<List<CardInfo>> newThreeCards, int k) {
        List<List<CardInfo>> cards = new ArrayList<List<CardInfo>>();
        if (k < newThreeCards.size() + 1) {
            for (int i = 0; i < k; i++) {
                List<CardInfo> card = new ArrayList<CardInfo>();
                card.add(newThreeCards.get(i).get(0));
                card.add(newThreeCards.get(i).get(1));
                cards.add(card);
            }
        }

        return cards;
    }

    /**
     * Bubble sort by point, ascending and in place; the strict comparison keeps cards of equal
     * point in their current order. Returns the same list it was given.
     */
    private static List<CardInfo> sort(List<CardInfo> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j).getPoint() > list.get(j + 1).getPoint()) {
                    CardInfo temp = null;
                    temp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, temp);
                }
            }
        }
        return list;
    }

    /**
     * Orders groups in place by the point of their first card, using the same stable bubble sort.
     */
    private static List<List<CardInfo>> sortList(List<List<CardInfo>> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j).get(0).getPoint() > list.get(j + 1).get(0).getPoint()) {
                    List<CardInfo> temp = null;
                    temp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, temp);
                }
            }
        }
        return list;
    }


    /**
     * Clears the flag on every triple, then sets it on the n triples starting at index m, so only
     * the current body is excluded from kicker selection.
     */
    private static void setSandai(int m, int n) {
        for (List<CardInfo> list : hasSame3Cards) {
            for (CardInfo info : list) {
                info.setSandai(false);
            }
        }
        for (int i = 0; i < n; i++) {
            for (CardInfo info : hasSame3Cards.get(m + i)) {
                info.setSandai(true);
            }

        }
    }
}
