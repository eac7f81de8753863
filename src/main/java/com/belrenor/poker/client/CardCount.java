/*
 * Holds four weight lists for Common.getCardCount, where groups[n-1] lists the weights that appear
 * exactly n times.
 */
package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.List;

public final class CardCount
{
    @SuppressWarnings("unchecked")
    public CardCount()
    {
        groups = new ArrayList[4];
        for (int i = 0; i < 4; i++)
        {
            groups[i] = new ArrayList<Integer>();
        }
    }
    
    public List<Integer>[] groups;
}
