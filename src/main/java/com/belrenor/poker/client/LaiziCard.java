/*
 * Wraps a real card under an assigned value and keeps the real card, so wild-card checks and hints
 * can recover it through getReal.
 */
package com.belrenor.poker.client;

public final class LaiziCard extends CardNew
{
    @Override
    public final int hashCode()
    {
        return getNumber();
    }
    
    private LaiziCard(int number)
    {
        super(number);
    }
    
    private LaiziCard(CardNew real, int value)
    {
        super(real.getType(), value);
        this.real = real;
        // Weight is recomputed for the new value, since getCardType classifies by weight.
        this.weight = calculateWeight();
    }
    
    public static final LaiziCard newLaiziCard(CardNew card, int value)
    {
        return new LaiziCard(card, value);
    }
    
    private CardNew real;

    public final CardNew getReal()
    {
        return real;
    }
    
    @Override
    public final String toString()
    {
        return super.toString() + "(" + real + ")";
    }
}
