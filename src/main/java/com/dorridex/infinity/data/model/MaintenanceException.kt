/*
 * An IOException carrying a title and description; its own message is null.
 */
package com.dorridex.infinity.data.model

import java.io.IOException

class MaintenanceException(val title : String, val description: String) : IOException()
