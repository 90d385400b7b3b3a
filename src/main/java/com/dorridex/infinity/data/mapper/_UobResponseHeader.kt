/*
 * Extension functions that turn a parsed UobResponseHeader into domain models, each reading fields
 * from serviceResponseHeader, serviceResponseBody or both. The functions share no state, and the
 * two that parse embedded JSON each build their own Gson per call. Missing nested values are
 * handled per function, becoming an empty string, false, null, or the text "null" where toString()
 * is called on a nullable value. A header string, when a function takes one, is copied unchanged
 * into the result.
 */
package com.dorridex.infinity.data.mapper

import com.google.gson.Gson
import com.dorridex.infinity.data.model.CmsToastContent
import com.dorridex.infinity.data.model.Content
import com.dorridex.infinity.data.model.EncryptionInformation
import com.dorridex.infinity.data.model.Screen
import com.dorridex.infinity.data.model.TokenDetails
import com.dorridex.infinity.data.model.UobResponseHeader
import com.dorridex.infinity.domain.model.BackgroundTheme
import com.dorridex.infinity.domain.model.EncryptionOtpParams
import com.dorridex.infinity.domain.model.EncryptionParams
import com.dorridex.infinity.domain.model.HardTokenTypeResponseData
import com.dorridex.infinity.domain.model.LoginPhraseInformationResponse
import com.dorridex.infinity.domain.model.OtpResponse
import com.dorridex.infinity.domain.model.SelfLinkageResponse
import com.dorridex.infinity.domain.model.StickyToastMessage
import com.dorridex.infinity.domain.model.TokenResponse
import com.dorridex.infinity.domain.model.login.DeRegisterResponse
import com.dorridex.infinity.domain.model.login.LoginResponseData
import com.dorridex.infinity.utils.AppConfig
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

fun UobResponseHeader.toValidateSelfLinkageResponse(header: String?): SelfLinkageResponse? {
  // Kotlin's toString() on a null receiver gives "null", so a missing linkage evaluation yields
  // the status text "null" rather than a null status.
  return SelfLinkageResponse(
      statusCode = serviceResponseHeader?.responseContext?.statusCode,
      statusDescription = serviceResponseHeader?.responseContext?.statusDescription,
      status = serviceResponseBody?.linkageEvaluation?.status.toString(),
      isFulfilled = serviceResponseBody?.linkageEvaluation?.isFulfilled,
      header = header)
}

fun UobResponseHeader.toBackgroundThemes(): List<BackgroundTheme> {
  val eshop = Gson()
  return try {
    // The content field arrives as JSON text wrapped in a string: the regex drops one leading and
    // one trailing double quote, then each backslash-quote pair becomes a plain quote, so
    // "{\"root\":...}" becomes {"root":...} before Gson parses it into Content.
    val content =
        eshop.fromJson(
            serviceResponseBody?.content.toString().replace(Regex("^\"|\"$"), "").replace(oldValue = "\\\"", newValue = "\""),
                            Content::class.java,
        )

    // Each screen's image paths are appended to this base by plain concatenation, with no
    // separator added; when the body has no baseUrl, AppConfig.baseUrl is used instead.
    val baseUrl = serviceResponseBody?.baseUrl ?: AppConfig.baseUrl

    val screen: List<Screen> = content.root.screens
    screen.map {
      // Window bounds in 24-hour "HH:mm" form are rewritten as "HHmm" and read as an Int, so
      // "07:30" becomes 730 and "23:05" becomes 2305, letting callers compare times as numbers; a
      // malformed time throws and is caught below.
      val dateFormat = SimpleDateFormat("HH:mm", Locale.US)
      val timeFormat = SimpleDateFormat("HHmm", Locale.US)
      val startDate: String = timeFormat.format(dateFormat.parse(it.bannerStartTime))
      val startTime: Int = startDate.toInt()

      val endDate: String = timeFormat.format(dateFormat.parse(it.bannerEndTime))
      val endTime: Int = endDate.toInt()

      BackgroundTheme(
          logoImageUrl = baseUrl + it.bannerLogo,
          backgroundImageUrl = baseUrl + it.bannerImage,
          startTime = startTime,
          endTime = endTime,
          title = it.shortText.toString(),
          description = it.bannerTitle.toString(),
          note = it.bannerText.toString(),
          themeType = it.bannerTheme)
    }
  } catch (e: Exception) {
    // Any failure, whether in the JSON parse or in a single screen's time parsing, discards the
    // whole list rather than only the bad screen.
    Timber.e(e)
    emptyList()
  }
}

fun UobResponseHeader.toStickyToastMessage(): StickyToastMessage? {
  val eshop = Gson()
  // firstOrNull() runs before the try, so an empty cmsContents list gives a null content and the
  // function returns null.
  val content: String? = serviceResponseBody?.cmsContents?.firstOrNull()?.content
  return try {
    if (content != null) {
      // Only root.message from the first CMS entry is kept; a parse failure is logged and gives
      // null.
      val list = eshop.fromJson(content, CmsToastContent::class.java)
      StickyToastMessage(list.root.message)
    } else {
      null
    }
  } catch (e: Exception) {
    Timber.e(e)
    null
  }
}

fun UobResponseHeader.toEncryptionParams(): EncryptionParams {
  val encryptionInformation: EncryptionInformation? =
      serviceResponseBody?.encryptionParameterResponse?.encryptionInformation
  // Each missing encryption field becomes an empty string, except pkId, which stays null here,
  // unlike in toEncryptionOtpParams, where it defaults to an empty string.
  val publicComponent = encryptionInformation?.publicComponent ?: ""
  val publicKey = encryptionInformation?.publicKey ?: ""
  val saltKey = encryptionInformation?.onetimeSaltKey ?: ""
  val e2eeSid = encryptionInformation?.e2eeSid ?: ""
  val ssoSessionId = encryptionInformation?.ssoSessionId ?: ""
  val pkId = encryptionInformation?.pkId
  val statusCode = serviceResponseHeader?.responseContext?.statusCode ?: ""
  val gwlIdentifier = serviceResponseBody?.gwlUser ?: ""

  // The arguments other than pkId are positional, so their order must match the EncryptionParams
  // constructor; swapping two String values would still compile.
  return EncryptionParams(publicComponent, publicKey, saltKey, e2eeSid, ssoSessionId, pkId = pkId, statusCode, gwlIdentifier)
}

fun UobResponseHeader.toEncryptionOtpParams(): EncryptionOtpParams {
  val encryptionInformation: EncryptionInformation? =
      serviceResponseBody?.encryptionParameterResponse?.encryptionInformation

  // isHardTokenType is parsed with String.toBoolean(), so only "true" in any letter case gives
  // true; any other text or a missing value gives false.
  return EncryptionOtpParams(
      publicComponent = encryptionInformation?.publicComponent ?: "",
      publicKey = encryptionInformation?.publicKey ?: "",
      onetimeSaltKey = encryptionInformation?.onetimeSaltKey ?: "",
      e2eesid = encryptionInformation?.e2eeSid ?: "",
      ssoSessionId = encryptionInformation?.ssoSessionId ?: "",
      isHardTokenType = encryptionInformation?.isHardTokenType?.toBoolean() ?: false,
      pkId = encryptionInformation?.pkId ?: "")
}

fun UobResponseHeader.toHardTokenTypeResponse(): HardTokenTypeResponseData? {
  return HardTokenTypeResponseData(
      profile = serviceResponseBody?.profile, getHardTokenType = serviceResponseBody?.getHardTokenType)
}

fun UobResponseHeader.toTokenResponse(): TokenResponse {
  val tokenDetails: TokenDetails? = serviceResponseBody?.tokenDetails
  // A missing tokenDetails leaves the serial number null but sets tokenUser to false.
  return TokenResponse(
      tokenSerialNumber = tokenDetails?.tokenSerialNumber,
      tokenUser = tokenDetails?.tokenUser ?: false)
}

fun UobResponseHeader.toDeRegisterResponse(): DeRegisterResponse {
  return DeRegisterResponse(serviceResponseBody?.profile)
}

fun UobResponseHeader.toLoginPhraseInformationResponse(): LoginPhraseInformationResponse? {
  // A missing status code becomes the text "null" through toString(), not a null value.
  return LoginPhraseInformationResponse(
      statusCode = serviceResponseHeader?.responseContext?.statusCode.toString(),
      loginPhraseInformation = serviceResponseBody?.loginPhraseInformation)
}

fun UobResponseHeader.validateOtp(header: String?): OtpResponse {
  // As above, missing status code or session ID become the text "null"; the header string is
  // stored as tokenResponse.
  return OtpResponse(
      statusCode = serviceResponseHeader?.responseContext?.statusCode.toString(),
      sessionId = serviceResponseHeader?.requesterContext?.sessionId.toString(),
      loginPhraseInformation = serviceResponseBody?.loginPhraseInformation,
      tokenResponse = header)
}

fun UobResponseHeader.toLoginResponse(header: String?): LoginResponseData? {
  // With no serviceResponseHeader the result is null, even when the body holds a loginResponse;
  // otherwise the header object, the body's loginResponse, which may be null, and the header
  // string are passed on.
  return serviceResponseHeader?.let {
    LoginResponseData(it, serviceResponseBody?.loginResponse, header)
  }
}
