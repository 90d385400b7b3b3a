package com.caldefen.android.vguard;

import android.content.Context;
import android.view.MotionEvent;

import com.caldefen.android.vguard.model.VGSecurityStatus;
import com.caldefen.android.vguard.model.VGVirtualTapResultType;

/**
 * <h1>VGuard Core API</h1>
 */
public interface VGuard {

	/**
	 * Set the exception handler
	 */
	void setVGExceptionHandler(VGExceptionHandler vGExceptionHandler);

	/**
	 * Set the memory configuration
	 */
	void setMemoryConfiguration(MemoryConfiguration memoryConfiguration);

	/**
	 * Call this function in your activity's onResume lifecycle
	 */
	void onResume(VGuardLifecycleHook vguardLifecycleHook, Context context);

	/**
	 * Call this function in your activity's onResume lifecycle
	 */
	@Deprecated
	void onResume(VGuardLifecycleHook vguardLifecycleHook);

	/**
	 * Call this function in your activity's onPause lifecycle
	 */
	void onPause(VGuardLifecycleHook vguardLifecycleHook);

	/**
	 * Request a scan
	 */
	void requestScan();

	/**
	 * Get the security status
	 * 
	 * @see VGSecurityStatus
	 */
	VGSecurityStatus getSecurityStatus();

	/**
	 * Send device info
	 */
	boolean sendDeviceInfo();

	/**
	 * Get TroubleshootingID
	 */
	String getTroubleshootingId();

	/**
	 * Reset VOS trusted storage
	 */
	boolean resetVOSTrustedStorage();

	/**
	 * clear VOS trusted storage
	 */
	boolean clearVOSTrustedStorage();

	/**
	 * Allow/disallow arbitrary networking
	 */
	void allowsArbitraryNetworking(boolean allow);

	/**
	 * Get VGuard sdk version
	 */
	String sdkVersion();

	/**
	 * Get signature from Web Service
	 */
	void getSignatureFromWebService();

	/**
	 * Allow/disallow sending the exception stack trace log
	 */
	void setAllowSendStacktraceLog(boolean allow);

	/**
	 * Set threat intelligence server URL
	 */
	void setThreatIntelligenceServerURL(String threatIntelligenceServerURL);

	/**
	 * Lock vOS
	 */
	int lockVos();

	/**
	 * Destroy this instance
	 */
	void destroy();

	/**
	 * Takes the plain bytes and returns the result of encrypting them with the customer key.
	 */
	byte[] encryptUsingCustomerKey(byte[] byteArray);

	/**
	 * Counterpart of encryptUsingCustomerKey, taking bytes from it and returning the plain bytes.
	 */
	byte[] decryptUsingCustomerKey(byte[] byteArray);

	/**
	 * Returned as a byte array, not a String.
	 */
	byte[] getPassword();

	/**
	 * Numeric customer identifier, read from the running SDK instance.
	 */
	int getCustomerId();

	/**
	 * Set the resource ID of the alert icon
	 */
	void setAlertIcon(int iconResourceId);

	/**
	 * Set the maximum network retry time
	 */
	void setMaximumNetworkRetryTime(int maxNetworkRetryTimeInMilisecond);

	/**
	 * Detect whether the given motion event is a virtual tap
	 * 
	 * @param event MotionEvent
	 */
	VGVirtualTapResultType detectVirtualTap(MotionEvent event);

	/**
	 * 
	 * @return Whether the vOS in started state
	 */
	boolean getIsVosStarted();

}
