/*
 * Shows a player info card with name, win/loss record, level, sex and score on a shaded, centred
 * panel. Any click on the view disposes it, which also releases the font made for this card.
 */
package in.dalvino.ddz.view.room;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import mt.abc.game.assets.loadtype.AssetsRoom;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.model.User;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;

public class InfoView extends BaseView {

	private BitmapFont btmFont;

	public InfoView(User user, Drawable headImg) {
		super(AssetsRoom.atlasDefault, AssetsRoom.atlasDefault.findRegion("info"));
		// The labels can render only glyphs from this set, so their text has to appear in
		// user.toString() or in the fixed characters that follow it.
		btmFont = TextUtils.getFreeTypeBitmapFont(28, user.toString() + "*,男女 / :0123456789.胜负 ... 。。。");
		Label.LabelStyle style = new Label.LabelStyle(btmFont, Color.BLACK);
		// Falls back to the account name when there is no nickname.
		String name = user.getNickName() != null ? user.getNickName() : user.getName();
		Label labName = new Label(name, style);
		// Losses are plays minus wins: 12 plays and 5 wins show "5胜/7负".
		Label labRecord = new Label(user.getWinCount() + "胜/" + (user.getPlayCount() - user.getWinCount()) + "负", style);
		Label labLevel = new Label(user.getDouSpaceLevel(), style);
		// Any value other than exactly "man", null included, shows 女.
		Label labSex = new Label("man".equals(user.getSex()) ? "男" : "女", style);
		Label labScore = new Label(user.getDouSpaceSocre(), style);
		// Long text stays on one line and is cut with an ellipsis instead of wrapping; the short
		// sex label is left as it is.
		labName.setWrap(false);
		labName.setEllipsis(true);
		labRecord.setWrap(false);
		labRecord.setEllipsis(true);
		labLevel.setWrap(false);
		labLevel.setEllipsis(true);
		labScore.setWrap(false);
		labScore.setEllipsis(true);

		Table tabContent = new Table();
		tabContent.setSize(440, 220);
		tabContent.left();
		// Each of the three rows is 220 / 3, about 73.3 pixels, tall.
		tabContent.defaults().height(tabContent.getHeight() / 3f);
		tabContent.add(labName).width(170f);
		tabContent.add(labRecord).expandX().fillX().padLeft(85f).row();
		tabContent.add(labLevel).width(170f);
		tabContent.add(labSex).expandX().fillX().padLeft(85f).row();
		// The score spans both columns of the last row.
		tabContent.add(labScore).colspan(2).expandX().fillX().row();
		tabContent.setPosition(460f, 215f);
		addActorInContentLayer(tabContent);
		addOpenAction(BaseView.AnimOpenType.SwingOut);
		getView().addListener(listener);
	}

	private SoundEffectClickListener listener = new SoundEffectClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Closing is done by disposing, not by hiding, so the card cannot be shown again after
			// a click.
			dispose();
		}
	};

	@Override
	public boolean isDrawShade() {
		return true;
	}

	@Override
	public boolean isCenterLayout() {
		return true;
	}

	@Override
	public boolean isNeedDisposeTextureAtlas() {
		return false;
	}

	@Override
	public boolean isNeedDisposeTextureBg() {
		return false;
	}
	@Override
	public void dispose() {
		super.dispose();
		if (btmFont != null) {
			btmFont.dispose();
			btmFont = null;
		}
	}
}
