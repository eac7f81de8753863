/*
 * Holds a hand sorted into pattern groups, each a list of Segment ranges on a point scale where 16
 * and 17 are the jokers. CardModel.parse fills the lists, and a single point can sit in several of
 * them.
 */
package com.belrenor.poker.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 手牌模型
 */
public class BaseCardModel {

	public List<Segment> rocket;		// 王炸：M:17
	public List<Segment> bomb;			// 炸弹：M:3~A
	public List<Segment> three;			// 三张：M:3~A
	public List<Segment> plane;			// 飞机：M:3~A
	public List<Segment> link;			// 连牌：M:3~A
	public List<Segment> doubleLink;	// 双顺：M:3~A
	public List<Segment> sdouble;		// 双牌：M:3~A
	public List<Segment> single;		// 单牌：M:3~A、X1:16、X2:17

	/**
	 * Every list starts empty so parse can append without null checks.
	 */
	public BaseCardModel() {
		rocket 		= new ArrayList<Segment>();
		bomb 		= new ArrayList<Segment>();
		three 		= new ArrayList<Segment>();
		plane 		= new ArrayList<Segment>();
		link 		= new ArrayList<Segment>();
		doubleLink 	= new ArrayList<Segment>();
		sdouble 	= new ArrayList<Segment>();
		single 		= new ArrayList<Segment>();

	}


	@Override
	public String toString() {

		String result = "{rocket:"+ rocket.toString() +",";
		result += "bomb"+ bomb.toString() +",";
		result += "three"+ three.toString() +",";
		result += "plane"+ plane.toString() +",";
		result += "link"+link.toString()+",";
		result += "doubleLink"+doubleLink.toString()+",";
		result += "sdouble"+sdouble.toString()+",";
		result += "single"+single.toString()+"}";

		return result;
	}
	

}
