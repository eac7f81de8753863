/*
 * Tracks a user's progress through a fixed catalogue of growth tasks and saves it after changes.
 * registerTaskSys stores the user's TaskStep and name in static fields and builds the catalogue
 * once. Every progress call reads that shared state, so it must come after registration. Each call
 * ignores ids already in the finished set and finds or creates the task's in-progress entry. It
 * compares the entry's step with the goal step from the catalogue, then writes the whole TaskStep
 * through ConfigSave, keyed by user name.
 */
package mt.abc.game.logic;

import java.util.ArrayList;
import java.util.List;

import mt.abc.game.config.ConfigSave;
import mt.abc.game.model.TaskItem;
import mt.abc.game.model.TaskStep;

public class TaskSysLogic {
	
	/**
	 * Task ids. Each is matched against TaskItem ids in syslistTasks and against TaskDoingStepItem
	 * ids in saved progress, so a value must stay unique and unchanged once progress has been
	 * saved under it.
	 */
	public final static int 领取5分钟在线奖励=3750;
	public final static int 领取45分钟在线奖励=3760;
	
	public final static int 等级达到100=3540;
	public final static int 绑定账号=3560;
	
	public final static int 在大众场赢3局=3500;
	public final static int 在大众场赢10局=3510;
	public final static int 大众场玩15局=3520;
	public final static int 大众场玩20局=3530;
	
	public final static int 在精英场赢3局=3570;
	public final static int 在精英场赢10局=3580;
	public final static int 在精英场玩15局=3590;
	public final static int 在精英场玩20局=3600;
	
	public final static int 在大师场赢3局=3610;
	public final static int 在大师场赢10局=3620;
	public final static int 在大师场玩10局=3630;
	public final static int 在大师场玩20局=3640;
	
	
	public final static int 完成比赛场1次=3650;
	public final static int 完成比赛场3次=3660;
	
	public final static int 获取10张奖牌=3670;
	public final static int 获取100张奖牌=3690;
	public final static int 获取300张奖牌=3700;
	public final static int 获取500张奖牌=3710;
	public final static int 获取1000张奖牌=3720;
	public final static int 获取2000张奖牌=3730;
	public final static int 获取5000张奖牌=3740;
	
	public final static int 兑换一次物品=3550;
	
	
	/**
	 * Set by registerTaskSys and used as the key for every save.
	 */
	private static String userName;
	/**
	 * Progress object shared by all progress methods; it is changed in place and then saved whole.
	 */
	private static TaskStep taskStep;

	
	/**
	 * Null until registerTaskSys runs; getTaskItemById scans it in order.
	 */
	public static ArrayList<TaskItem> syslistTasks = null;
	/**
	 * 初始化 客户端静态TaskItem数据
	 */
	private static void initClientTaskList() {
		// The null check keeps repeated registration from adding the entries a second time.
		if(syslistTasks==null) {
			syslistTasks = new ArrayList<>();
			
			// Each entry's last argument matches the count in its own text, e.g. 3 for 在大众场赢3局 and
			// 100 for 获取100张奖牌.
			syslistTasks.add(new TaskItem(领取5分钟在线奖励, "成长任务", "---任务名称---", "领取5分钟在线奖励", 388, 1));
			syslistTasks.add(new TaskItem(领取45分钟在线奖励, "成长任务", "---任务名称---", "领取45分钟在线奖励", 2000, 1));
			syslistTasks.add(new TaskItem(等级达到100, "成长任务", "---任务名称---", "等级达到100", 3000, 100));
			syslistTasks.add(new TaskItem(绑定账号, "成长任务", "---任务名称---", "绑定账号", 8000, 1));
			
			syslistTasks.add(new TaskItem(在大众场赢3局, "成长任务", "---任务名称---", "在大众场赢3局", 888, 3));
			syslistTasks.add(new TaskItem(在大众场赢10局, "成长任务", "---任务名称---", "在大众场赢10局", 2888, 10));
			
			syslistTasks.add(new TaskItem(大众场玩15局, "成长任务", "---任务名称---", "大众场玩15局", 2000, 15));
			syslistTasks.add(new TaskItem(大众场玩20局, "成长任务", "---任务名称---", "大众场玩20局", 3000, 20));
			
			syslistTasks.add(new TaskItem(在精英场赢3局, "成长任务", "---任务名称---", "在精英场赢3局", 2000, 3));
			syslistTasks.add(new TaskItem(在精英场赢10局, "成长任务", "---任务名称---", "在精英场赢10局", 5000, 10));
			
			syslistTasks.add(new TaskItem(在精英场玩15局, "成长任务", "---任务名称---", "在精英场玩15局", 3000, 15));
			syslistTasks.add(new TaskItem(在精英场玩20局, "成长任务", "---任务名称---", "在精英场玩20局", 4000, 20));
			
			
			syslistTasks.add(new TaskItem(在大师场赢3局, "成长任务", "---任务名称---", "在大师场赢3局", 3000, 3));
			syslistTasks.add(new TaskItem(在大师场赢10局, "成长任务", "---任务名称---", "在大师场赢10局", 6888, 10));
			
			syslistTasks.add(new TaskItem(在大师场玩10局, "成长任务", "---任务名称---", "在大师场玩10局", 3888, 10));
			syslistTasks.add(new TaskItem(在大师场玩20局, "成长任务", "---任务名称---", "在大师场玩20局", 5000, 20));
			
			syslistTasks.add(new TaskItem(完成比赛场1次, "成长任务", "---任务名称---", "完成比赛场1次", 388, 1));
			syslistTasks.add(new TaskItem(完成比赛场3次, "成长任务", "---任务名称---", "完成比赛场3次", 1888, 3));
			
			syslistTasks.add(new TaskItem(获取10张奖牌, "成长任务", "---任务名称---", "获取10张奖牌", 688, 10));
			syslistTasks.add(new TaskItem(获取100张奖牌, "成长任务", "---任务名称---", "获取100张奖牌", 3000, 100));
			
			syslistTasks.add(new TaskItem(获取300张奖牌, "成长任务", "---任务名称---", "获取300张奖牌", 5000, 300));
			syslistTasks.add(new TaskItem(获取500张奖牌, "成长任务", "---任务名称---", "获取500张奖牌", 8000, 500));
			
			syslistTasks.add(new TaskItem(获取1000张奖牌, "成长任务", "---任务名称---", "获取1000张奖牌", 10000, 1000));
			
			syslistTasks.add(new TaskItem(获取2000张奖牌, "成长任务", "---任务名称---", "获取2000张奖牌", 12000, 2000));
			
			syslistTasks.add(new TaskItem(获取5000张奖牌, "成长任务", "---任务名称---", "获取5000张奖牌", 15000, 5000));
			
			syslistTasks.add(new TaskItem(兑换一次物品, "成长任务", "---任务名称---", "兑换一次物品", 5000, 1));
		}
	}
	
	/**
	 * Replaces the tracked user on every call, but the catalogue is built only on the first.
	 */
	public static void registerTaskSys(TaskStep task,String un){
		taskStep = task;
		userName = un;
		
		initClientTaskList();
	}
	
	/**
	 * Adds one step and saves it.
	 */
	public static void taskProAdd(int taskId){
		// Same as taskProAddSave with saving switched on.
		taskProAddSave(taskId, true);
	}
	
	/**
	 * taskId 增加一步，，进入taskPro记录
	 * @param taskId
	 * @param isSave 是否保存本地
	 */
	public static void taskProAddSave(int taskId,boolean isSave){
		// A finished id is skipped entirely: no entry is created, changed or saved.
		boolean finished = taskStep.getFinshTaskIds().contains(taskId);
		if(!finished){
			boolean isFound = false;
		 	List<TaskStep.TaskDoingStepItem> doingTask = taskStep.getDoingTask();
			// Linear scan; only the first entry with a matching id is touched before the break.
			for(TaskStep.TaskDoingStepItem dti:doingTask){
				if(dti.getId() != taskId){
					continue;
				}
				isFound = true;
				 
				
				int step = dti.getStep();
			 
				TaskItem taskItem = getTaskItemById(taskId);
				int goalStep = taskItem.getStep();
				
				
				
				
				// Progress only increases below the goal. With goal 3 and step 3, nothing changes
				// and nothing is saved; with step 2 it becomes 3.
				if(step < goalStep){
					dti.setStep(dti.getStep()+1);
					// When isSave is false, the change stays in memory until a later saving call
					// writes the whole TaskStep.
					if(isSave)
					ConfigSave.saveTaskByUserName(userName, taskStep);
				}
				break;
			}
			if(!isFound){//说明从来没有进行过，直接加入
				// The first event for a task creates its entry already at step 1.
				doingTask.add(new TaskStep.TaskDoingStepItem(taskId,1));
				
				if(isSave)
				ConfigSave.saveTaskByUserName(userName, taskStep);
			}
		}
	}

	/**
	 * Sets progress to an absolute value instead of adding one, and saves whenever it changes
	 * anything.
	 */
	public static void taskProSet(int taskId,int curValue){
		boolean finished = taskStep.getFinshTaskIds().contains(taskId);
				 
		if(!finished){
			boolean isFound = false;
			List<TaskStep.TaskDoingStepItem> doingTask = taskStep.getDoingTask();
			for(TaskStep.TaskDoingStepItem dti:doingTask){
				if(dti.getId() != taskId){
					continue;
				}
				isFound = true;
				
				int step = dti.getStep();
				
				TaskItem taskItem = getTaskItemById(taskId);
				int goalStep = taskItem.getStep();
				
				
				// Only an entry still below its goal is overwritten, and curValue is stored as
				// given. For goal 100, step 40 and curValue 150, the stored step becomes 150.
				if(step<goalStep){//没有完成的
					dti.setStep(curValue);
					ConfigSave.saveTaskByUserName(userName, taskStep);
				}
				
				break;
			}
			if(!isFound){//说明从来没有进行过，直接加入
				// A new entry starts directly at curValue.
				doingTask.add(new TaskStep.TaskDoingStepItem(taskId,curValue));
				ConfigSave.saveTaskByUserName(userName, taskStep);
			}
		}
	}
	
	
	
	
	/**
	 * Returns null when the id is not in the catalogue.
	 */
	private static TaskItem getTaskItemById(int id){
		TaskItem item;
		for(int i=0;i<syslistTasks.size();i++){
			item = syslistTasks.get(i);
			if(item.getId() == id){
				return item;
			}
		}
		return null;
	}
	
	
}
