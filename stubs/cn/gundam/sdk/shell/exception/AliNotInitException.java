// Stand-in for the UC game SDK, which is not to be had here.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {

	public AliNotInitException() {
		super("the SDK is not initialized");
	}
}
