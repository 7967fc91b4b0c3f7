// Stand-in for the UC game SDK, which is not to be had here.
// The game's parameters for initSdk.
package cn.gundam.sdk.shell.open;

public class ParamInfo {

	private int gameId;
	private UCOrientation orientation;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public UCOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
