/*
 * Exposes a .NET-implemented RTSP player view to Java: a CoordinatorLayout that also receives the
 * player's stream-state and diagnostics callbacks. The static block registers every native n_
 * method with the Mono runtime under the managed type name before any instance exists. Each
 * constructor chains to the layout and then activates the managed counterpart. Each callback
 * override forwards its arguments unchanged to its native twin. refList keeps Java references
 * alive for the managed peer through the two monodroid methods.
 */
package landalor;

public class RtspPlayerNative
	extends androidx.coordinatorlayout.widget.CoordinatorLayout
	implements
		mono.android.IGCUserPeer,
		co.brivoria.surge.player.SurgeRtspPlayerDelegate,
		co.brivoria.surge.diagnostics.SurgeDiagnosticsDelegate
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry holds a native method name, its JNI signature, a handler
		// getter name, and the managed type and assembly that hold that handler. The trailing
		// empty string only closes the concatenation. An entry's signature must match its n_
		// declaration below exactly, for example "(JJJ)V" for three longs returning void.
		__md_methods = 
			"n_audioStreamFailedToInitiate:(Lco/brivoria/surge/player/RtspErrorCode;)V:GetAudioStreamFailedToInitiate_Lco_brivoria_surge_player_RtspErrorCode_Handler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_audioStreamInitiated:()V:GetAudioStreamInitiatedHandler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamFailedToInitiate:(Lco/brivoria/surge/player/RtspErrorCode;)V:GetStreamFailedToInitiate_Lco_brivoria_surge_player_RtspErrorCode_Handler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamFailedToStart:(Lco/brivoria/surge/player/RtspErrorCode;)V:GetStreamFailedToStart_Lco_brivoria_surge_player_RtspErrorCode_Handler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamInitiated:()V:GetStreamInitiatedHandler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamPlaybackStopped:()V:GetStreamPlaybackStoppedHandler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamStarted:()V:GetStreamStartedHandler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamTimedOut:()V:GetStreamTimedOutHandler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_streamTransportDidChange:(Lco/brivoria/surge/client/Transport;Lco/brivoria/surge/client/TransportChangeReason;)V:GetStreamTransportDidChange_Lco_brivoria_surge_client_Transport_Lco_brivoria_surge_client_TransportChangeReason_Handler:CO.Brivoria.Surge.Player.ISurgeRtspPlayerDelegate, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidChangeAudioCodec:(Lco/brivoria/surge/client/AudioSessionType;)V:GetRtspPlayerDidChangeAudioCodec_Lco_brivoria_surge_client_AudioSessionType_Handler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidChangeAudioSampleRate:(I)V:GetRtspPlayerDidChangeAudioSampleRate_IHandler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidChangeMediaFormat:(Lco/brivoria/surge/client/VideoSessionType;)V:GetRtspPlayerDidChangeMediaFormat_Lco_brivoria_surge_client_VideoSessionType_Handler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidChangeMediaSize:(Landroid/util/Size;)V:GetRtspPlayerDidChangeMediaSize_Landroid_util_Size_Handler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidObservePacketLossDiagnostics:(JJJ)V:GetRtspPlayerDidObservePacketLossDiagnostics_JJJHandler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidObservePlaybackBitrate:(I)V:GetRtspPlayerDidObservePlaybackBitrate_IHandler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"n_rtspPlayerDidObservePlaybackFrameRate:(I)V:GetRtspPlayerDidObservePlaybackFrameRate_IHandler:CO.Brivoria.Surge.Diagnostics.ISurgeDiagnosticsDelegateInvoker, SurgeMauiAndroidBindings\n" +
			"";
		// Runs once at class initialisation, so the native methods are bound before any
		// constructor or callback can reach them. The first string is the managed type and
		// assembly this Java class maps to.
		mono.android.Runtime.register ("Surge.Maui.RtspPlayerNative, Surge.Maui", RtspPlayerNative.class, __md_methods);
	}


	public RtspPlayerNative (android.content.Context p0, android.util.AttributeSet p1, int p2)
	{
		super (p0, p1, p2);
		// The exact-class check skips activation while a Java subclass is being built, so only the
		// most-derived class activates and one managed object is created per instance.
		if (getClass () == RtspPlayerNative.class) {
			// The second argument lists the managed constructor's parameter types, separated by
			// colons, matching the three Java arguments passed in order in the array.
			mono.android.TypeManager.Activate ("Surge.Maui.RtspPlayerNative, Surge.Maui", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0, p1, p2 });
		}
	}


	public RtspPlayerNative (android.content.Context p0, android.util.AttributeSet p1)
	{
		super (p0, p1);
		if (getClass () == RtspPlayerNative.class) {
			// Same activation as the three-argument constructor, but it selects the managed
			// constructor taking a context and an attribute set.
			mono.android.TypeManager.Activate ("Surge.Maui.RtspPlayerNative, Surge.Maui", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { p0, p1 });
		}
	}


	public RtspPlayerNative (android.content.Context p0)
	{
		super (p0);
		if (getClass () == RtspPlayerNative.class) {
			// Selects the managed constructor taking only a context.
			mono.android.TypeManager.Activate ("Surge.Maui.RtspPlayerNative, Surge.Maui", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { p0 });
		}
	}


	/**
	 * This override and every stream-state and diagnostics override below do no work in Java. Each
	 * hands its arguments unchanged to the matching native method, so behaviour and any exception
	 * come from the managed handler named in __md_methods.
	 */
	@Override
	public void audioStreamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode p0)
	{
		n_audioStreamFailedToInitiate (p0);
	}

	/**
	 * Private, so only the forwarding override above calls it; its body is the managed handler
	 * bound by the registration in the static block.
	 */
	private native void n_audioStreamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode p0);


	@Override
	public void audioStreamInitiated ()
	{
		n_audioStreamInitiated ();
	}

	private native void n_audioStreamInitiated ();


	@Override
	public void streamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode p0)
	{
		n_streamFailedToInitiate (p0);
	}

	private native void n_streamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode p0);


	@Override
	public void streamFailedToStart (co.brivoria.surge.player.RtspErrorCode p0)
	{
		n_streamFailedToStart (p0);
	}

	private native void n_streamFailedToStart (co.brivoria.surge.player.RtspErrorCode p0);


	@Override
	public void streamInitiated ()
	{
		n_streamInitiated ();
	}

	private native void n_streamInitiated ();


	@Override
	public void streamPlaybackStopped ()
	{
		n_streamPlaybackStopped ();
	}

	private native void n_streamPlaybackStopped ();


	@Override
	public void streamStarted ()
	{
		n_streamStarted ();
	}

	private native void n_streamStarted ();


	@Override
	public void streamTimedOut ()
	{
		n_streamTimedOut ();
	}

	private native void n_streamTimedOut ();


	@Override
	public void streamTransportDidChange (co.brivoria.surge.client.Transport p0, co.brivoria.surge.client.TransportChangeReason p1)
	{
		n_streamTransportDidChange (p0, p1);
	}

	private native void n_streamTransportDidChange (co.brivoria.surge.client.Transport p0, co.brivoria.surge.client.TransportChangeReason p1);


	@Override
	public void rtspPlayerDidChangeAudioCodec (co.brivoria.surge.client.AudioSessionType p0)
	{
		n_rtspPlayerDidChangeAudioCodec (p0);
	}

	private native void n_rtspPlayerDidChangeAudioCodec (co.brivoria.surge.client.AudioSessionType p0);


	@Override
	public void rtspPlayerDidChangeAudioSampleRate (int p0)
	{
		n_rtspPlayerDidChangeAudioSampleRate (p0);
	}

	private native void n_rtspPlayerDidChangeAudioSampleRate (int p0);


	@Override
	public void rtspPlayerDidChangeMediaFormat (co.brivoria.surge.client.VideoSessionType p0)
	{
		n_rtspPlayerDidChangeMediaFormat (p0);
	}

	private native void n_rtspPlayerDidChangeMediaFormat (co.brivoria.surge.client.VideoSessionType p0);


	@Override
	public void rtspPlayerDidChangeMediaSize (android.util.Size p0)
	{
		n_rtspPlayerDidChangeMediaSize (p0);
	}

	private native void n_rtspPlayerDidChangeMediaSize (android.util.Size p0);


	@Override
	public void rtspPlayerDidObservePacketLossDiagnostics (long p0, long p1, long p2)
	{
		// The three longs pass through in the same order, so the managed side reads them
		// positionally as p0, p1, p2.
		n_rtspPlayerDidObservePacketLossDiagnostics (p0, p1, p2);
	}

	private native void n_rtspPlayerDidObservePacketLossDiagnostics (long p0, long p1, long p2);


	@Override
	public void rtspPlayerDidObservePlaybackBitrate (int p0)
	{
		n_rtspPlayerDidObservePlaybackBitrate (p0);
	}

	private native void n_rtspPlayerDidObservePlaybackBitrate (int p0);


	@Override
	public void rtspPlayerDidObservePlaybackFrameRate (int p0)
	{
		n_rtspPlayerDidObservePlaybackFrameRate (p0);
	}

	private native void n_rtspPlayerDidObservePlaybackFrameRate (int p0);

	/**
	 * Stays null until the first monodroidAddReference, which is why clearing checks for null.
	 */
	private java.util.ArrayList refList;
	/**
	 * Holds a strong Java reference to obj until the list is cleared or this object is collected.
	 * Adding the same object twice stores it twice, and null is stored like any other element.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated. Before any add, the call does nothing.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
