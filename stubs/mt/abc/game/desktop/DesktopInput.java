package mt.abc.game.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;

/**
 * Desktop stand-in for the phone's system text-input dialog (libGDX's desktop backend has none):
 * a Swing input box whose answer goes back to the game on the render thread.
 */
public class DesktopInput extends DefaultLwjgl3Input {

	public DesktopInput(Lwjgl3Window window) {
		super(window);
	}

	@Override
	public void getTextInput(final TextInputListener listener, final String title, final String text, final String hint,
			OnscreenKeyboardType type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String input = JOptionPane.showInputDialog(null, title.length() > 0 ? title : "请输入", text);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (input == null)
							listener.canceled();
						else
							listener.input(input);
					}
				});
			}
		}).start();
	}
}
