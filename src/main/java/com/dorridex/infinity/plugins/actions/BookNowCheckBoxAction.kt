/*
 * Records in the options store that the book-now check box was selected; the flag is only ever set
 * to true here, and no result is sent back.
 */
package com.dorridex.infinity.plugins.actions

import android.content.Context
import com.dorridex.infinity.navigation.OptionsStore
import com.dorridex.infinity.plugins.callback.ResultCallback
import org.json.JSONArray

class BookNowCheckBoxAction(private val secureStorage: OptionsStore?) :
    JsonAction {
    override fun execute(
        context: Context?,
        args: JSONArray?,
        callback: ResultCallback?
    ) {
        if (secureStorage != null){
            secureStorage.setBoolean(
                BOOK_NOW_SELECTED, true
            )
        }
    }

    companion object {
        /**
         * GetBookNowCheckBoxAction reads the same literal key, so the two strings must change
         * together.
         */
        private const val BOOK_NOW_SELECTED = "isBookNowCheckBoxSelected"
    }
}
