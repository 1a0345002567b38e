/*
 * Android entry activity that runs the Flutter UI, inheriting all behavior unchanged from
 * FlutterActivity.
 */
package com.zk.innovate.naming;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {

}
