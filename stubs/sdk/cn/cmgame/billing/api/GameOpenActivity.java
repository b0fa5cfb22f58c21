/*
 * Stand-in for China Mobile billing's opening activity (the billing SDK is not in this repo). It
 * opens the game's main activity, which the manifest marks with START_GAME, and finishes.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	public static final String START_GAME = "cn.cmgame.billing.api.action.START_GAME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(START_GAME).setPackage(getPackageName()));
		finish();
	}
}
