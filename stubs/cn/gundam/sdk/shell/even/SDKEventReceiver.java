// Stand-in for the UC game SDK, which is not to be had here.
// The game's receivers extend it and mark their handlers with @Subscribe.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
