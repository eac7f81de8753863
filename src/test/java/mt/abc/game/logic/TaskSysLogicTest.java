/*
 * Tests the task rules through TaskSysLogic's static calls. Each test registers a new TaskStep
 * under its own user name, then changes progress with taskProAdd, taskProSet and taskProAddSave.
 * It reads the result back either from that same object or, through onDisk, from the preferences
 * file. The separate user names keep the two tests from reading each other's saved entries.
 */
package mt.abc.game.logic;

import static mt.abc.game.GdxTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import org.junit.BeforeClass;
import org.junit.Test;

import mt.abc.game.GdxTestSupport;
import mt.abc.game.model.TaskStep;

/** The task rules: progress per task up to its goal, finished tasks left alone, saving per user. */
public class TaskSysLogicTest {

	/**
	 * Runs once for the class: onDisk reads the preferences directory from Gdx.app, so the game
	 * must be started before either test.
	 */
	@BeforeClass
	public static void start() throws Exception {
		GdxTestSupport.startGame();
	}

	/**
	 * Searches the doing list linearly. It gives 0 when the id has no entry, so an untouched task
	 * and a task at step 0 read the same.
	 */
	private static int step(TaskStep tasks, int id) {
		for (TaskStep.TaskDoingStepItem item : tasks.getDoingTask())
			if (item.getId() == id)
				return item.getStep();
		return 0;
	}

	/** The user's tasks as a new process reads them from the preferences file. */
	private static TaskStep onDisk(String user) throws Exception {
		// A new HeadlessPreferences loads the file afresh, so only what was written to disk is
		// seen, not what is held in memory.
		String json = new HeadlessPreferences("ddz_config", field(Gdx.app, "preferencesdir")).getString("task_" + user, null);
		// With nothing saved for the user, an empty TaskStep comes back and every step reads 0.
		return json == null ? new TaskStep() : JSON.parseObject(json, TaskStep.class);
	}

	@Test
	public void progressStopsAtTheGoalAndFinishedTasksStayPut() {
		TaskStep tasks = new TaskStep();
		TaskSysLogic.registerTaskSys(tasks, "rules-progress");
		// Five adds; the assertion below expects the count to stop at 3.
		for (int i = 0; i < 5; i++)
			TaskSysLogic.taskProAdd(TaskSysLogic.在大众场赢3局);
		assertEquals(3, step(tasks, TaskSysLogic.在大众场赢3局));

		// Setting replaces the value rather than adding to it: 42 and then 57 leaves 57, not 99.
		TaskSysLogic.taskProSet(TaskSysLogic.等级达到100, 42);
		TaskSysLogic.taskProSet(TaskSysLogic.等级达到100, 57);
		assertEquals(57, step(tasks, TaskSysLogic.等级达到100));

		// Marked finished before any progress, so neither the add nor the set below may create an
		// entry, and step stays 0.
		tasks.getFinshTaskIds().add(TaskSysLogic.完成比赛场3次);
		TaskSysLogic.taskProAdd(TaskSysLogic.完成比赛场3次);
		TaskSysLogic.taskProSet(TaskSysLogic.完成比赛场3次, 2);
		assertEquals(0, step(tasks, TaskSysLogic.完成比赛场3次));
	}

	@Test
	public void progressAndFinishedTasksAreSavedPerUserOnlyWhenAsked() throws Exception {
		TaskStep tasks = new TaskStep();
		TaskSysLogic.registerTaskSys(tasks, "rules-save");
		TaskSysLogic.taskProAdd(TaskSysLogic.完成比赛场3次);
		// A plain taskProAdd writes to the file at once: the fresh read already sees step 1.
		assertEquals(1, step(onDisk("rules-save"), TaskSysLogic.完成比赛场3次));

		// without saving, neither a new entry nor a further step reaches the file
		TaskSysLogic.taskProAddSave(TaskSysLogic.完成比赛场3次, false);
		TaskSysLogic.taskProAddSave(TaskSysLogic.在大师场赢3局, false);
		// In memory the task has moved from 1 to 2, while the file below still holds 1.
		assertEquals(2, step(tasks, TaskSysLogic.完成比赛场3次));
		assertEquals(1, step(onDisk("rules-save"), TaskSysLogic.完成比赛场3次));
		// A task first started without saving has no entry in the file at all.
		assertEquals(0, step(onDisk("rules-save"), TaskSysLogic.在大师场赢3局));

		// Marked finished directly, with no save of its own.
		tasks.getFinshTaskIds().add(TaskSysLogic.绑定账号);
		// This saving add writes the whole TaskStep. 在大师场赢3局 goes from 1 (unsaved) to 2, the
		// unsaved 2 of 完成比赛场3次 reaches the file, and so does the finished id.
		TaskSysLogic.taskProAdd(TaskSysLogic.在大师场赢3局);
		TaskStep read = onDisk("rules-save");
		assertEquals(2, step(read, TaskSysLogic.在大师场赢3局));
		assertEquals(2, step(read, TaskSysLogic.完成比赛场3次));
		assertTrue(read.getFinshTaskIds().contains(TaskSysLogic.绑定账号));
		// A user name that never saved reads as empty.
		assertEquals(0, step(onDisk("rules-progress-other-user"), TaskSysLogic.在大师场赢3局));
	}
}
