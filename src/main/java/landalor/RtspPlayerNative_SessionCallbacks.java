/*
 * Bridges player, diagnostics and playback-listener callbacks from a Java RTSP player library into
 * the managed .NET type Surge.Maui.RtspPlayerNative+SessionCallbacks. Loading the class registers
 * its native methods with the Mono runtime, and constructing it directly activates the matching
 * managed object. Each public callback does no work of its own: it hands its arguments unchanged
 * to a private native method whose name adds the n_ prefix, and the managed side handles the
 * event. A reference list, filled and emptied by the runtime through two methods, keeps Java
 * objects reachable as long as this peer holds them.
 */
package landalor;

public class RtspPlayerNative_SessionCallbacks
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.brivoria.surge.player.SurgeRtspPlayerDelegate,
		co.brivoria.surge.diagnostics.SurgeDiagnosticsDelegate,
		co.brivoria.surge.player.PlaybackListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry has four colon-separated fields: the native method name, its
		// JNI signature, the name of the managed handler getter, and the managed type and assembly
		// that declare it. The runtime uses these entries to bind every n_ method, so an entry
		// must match its native declaration exactly or that callback cannot be bound. The trailing
		// empty string only closes the concatenation.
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
			"n_onPlaybackEvent:(Lco/brivoria/surge/player/PlaybackEvent;)V:GetOnPlaybackEvent_Lco_brivoria_surge_player_PlaybackEvent_Handler:CO.Brivoria.Surge.Player.IPlaybackListenerInvoker, SurgeMauiAndroidBindings\n" +
			"";
		// Runs once when the class is loaded, before any instance exists, so every native method
		// is bound before the first callback can arrive.
		mono.android.Runtime.register ("Surge.Maui.RtspPlayerNative+SessionCallbacks, Surge.Maui", RtspPlayerNative_SessionCallbacks.class, __md_methods);
	}


	public RtspPlayerNative_SessionCallbacks ()
	{
		super ();
		// Activation happens only when this exact class is constructed; a subclass instance
		// reaches this constructor through super() but skips the call, so it is not activated as
		// this managed type. The empty string and empty array select a managed constructor with no
		// parameters.
		if (getClass () == RtspPlayerNative_SessionCallbacks.class) {
			mono.android.TypeManager.Activate ("Surge.Maui.RtspPlayerNative+SessionCallbacks, Surge.Maui", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Like every callback below, this only forwards to its native counterpart; the error code
	 * reaches managed code as the same Java object, with no null check on this side.
	 */
	public void audioStreamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode errorCode)
	{
		n_audioStreamFailedToInitiate (errorCode);
	}

	private native void n_audioStreamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode errorCode);


	public void audioStreamInitiated ()
	{
		n_audioStreamInitiated ();
	}

	private native void n_audioStreamInitiated ();


	public void streamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode errorCode)
	{
		n_streamFailedToInitiate (errorCode);
	}

	private native void n_streamFailedToInitiate (co.brivoria.surge.player.RtspErrorCode errorCode);


	public void streamFailedToStart (co.brivoria.surge.player.RtspErrorCode errorCode)
	{
		n_streamFailedToStart (errorCode);
	}

	private native void n_streamFailedToStart (co.brivoria.surge.player.RtspErrorCode errorCode);


	public void streamInitiated ()
	{
		n_streamInitiated ();
	}

	private native void n_streamInitiated ();


	public void streamPlaybackStopped ()
	{
		n_streamPlaybackStopped ();
	}

	private native void n_streamPlaybackStopped ();


	public void streamStarted ()
	{
		n_streamStarted ();
	}

	private native void n_streamStarted ();


	public void streamTimedOut ()
	{
		n_streamTimedOut ();
	}

	private native void n_streamTimedOut ();


	/**
	 * Both arguments are passed in their original order; unlike most entries, this one's
	 * registration line names the delegate interface itself, not an invoker type, as the handler's
	 * owner.
	 */
	public void streamTransportDidChange (co.brivoria.surge.client.Transport transport, co.brivoria.surge.client.TransportChangeReason reason)
	{
		n_streamTransportDidChange (transport, reason);
	}

	private native void n_streamTransportDidChange (co.brivoria.surge.client.Transport transport, co.brivoria.surge.client.TransportChangeReason reason);


	public void rtspPlayerDidChangeAudioCodec (co.brivoria.surge.client.AudioSessionType audioSessionType)
	{
		n_rtspPlayerDidChangeAudioCodec (audioSessionType);
	}

	private native void n_rtspPlayerDidChangeAudioCodec (co.brivoria.surge.client.AudioSessionType audioSessionType);


	public void rtspPlayerDidChangeAudioSampleRate (int sampleRate)
	{
		n_rtspPlayerDidChangeAudioSampleRate (sampleRate);
	}

	private native void n_rtspPlayerDidChangeAudioSampleRate (int sampleRate);


	public void rtspPlayerDidChangeMediaFormat (co.brivoria.surge.client.VideoSessionType videoSessionType)
	{
		n_rtspPlayerDidChangeMediaFormat (videoSessionType);
	}

	private native void n_rtspPlayerDidChangeMediaFormat (co.brivoria.surge.client.VideoSessionType videoSessionType);


	public void rtspPlayerDidChangeMediaSize (android.util.Size size)
	{
		n_rtspPlayerDidChangeMediaSize (size);
	}

	private native void n_rtspPlayerDidChangeMediaSize (android.util.Size size);


	/**
	 * The three counters are forwarded as longs in the order received, so the native side sees
	 * first, second and third exactly as the player reported them.
	 */
	public void rtspPlayerDidObservePacketLossDiagnostics (long first, long second, long third)
	{
		n_rtspPlayerDidObservePacketLossDiagnostics (first, second, third);
	}

	private native void n_rtspPlayerDidObservePacketLossDiagnostics (long first, long second, long third);


	public void rtspPlayerDidObservePlaybackBitrate (int bitrate)
	{
		n_rtspPlayerDidObservePlaybackBitrate (bitrate);
	}

	private native void n_rtspPlayerDidObservePlaybackBitrate (int bitrate);


	public void rtspPlayerDidObservePlaybackFrameRate (int frameRate)
	{
		n_rtspPlayerDidObservePlaybackFrameRate (frameRate);
	}

	private native void n_rtspPlayerDidObservePlaybackFrameRate (int frameRate);


	/**
	 * Comes from the playback listener interface rather than the two delegate interfaces, but
	 * follows the same forward-only pattern.
	 */
	public void onPlaybackEvent (co.brivoria.surge.player.PlaybackEvent event)
	{
		n_onPlaybackEvent (event);
	}

	private native void n_onPlaybackEvent (co.brivoria.surge.player.PlaybackEvent event);

	/**
	 * Created lazily on the first added reference, so an instance that never receives one holds no
	 * list; entries stay strongly reachable from this object until cleared.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated, so a later add reuses it; before any add there is
	 * no list and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
