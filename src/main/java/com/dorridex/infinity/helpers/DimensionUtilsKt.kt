package com.dorridex.infinity.helpers

import android.content.res.Resources

fun dpToPx(dp: Int, resources: Resources): Int {
    // Density is cut to an Int before multiplying, so at density 2.75, 10 dp gives 20 px.
    return dp * resources.displayMetrics.density.toInt()
}
