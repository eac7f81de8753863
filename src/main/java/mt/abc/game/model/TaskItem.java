/*
 * Holds a task definition set once in the constructor and exposed read-only. The type field is
 * stored without a getter.
 */
package mt.abc.game.model;

/**
 * 任务定义: 编号, 类别, 名称, 说明, 奖励金币, 目标步数
 */
public class TaskItem {
	private int id;
	private String type;
	private String title;
	private String detail;
	private int money;
	/**
	 * The target step count set by the constructor.
	 */
	private int step;

	public TaskItem(int id, String type, String title, String detail, int money, int step) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.detail = detail;
		this.money = money;
		this.step = step;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public int getMoney() {
		return money;
	}

	public int getStep() {
		return step;
	}
}
