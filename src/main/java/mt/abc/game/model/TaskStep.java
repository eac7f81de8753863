/*
 * Holds one user's task progress: a set of finished task ids and a list of in-progress id and step
 * pairs. toString turns both into a fastjson object. TaskSysLogic changes the collections returned
 * by the getters directly.
 */
package mt.abc.game.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户任务进度，记录已完成和进行中的任务
 */
public class TaskStep {
	
	private String userName;//关键参数

	/**
	 * There is no setter, so callers add to the live set returned by getFinshTaskIds.
	 */
	private Set<Integer> finshTaskIds = new HashSet<>();//已经完成的任务集合
 
	/**
	 * Kept in insertion order and searched by linear scan; setDoingTask replaces the whole list.
	 */
	private List<TaskDoingStepItem> doingTask = new ArrayList<>();
 
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	 
	public Set<Integer> getFinshTaskIds() {
		return finshTaskIds;
	}
	
	public List<TaskDoingStepItem> getDoingTask() {
		return doingTask;
	}
	public void setDoingTask(List<TaskDoingStepItem> doingTask) {
		this.doingTask = doingTask;
	}
	@Override
	public String toString() {
		JSONArray ja1 = new JSONArray();
		// Null checks let toString work even after setDoingTask has been given null.
		if (finshTaskIds != null) {
			for (int numId :finshTaskIds) {
				ja1.add(numId);
			}
		}

		JSONArray ja2 = new JSONArray();
		if (doingTask != null) {
			for (TaskDoingStepItem item : doingTask) {
				// Items are added as objects, leaving fastjson to write their fields.
				ja2.add(item);
			}
		}

		JSONObject object = new JSONObject();
		object.put("userName", userName);
		object.put("finshTaskIds", ja1);
		object.put("doingTask", ja2);
		return object.toString();
	}
	
	/**
	 * 进行中的task
	 */
	public static class TaskDoingStepItem{
		
		private int id;//taskId
		private int step;//当前步骤 
	 

		public TaskDoingStepItem(int id,int step){
			this.id = id;
			this.step = step;
		}
		
		/**
		 * Leaves id and step at 0 until the setters fill them.
		 */
		public TaskDoingStepItem(){
		}
		
		@Override
		public String toString() {
			JSONObject jsObj = new JSONObject();
			jsObj.put("id", id);
			jsObj.put("step", step);
			return jsObj.toString();
		}
		
		

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getStep() {
			return step;
		}

		public void setStep(int step) {
			this.step = step;
		}

		
	}
}
