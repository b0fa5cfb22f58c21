/*
 * Stand-in for the C++ game, which implements NativeUtil's native methods and is not in this repo:
 * a Robolectric shadow, named in src/test/resources/robolectric.properties. It holds the game's
 * values that the getters return and records each thing the game was told, with its arguments.
 * A test that reads them calls reset() first.
 */
package gamestub;

import com.ixvotec.util.NativeUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(NativeUtil.class)
public class ShadowNativeUtil {
	public static int diamonds, coins, hp, scoreLevel, loginPlatform;
	public static String hallLevel, netUuid;
	public static final Map<String, String> texts = new HashMap<>();
	/** What the game was told, in order, as "name(arg, ...)". */
	public static final List<String> told = new ArrayList<>();

	static {
		reset();
	}

	public static void reset() {
		diamonds = 120;
		coins = 3000;
		hp = 5;
		scoreLevel = 7;
		loginPlatform = 0;
		hallLevel = "12";
		netUuid = "net-0001";
		texts.clear();
		told.clear();
	}

	private static void tell(String call) {
		told.add(call);
	}

	@Implementation
	protected static void androidLoadedEnd() {
		tell("androidLoadedEnd()");
	}

	@Implementation
	protected static void doNotificationAction(int action, String data) {
		tell("doNotificationAction(" + action + ", " + data + ")");
	}

	@Implementation
	protected static int getCurCoin(boolean refresh) {
		return coins;
	}

	@Implementation
	protected static int getCurHP(boolean refresh) {
		return hp;
	}

	@Implementation
	protected static int getDiamond(boolean refresh) {
		return diamonds;
	}

	@Implementation
	protected static String getHallLevel() {
		return hallLevel;
	}

	@Implementation
	protected static String getLanguageTextByKey(String key) {
		return texts.containsKey(key) ? texts.get(key) : key;
	}

	@Implementation
	protected static int getLoginPlatform() {
		return loginPlatform;
	}

	@Implementation
	protected static String getNetUUid() {
		return netUuid;
	}

	@Implementation
	protected static int getScoreLevel() {
		return scoreLevel;
	}

	@Implementation
	protected static void notifyNetWorkChange(int type) {
		tell("notifyNetWorkChange(" + type + ")");
	}

	@Implementation
	protected static void onBackKeyClicked() {
		tell("onBackKeyClicked()");
	}

	@Implementation
	protected static void refreshSDKMessage() {
		tell("refreshSDKMessage()");
	}

	@Implementation
	protected static void reportTask() {
		tell("reportTask()");
	}

	@Implementation
	protected static void sendShowExpireDialog() {
		tell("sendShowExpireDialog()");
	}

	@Implementation
	protected static void setNotifyUpdateFlag() {
		tell("setNotifyUpdateFlag()");
	}

	@Implementation
	protected static void receiveFriendInviteUserId(String userId) {
		tell("receiveFriendInviteUserId(" + userId + ")");
	}

	@Implementation
	protected static void sendEmailCallback(int result) {
		tell("sendEmailCallback(" + result + ")");
	}

	@Implementation
	protected static void notifyAttentionWechatPulic() {
		tell("notifyAttentionWechatPulic()");
	}
}
