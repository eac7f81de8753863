/*
 * Thin logging helpers over Gdx.app.log, switched on or off globally by the static isDebugLog
 * flag, plus a formatter for the current call stack. The single-message forms log under a fixed
 * default tag. The overloads with a boolean log only when both that flag and the global switch are
 * true. The e variants forward to the matching info overload and have no separate error level.
 */
package mt.abc.game.utils;

import com.badlogic.gdx.Gdx;

public class LogFast {
	private static final String TAG = "测试 log 信息";
	public static boolean isDebugLog = true;
	public static int sMaxStackMsg = Integer.MAX_VALUE;
	
	public static void info(String Tag, Object msg) {
		if(LogFast.isDebugLog){
			// Pads the message with a leading tab and a trailing newline. A null msg prints as
			// "null" through string concatenation.
			Gdx.app.log(Tag, "\t" + msg + "\n");
		
		}
	}
	
	public static void info(String msg) {
		if(LogFast.isDebugLog){
			info(TAG, msg);
		}
	}
	
	public static void info(String Tag, Object msg, boolean isDebug) {
		if(LogFast.isDebugLog && isDebug){
			Gdx.app.log(Tag, "\t" + msg + "\n");
		
		}
	}
	
	public static void info(String msg, boolean isDebug) {
		if(LogFast.isDebugLog && isDebug){
			info(TAG, msg);
		}
	}

	public static void e(String Tag, String msg, boolean isDebug) {
		LogFast.info(Tag, msg, isDebug);
	}

	public static void e(String msg, boolean isDebug) {
		LogFast.info(msg, isDebug);
	}

	public static void e(String Tag, String msg) {
		LogFast.info(Tag, msg);
	}

	public static void e(String msg) {
		LogFast.info(msg);
	}
	
	public static String getCaller(int stackIndex) {// 0:this; 1:caller; ++:caller' caller
		// Integer.MAX_VALUE means the whole stack. It is lowered first because adding 2 to it
		// would overflow into a negative index.
		if(stackIndex == Integer.MAX_VALUE){
			stackIndex = 100000;
		}
		//0->this;1->getCaller
		stackIndex += 2;
		
		String str = "\n★Call Log★：\n";
		StackTraceElement[] stackElements = new Throwable().getStackTrace();
		int len = stackElements.length;
		// Clamping keeps the loop inside the array. For example, getCaller(1) on a 10-frame stack
		// runs i from 2 to 3, while any very large index stops at the last frame.
		if (stackIndex >= len) {
			stackIndex = len - 1;
		}
		for (int i = 2; i <= stackIndex; i++) {
			StackTraceElement s = stackElements[i];
			str += "▉" + s.getClassName() + "\t\t▉";
			str += s.getMethodName() + "\t\t▉";
			str += s.getLineNumber() + "\n";
		}
		return str;
	}
}
