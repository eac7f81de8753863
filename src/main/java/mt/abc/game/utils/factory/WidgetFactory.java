/*
 * Builds scene2d text fields and buttons. A lazily built shared font and style back the default
 * text field. Every field gets a length limit, a hint, optional password masking and a character
 * filter. Each field is then disabled, so that a click opens the platform text-input dialog
 * instead of taking direct typing. Button helpers toggle touchability and fade alpha, and one
 * re-enables a button after three seconds.
 */
package mt.abc.game.utils.factory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import mt.abc.game.config.Constant;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.graphic.GraphicsUtils;
import mt.abc.game.utils.imp.ICallBackTextField;

public class WidgetFactory {
	/**
	 * The default filter rejects every character listed here, including space, period and
	 * asterisk.
	 */
	public static final String defaultTextFieldFilterStr = "* .输入账号密码旧新确认";
	/**
	 * The characters the shared input font is generated with.
	 */
	public static final String defaultTextFieldInputStr = 
			"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.输入账号密码旧新确认";
	
	public static TextField createTextField(
			String hintMsg, boolean isPassword, 
			ICallBackTextField iCallBackTextField){
		
		// Builds the shared style first, since textFieldStyle is still null before initAssets
		// runs.
		WidgetFactory.initAssets();
	
		return createTextField(
				WidgetFactory.textFieldStyle, 
				hintMsg, 
				defaultTextFieldFilterStr,
				isPassword, iCallBackTextField);
	}
	private static BitmapFont btmFontInput;
	private static TextFieldStyle textFieldStyle;
	
	private static void initAssets(){
		// The font, cursor texture and style are built once and shared by all default text fields.
		if (WidgetFactory.btmFontInput == null) {
			Texture ttureCursor = GraphicsUtils.createCursorTexture();
			
			WidgetFactory.btmFontInput = TextUtils.getFreeTypeBitmapFont(30, defaultTextFieldInputStr);
			WidgetFactory.textFieldStyle = 
					new TextFieldStyle(
					WidgetFactory.btmFontInput, 
					WidgetFactory.btmFontInput.getColor(), 
					new TextureRegionDrawable(new TextureRegion(ttureCursor)), null, null);
			// The value is RGBA8888, so hint text is about (0.69, 0.60, 0.50) with full alpha.
			WidgetFactory.textFieldStyle.messageFontColor = new Color(0xaf9a7fff);
			// Typed text is white, overriding the font color passed to the constructor.
			WidgetFactory.textFieldStyle.fontColor = Color.WHITE;
			
		}
	}
	
	public static TextField createTextField(TextFieldStyle style, String hint, final String filter, boolean isPassword
			, ICallBackTextField callBack){
		// The maximum length defaults to 15 characters.
		return createTextField(style, 15, hint, filter, isPassword, callBack);
	}
	
	public static TextField createTextField(TextFieldStyle style, int maxLength, String hint, final String filter, boolean isPassword
			, ICallBackTextField callBack){
		
		WidgetFactory.initAssets();
	
		final TextField textField = new TextField("", style);
		textField.setMaxLength(maxLength);
		textField.setFocusTraversal(false);
		textField.setAlignment(Align.left);
		textField.setMessageText(hint);
		if (isPassword) {
			textField.setPasswordMode(true);
			textField.setPasswordCharacter('*');		
		}

		// Showing the keyboard first moves the cursor to the end of the current text.
		textField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public void show(boolean visible) {
				textField.setCursorPosition(textField.getText().length());
				Gdx.input.setOnscreenKeyboardVisible(visible);
			}

		});

		textField.setTextFieldFilter(new TextField.TextFieldFilter() {
			public boolean acceptChar(TextField textField, char key) {
				// A null filter accepts everything. Otherwise a key is refused if it occurs
				// anywhere in filter; with the default filter, '*' is refused and 'a' is accepted.
				if (filter == null){
					return true;
				}
				return !filter.contains(String.valueOf(key));
			}

		});

		textField.setTextFieldListener(new TextField.TextFieldListener() {

			@Override
			public void keyTyped(TextField textField, char key) {
				// The callback runs on every typed key, before Enter hides the keyboard.
				if(callBack != null){
					callBack.doThing(textField);
				}
				if (key == '\n') {
					textField.getOnscreenKeyboard().show(false);
				}
			}

		});

		// Disabling comes last, so the field ignores direct key input and only the click listener
		// below changes its text.
		disableTextField(textField, callBack);
		return textField;
	}
	
	/***************** 输入框 控制 ******************/
	public static void disableTextField(final TextField textField, final ICallBackTextField iCallBackTextField){
		textField.setDisabled(true);
		textField.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The dialog is prefilled with the trimmed text, except when Constant.beanUser is
				// null or its password starts with that text. An empty field always takes this
				// branch when a user exists, because every string starts with "".
				String currentText = textField.getText().trim();
				if(Constant.beanUser == null 
						|| Constant.beanUser.getPwd().startsWith(currentText)
						){
					currentText = "";
				}
				// Opens the platform dialog with an empty title and hint. The listener runs later,
				// when the user confirms or cancels.
				Gdx.input.getTextInput(
						new Input.TextInputListener(){
							@Override
							public void input(String txt) {
								// The trimmed text is shown in the field and, when there is a
								// callback, also stored as the field's user object and name before
								// the callback runs.
								txt = txt.trim();
								textField.setText(txt);
								
								if(iCallBackTextField != null){
									textField.setUserObject(txt);
									textField.setName(txt);
									iCallBackTextField.doThing(textField);
								}
							}

							@Override
							public void canceled() {
								
							}
						},
						"", currentText, ""
					);
			}
		});
	}

	/***************** 按钮 控制 ******************/
	public static void disableBtnEffect(final Actor targetButton, boolean isDisabled) {
		// Disabled actors ignore touches and fade to half alpha, and enabling restores full alpha.
		// The alpha takes effect through an action on the next act.
		targetButton.setTouchable(isDisabled ? Touchable.disabled : Touchable.enabled);
		if(isDisabled){
			targetButton.addAction(Actions.alpha(.5f));
		}else{
			targetButton.addAction(Actions.alpha(1f));
		}
	}
	
	/***************** 控制时间 ******************/
	public static void astrictActorTimeSpace(final ImageButton targetButton) {
		// Disables the button at once, then queues a three-second delay followed by re-enabling.
		WidgetFactory.disableBtnEffect(targetButton, true);
		targetButton.addAction(
				Actions.sequence(
						Actions.delay(3f)
						, Actions.run (
							new Runnable() {
								public void run() {
									WidgetFactory.disableBtnEffect(targetButton, false);
								}
							}
						)
					)
				);
	}
	
	/****************** 按钮构造器 ******************/
	public static ImageTextButton createImageTextButton(
			Drawable up, Drawable down, Drawable checked, BitmapFont font, String text) {
		
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle(up, down, checked, font);
		return new ImageTextButton(text, style);
	}
	
}
