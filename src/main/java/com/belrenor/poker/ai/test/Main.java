/*
 * Plays self-test rounds of three-seat landlord poker where seat 1 uses NewAI and seats 0 and 2
 * use the older AI, with each side's time kept separately. test runs initData, callLord, play and
 * calculateScore in that order, and all of them share the static data, current and bid state.
 * Bidding leaves current on the landlord, who then leads. Play stops with current on the winner,
 * which scoring reads.
 */
package com.belrenor.poker.ai.test;

import com.belrenor.poker.ai.AI;
import com.belrenor.poker.bean.GameType;
import com.belrenor.poker.client.CardNew;
import com.belrenor.poker.client.CardType;
import com.belrenor.poker.client.CardTypeResult;
import com.belrenor.poker.client.Common;
import com.belrenor.poker.client.Data;
import com.belrenor.poker.client.LaiziCard;
import com.belrenor.poker.client.LaiziCardTypeResult;
import com.belrenor.poker.client.LaiziCommon;
import com.belrenor.poker.client.LaiziHint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Main {
	private static final int BASE_BET = 30;
	private static final boolean LOG_STEPS = true; // 是否在控制台输出出牌记录
	private static final boolean CHECK_RULE = false; // 是否进行规则校验
	private static int current; // 当前回合的玩家
	private static int winScore = 0; // 累计得分
	private static int cpuTime = 0; // 累计运算时间
	private static int cpuTimeOld = 0; // 累计运算时间(旧的AI)
	private static Data data = new Data(); // 本局信息数据
	public static List<CardNew> lordCards = new ArrayList<CardNew>(3); // 三张底牌
	/**
	 * Stays -1 until the first call; after that, later bids are logged as grabs and judgeLord
	 * resolves the bidding from it.
	 */
	private static int startLordTurn = -1; // 开始叫牌的玩家
	/**
	 * Per seat: -1 not yet bid, 0 passed, 1 called; callLord skips seats that have passed.
	 */
	private static int[] lordScore = new int[3]; // 各玩家叫牌结果
	
	private static void calculateScore() {
		int score;
		// 判断春天
		data.spring = 2; // 初始默认是春天
		for (int i = 0; i < 2; i++) { // 遍历另外两个玩家
			int player = (current + 1 + i) % 3;
			int totalCount = data.dizhuFlag == player ? 20 : 17;
			if (data.playerList[player].size() != totalCount) {
				data.spring = 1; // 不是春天
				break;
			}
		}
		
		// With multiple 0 (raised to 1), bombs 2 and spring 1 this gives 30 * 1 * 2 * 1 = 60.
		score = BASE_BET * Math.max(data.multiple, 1) * data.bombs * data.spring; // 计算本局分数
		// The score is taken from seat 1's side: it is negative when the winner is the landlord or
		// when seat 1 is the landlord and another seat won, and it is doubled when seat 1 is the
		// landlord.
		if(current != 1) {
			if(current == data.dizhuFlag || 1 == data.dizhuFlag) score *= -1;
		}
		if(data.dizhuFlag == 1) score *= 2; // 地主翻倍
		winScore += score;
		System.out.println("分数：" + score);
	}
	
	/**
	 * 叫地主过程
	 */
	private static void callLord() {
		while (true) {
			if(lordScore[current] == 0) { // 放弃叫牌
				current = (current + 1) % 3;
				continue;
			}
			// 合并底牌和手牌
			List<CardNew> cards = new ArrayList<CardNew>();
			cards.addAll(data.playerList[current]);
			cards.addAll(lordCards);
			// The bid is judged on the hand plus the bottom cards; the hand itself is not changed
			// until a landlord is named.
			if(isCallLord(cards)) { // 叫地主
				if(startLordTurn >= 0) {
					System.out.println("玩家" + current + ":抢地主");
				}
				else {
					System.out.println("玩家" + current + ":叫地主");
				}
					
				lordScore[current] = 1;
			}
			else { // 不叫
				if(startLordTurn >= 0) {
					System.out.println("玩家" + current + ":不抢");
				}
				else {
					System.out.println("玩家" + current + ":不叫");
				}
				lordScore[current] = 0;
			}
			judgeLord();
			if(data.dizhuFlag >= 0) {
				System.out.println("地主：" + data.dizhuFlag);
				// 有了地主
				current = data.dizhuFlag;
				data.playerList[current].addAll(lordCards); // 地主拿底牌
				Common.order(data.playerList[current]);
				break;
			}
			else {
				// 下一个人继续叫
				current = (current + 1) % 3;
			}
		}
	}
	
	/**
	 * Pre-deals the four cards of rank data.laizi: seats 0 to 2 get one each and the fourth goes
	 * to a random seat. remove finds them because the deck holds the same cached instances that
	 * newCard returns.
	 */
	private static void changeLaiziCards(List<CardNew> cards) {
		// 四张赖子牌加入列表
		List<CardNew> laiziList = new ArrayList<CardNew>();
		
		for (int i = 1; i <= 4; i++) {
			CardNew card = CardNew.newCard(i, data.laizi); // 花色:1,2,3,4
			laiziList.add(card);
		}
		// 随机分给三个玩家
		for (int i = 0; i < 4; i++) {
			CardNew card = laiziList.get(i);
			// 首先从牌堆中拿掉
			cards.remove(card);
			// 加入玩家手中
			int player = i == 3 ? new Random().nextInt(3) : i;
			data.playerList[player].add(card);
		}
	}
	
	/**
	 * Seat 1 asks NewAI and the other seats ask the older AI, each timed into its own counter.
	 */
	private static List<CardNew> commonThink() {
		long start = System.currentTimeMillis();
		List<CardNew> ret;
		if(current == 1) {
			ret = NewAI.commonThink(data, current);
			cpuTime += (System.currentTimeMillis() - start);
		}
		else {
			ret = com.belrenor.poker.ai.AI.think(data, current, -1);
			cpuTimeOld += (System.currentTimeMillis() - start);
		}
		return ret;
	}

	/**
	 * Must run before callLord: it rebuilds the hands, resets every bid to -1 and clears the
	 * landlord, picks a random first bidder and deals.
	 */
	public static void initData(GameType gameType) {
		// 初始化玩家列表
		data.clear();
		for (int i = 0; i < 3; i++) {
			data.playerList[i] = new ArrayList<CardNew>();
			data.currentList[i] = new ArrayList<CardNew>();
			lordScore[i] = -1;
		}
		data.gameType = gameType;
		data.dizhuFlag = -1;
		startLordTurn = -1;
		// 随机生成当前玩家
		current = new Random().nextInt(3);
		shuffleCards(gameType, data);
	}
	
	/**
	 * 玩家是否叫地主
	 * @return 是否叫地主
	 */
	private static boolean isCallLord(List<CardNew> cards) {
		boolean ret;
		long start = System.currentTimeMillis();
		if(current == 1) {
			ret = NewAI.isCallLord(data, cards);
			cpuTime += (System.currentTimeMillis() - start);
		}
		else {
			ret = com.belrenor.poker.ai.AI.isCallLord(data, cards);
			cpuTimeOld += (System.currentTimeMillis() - start);
		}
		return ret;
	}
	
	/**
	 * 根据叫地主结果判断地主
	 */
	private static void judgeLord() {
		// If all three pass, a random seat becomes landlord. A first call wins at once only if the
		// other two have already passed. Otherwise nothing is decided until every seat has bid;
		// once the turn is back at the first caller, the latest positive bid wins, found by
		// stepping back from current. Example: 0 calls, 1 grabs, 2 passes, 0 passes: next runs 0,
		// 2, 1, so seat 1 wins.
		int noCallCount = 0;
		for(int i = 0; i < 3; i++) {
			// 统计不叫的玩家数
			if(lordScore[i] == 0) 
				noCallCount++;
		}
		if(noCallCount == 3) {
			// 都不叫，随机产生一个地主
			data.dizhuFlag = new Random().nextInt(3);
		}
		else {
			if(startLordTurn == -1 && lordScore[current] > 0) {
				// 第一个叫地主
				startLordTurn = current;
				// 不叫够2个玩家，则首个叫地主为地主
				data.dizhuFlag = (noCallCount == 2 ? startLordTurn : -1);
			}
			else { // 判断是否有新地主产生
				for(int i = 0; i < 3; i++) {
					// 结果未产生，不能判断新地主
					if(lordScore[i] == -1) 
						return;
				}
				// 轮回到首个叫地主者，取最后一个叫（抢）地主的玩家
				if(current == startLordTurn) {
					for(int i = 0; i < 3; i++) {
						// 从当前玩家往前找
						int next = (current + 3 - i) % 3;
						if(lordScore[next] > 0) {
							data.dizhuFlag = next;
							break;
						}
					}
				}
				else if(noCallCount == 2) { // 不叫够2个玩家，则首个叫地主为地主
					data.dizhuFlag = startLordTurn;
				}
			}
		}
	}
	
	private static List<CardNew> laiziThink() {
		long start = System.currentTimeMillis();
		List<CardNew> ret;
		if(current == 1) {
			ret = NewAI.laiziThink(data, current);
			cpuTime += (System.currentTimeMillis() - start);
		}
		else {
			ret = LaiziHint.getHint(data, current, data.laizi, true);
			cpuTimeOld += (System.currentTimeMillis() - start);
		}
		return ret;
	}
	
	public static void main(String[] args) {
		test(GameType.NORMAL);
	}
	
	/*
	 * 出牌过程
	 */
	private static void play() {
		// Loops until a hand is empty, leaving current on that winner.
		do {
			if(data.gameType == GameType.NORMAL) {
				List<CardNew> cards = commonThink();
				AI.publishCards(data, current, cards, null);
				if(LOG_STEPS) System.out.println("玩家" + current + ": 出牌 " + cards + "，剩下 " + data.playerList[current]);
			}
			else {
				List<CardNew> hints = laiziThink();
				if(!hints.isEmpty()) {
					Common.order(hints);
					// getReal gives the original hand card behind each checked card; both lists
					// are passed to publishCards.
					LaiziCardTypeResult ltr = LaiziCommon.checkCards(hints, data.laizi, data, current);
					// 原牌
					List<CardNew> realCards = new ArrayList<CardNew>();
					for(CardNew card : ltr.getCards()) {
						realCards.add(((LaiziCard)card).getReal());
					}
					setBombs(ltr.getCards());
					AI.publishCards(data, current, realCards, ltr.getCards());
					if (LOG_STEPS) System.out.println("玩家" + current + ": 出牌 " + ltr.getCards() + "，剩下 " + data.playerList[current]);
				}
				else {
					List<CardNew> cards = Collections.emptyList();
					AI.publishCards(data, current, cards, cards);
					if (LOG_STEPS) System.out.println("玩家" + current + ": 出牌 " + cards + "，剩下 " + data.playerList[current]);
				}
			}
			if (data.playerList[current].isEmpty()) {
				System.out.println("玩家" + current + ": 获胜");
				break;
			}
			// 找出下一位玩家 current -> (current + 1) % 3
			current = (current + 1) % 3;
		} while (true);
	}
	
	/**
	 * Doubles data.bombs for c4 or c42; an unknown type only logs a message, and an empty list
	 * does nothing.
	 */
	private static void setBombs(List<CardNew> cards) {
		if(!cards.isEmpty()) {
			CardTypeResult ctr = Common.getCardType(cards);
			if(ctr != null) {
				CardType ct = ctr.getType();
				if(ct == CardType.c4 || ct == CardType.c42)
                    data.bombs *= 2;
			} else {
				System.out.println("card type return null, cards is:" + cards);
			}
		}
	}
	
	/**
	 * Deals from the 54 cached cards; a wildcard game first picks a rank from 1 to 13 and
	 * pre-deals its four cards. After shuffling, three bottom cards are set aside and each seat is
	 * topped up to 17.
	 */
	public static void shuffleCards(GameType gameType, Data data) {
		// 初始化
		List<CardNew> deck = new ArrayList<CardNew>();
		for (int i = 0; i < 54; i++) {
			CardNew card = CardNew.newCard(i);
			deck.add(card);
		}
		
		if(gameType == GameType.LAIZI) {
			// 初始化赖子
			data.laizi = new Random().nextInt(13) + 1;
			// 处理赖子牌
			changeLaiziCards(deck);
		}
		
		// 洗牌
		Collections.shuffle(deck, new Random());
		
		// 三张底牌
		lordCards.clear();
		lordCards.addAll(deck.subList(0, 3));
		
		// 发牌，每人补足17张
		for (int j = 0, i = 3; j < 3; j++) {
			// Each seat gets 17 minus what it already holds. A normal game deals 3..20, 20..37 and
			// 37..54. With the fourth wildcard at seat 2, the seats get 16, 16 and 15 cards,
			// ending at 50, the size of the reduced deck.
			int end = i + 17 - data.playerList[j].size();
			data.playerList[j].addAll(deck.subList(i, end));
			Common.order(data.playerList[j]);
			i = end;
		}
	}
	
	/**
	 * 测试
	 */
	private static void test(GameType gameType) {
		for (int i = 0; i <= 0; i++) {
			System.out.println("第" + (i + 1) + "局");
			System.out.println("-----------------------------");
			initData(gameType);
			callLord();
			play();
			calculateScore();
			System.out.println("-----------------------------");
		}
		System.out.println("类型：" + gameType);
		System.out.println("总得分：" + winScore);
		System.out.println("总时间：" + cpuTime);
		// Halved because two seats add to this counter.
		System.out.println("总时间(旧版)：" + (cpuTimeOld / 2));
		winScore = 0;
		cpuTime = 0;
		cpuTimeOld = 0;
	}
}
