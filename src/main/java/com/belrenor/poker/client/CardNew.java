/*
 * Card flyweight: 54 instances are built once in a static table indexed by number 0 to 53, and
 * both newCard methods return from it, so equal cards are the same object. The number gives suit
 * type number / 13 + 1 and value number % 13 + 1, with type 5 for the jokers. Weight ranks cards
 * for comparison.
 */
package com.belrenor.poker.client;

public class CardNew implements Comparable<CardNew> {
    private static final CardNew[] CARDS = new CardNew[54];

    private final byte type;  // 花色：取值1~5
    private final byte value; // 牌面值：J：11，Q：12，K：13，A：1，小王：1，大王：2，其他数字和面值相同
    private final byte number;
    private final String name;
    protected int weight;

    static {
        for (int i = 0; i < 54; i++) {
            CARDS[i] = new CardNew(i);
        }
    }

    /**
     * Example: number 52 gives type 5, value 1, the small joker; number 13 gives type 2, value 1.
     */
    protected CardNew(int number) {
        this.type = (byte)(number / 13 + 1);
        this.value = (byte)(number - (type - 1) * 13 + 1);
        this.number = (byte)number;
        this.name = this.type + "_" + this.value;
        this.weight = calculateWeight();
    }
    protected CardNew(int type, int value) {
        this.type = (byte)type;
        this.value = (byte)value;
        this.number = (byte) ((type - 1) * 13 + value - 1);
        this.name = type + "_" + value;
        this.weight=calculateWeight();
    }

    public static CardNew newCard(int number) {
        return CARDS[number];
    }

    public static CardNew newCard(int type, int value) {
        return newCard((byte)((type - 1) * 13 + value - 1));
    }

    /**
     * Jokers weigh 16 and 17, A and 2 weigh 14 and 15, and the rest weigh their face value, so A
     * outranks K at 13.
     */
    protected int calculateWeight() {
        // 大小王比较大
        if (this.type==5) {
            return value + 15;
        }
        // A和2的点数更大
        else if(value<=2){
            return value+13;
        }
        else {
            return value;
        }
    }

    /**
     * descend from big to small
     */
    @Override
    public int compareTo(CardNew other) {
        // Sorts by weight from high to low; cards of equal weight in different suits compare as 0.
        return (this.getWeight() - other.getWeight() == 0?0:(this.getWeight() - other.getWeight()>0?-1:1));
    }

    public String getName() {
        return this.name;
    }

    public int getNumber() {
        return this.number;
    }

    public int getType() {
        return this.type;
    }
    
    public int getValue() {
    	return this.value;
    }

    public int getWeight() {
        return this.weight;
    }

    @Override
    public String toString() {
    	
    	String[] cardValue = {"J", "Q", "K"};
        if (type != 5) {
        	if (value == 1) {
                return "A " + type;
            } 
        	else if ( value > 10 && value < 14) {
        		return cardValue[value - 11] + " " + type;
        	}
        	else {
        		return value + " " + type;
        	}
        }
        else {
            if (value == 1) {
                return "小王";
            } else {
                return "大王";
            }
        }
    }
}
