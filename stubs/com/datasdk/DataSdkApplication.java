// Stand-in for the jianwan channel's sign-in and pay SDK (com.datasdk), which is not to be had here.
// The SDK's Application, which the app's own Application extends.
package com.datasdk;

import android.app.Application;

public class DataSdkApplication extends Application {
}
