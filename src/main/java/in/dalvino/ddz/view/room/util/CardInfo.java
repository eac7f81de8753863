/*
 * Holds one card as shown in the room: a scene2d Image actor, plus the point and suit parsed from
 * the card name, plus selection flags that callers set and read. The constructor starts the actor
 * on a fixed region from the default atlas, and the card face is drawn only once setActor runs.
 * setActor(String) re-parses the name and then swaps in the matching region from the card atlas.
 */
package in.dalvino.ddz.view.room.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mt.abc.game.assets.loadtype.AssetsRoom;

/**
 * 显示所用牌数据
 */
public class CardInfo {

	
	private boolean isMoveUp = false; //是否已经上移
	private boolean isBossCard = false; //是否地主牌
	private boolean isChecked = false; //是否已被检测
	private boolean isSandai = false;//是否带牌

	private String name;
	private Image actor;
	private int point; //牌点数
	private String flower; //牌花色


	public CardInfo(String name){
		this.name = name;
		// The actor starts on this default region; the name is not drawn until setActor is called.
		this.actor = new Image(AssetsRoom.atlasDefault.findRegion("ddz_pai1"));
		// With a null name, point stays 0 and flower stays null.
		if(name!=null){
			this.point = PokerUtils.parsePoint(name);
			this.flower = PokerUtils.parseFlower(name);
		}
	}

	public boolean isMoveUp() {
		return isMoveUp;
	}
	public void setMoveUp(boolean isMoveUp) {
		this.isMoveUp = isMoveUp;
	}

	public boolean isBossCard() {
		return isBossCard;
	}

	public void setBossCard(boolean isBossCard) {
		this.isBossCard = isBossCard;
	}

	public String getName() {
		return name;
	}
	public int getPoint() {
		return point;
	}
	
	public String getFlower() {
		return flower;
	}


	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isCheck) {
		this.isChecked = isCheck;
	}


	public Image getActor() {
		return actor;
	}

	/**
	 * 设置牌名,用于生成牌面
	 * @param name 牌名
	 */
	public void setActor(String name) {
		this.name = name;
		// A null name keeps the point and flower parsed from the previous name.
		if(name!=null){
			this.point = PokerUtils.parsePoint(name);
			this.flower = PokerUtils.parseFlower(name);
		}
		setActor();
	}

	public void setActor(){
		if(name!=null){
			// The region is looked up by the card name itself; with a null name the current
			// drawable is kept.
			TextureAtlas.AtlasRegion region = AssetsRoom.atlasCard.findRegion(name);
			actor.setDrawable(new TextureRegionDrawable(region));
		}
		// Centering the origin makes any scale or rotation pivot on the card's middle.
		actor.setOrigin(Align.center);
		actor.setAlign(Align.center);
	}

	/**
	 * 设置不可触摸并且变灰
	 */
	public void disableTouchable(){
		actor.setTouchable(Touchable.disabled);
		// The tint multiplies the texture colors, so gray dims the card and white in
		// unDisableTouchable restores it.
		actor.setColor(Color.GRAY);
	}

	/**
	 * 设置可触摸并且恢复正常颜色
	 */
	public void unDisableTouchable(){
		actor.setTouchable(Touchable.enabled);
		actor.setColor(Color.WHITE);
	}

	public void remove(){
		actor.remove();
		// clear drops the actor's actions and listeners after it leaves its parent.
		actor.clear();
	}


	public boolean isSandai() {
		return isSandai;
	}

	public void setSandai(boolean isSandai) {
		this.isSandai = isSandai;
	}

	public void hideActor(){
		actor.setVisible(false);
	}

	public void showActor(){
		actor.setVisible(true);
	}
}
