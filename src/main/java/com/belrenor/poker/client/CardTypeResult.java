/*
 * Carries the pattern found for a set of cards, along with a value and an optional CardCount; the
 * two-argument constructor leaves that count null. Main.setBombs reads only the type.
 */
package com.belrenor.poker.client;

public class CardTypeResult {
	private CardType type;
	private int      value;
	private CardCount ci;
	public CardTypeResult(CardType type,int value){
		this(type, value, null);
	}
	public CardTypeResult(CardType type,int value, CardCount ci){
		this.type = type;
		this.value = value;
		this.ci = ci;
	}

	public CardCount getCi() {
		return ci;
	}

	public CardType getType() {
		return type;
	}

	public int getValue(){
		return value;
	}

	public void setCi(CardCount ci) {
		this.ci = ci;
	}

	public void setType(CardType type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString(){
		return type.toString() + ", value = "+value;
	}
}
