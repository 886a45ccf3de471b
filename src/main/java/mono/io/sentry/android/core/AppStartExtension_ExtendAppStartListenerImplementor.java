/*
 * Java-side peer for a managed app-start listener: the static block registers the native method
 * table with the Mono runtime, and constructing this exact class activates the managed object.
 * onExtendAppStartRequested returns whatever the native n_onExtendAppStartRequested produces, and
 * refList holds objects strongly until it is cleared.
 */
package mono.io.sentry.android.core;

public class AppStartExtension_ExtendAppStartListenerImplementor
	implements
		mono.android.IGCUserPeer,
		io.sentry.android.core.AppStartExtension.ExtendAppStartListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature, the managed handler getter
		// and the invoker type, and ends with a newline.
		__md_methods = 
			"n_onExtendAppStartRequested:()Lio/sentry/android/core/AppStartExtension$ExtendedAppStart;:GetOnExtendAppStartRequestedHandler:Sentry.JavaSdk.Android.Core.AppStartExtension+IExtendAppStartListenerInvoker, Sentry.Bindings.Android\n" +
			"";
		mono.android.Runtime.register ("Sentry.JavaSdk.Android.Core.AppStartExtension+IExtendAppStartListenerImplementor, Sentry.Bindings.Android", AppStartExtension_ExtendAppStartListenerImplementor.class, __md_methods);
	}

	public AppStartExtension_ExtendAppStartListenerImplementor ()
	{
		super ();
		if (this.getClass () == AppStartExtension_ExtendAppStartListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Sentry.JavaSdk.Android.Core.AppStartExtension+IExtendAppStartListenerImplementor, Sentry.Bindings.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public io.sentry.android.core.AppStartExtension.ExtendedAppStart onExtendAppStartRequested ()
	{
		return n_onExtendAppStartRequested ();
	}

	private native io.sentry.android.core.AppStartExtension.ExtendedAppStart n_onExtendAppStartRequested ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so clearing it before any add does nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
