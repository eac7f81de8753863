/*
 * Holds a run's type, min, max and weight. equals compares all four fields and hashCode mixes the
 * same four, so equal segments hash alike.
 */
package com.belrenor.poker.client;

/** 表示一组顺子 */
public class Segment
{
    public int type;
    
    public int min;
    
    public int max;
    
    public int weight;
    
    /**
     * type and weight stay 0 with this constructor.
     */
    public Segment(int min, int max)
    {
        this.min = min;
        this.max = max;
    }
    
    public Segment(int type, int min, int max, int weight)
    {
    	this.type = type;
        this.min = min;
        this.max = max;
        this.weight = weight;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        Segment temp = (Segment) obj;
        return temp.type == this.type && temp.min == this.min && temp.max == this.max && temp.weight == this.weight;
    }
    
    public int getWeight()
    {
    	return weight;
    }
    
    @Override
    public int hashCode()
    {
        return min * 31 + max + type + weight;
    }
    
    @Override
    public String toString()
    {
        // type is left out, so segments that differ only in type print the same.
        return "(" + min + "," + max + "," + weight + ")";
    }
}
