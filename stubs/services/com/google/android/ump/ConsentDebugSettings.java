// Stand-in for the User Messaging Platform consent SDK (stubs/, see README): it answers as in a
// region where no consent is required, and its callbacks come through the main looper.
package com.google.android.ump;

public class ConsentDebugSettings {
}
