// Stand-in for the Kakao SDK (a sign-in and friends service, not rebuilt): what the app tells the SDK.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
	Context getApplicationContext();
}
