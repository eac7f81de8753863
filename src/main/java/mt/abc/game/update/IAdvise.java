/*
 * Lifecycle callbacks an SDK helper receives from the hosting libGDX Android activity, including
 * activity results.
 */
package mt.abc.game.update;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * 
 * SDK-Advise 
 *
 */
public interface IAdvise {
	public void onCreate(AndroidApplication application);
	public void onDestroy();
	public void onPause();
	public void onResume();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
