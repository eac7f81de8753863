/*
 * Declares a callback that receives a libGDX TextField to act on.
 */
package mt.abc.game.utils.imp;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public interface ICallBackTextField {
    void doThing(TextField textField);
}
