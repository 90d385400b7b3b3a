/*
 * Catalogues the eKYC dialogs. Each entry pairs title, description, action-button label and banner
 * IDs with the NavigationTarget its action button leads to. Callers pick an entry and read its
 * fields, because the enum has no behaviour of its own. No entry uses EKYC_INTRO or
 * OPEN_EXTERNAL_BROWSER, and two entries carry identical values.
 */
package com.dorridex.ekyc.ui.util

import com.dorridex.ekyc.ui.DrawableIds
import com.dorridex.ekyc.ui.StringResources

/**
 * The four Int fields take their values from StringResources and DrawableIds;
 * actionButtonNavigation decides where the action button leads.
 */
enum class DialogResource(
    val ekycDialogTitleResource: Int,
    val ekycDialogDescResource: Int,
    val actionButtonResource: Int,
    val bannerResource: Int,
    val actionButtonNavigation: NavigationTarget
) {

    /**
     * POP_BACK is used only here and by EKYC_EMPTY_DIALOG_RES, and both of them show an OK button.
     */
    EKYC_UNIQUE_MOBILE_NUMBER_DIALOG_RES(
        StringResources.ekyc_popup_unique_mobile_no_title,
        StringResources.ekyc_popup_unique_mobile_no_desc,
        StringResources.ok,
        DrawableIds.wp_error_icon,
        NavigationTarget.POP_BACK
    ),
    /**
     * One of five entries that send the user to HOME_PAGE; the others are the two OTP limit
     * dialogs, the cooling-period dialog and the other-device dialog.
     */
    EKYC_BANK_APPOINTMENT_SUCCESS_DIALOG_RES(
        StringResources.ekyc_branch_selection_thank_dialog_title,
        StringResources.ekyc_branch_selection_thank_dialog_desc,
        StringResources.return_to_uob_business_logout,
        DrawableIds.wp_empty_message,
        NavigationTarget.HOME_PAGE
    ),
    EKYC_EMPTY_DIALOG_RES(
        StringResources.ekyc_popup_company_not_found_title,
        StringResources.ekyc_popup_company_not_found_desc,
        StringResources.ok,
        DrawableIds.wp_error_icon,
        NavigationTarget.POP_BACK
    ),
    EKYC_OTP_MAX_RESEND_DIALOG_RES(
        StringResources.ekyc_resend_otp_max_limit_title,
        StringResources.ekyc_resend_otp_max_limit_sub_title,
        StringResources.return_to_uob_business_logout,
        DrawableIds.wp_error_icon,
        NavigationTarget.HOME_PAGE
    ),
    /**
     * Unlike every other entry, this one takes no banner from DrawableIds.
     */
    EKYC_OTP_MAX_VERIFY_DIALOG_RES(
        StringResources.ekyc_otp_max_verify_dialog_title,
        StringResources.ekyc_otp_max_verify_dialog_sub_title,
        StringResources.return_to_uob_business_logout,
        0,
        NavigationTarget.HOME_PAGE
    ),
    /**
     * The only entry whose action button targets DISMISS; its label comes from ekyc_apply_now.
     */
    EKYC_LCY_ERROR_DIALOG_RES(
        StringResources.ekyc_fcy_eligibility_error_dialog_title,
        StringResources.ekyc_fcy_eligibility_error_dialog_desc,
        StringResources.ekyc_apply_now,
        DrawableIds.wp_ekyc_no_account,
        NavigationTarget.DISMISS
    ),    EKYC_MYKAD_PREVIEW_UNRECOGNISED_IMAGE_DIALOG_RES(
        StringResources.ekyc_unrecognized_image_dialog_title,
        StringResources.ekyc_my_kad_detail_missing_error_desc,
        StringResources.ekyc_selfie_preview_retake_cta_button_title,
        DrawableIds.wp_camera_permisssion,
        NavigationTarget.MY_KAD_INTRO
    ),
    /**
     * Like the unrecognised-image, OCR and internal-server-error entries, its action button leads
     * to MY_KAD_INTRO.
     */
    EKYC_MYKAD_PREVIEW_DOCUMENT_NOT_SUPPORTED_DIALOG_RES(
        StringResources.ekyc_document_not_supported_dialog_title,
        StringResources.ekyc_document_not_supported_dialog_desc,
        StringResources.ekyc_selfie_preview_retake_cta_button_title,
        DrawableIds.wp_error_icon,
        NavigationTarget.MY_KAD_INTRO

    ),
    /**
     * The only entry that targets SELFIE_INTRO.
     */
    EKYC_OKAY_FACE_PREVIEW_ERROR_DIALOG_RES(
        StringResources.ekyc_retake_selfie_title,
        StringResources.ekyc_retake_selfie_sub_title,
        StringResources.ekyc_selfie_preview_retake_cta_button_title,
        DrawableIds.wp_camera_permisssion,
        NavigationTarget.SELFIE_INTRO
    ),
    EKYC_OKAY_FACE_COOLING_PERIOD_DIALOG_RES(
        StringResources.ekyc_my_kad_cooling_period_error_title,
        StringResources.ekyc_cooling_period_error_sub_title,
        StringResources.return_to_uob_business_logout,
        DrawableIds.wp_camera_permisssion,
        NavigationTarget.HOME_PAGE
    ),
    /**
     * Same title, description, button, banner and target as
     * EKYC_MYKAD_PREVIEW_UNRECOGNISED_IMAGE_DIALOG_RES; only the name differs.
     */
    EKYC_OCR_MISSING_TEXT_DIALOG_RES(
        StringResources.ekyc_unrecognized_image_dialog_title,
        StringResources.ekyc_my_kad_detail_missing_error_desc,
        StringResources.ekyc_selfie_preview_retake_cta_button_title,
        DrawableIds.wp_camera_permisssion,
        NavigationTarget.MY_KAD_INTRO
    ),
    /**
     * Shows an OK label, yet routes to MY_KAD_INTRO rather than popping back.
     */
    EKYC_OKAY_ID_INTERNAL_SERVER_ERROR_RES(
        StringResources.ekyc_internal_server_error_dialog_title,
        StringResources.ekyc_okay_id_internal_server_error_dialog_subtitle,
        StringResources.ok,
        DrawableIds.wp_error_icon,
        NavigationTarget.MY_KAD_INTRO
    ),
    /**
     * Its got-it button leads to HOME_PAGE.
     */
    EKYC_OTHER_DEVICE_ERROR_DIALOG_RES(
        StringResources.ekyc_other_device_err_dialog_title,
        StringResources.ekyc_other_device_err_dialog_desc,
        StringResources.ekyc_popup_got_it_button_title,
        DrawableIds.wp_error_icon,
        NavigationTarget.HOME_PAGE
    ),

}
