// Stand-in for the UC game SDK, which is not to be had here.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

	public AliLackActivityException() {
		super("no activity was given");
	}
}
