/*
 * Pairs a copy of a card list with the holder's landlord or peasant role. The constructor copies
 * the elements, but getCards returns the internal list itself, so changes made through it affect
 * this object.
 */
package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.List;

public class CardList {
    public List<CardNew> cards = new ArrayList<CardNew>();
    public PlayerRole role;
    public CardList(PlayerRole role, List<CardNew> cards){
        this.cards.addAll(cards);
        this.role = role;
    }

    public List<CardNew> getCards(){
        return this.cards;
    }

    public PlayerRole getRole(){
        return this.role;
    }


    public boolean isEmpty(){
        return this.cards.isEmpty();
    }

    public boolean isLord(){
        return this.role == PlayerRole.Lord;
    }

    public boolean isPeasant(){
        return this.role == PlayerRole.Peasant;
    }
    @Override
	public String toString(){
		return this.cards.toString() + "role:"+role.toString();
	}

    /**
     * 玩家当前角色，农民或地主
     */
    public enum PlayerRole {
        Peasant,
        Lord
    }
}
