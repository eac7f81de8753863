/*
 * A plain bean for a shop item, with getters and setters for each field, including one named _id.
 */
package mt.abc.game.model;

/**
 * 商城商品 (游戏币 / 参赛券)
 */
public class Commodity {
	private String _id;
	private String name;
	private String type;
	private String icon;
	private String detail;
	/** 价格(元), 交给支付 */
	private String price;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public String toString() {
		// The name and detail are joined with no separator; a null field shows as "null".
		return name + detail;
	}
}
