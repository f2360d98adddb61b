// Stand-in for the support library's FragmentManager: Glide 3.7.0's Glide.with overloads name it, so compiling
// a call to Glide.with needs it on the class path. The app passes a Context, so it is never loaded.
package android.support.v4.app;

public abstract class FragmentManager {}
