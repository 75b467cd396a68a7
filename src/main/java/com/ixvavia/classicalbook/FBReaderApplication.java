/*
 * Declares an application class that adds nothing to ZLAndroidApplication and inherits all of its
 * behavior.
 */
package com.ixvavia.classicalbook;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;

public class FBReaderApplication extends ZLAndroidApplication {

}
