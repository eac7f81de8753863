/*
 * Shared state for three seats: each seat's hand, each seat's latest play, dizhuFlag, the bomb,
 * spring and multiple counters, and the wild value.
 */
package com.belrenor.poker.client;

import com.belrenor.poker.bean.GameType;

import java.util.List;

public class Data
{
    public int dizhuFlag;
    /** 所有玩家的牌列表 */
    public List<CardNew>[] playerList;
    /** 只有最后一次出牌的东西 */
    public List<CardNew>[] currentList;
    
    public int bombs; //炸的数量
    public int spring;
    public int multiple;//倍数
    
    @SuppressWarnings("unchecked")
    public Data()
    {
        dizhuFlag = -1;
        playerList = (List<CardNew>[])new List[3];
        // Both arrays start with null entries; callers must assign lists before Common or
        // LaiziCommon read currentList.
        currentList = (List<CardNew>[])new List[3];
        
        bombs = 1;
        spring = 1;
        multiple = 1;
    }
    
    public void clear()
    {
        // spring is not reset here, unlike bombs and multiple.
        dizhuFlag = -1;
        for (int i = 0; i < 3; i++)
        {
            playerList[i] = null;
            currentList[i] = null;
        }
        
        bombs = 1;
        multiple = 1;
    }
    
    public int laizi = -1; // 癞子的数值，-1表示没有癞子
    public GameType gameType = GameType.NORMAL; // 游戏类型
}
