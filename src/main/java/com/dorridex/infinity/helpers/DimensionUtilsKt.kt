package com.dorridex.infinity.helpers

import android.content.res.Resources

fun dpToPx(dp: Int, resources: Resources): Int {
    // Multiplies by the full density before cutting to an Int, so at density 2.75, 10 dp gives 27 px.
    return (dp * resources.displayMetrics.density).toInt()
}
