// Stand-in for the e-book reader library's Application base, which no registry serves: a plain
// Application, so that FBReaderApplication can run.
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidApplication extends Application {
}
