/*
 * Pairs a card type and value with the concrete cards that produced it, where wild cards carry
 * their assigned values.
 */
package com.belrenor.poker.client;

import java.util.List;

public class LaiziCardTypeResult extends CardTypeResult
{
    private List<CardNew> cards;
    
    public LaiziCardTypeResult(CardTypeResult type, List<CardNew> cards)
    {
        // Only type and value are passed on from the given result.
        super(type.getType(), type.getValue());
        this.cards = cards;
    }
    
    public List<CardNew> getCards()
    {
        return cards;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(getType()).append(",");
        sb.append(getValue()).append(",");
        sb.append(cards);
        sb.append("}");
        return sb.toString();
    }
}
