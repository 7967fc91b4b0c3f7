// Stand-in for the UC game SDK, which is not to be had here.
// Named parameters of an SDK call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
