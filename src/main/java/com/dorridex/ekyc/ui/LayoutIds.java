package com.dorridex.ekyc.ui;

/**
 * The layouts the eKYC screens inflate, as the app's R holds them.
 */
public final class LayoutIds {
	public static final int bank_branch_list_bottom_sheet_layout = R.layout.bank_branch_list_bottom_sheet_layout;
	public static final int ekyc_camera_fragment = R.layout.ekyc_camera_fragment;
	public static final int ekyc_camera_preview = R.layout.ekyc_camera_preview;
	public static final int ekyc_company_list_item = R.layout.ekyc_company_list_item;
	public static final int ekyc_company_list_layout = R.layout.ekyc_company_list_layout;
	public static final int ekyc_contact_info_fragment = R.layout.ekyc_contact_info_fragment;
	public static final int ekyc_container_layout = R.layout.ekyc_container_layout;
	public static final int ekyc_intro_fragment = R.layout.ekyc_intro_fragment;
	public static final int ekyc_my_kad_capture_list_item = R.layout.ekyc_my_kad_capture_list_item;
	public static final int ekyc_mykad_instruction_fragment = R.layout.ekyc_mykad_instruction_fragment;
	public static final int ekyc_otp_dialog_layout = R.layout.ekyc_otp_dialog_layout;
	public static final int ekyc_selfie_instruction_fragment = R.layout.ekyc_selfie_instruction_fragment;
	public static final int ekyc_selfie_preview_fragment = R.layout.ekyc_selfie_preview_fragment;
	public static final int ekyc_success_layout = R.layout.ekyc_success_layout;
	public static final int ekyc_success_passcode_layout = R.layout.ekyc_success_passcode_layout;
	public static final int ekyc_tnc_fragment = R.layout.ekyc_tnc_fragment;
	public static final int ekyc_verify_my_kad_fragment = R.layout.ekyc_verify_my_kad_fragment;
	public static final int ekyc_web_view_fragment = R.layout.ekyc_web_view_fragment;
	public static final int selection_checkable_view_item = R.layout.selection_checkable_view_item;
}
