/*
 * Declares int result codes as public static final compile-time constants, which Java inlines into
 * every class that reads them, so a changed value reaches a caller only after that caller is
 * recompiled. The codes are grouped by feature, and the leading digits mostly follow the group:
 * 402xx to 405xx for setup, device checks and logs, 406xx to 409xx for token and PIN handling,
 * 410xx and 411xx for token operations and PKI, and 420xx for the key and certificate store. Every
 * value in the class is distinct, so a returned number identifies exactly one constant.
 */
package com.caldefen.android.vtap.utility;

/**
 * Constants that represents the different result code of all the procedures of VTAP.
 */
public class ResultCode {

	// Security Checks
	public static final int VTAP_ERROR_EMULATOR_DETECTED    = 40208;
	/**
	 * The device-list results share the 403xx block: white listed is 40300, black 40301, grey
	 * 40302 and a failed list fetch 40303, so the order of declaration here does not follow the
	 * numbers.
	 */
	public static final int VTAP_BLACK_LISTED_DEVICE        = 40301;
	public static final int VTAP_GREY_LISTED_DEVICE         = 40302;
	public static final int VTAP_WHITE_LISTED_DEVICE        = 40300;
	public static final int VTAP_GET_DEVICE_LIST_FAILED     = 40303;
	/**
	 * Sending device info uses 40400 for success and 40401 for failure, and the
	 * troubleshooting-log pair below uses the same even/odd split at 40502 and 40503.
	 */
	public static final int VTAP_SEND_DEVICE_INFO_SUCCESS   = 40400;
	public static final int VTAP_SEND_DEVICE_INFO_FAILED    = 40401;
	
	// Send device troubleshooting logs
	public static final int VTAP_SEND_TROUBLESHOOTING_LOGS_SUCCESS                  = 40502;
	public static final int VTAP_SEND_TROUBLESHOOTING_LOGS_FAILED                   = 40503;
	
	// Key and certificate store
	public static final int VTAP_GENERATE_ECC_CSR_WITH_ALIAS_SUCCEEDED              = 42000;
	/**
	 * From 42000 through 42021 each operation has an even SUCCEEDED code followed by the odd
	 * FAILED code one higher, for example 42004 and 42005 for signing; the pattern stops at 42021.
	 */
	public static final int VTAP_GENERATE_ECC_CSR_WITH_ALIAS_FAILED                 = 42001;
	public static final int VTAP_DELETE_ECC_KEY_WITH_ALIAS_SUCCEEDED                = 42002;
	public static final int VTAP_DELETE_ECC_KEY_WITH_ALIAS_FAILED                   = 42003;
	public static final int VTAP_ECC_SIGN_WITH_ALIAS_SUCCEEDED                      = 42004;
	public static final int VTAP_ECC_SIGN_WITH_ALIAS_FAILED                         = 42005;
	public static final int VTAP_ECC_VERIFY_WITH_ALIAS_SUCCEEDED                    = 42006;
	public static final int VTAP_ECC_VERIFY_WITH_ALIAS_FAILED                       = 42007;
	public static final int VTAP_ADD_CERT_WITH_ALIAS_SUCCEEDED                      = 42008;
	public static final int VTAP_ADD_CERT_WITH_ALIAS_FAILED                         = 42009;
	public static final int VTAP_GET_CERT_WITH_ALIAS_SUCCEEDED                      = 42010;
	public static final int VTAP_GET_CERT_WITH_ALIAS_FAILED                         = 42011;
	public static final int VTAP_DELETE_CERT_WITH_ALIAS_SUCCEEDED                   = 42012;
	public static final int VTAP_DELETE_CERT_WITH_ALIAS_FAILED                      = 42013;
	public static final int VTAP_GET_KEY_ALIASES_SUCCEEDED                          = 42014;
	public static final int VTAP_GET_KEY_ALIASES_FAILED                             = 42015;
	public static final int VTAP_GET_CERT_ALIASES_SUCCEEDED                         = 42016;
	public static final int VTAP_GET_CERT_ALIASES_FAILED                            = 42017;
	/**
	 * The two alias checks have only FAILED codes, 42018 and 42019, and no success constant of
	 * their own; the found and not-found outcomes have 42022 and 42023.
	 */
	public static final int VTAP_IS_KEY_ALIAS_FAILED                                = 42018;
	public static final int VTAP_IS_CERT_ALIAS_FAILED                               = 42019;
	public static final int VTAP_RESET_TOKEN_FIRMWARE_SUCCEEDED                     = 42020;
	public static final int VTAP_RESET_TOKEN_FIRMWARE_FAILED                        = 42021;
	public static final int VTAP_ALIAS_FOUND                                        = 42022;
	public static final int VTAP_ALIAS_NOT_FOUND                                    = 42023;
	
	// PKI Server Engine
	public static final int VTAP_PKI_AUTHENTICATION_SUCCESS = 41102;
	/**
	 * PKI codes do not follow the even-success rule: certificate verification fails with 41123 and
	 * succeeds with 41124. The values 41104, 41108, 41110, 41118, 41120 and 41122 are not used in
	 * this class.
	 */
	public static final int VTAP_PKI_AUTHENTICATION_FAILED  = 41103;
	public static final int VTAP_PKI_AUTHENTICATION_CERT_NOT_AVAILABLE      = 41105;
	/**
	 * The rejection pair sits apart from the main PKI run at 41160 and 41161, leaving room between
	 * it and the 41140 trigger pair.
	 */
	public static final int VTAP_PKI_AUTHENTICATION_REJECTION_SUCCESS       = 41160;
	public static final int VTAP_PKI_AUTHENTICATION_REJECTION_FAILED        = 41161;
	public static final int VTAP_PKI_DOC_SIGNING_SUCCESS                    = 41106;
	public static final int VTAP_PKI_DOC_SIGNING_FAILED                     = 41107;
	public static final int VTAP_PKI_DOC_SIGNING_CERT_NOT_AVAILABLE         = 41109;
	public static final int VTAP_PKI_CERT_DOWNLOAD_SUCCESS                  = 41112;
	public static final int VTAP_PKI_CERT_DOWNLOAD_FAILED                   = 41113;
	public static final int VTAP_PKI_MESSAGE_DOWNLOAD_FAILED                = 41111;
	public static final int VTAP_PKI_CHECK_PIN_SUCCESS                      = 41114;
	public static final int VTAP_PKI_CHECK_PIN_FAILED                       = 41115;
	public static final int VTAP_PKI_CHANGE_PIN_SUCCESS                     = 41116;
	public static final int VTAP_PKI_CHANGE_PIN_FAILED                      = 41117;
	/**
	 * 41119 is a separate code from 41117, so an incorrect-PIN failure of a PKI PIN change can be
	 * told apart from other change-PIN failures.
	 */
	public static final int VTAP_PKI_CHANGE_INCORRECT_PIN_FAILED            = 41119;
	
	public static final int VTAP_PKI_VMESSAGE_CERT_NOT_AVAILABLE            = 41121;
	public static final int VTAP_PKI_CERT_VERIFICATION_FAILED               = 41123;
	public static final int VTAP_PKI_CERT_VERIFICATION_SUCCESS              = 41124;
	public static final int VTAP_PKI_VMESSAGE_DECRYPTION_FAILED             = 41125;
	public static final int VTAP_PKI_VMESSAGE_SEND_ACK_SUCCESS              = 41126;
	public static final int VTAP_PKI_VMESSAGE_SEND_ACK_FAILED               = 41127;
	
	/**
	 * The CSR registration pair holds the lowest PKI values, 41100 and 41101, even though it is
	 * declared after the message codes.
	 */
	public static final int VTAP_PKI_CSR_REGISTRATION_FAILED                        = 41101;
	public static final int VTAP_PKI_CSR_REGISTRATION_SUCCESS                       = 41100;

	/**
	 * Certificate activation takes 41130 and 41131, and 41132 right after it is
	 * VTAP_VGUARD_OUT_OF_MEMORY in the internal group, so that value is not free for another PKI
	 * code.
	 */
	public static final int VTAP_PKI_SEND_CERT_ACTIVATION_SUCCESS                   = 41130;
	public static final int VTAP_PKI_SEND_CERT_ACTIVATION_FAILED                    = 41131;
	public static final int VTAP_PKI_TRIGGER_SEND_CERT_SUCCESS                      = 41140;
	public static final int VTAP_PKI_TRIGGER_SEND_CERT_FAILED                       = 41141;
	
	// Token Checks 
	public static final int VTAP_TOKEN_DOWNLOAD_SUCCESS                             = 40600;
	/**
	 * Within 406xx, success and failure do not follow parity: firmware loading fails with 40611
	 * and succeeds with 40608, while token loading succeeds with 40612 and fails with 40613, so
	 * compare against the named constant and not against the number's form.
	 */
	public static final int VTAP_TOKEN_DOWNLOAD_FAILED                              = 40604;
	public static final int VTAP_ERROR_INVALID_PROVISIONING_INFO                    = 40601;
	public static final int VTAP_ERROR_INVALID_TOKEN_SERIAL                         = 40602;
	public static final int VTAP_ERROR_INVALID_ACTIVATION_PIN                       = 40603;
	public static final int VTAP_TOKEN_NOT_FOUND                                    = 40605;
	public static final int VTAP_TOKEN_BAD_REQUEST                                  = 40606;
	public static final int VTAP_TOKEN_INVALID_DFP                                  = 40607;
	public static final int VTAP_TOKEN_UNZIP_FAILED                                 = 40609;
	public static final int VTAP_TOKEN_PROCESSING_FAILED                            = 40610;
	public static final int VTAP_LOAD_TOKEN_SUCCESS                                 = 40612;
	public static final int VTAP_LOAD_FIRMWARE_FAILED                               = 40611;
	public static final int VTAP_LOAD_FIRMWARE_SUCCESS                              = 40608;
	public static final int VTAP_LOAD_TOKEN_FAILED                                  = 40613;
	public static final int VTAP_UNLOAD_TOKEN_SUCCESS                               = 40614;
	public static final int VTAP_UNLOAD_TOKEN_FAILED                                = 40615;
	public static final int VTAP_SET_DEFAULT_TOKEN_SUCCESS                          = 40616;
	public static final int VTAP_TOKEN_NOT_PROVISIONED                              = 40617;
	public static final int VTAP_REMOVE_TOKEN_SUCCESS                               = 40618;
	public static final int VTAP_REMOVE_TOKEN_FAILED                                = 40619;
	public static final int VTAP_REMOVE_NO_TOKEN_FAILED                             = 40620;
	/**
	 * The 410xx run covers OTP generation and length, push registration and input checks; 41000
	 * and 41001 for setting the OTP length open the range even though they are declared after the
	 * push codes.
	 */
	public static final int VTAP_GENERATE_TOTP_FAILED                               = 41002;
	public static final int VTAP_TOTP_UNSUPPORTED_KEY_OPTION                        = 41003;
	public static final int VTAP_GENERATE_CR_FAILED                                 = 41004;
	public static final int VTAP_CR_UNSUPPORTED_MSG_LENGTH                          = 41005;
	public static final int VTAP_GENERATE_TXS_FAILED                                = 41006;
	public static final int VTAP_TXS_UNSUPPORTED_MSG_LENGTH                         = 41007;
	public static final int VTAP_UNSUPPORTED_OTP_LENGTH                             = 41008;
	public static final int VTAP_INCORRECT_API_CALL_SEQUENCE                        = 41009;
	public static final int VTAP_TIME_FAILURE                                       = 41010;
	public static final int VTAP_INVALID_INPUT                                      = 41011;
	public static final int VTAP_ERROR_CONNECTION_FAILED                            = 41012;
	public static final int VTAP_INVALID_API_SEQUENCE                               = 41013;
	public static final int VTAP_PUSH_NOTIFICATION_REGISTRATION_SUCCESS             = 41014;
	public static final int VTAP_PUSH_NOTIFICATION_REGISTRATION_FAILED              = 41015;
	public static final int VTAP_PUSH_NOTIFICATION_DEREGISTRATION_SUCCESS           = 41016;
	public static final int VTAP_PUSH_NOTIFICATION_DEREGISTRATION_FAILED            = 41017;
	public static final int VTAP_SET_OTP_LENGTH_SUCCESS                             = 41000;
	public static final int VTAP_SET_OTP_LENGTH_FAILED                              = 41001;
	public static final int VTAP_INVALID_FORMAT                                     = 41018;
	public static final int VTAP_DISABLE_ADDITIONAL_DATA                            = 41019;
	public static final int VTAP_CREATE_ADDITIONAL_DATA_SUCCESS                     = 41020;
	
	// PIN Checks
	public static final int VTAP_CREATE_PIN_SUCCESS                                 = 40700;
	/**
	 * PIN codes take one hundred-block per operation, create in 407xx, check in 408xx and change
	 * in 409xx, and each block starts with its success code at xx00.
	 */
	public static final int VTAP_CREATE_PIN_FAILED                                  = 40701;
	public static final int VTAP_PIN_ALREADY_EXIST                                  = 40702;
	public static final int VTAP_CHECK_PIN_SUCCESS                                  = 40800;
	public static final int VTAP_CHECK_PIN_FAILED                                   = 40801;
	/**
	 * The locked code shares the 408xx check block, so it is numbered next to the check-PIN
	 * outcomes.
	 */
	public static final int VTAP_VOS_LOCKED                                         = 40802;
	public static final int VTAP_CHANGE_PIN_SUCCESS                                 = 40900;
	public static final int VTAP_CHANGE_PIN_FAILED                                  = 40901;
	public static final int VTAP_CHANGE_INCORRECT_PIN_FAILED                        = 40902;
	/**
	 * Although it is declared with the PIN codes, 40699 falls at the end of the 406xx token
	 * numbering, just below the 40700 PIN block.
	 */
	public static final int VTAP_TOKEN_FIRMWARE_LOCKED                              = 40699;

	// VGuard/VOS/VTAP SDK Internal Constants
	public static final int VTAP_SETUP_SUCCESS                                      = 40200;
	/**
	 * Setup and startup codes fill 40200 to 40210 except 40201; the 40208 in that run is
	 * VTAP_ERROR_EMULATOR_DETECTED, declared with the security checks.
	 */
	public static final int VGUARD_FAILED                                           = 40202;
	public static final int VOS_FAILED                                              = 40203;
	public static final int VTAP_TOKEN_LOAD_FAILED                                  = 40204;
	public static final int VTAP_SETUP_FAILED                                       = 40205;
	public static final int VOS_FAILED_WITH_TRUST_STORAGE_ERROR                     = 40207;
	public static final int VTAP_SETUP_FAILED_AND_MISUSED                           = 40210;
	public static final int VGUARD_STARTED_FAILED                                   = 40209;
	public static final int VGUARD_PERMISSION_NOT_GRANTED                           = 40206;
	/**
	 * 20080 is the only value outside the 4xxxx range, and VTAP_VGUARD_OUT_OF_MEMORY below is a
	 * different number, 41132, so the two never compare equal by value.
	 */
	public static final int VGUARD_OUT_OF_MEMORY                                    = 20080;
	public static final int VTAP_VGUARD_OUT_OF_MEMORY                               = 41132;
	/**
	 * 42031 falls in the 420xx key-store numbering even though it is declared in this group; the
	 * key-store codes stop at 42023, so 42024 to 42030 stay unassigned here.
	 */
	public static final int VTAP_TRUSTED_TIME_TIMEOUT                               = 42031;

}
