package com.belrenor.poker.bean;

import java.util.List;

/**
 * The code is CODE_SUCCESS or CODE_FAILED. real and fake hold card numbers, the fake entries being
 * the values the wild cards stand for.
 */
public class CheckCardResponse {
	public static final int CODE_SUCCESS = 0;										// 校验成功
	public static final int CODE_FAILED	= -1;										// 校验失败
	
	private int code;																// 校验结果码
	
	private List<Integer> real;														// 原牌列表
	
	private List<Integer> fake;														// 赖子牌列表
	
	/**
	 * 
	 * @return 校验结果码
	 */
	public int getCode() {
		return code;
	}
	
	/**
	 * 
	 * @return 赖子牌列表
	 */
	public List<Integer> getFake() {
		return fake;
	}
	
	/**
	 * 
	 * @return 原牌列表
	 */
	public List<Integer> getReal() {
		return real;
	}
	
	/**
	 * 设置校验结果码
	 * @param code
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * 设置赖子牌列表
	 * @param fake
	 */
	public void setFake(List<Integer> fake) {
		this.fake = fake;
	}
	
	/**
	 * 设置原牌列表
	 * @param real
	 */
	public void setReal(List<Integer> real) {
		this.real = real;
	}
	
}
