/*
 * Shows dialogs, a loading indicator and toast messages on a stage that must first be handed over
 * through register. Each public show or hide method wraps its work in Gdx.app.postRunnable, so it
 * can be called from any thread and runs on the render thread. The quit, no-money and no-network
 * dialogs are built once and reused. Each showToast call instead builds a new modal Dialog, after
 * removing the earlier toast dialogs and disposing their fonts.
 */
package mt.abc.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.graphic.GraphicsUtils;
import mt.abc.game.view.DialogView;
import mt.abc.game.view.LibgdxToast;
import mt.abc.game.view.LoadingSmView;

public class ViewMgr {
	private static DialogView quitView;
	private static DialogView noMoney;
	private static DialogView noNetView;

	/**
	 * Holds the overlays created by showToastBackup; after each posted run it holds exactly one.
	 */
	private static List<LibgdxToast> listToasts = new ArrayList<LibgdxToast>();
	static Stage stage;
	/**
	 * Keeps the fonts made for toast dialogs so the next showToast can dispose them. Both arrays
	 * are unordered with an initial capacity of 10.
	 */
	static Array<BitmapFont> bitmapFontArray = new Array<BitmapFont>(false, 10);
	static Array<Dialog> dialogArray = new Array<Dialog>(false, 10);

	
	/**
	 * These four fields are created together the first time showToast runs, and windowStyle being
	 * null marks that they are not yet loaded.
	 */
	static Window.WindowStyle windowStyle;
	static Drawable imageUp;
	static Drawable imageDown;
	static TextureRegion regionTitle;

	public static void register(Stage stage) {
		ViewMgr.stage = stage;
	}

	// ----------------------------------------------------

	public static void showQuitDialog() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (quitView == null)
					quitView = new DialogView(DialogView.DialogType.Quit);
				// show runs only when the dialog is hidden. The view is still re-added and brought
				// to the front on every call, so it stays above any actors added since.
				if (!quitView.isShow()) {
					quitView.show();
				}
				stage.addActor(quitView.getView());
				quitView.getView().toFront();

			}
		});
	}

	public static void showNoMoneyDialog() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (noMoney == null)
					noMoney = new DialogView(DialogView.DialogType.NoEnoughMoneyPay);
				if (!noMoney.isShow()) {
					noMoney.show();
				}

				stage.addActor(noMoney.getView());
				noMoney.getView().toFront();

			}
		});
	}

	/**
	 * This follows the same create-once, reuse pattern as the quit dialog, using the NoNet type.
	 */
	public static void showNoNetDialog() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (noNetView == null)
					noNetView = new DialogView(DialogView.DialogType.NoNet);
				if (!noNetView.isShow()) {
					noNetView.show();
				}
				stage.addActor(noNetView.getView());
				noNetView.getView().toFront();

			}
		});
	}

	public static void showLoading() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// This runs on the render thread, using the stage that was registered.
				LoadingSmView.showLoading(stage);
			}
		});
	}

	public static void hideLoading() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				LoadingSmView.closeLoading();
			}
		});
	}

	public static void showToast(final String msg) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {

				if (windowStyle == null) {
					windowStyle = new Window.WindowStyle(new BitmapFont(), Color.BLACK,
							new TextureRegionDrawable(new TextureRegion(GraphicsUtils.textureOptimize("data/common/bg.png"))));

					// stageBackground is drawn across the whole stage behind the modal dialog,
					// shading the screen.
					windowStyle.stageBackground = new TextureRegionDrawable(new TextureRegion(GraphicsUtils.textureOptimize("data/common/imgShade_bg.png")));

					TextureAtlas textureAtlas = new TextureAtlas("data/common/common.atlas");
					imageUp = new TextureRegionDrawable(textureAtlas.findRegion("ddz_btnqd1"));
					imageDown = new TextureRegionDrawable(textureAtlas.findRegion("ddz_btnqd2"));

					regionTitle = textureAtlas.findRegion("titleSm");
				}

				// Removed at once, without the fade: their fonts are disposed just below.
				for (Dialog item : dialogArray){
					item.hide(null);
				}
				dialogArray.clear();


				// The fonts are disposed only after the dialogs that use them have been removed.
				for (BitmapFont bitmapFont : bitmapFontArray){
					bitmapFont.dispose();
				}
				bitmapFontArray.clear();


				final Dialog dialog = new Dialog("", windowStyle);
				Image imgTitle = new Image(regionTitle);
				// The title is centred on the dialog's preferred width, with its bottom edge at y
				// = 460.
				imgTitle.setPosition(dialog.getPrefWidth() / 2 - imgTitle.getWidth() / 2, 460);
				dialog.addActor(imgTitle);


				// A new font is made for each message and recorded so the next call can dispose
				// it.
				BitmapFont btmFont = TextUtils.getFreeTypeBitmapFont(25, msg);
				bitmapFontArray.add(btmFont);
				Label label = new Label(msg, new Label.LabelStyle(btmFont, Color.BLACK));
				label.setAlignment(Align.center);
				label.setWrap(true);
				// The label is a fixed 500 by 300 box that wraps centred text, placed with its
				// bottom edge at y = 140.
				label.setSize(500, 300);
				label.setPosition(dialog.getPrefWidth() / 2 - label.getWidth() / 2, 140);
				dialog.addActor(label);


				ImageButton imageButton = new ImageButton(imageUp, imageDown);
				imageButton.setPosition(dialog.getPrefWidth() / 2 - imageButton.getWidth() / 2, 50);
				dialog.addActor(imageButton);

				imageButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// A dialog closed this way stays in dialogArray until the next showToast
						// clears it.
						dialog.hide();
					}
				});


				dialogArray.add(dialog);
				// dialogArray records the dialog so the next call can remove it, and show adds it
				// to the stage as a modal dialog.
				dialog.show(stage);


			}
		});
	}


	/**
	 * Shows a LibgdxToast overlay instead of a modal dialog, after removing every earlier overlay
	 * from the stage.
	 */
	public static void showToastBackup(String msg) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				Iterator iterator = listToasts.iterator();
				while (iterator.hasNext()) {
					LibgdxToast toast = (LibgdxToast) iterator.next();
					toast.getView().remove();
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the list is being emptied.
					iterator.remove();
				}
				LibgdxToast libgdxToast = new LibgdxToast();
				stage.addActor(libgdxToast.getView());
				libgdxToast.showMsg(msg);
				listToasts.add(libgdxToast);
			}
		});
	}

}
