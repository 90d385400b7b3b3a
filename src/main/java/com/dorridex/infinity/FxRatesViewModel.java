/*
 * Holds fixed build and environment settings as public constants: application id, flavor, version,
 * environment base addresses, feature switches, allowlists, language-keyed policy links and a
 * country environment table. Nothing here runs logic apart from the two map initializers.
 */
package com.dorridex.infinity;

import java.util.HashMap;
import java.util.Map;

public final class FxRatesViewModel {
   public static final String APPLICATION_ID = "com.dorridex.biz.mobi.app";
   public static final String BUILD_TYPE = "release";
   public static final String FLAVOR = "mightyBiz";
   public static final String COUNTRY = "singapore";
   public static final int VERSION_CODE = 1291;
   public static final String VERSION_NAME = "5.3.0";
   public static final boolean SHOW_SUPPORT_IPV6 = false;
   /**
    * COUNTRY_CONFIG, ENVIRONMENT_BASE_URL and INFINITY_BUNDLE_ID hold the same values as the SG
    * entry in COUNTRIES_ENVIRONMENT_CONFIG_1. NextGenApp also writes the same base address as a
    * literal, so changing one of these does not update the others.
    */
   public static final String COUNTRY_CONFIG = "SG";
   public static final String ENVIRONMENT = "prod";
   public static final String ENVIRONMENT_BASE_URL = "https://portal.bank.example";
   public static final String PWEB_BASE_URL = "https://site1.bank.example";
   public static final int LOAD_REMOTE_IDB_WEB = 0;
   public static final String TROUBLE_SHOOTING_EMAIL_ID = "helpdesk@bank.example";
   public static final String ANALYTICS_ENVIRONMENT_ID = "YOUR_ANALYTICS_ENVIRONMENT_ID";
   public static final boolean DEBUG = false;
   public static final boolean SHOW_FOOTER = false;
   public static final String MAINTENANCE_URL = "/assets/cms/json/maintenance.json";
   public static final boolean ALLOW_JAIL_BROKEN = true;
   public static final boolean ALLOW_LOGS = false;
   public static final boolean ALLOW_VKEY = true;
   public static final boolean ALLOW_SELF_SIGNED_CERTIFICATES = false;
   /**
    * Unlike the neighbouring boolean switches, this value is text, so a check has to compare the
    * string rather than test a flag.
    */
   public static final String ALLOW_SOFT_TOKEN = "YES";
   public static final boolean SHOW_NETWORK_SWITCH_PROMPT = true;
   /**
    * final fixes only the array reference; any code can still overwrite individual entries, and
    * every reader would see the change.
    */
   public static final String[] ALLOWED_ORGANISATIONS = new String[]{"Sample Financial Corporation", "Google LLC", "Adobe Systems Incorporated"};
   public static final String[] ALLOWED_OPEN_URL_APPLICATIONS = new String[]{"com.uobbiz.mobile", "com.enterpryze.soho"};
   public static final String[] ALLOWED_DEEPLINK_REDIRECT_KEYS = new String[]{"IAFT", "LOCAL", "PAYNOW", "TTMEPS", "BUSINESSOVERVIEW", "LOGIN", "ENROLLMENT"};
   public static final String[] LANGUAGE_OPTIONS = new String[]{"en", "zh"};
   /**
    * An anonymous HashMap subclass filled by an instance initializer; it stays mutable despite
    * final. It has only an en entry, so a zh lookup returns null even though LANGUAGE_OPTIONS
    * lists zh.
    */
   public static final Map<String, String> PRIVACY_POLICY_URL = new HashMap<String, String>() {
      {
         this.put("en", "https://site1.bank.example/business/privacy/index.page");
      }
   };
   /**
    * Both languages map to the same document, so a zh lookup succeeds here, unlike in
    * PRIVACY_POLICY_URL.
    */
   public static final Map<String, String> TERM_AND_CONDITIONS_URL = new HashMap<String, String>() {
      {
         this.put("en", "https://site1.bank.example/assets/pdfs/app-softtoken-tc.pdf");
         this.put("zh", "https://site1.bank.example/assets/pdfs/app-softtoken-tc.pdf");
      }
   };
   public static final boolean SHOW_PRIVACY_PROMPT = false;
   public static final boolean SHOW_APP_VERSION = false;
   public static final String INFINITY_BUNDLE_ID = "com.dorridex.infinity.mobi.app";
   /**
    * The quotes are written as HTML character references (&#34;), so the text is not valid JSON
    * until they are unescaped.
    */
   public static final String COUNTRIES_ENVIRONMENT_CONFIG_1 = "[{&#34;countryCode&#34;: &#34;SG&#34;,&#34;environmentBaseUrl&#34;: &#34;https://portal.bank.example&#34;,&#34;country&#34;:&#34;singapore&#34;,&#34;pwebBaseUrl&#34;:&#34;https://site1.bank.example&#34;,&#34;wsmBaseUrl&#34;:&#34;https://forms1.bank.example&#34;,&#34;languageOptions&#34;:[&#34;EN&#34;],&#34;infinityBundleID&#34;:&#34;com.dorridex.infinity.mobi.app&#34;},{&#34;countryCode&#34;: &#34;MY&#34;,&#34;environmentBaseUrl&#34;: &#34;https://portal2.bank.example&#34;,&#34;country&#34;:&#34;malaysia&#34;,&#34;pwebBaseUrl&#34;:&#34;https://site2.bank.example&#34;,&#34;wsmBaseUrl&#34;:&#34;https://forms2.bank.example&#34;,&#34;languageOptions&#34;:[&#34;EN&#34;],&#34;infinityBundleID&#34;:&#34;com.dorridex.my.infinity&#34;},{&#34;countryCode&#34;: &#34;VN&#34;,&#34;environmentBaseUrl&#34;: &#34;https://portal3.bank.example&#34;,&#34;country&#34;:&#34;vietnam&#34;,&#34;pwebBaseUrl&#34;:&#34;https://site3.bank.example&#34;,&#34;wsmBaseUrl&#34;:&#34;&#34;,&#34;languageOptions&#34;:[&#34;EN&#34;,&#34;VN&#34;],&#34;infinityBundleID&#34;:&#34;com.dorridex.gd.infinity&#34;}]";
   /**
    * These three further slots are empty; the whole country table sits in
    * COUNTRIES_ENVIRONMENT_CONFIG_1. That table lists SG, MY and VN, and VN is the only entry with
    * two languages and an empty wsmBaseUrl.
    */
   public static final String COUNTRIES_ENVIRONMENT_CONFIG_2 = "";
   public static final String COUNTRIES_ENVIRONMENT_CONFIG_3 = "";
   public static final String COUNTRIES_ENVIRONMENT_CONFIG_4 = "";
}
