/*
 * Bridges RTMP publisher callbacks from Java into the managed type
 * Surge.Maui.SurgeRtmpDelegateImpl: class loading registers four native methods with the Mono
 * runtime, direct construction activates the managed peer, and each callback forwards its
 * argument, if any, to the matching n_ native method. The runtime keeps related Java objects alive
 * through the reference list at the end.
 */
package landalor;

public class SurgeRtmpDelegateImpl
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.brivoria.surge.rtmp.RtmpPublisherDelegate
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_rtmpDidConnect:()V:GetRtmpDidConnectHandler:CO.Brivoria.Surge.Rtmp.IRtmpPublisherDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtmpDidDisconnect:()V:GetRtmpDidDisconnectHandler:CO.Brivoria.Surge.Rtmp.IRtmpPublisherDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtmpDidFailWithError:(Ljava/lang/String;)V:GetRtmpDidFailWithError_Ljava_lang_String_Handler:CO.Brivoria.Surge.Rtmp.IRtmpPublisherDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtmpStateDidChange:(Lco/brivoria/surge/rtmp/RtmpState;)V:GetRtmpStateDidChange_Lco_brivoria_surge_rtmp_RtmpState_Handler:CO.Brivoria.Surge.Rtmp.IRtmpPublisherDelegate, SurgeMauiAndroidBindings\n" +
			"";
		mono.android.Runtime.register ("Surge.Maui.SurgeRtmpDelegateImpl, Surge.Maui", SurgeRtmpDelegateImpl.class, __md_methods);
	}


	public SurgeRtmpDelegateImpl ()
	{
		super ();
		// Skipped for subclasses, so only a direct instance is activated as this managed type
		// through its parameterless constructor.
		if (getClass () == SurgeRtmpDelegateImpl.class) {
			mono.android.TypeManager.Activate ("Surge.Maui.SurgeRtmpDelegateImpl, Surge.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	public void rtmpDidConnect ()
	{
		n_rtmpDidConnect ();
	}

	private native void n_rtmpDidConnect ();


	public void rtmpDidDisconnect ()
	{
		n_rtmpDidDisconnect ();
	}

	private native void n_rtmpDidDisconnect ();


	/**
	 * The error arrives as a plain string and is forwarded unchanged, null included.
	 */
	public void rtmpDidFailWithError (java.lang.String error)
	{
		n_rtmpDidFailWithError (error);
	}

	private native void n_rtmpDidFailWithError (java.lang.String error);


	public void rtmpStateDidChange (co.brivoria.surge.rtmp.RtmpState state)
	{
		n_rtmpStateDidChange (state);
	}

	private native void n_rtmpStateDidChange (co.brivoria.surge.rtmp.RtmpState state);

	private java.util.ArrayList refList;
	/**
	 * Allocated on the first add; the clear method below empties it without discarding it, and
	 * does nothing before any add.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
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
