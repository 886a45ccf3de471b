/*
 * Lets the Java video player hand a frame capture to .NET. completed passes the byte array and two
 * ints straight to a native method, which the static block registers under the nested managed
 * type; '+' in that name marks nesting.
 */
package landalor;

public class RtspPlayerNative_CaptureCallback
	implements
		mono.android.IGCUserPeer,
		co.brivoria.surge.player.VideoFrameCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_completed:([BII)V:GetCompleted_arrayBIIHandler:CO.Brivoria.Surge.Player.IVideoFrameCallbackInvoker, SurgeMauiAndroidBindings\n" +
			"";
		mono.android.Runtime.register ("Surge.Maui.RtspPlayerNative+CaptureCallback, Surge.Maui", RtspPlayerNative_CaptureCallback.class, __md_methods);
	}


	public RtspPlayerNative_CaptureCallback ()
	{
		super ();
		if (getClass () == RtspPlayerNative_CaptureCallback.class) {
			// The empty signature string and empty argument array select the managed parameterless
			// constructor.
			mono.android.TypeManager.Activate ("Surge.Maui.RtspPlayerNative+CaptureCallback, Surge.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void completed (byte[] p0, int p1, int p2)
	{
		n_completed (p0, p1, p2);
	}

	private native void n_completed (byte[] p0, int p1, int p2);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
