/*
 * Wraps the web URL prefix and postfix from Config into a ConfigWeb.
 */
package com.dorridex.infinity.data.mapper

import com.dorridex.infinity.data.model.Config
import com.dorridex.infinity.domain.model.ConfigWeb

fun Config.toWebConfig(): ConfigWeb =
    ConfigWeb(prefix = pweb_url_prefix, postfix = pweb_url_postfix)
