// Stand-in for io.flutter.embedding.android.FlutterActivity of the Flutter engine (a host
// program that is not rebuilt here): a plain Activity so that the app's MainActivity starts.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
