/*
 * Records command arrays into a libGDX Preferences file named "roomCmd.log" and reads them back
 * for replay, through one lazily created shared instance. writing only appends to an in-memory
 * array. Nothing reaches storage until writingFlush saves that array as JSON text under a single
 * key. Reading parses the stored text once and caches it, and reading then walks a cursor through
 * the entries.
 */
package mt.abc.game.utils;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * 命令
 *
 */
public class CmdLogReplay {
	private JSONArray writeArray;
	private JSONArray readArray;
	private String logFileName = "default";
	private Preferences pfs;
	private static CmdLogReplay instance;
	private int index = 0;
	private static final String Key = "cmds";
	
	private CmdLogReplay(String logFileName){
		this.logFileName = logFileName;
		this.pfs = Gdx.app.getPreferences(this.logFileName+ ".log");
		this.writeArray = new JSONArray();
	}
	
	public static CmdLogReplay newInstance(){
		if(instance == null){
			instance = new CmdLogReplay("roomCmd");
		}
		
		return instance;
	}
	
	/**
	 * 写入  以及码
	 * @param jArray
	 */
	public void writing(JSONArray jArray){
		writeArray.add(jArray);
	}
	
	/**
	 * 写入完毕 执行记录
	 */
	public void writingFlush(){
		// Replaces the whole stored value each time, and writeArray is never cleared here, so
		// every flush saves all entries written since the instance was created.
		pfs.putString(Key, writeArray.toString());
		pfs.flush();
	}
	
	/**
	 * 准备读 按子元素
	 * @return
	 */
	public JSONArray reading(){
		if(readArray == null){
			// When the key is missing, the empty-array JSON text is used as the default, so
			// parsing gives an empty list instead of failing.
			String content = pfs.getString(Key, new JSONArray().toString());
			readArray = JSONArray.parseArray( content );
		}
		
		JSONArray array = null;
		// Past the end this returns null while the cursor still advances. Because readArray is
		// parsed only once, entries flushed after the first read are not seen by this instance.
		if(index < readArray.size()){
			array = readArray.getJSONArray(index);
		}
		index++;
		return array;
	}
	
	/**
	 * 一次性读完
	 * @return
	 */
	public JSONArray readingAll(){
		// Shares the cached array and cursor state with reading, so callers see the same object.
		if(readArray == null){
			String content = pfs.getString(Key, new JSONArray().toString());
			readArray = JSONArray.parseArray( content );
		}
		
		return readArray;
	}
}
